/*
 * Base for bodiless, invisible turrets that call fire on a fixed timer while active. Level setup
 * configures each turret through setters. setProjectileName picks the texture, setSpeed and then
 * setAngle build the velocity, and setFireInterval sets the delay. Subclasses read
 * projectileTexture and velocity in fire to spawn their shots.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import net.blay09.ld29.Art;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.level.Level;

public abstract class EntityTurret extends Entity {

	private boolean active = true;
	protected Texture projectileTexture;
	protected Vector2 velocity;
	protected float speed;
	private float fireInterval;
	private float fireTimer;

	public EntityTurret(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name, true);
		// Copies the spawn point into the world position, which subclasses read as the firing
		// origin.
		getWorldPosition().set(spawnPosition);
	}

	public void setProjectileName(String projectileName) {
		this.projectileTexture = Art.getProjectileTexture(projectileName);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setAngle(float angle) {
		// Speed is read here, so setSpeed must come first. The angle is in degrees, e.g. speed 3
		// at 90 gives (0, 3), and the result becomes body velocity without the 0.01 scale.
		velocity = new Vector2(1f, 1f).setAngle(angle).nor().scl(speed);
	}

	public void setFireInterval(float fireInterval) {
		this.fireInterval = fireInterval;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void update(float delta) {
		if (active) {
			fireTimer += delta;
			// The timer restarts at 0 and drops any overshoot, and an interval of 0 fires on every
			// update.
			if (fireTimer >= fireInterval) {
				fire();
				fireTimer = 0;
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {

	}

	@Override
	protected void initSprite(Sprite sprite) {

	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		return null;
	}

	public abstract void fire();

}
