/*
 * Turns keyboard and mouse input into actions for the player entity each frame. Arrow keys or A
 * and D set the walk direction, and up, W or space jumps. The entity looks at the cursor's world
 * position, and the left mouse button fires the weapon.
 */
package net.blay09.ld29.entity.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import net.blay09.ld29.CameraController;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.WeaponControl;
import net.blay09.ld29.entity.living.EntityPlayer;

public class PlayerControl implements IControl {

	private EntityPlayer entity;
	private CameraController camController;
	/**
	 * True once the left button has been released, so a non-automatic weapon fires once per click.
	 */
	private boolean mouseUp = true;
	
	public PlayerControl(CameraController camController) {
		this.camController = camController;
	}
	
	@Override
	public void deactivate() {
		
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = (EntityPlayer)entity;
	}
	
	@Override
	public void update(float delta) {
		handleMovement(delta);
		handleActions(delta);
	}
	
	private void handleMovement(float delta) {
		if(Gdx.input.isKeyPressed(Input.Keys.LEFT) || Gdx.input.isKeyPressed(Input.Keys.A)) {
			// Left wins when left and right are both held.
			entity.setWalkDirection(-1f);
		} else if(Gdx.input.isKeyPressed(Input.Keys.RIGHT) || Gdx.input.isKeyPressed(Input.Keys.D))
			entity.setWalkDirection(1f);
		else entity.setWalkDirection(0f);
		if(Gdx.input.isKeyPressed(Input.Keys.UP) || Gdx.input.isKeyPressed(Input.Keys.W) || Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
			entity.jump();
		}
		
		// Converts screen pixels to world coordinates through the camera, so looking matches where
		// the cursor sits in the level.
		Vector3 cursorVec = camController.unproject(Gdx.input.getX(), Gdx.input.getY());
		entity.lookAt(cursorVec.x, cursorVec.y);
	}
	
	private void handleActions(float delta) {
		if(!Gdx.input.isButtonPressed(Input.Buttons.LEFT))
			mouseUp = true;
		WeaponControl weaponControl = entity.getControl(WeaponControl.class, false);
		if(weaponControl != null && Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
				// Returning here leaves mouseUp untouched, so a click made during cooldown still
				// fires on the first frame the cooldown ends, as long as the button is held.
				if(weaponControl.isCooldownActive())
					return;
				// Automatic weapons fire on every frame the cooldown allows; others need a fresh
				// press.
				if(mouseUp || weaponControl.isAutoFire()) {
					weaponControl.shoot();
					mouseUp = false;
					entity.resetIdleTimer();
				}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		
	}

}
