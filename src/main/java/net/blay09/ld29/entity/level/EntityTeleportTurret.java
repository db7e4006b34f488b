/*
 * A turret whose shots teleport the player to a set position plus a random offset.
 * setTargetPosition and setOffset must both be called before a shot hits a player, because the
 * projectile reads them through getTargetPosition and getRandomOffset with no null checks. The
 * shared Random supplies the offset for every shot.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.level.Level;

public class EntityTeleportTurret extends EntityTurret {

	private final Random random = new Random();
	
	private Vector2 targetPosition;
	private Vector2 minOffset;
	private Vector2 maxOffset;
	
	public EntityTeleportTurret(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name);
	}
	
	public void setTargetPosition(Vector2 targetPosition) {
		this.targetPosition = targetPosition;
	}
	
	public void setOffset(Vector2 min, Vector2 max) {
		this.minOffset = min;
		this.maxOffset = max;
	}
	
	public Vector2 getTargetPosition() {
		return targetPosition;
	}
	
	public Vector2 getOffsetMin() {
		return minOffset;
	}
	
	public Vector2 getOffsetMax() {
		return maxOffset;
	}
	
	@Override
	public void fire() {
		Sounds.laser.play(0.5f);
		// cpy keeps the projectile constructor's in-place centring shift off this turret's own
		// position. The projectile gets no name and uses the velocity built by setAngle.
		EntityTeleportProjectile projectile = new EntityTeleportProjectile(level, getWorldPosition().cpy().add(getWorldCenter()), null, this, projectileTexture, velocity);
		level.addEntity(projectile);
	}
	
	public Vector2 getRandomOffset() {
		// Each axis is drawn independently and uniformly between min and max: min (-1, 0), max (1,
		// 0.5) and a draw of 0.25 give x = -1 + 0.25 * 2 = -0.5.
		return new Vector2(minOffset.x + random.nextFloat() * (maxOffset.x - minOffset.x), minOffset.y + random.nextFloat() * (maxOffset.y - minOffset.y));
	}

}
