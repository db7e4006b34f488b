/*
 * Base for damageable entities whose health starts at getMaxHealth(), which is 100 unless
 * overridden, and drops with each hit. takeDamage hands off to the subclass's onDestroyed once
 * health reaches zero or below.
 */
package net.blay09.ld29.entity.destructible;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

public abstract class EntityDestructible extends Entity implements IDamageable {

	private float health;

	public EntityDestructible(Level level, Vector2 spawnPosition) {
		super(level, spawnPosition, null);
		health = getMaxHealth();
	}

	@Override
	public float getMaxHealth() {
		return 100f;
	}

	@Override
	public float getHealth() {
		return health;
	}
	
	@Override
	public void takeDamage(float damage, Vector2 knock) {
		// A zero knock vector applies no force.
		body.applyForceToCenter(knock, true);
		
		health -= damage;
		if (health <= 0f) {
			onDestroyed();
		}
	}
	
	public abstract void onDestroyed();
	
}
