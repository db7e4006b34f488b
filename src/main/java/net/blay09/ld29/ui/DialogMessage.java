/*
 * Holds one speaker portrait, name and message, and draws them as a dialog panel near the bottom
 * of the screen. The panel has a stretched background strip, a frame with the portrait centred in
 * it, the name in green, and the wrapped message in white beside it. Layout comes from the
 * constants plus the current screen width, read on every render.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;

public class DialogMessage {

	private static final int FACE_WIDTH = 128;
	private static final int FACE_HEIGHT = 128;
	private static final int FACE_OFFSET_X = 0;
	private static final int FACE_OFFSET_Y = 30;
	private static final int PANEL_HEIGHT = 100;
	private static final int PANEL_INSET_Y = 14;
	private static final int TEXT_MARGIN_LEFT = 10;
	private static final int TEXT_MARGIN_TOP = 2;

	private Texture face;
	private String name;
	private String message;

	public DialogMessage(Texture face, String name, String message) {
		this.face = face;
		this.name = name;
		this.message = message;
	}

	public void render(SpriteBatch spriteBatch) {
		// Screen width minus the face column and both text margins; with textX at 138, the text
		// ends 10 px from the right edge.
		float wrapWidth = Gdx.graphics.getWidth() - FACE_WIDTH - TEXT_MARGIN_LEFT * 2;
		// The source region is width-128 wide but is drawn across the full width, so it stretches
		// horizontally; the panel bottom sits at y 44.
		spriteBatch.draw(Art.messageBackground, 0, FACE_OFFSET_Y + PANEL_INSET_Y, Gdx.graphics.getWidth(), PANEL_HEIGHT, 0, 0, Gdx.graphics.getWidth() - FACE_WIDTH, PANEL_HEIGHT, false, false);
		spriteBatch.draw(Art.messageFace, FACE_OFFSET_X, FACE_OFFSET_Y);
		// Centres the portrait in the 128x128 box using integer halves; a 96x96 texture lands at
		// (16, 46).
		spriteBatch.draw(face, FACE_OFFSET_X + FACE_WIDTH / 2 - face.getWidth() / 2, FACE_OFFSET_Y + FACE_HEIGHT / 2 - face.getHeight() / 2);
		float textX = FACE_OFFSET_X + FACE_WIDTH + TEXT_MARGIN_LEFT;
		// top edge of the panel, just inside its margin
		float textY = FACE_OFFSET_Y + PANEL_INSET_Y + PANEL_HEIGHT - TEXT_MARGIN_TOP;
		// The colour is set before each draw because Art.font is shared, for example with the HUD.
		Art.font.setColor(Color.GREEN);
		Art.font.draw(spriteBatch, name, textX, textY);
		Art.font.setColor(Color.WHITE);
		// The message starts one line height below the name.
		Art.font.drawWrapped(spriteBatch, message, textX, textY - Art.font.getLineHeight(), wrapWidth);
	}

}
