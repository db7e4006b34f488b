/*
 * A turret projectile that, on hitting a player, moves that player to its turret's target position
 * plus a random offset. hitEntity only records the target, and the next update plays the hit
 * sound, sets the body transform and marks the projectile dead. Hits on anything else leave the
 * target null, so the base class removes the projectile without teleporting anyone.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

public class EntityTeleportProjectile extends EntityProjectile {

	private EntityTeleportTurret turret;
	private EntityLiving teleportTarget;

	public EntityTeleportProjectile(Level level, Vector2 spawnPosition, String name, EntityTeleportTurret turret, Texture projectileTexture, Vector2 velocity) {
		super(level, spawnPosition, name, projectileTexture, velocity);
		this.turret = turret;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if(teleportTarget != null) {
			Sounds.projectileTeleportHit.play();
			// The target position is scaled by 0.01 into body units, but the offset is added
			// unscaled: target (1000, 500) with offset (0.2, -0.1) gives (10.2, 4.9).
			float warpX = turret.getTargetPosition().x * 0.01f;
			float warpY = turret.getTargetPosition().y * 0.01f;
			Vector2 offset = turret.getRandomOffset();
			warpX += offset.x;
			warpY += offset.y;
			// The body's angle is reset to 0.
			teleportTarget.getBody().setTransform(warpX, warpY, 0);
			markDead();
		}
	}

	@Override
	public void hitEntity(Entity entity) {
		if(entity instanceof EntityPlayer) {
			teleportTarget = (EntityLiving) entity;
		}
	}

}
