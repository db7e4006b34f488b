/*
 * Turret whose fire() spawns an EntityDamageProjectile holding a reference back to it, so each
 * projectile reads getDamage() when it hits.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.level.Level;

public class EntityDamageTurret extends EntityTurret {

    /**
     * Zero until setDamage is called.
     */
    private float damage;
    public EntityDamageTurret(Level level, Vector2 spawnPosition, String name) {
        super(level, spawnPosition, name);
    }
    
    public void setDamage(float damage) {
    	this.damage = damage;
    }

    @Override
    public void fire() {
        Sounds.laser.play(0.5f);
        // cpy() keeps add from changing the vector that getWorldPosition returned.
        EntityDamageProjectile projectile = new EntityDamageProjectile(level, getWorldPosition().cpy().add(getWorldCenter()), null, this, projectileTexture, velocity);
        level.addEntity(projectile);
    }
    
    public float getDamage() {
    	return damage;
    }

}
