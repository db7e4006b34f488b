/*
 * Base for flying projectiles: a gravity-free dynamic body that moves at a fixed starting velocity
 * and is marked dead on the first contact with level geometry or another entity. Subclasses decide
 * what a hit does through hitEntity, which runs before markDead and only when an entity contact
 * begins. The constructor stores the texture and velocity first and then runs initSprite and
 * initPhysics itself, because both overrides read those fields.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.level.Level;

public abstract class EntityProjectile extends Entity {

	private Texture projectileTexture;
	private Vector2 velocity;

	public EntityProjectile(Level level, Vector2 spawnPosition, String name, Texture projectileTexture, Vector2 velocity) {
		// The spawn point is shifted down and left by half the texture size so the projectile is
		// centred on it. add changes the passed vector in place, and integer division rounds down,
		// e.g. a 15x9 texture shifts it by (-7, -4).
		super(level, spawnPosition.add(-(projectileTexture.getWidth() / 2), -(projectileTexture.getHeight() / 2)), name, true);
		this.projectileTexture = projectileTexture;
		this.velocity = velocity;
		initSprite(sprite);
		initPhysics();
	}

	@Override
	protected void initSprite(Sprite sprite) {
		sprite.setRegion(projectileTexture);
		setSizeToTexture();
		sprite.setOriginCenter();
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Zero gravity scale keeps the path straight, and getOriginalGravityScale also returns 0
		// so the body stays weightless wherever that value is used.
		bodyDef.gravityScale = 0f;
		bodyDef.linearVelocity.set(velocity);
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		CircleShape shape = new CircleShape();
		// The circle is three quarters of the sprite's half width, so a 16-pixel sprite gets
		// radius 8 * 0.01 * 0.75 = 0.06, centred on the sprite.
		shape.setRadius((sprite.getWidth() / 2f) * 0.01f * 0.75f);
		shape.setPosition(new Vector2((sprite.getWidth() / 2f) * 0.01f, (sprite.getHeight() / 2f) * 0.01f));
		fixtureDef.shape = shape;
		fixtureDef.isSensor = false;
		// Category 4 with mask 24 (bits 8 and 16) means it only collides with fixtures in those
		// two categories.
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 24;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	@Override
	public float getOriginalGravityScale() {
		return 0f;
	}

	@Override
	public boolean considerAsGround() {
		return false;
	}

	@Override
	public void collideWithLevel(Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithLevel(otherFixture, worldManifold, begin);
		if (begin) {
			markDead();
		}
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		// Only begin events count, so a hit is handled once per contact.
		if(begin) {
			hitEntity(entity);
			markDead();
		}
	}
	
	public abstract void hitEntity(Entity entity);

}
