/*
 * Shows a single tutorial image stretched over the whole window, with no timing or input of its
 * own, and pauses the game while it is the current screen.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;

public class TutorialScreen implements IScreen {

    @Override
    public void activate() {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        spriteBatch.draw(Art.tutorial, 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public boolean pausesGame() {
        return true;
    }
}
