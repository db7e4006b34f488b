#ifdef GL_ES
precision mediump float;
#endif

// Draws the screen snapshot on unit 0 as characters: the screen is cut into cells, and each cell
// shows the character of ui/ascii.png that matches the brightness at its centre.

varying vec4 v_color;

uniform sampler2D u_texture;
uniform sampler2D u_texASCII;
uniform sampler2D u_texMask;
uniform float u_alphaScale;
uniform vec2 u_viewport;

// ui/ascii.png is a strip of CHARS cells of CELL x CELL pixels, from dark to bright.
const float CELL = 8.0;
const float CHARS = 16.0;

void main() {
	vec2 cellCenter = (floor(gl_FragCoord.xy / CELL) + 0.5) * CELL;
	// The snapshot's first row is the top of the screen.
	vec4 colour = texture2D(u_texture, vec2(cellCenter.x, u_viewport.y - cellCenter.y) / u_viewport);
	float brightness = dot(colour.rgb, vec3(0.299, 0.587, 0.114));
	float index = floor(brightness * (CHARS - 1.0) + 0.5);
	vec2 inCell = mod(gl_FragCoord.xy, CELL) / CELL;
	float glyph = texture2D(u_texASCII, vec2((index + inCell.x) / CHARS, 1.0 - inCell.y)).r;
	float mask = texture2D(u_texMask, gl_FragCoord.xy / u_viewport).a;
	gl_FragColor = vec4(v_color.rgb * glyph, v_color.a * mask * u_alphaScale);
}
