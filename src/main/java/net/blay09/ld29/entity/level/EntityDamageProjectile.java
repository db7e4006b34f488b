/*
 * Turret projectile that damages the first damageable entity it hits, plays a hit sound and marks
 * itself dead.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

public class EntityDamageProjectile extends EntityProjectile {

    private EntityDamageTurret turret;
    
    public EntityDamageProjectile(Level level, Vector2 spawnPosition, String name, EntityDamageTurret turret, Texture projectileTexture, Vector2 velocity) {
        super(level, spawnPosition, name, projectileTexture, velocity);
        this.turret = turret;
    }

    @Override
    public void hitEntity(Entity entity) {
    	if(entity instanceof IDamageable) {
    		((IDamageable) entity).takeDamage(turret.getDamage(), new Vector2());
    		Sounds.projectileDamageHit.play();
    		markDead();
    	}
    }

}
