/*
 * Draws a line of text centred horizontally on the effect's position, using the shared Art.font.
 * The text alpha follows the base class fade. There is no light or per-frame logic, so activate,
 * deactivate and update do nothing.
 */
package net.blay09.ld29.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;
import net.blay09.ld29.level.Level;

public class TextEffect extends Effect {

	private final BitmapFont.TextBounds textBounds = new BitmapFont.TextBounds();
	private String text = "";
	private Color color = Color.WHITE;

	public TextEffect(float lifeTime) {
		super(lifeTime);
	}

	public void setText(String text) {
		this.text = text;
		// The bounds are measured once here, so render can centre the text without measuring it
		// again each frame.
		Art.font.getBounds(text, textBounds);
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void activate(Level level) {
	}

	@Override
	public void deactivate(Level level) {
	}

	@Override
	protected void update(float delta) {
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		if(isFadingIn()) {
			Art.font.setColor(color.r, color.g, color.b, color.a * getFadeInProgress());
		} else if(isFadingOut()) {
			Art.font.setColor(color.r, color.g, color.b, color.a * getFadeOutProgress());
		} else {
			// The colour is set on every render because Art.font is shared, and another caller may
			// have left a different colour or alpha on it.
			Art.font.setColor(color);
		}
		// Subtracting half the measured width centres the text on position.x. position.y is passed
		// through unchanged.
		Art.font.draw(spriteBatch, text, position.x - textBounds.width / 2, position.y);
	}

}
