package net.blay09.ld29.entity.control.weapon;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Art;
import net.blay09.ld29.Sounds;

/**
 * Fires a spread of pellets, and its recoil pushes the shooter against the aim: shot at the
 * ground, it lifts him up.
 */
public class ShotgunControl extends WeaponControl {

	private static final int PELLETS = 6;
	/**
	 * Degrees between the outermost pellets.
	 */
	private static final float SPREAD = 20f;
	private static final float RECOIL = 160f;

	public ShotgunControl() {
		super(Art.shotgun, Sounds.shotgun, 15f, 20f, 1.2f);
	}

	@Override
	protected void fire(Vector2 start, Vector2 direction) {
		for(int i = 0; i < PELLETS; i++)
			super.fire(start, direction.cpy().rotate(SPREAD * ((float) i / (PELLETS - 1) - 0.5f)));
		entity.getBody().applyLinearImpulse(direction.cpy().nor().scl(-RECOIL), entity.getBody().getWorldCenter(), true);
	}

}
