/*
 * Zooms the camera in over two seconds, switches to the target level, then zooms back out over one
 * second and clears itself as the current screen. It does not pause the game and draws nothing of
 * its own.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.WormGame;

public class ExitTransitionScreen implements IScreen {

	private static final float CAMERA_DURATION = 2f;

	private String targetLevel;
	private boolean levelSwitched;
	private float cameraTimer;

	public ExitTransitionScreen(String targetLevel) {
		this.targetLevel = targetLevel;
	}

	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
		// Restores normal zoom whenever this screen is deactivated.
		WormGame.getInstance().getCamera().zoom = 1f;
		WormGame.getInstance().getCamera().update();
	}

	@Override
	public void update(float delta) {
		if (levelSwitched) {
			// Counts down at twice real time, so the return from 2 to 0 takes one second.
			cameraTimer -= delta * CAMERA_DURATION;
			if (cameraTimer <= 0f) {
				WormGame.getInstance().setCurrentScreen(null);
			}
		} else {
			cameraTimer += delta;
			if (cameraTimer >= CAMERA_DURATION) {
				WormGame.getInstance().switchLevel(targetLevel);
				levelSwitched = true;
			}
		}
		// Zoom is 1 minus the timer fraction; for example, 1 s in gives 0.5, and it reaches 0 at
		// the level switch.
		WormGame.getInstance().getCamera().zoom = 1f - Math.min(1f, cameraTimer / CAMERA_DURATION);
		WormGame.getInstance().getCamera().update();
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
	}

	@Override
	public boolean pausesGame() {
		return false;
	}

}
