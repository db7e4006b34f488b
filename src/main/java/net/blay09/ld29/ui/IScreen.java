/*
 * Screen lifecycle contract: activation hooks, per-frame update and render, plus pause flag.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IScreen {

	void activate();

	void deactivate();

	void update(float delta);

	void render(SpriteBatch spriteBatch);

	boolean pausesGame();

}
