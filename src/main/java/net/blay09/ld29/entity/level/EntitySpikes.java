/*
 * An invisible, static damage zone: a box sensor that hurts each damageable entity it starts
 * touching by the current damage amount, which is 20 unless setDamage changes it. It has no
 * sprite, and its update and render do nothing, so it acts only through contact callbacks. When a
 * hit leaves the target at zero health or less, it adds a death particle effect to the level. The
 * constructor sets halfSize before initPhysics runs, because initFixture reads it.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

public class EntitySpikes extends Entity {

	private Vector2 halfSize;
	private float damage = 20f;

	public EntitySpikes(Level level, Vector2 spawnPosition, Vector2 halfSize, String name) {
		super(level, spawnPosition, name, true);
		this.halfSize = halfSize;
		initPhysics();
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	@Override
	protected void initSprite(Sprite sprite) {

	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.StaticBody;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		PolygonShape shape = new PolygonShape();
		// The box is offset by its half size, so it spans from the body position to that position
		// plus the full size. For example, halfSize (64, 16) gives a 1.28 x 0.32 box centred at
		// (0.64, 0.16).
		shape.setAsBox(halfSize.x * 0.01f, halfSize.y * 0.01f, new Vector2(halfSize.x * 0.01f, halfSize.y * 0.01f), 0f);
		fixtureDef.shape = shape;
		// As a sensor it reports contacts without pushing anything, and mask 56 (bits 8, 16 and
		// 32) limits those reports to fixtures in those categories.
		fixtureDef.isSensor = true;
		fixtureDef.filter.maskBits = 56;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		// Damage is applied only when contact begins, not again when it ends.
		if(begin && entity instanceof IDamageable) {
			((IDamageable) entity).takeDamage(damage, new Vector2(0f, 0f));
			// Health is read after the hit, so any contact that leaves it at zero or below spawns
			// the effect.
			if(((IDamageable) entity).getHealth() <= 0) {
				ParticleEffect particleEffect = new ParticleEffect("death");
				particleEffect.setPosition(entity.getWorldPosition());
				// The effect is placed at the entity's world position plus its world center, the
				// same sum the turrets use for their firing point.
				particleEffect.getPosition().add(entity.getWorldCenter());
				level.addEffect(particleEffect);
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {

	}

	@Override
	public void update(float delta) {

	}

}
