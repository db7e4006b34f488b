/*
 * Ending sequence driven by one elapsed-time counter. It shows two full-screen outro images for 8
 * seconds each, then darkens the background while credits text scrolls, and exits the application
 * at 74 seconds. update only advances time, scroll and fade; render picks the phase from the
 * timer. It reports pausesGame as true.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;

public class CreditsScreen implements IScreen {

	/**
	 * Pixels per second the credits rise; over the 58-second credits phase that adds up to 2030
	 * px.
	 */
	private static final float CREDITS_SPEED = 35f;
	private static final float FADEOUT_TIME = 5f;

	private String creditsString = "Eiradirian Wormfare\n"
			+ "- Trouble in Wormsweave -\n\n"
			+ "a game made by Quill42\nand Rowan Vale in 72 hours\nfor Ludum Dare 29\n\n\n"
			+ "Programming: Quill42\n"
			+ "Writing: Rowan\n"
			+ "Graphics: Rowan (+ others)\n"
			+ "Music: Rowan (+ others)\n\n"
			+ "Intro Song: \"Heart of Machine\" by Pavel Ostrov\n\n"
			+ "This game uses platformer assets from the Brightwood Donation Pack:\n"
			+ "http://assets.example/brightwood-donation\n\n"
			+ "This game uses assets by the following artists from OpenGameArt.org:\n"
			+ "PixelForge\n"
			+ "mira\n"
            + "tobin\n"
			+ "veska\n"
			+ "jlund\n"
			+ "Pavel Ostrov\n\n"
			+ "Rude Bear belongs to Sam Birch (don't sue me dood)\n";

	private float timer;
	private float creditsY;
	private float fadeout;

	public CreditsScreen() {
	}

	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void update(float delta) {
		timer += delta;
		// Scroll and fade only advance once the credits phase begins, so both start from zero at
		// 16 s.
		if (timer >= 16f) {
			fadeout += delta;
			creditsY += delta * CREDITS_SPEED;
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		if (timer < 8f) {
			spriteBatch.draw(Art.outro[0], 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		} else if (timer < 16f) {
			spriteBatch.draw(Art.outro[1], 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		} else if (timer < 74f) {
			// Ramps from 0 to 1 over five seconds, taking the tint from white to 0.5 grey; for
			// example, 2.5 s in gives fadeVal 0.5 and a tint of 0.75.
			float fadeVal = Math.min(1f, fadeout / FADEOUT_TIME);
			spriteBatch.setColor(1f - 0.5f * fadeVal, 1f - 0.5f * fadeVal, 1f - 0.5f * fadeVal, 1f);
			spriteBatch.draw(Art.outro[1], 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			Art.subtitleFont.setColor(Color.WHITE);
			// Text starts at y 0 and moves upward as creditsY grows; the wrap width leaves 100 px
			// on each side.
			Art.subtitleFont.drawWrapped(spriteBatch, creditsString, 100f, creditsY, Gdx.graphics.getWidth() - 200, BitmapFont.HAlignment.CENTER);
		} else {
			// Ends the whole application rather than switching to another screen.
			Gdx.app.exit();
		}
	}

	@Override
	public boolean pausesGame() {
		return true;
	}

}
