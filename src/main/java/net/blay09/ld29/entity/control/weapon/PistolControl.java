package net.blay09.ld29.entity.control.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Art;
import net.blay09.ld29.Sounds;

/**
 * One pistol, or two that fire in turn at half the cooldown. A silenced one sounds quieter.
 */
public class PistolControl extends WeaponControl {

	private static final float COOLDOWN = 0.5f;
	/**
	 * Pixels each of the dual pistols sits above or below the owner's centre.
	 */
	private static final float DUAL_OFFSET = 8f;

	private final boolean dual;
	private boolean secondPistol;

	public PistolControl(boolean dual, boolean silenced) {
		super(Art.pistol, silenced ? Sounds.silencer : Sounds.pistol, 25f, 8f, dual ? COOLDOWN / 2f : COOLDOWN);
		this.dual = dual;
	}

	@Override
	protected void fire(Vector2 start, Vector2 direction) {
		if(dual) {
			secondPistol = !secondPistol;
			start.y += (secondPistol ? -DUAL_OFFSET : DUAL_OFFSET) * 0.01f;
		}
		super.fire(start, direction);
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		if(dual) {
			renderWeapon(spriteBatch, DUAL_OFFSET);
			renderWeapon(spriteBatch, -DUAL_OFFSET);
		} else {
			super.render(spriteBatch);
		}
	}

}
