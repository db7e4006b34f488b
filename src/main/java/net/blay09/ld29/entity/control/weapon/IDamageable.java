package net.blay09.ld29.entity.control.weapon;

import com.badlogic.gdx.math.Vector2;

/**
 * Anything that has health and can be hurt. knock is a push in Box2D units.
 */
public interface IDamageable {

	public float getHealth();

	public float getMaxHealth();

	public void takeDamage(float damage, Vector2 knock);

}
