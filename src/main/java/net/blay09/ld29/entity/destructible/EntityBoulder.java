/*
 * Dynamic round body drawn with the boulder art that breaks itself on impact. When a contact
 * begins while it moves faster than MIN_DAMAGE_VELOCITY and the other entity is damageable, it
 * deals DAMAGE, spawns a break effect and marks itself dead. Being an EntityDestructible, it can
 * also be broken by damage, which reaches onDestroyed with the same effect.
 */
package net.blay09.ld29.entity.destructible;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.Art;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

public class EntityBoulder extends EntityDestructible {

	/**
	 * With the default maximum health of 100 from EntityDestructible, one impact leaves another
	 * destructible at 50, and a second impact takes it to 0, which triggers its onDestroyed.
	 */
	private static final float DAMAGE = 50f;
	private static final float MIN_DAMAGE_VELOCITY = 1f;

	public EntityBoulder(Level level, Vector2 spawnPosition) {
		super(level, spawnPosition);
	}

	@Override
	protected void initSprite(Sprite sprite) {
		sprite.setRegion(Art.boulder);
		setSizeToTexture();
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.DynamicBody;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		CircleShape shape = new CircleShape();
		// Radius is half the sprite width times 0.01, and the offset centers the circle in the
		// sprite box: a 64 by 64 sprite gives radius 0.32 at (0.32, 0.32).
		shape.setRadius(sprite.getWidth() / 2f * 0.01f);
		shape.setPosition(new Vector2(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f));
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		// Only contacts that begin at a speed strictly above 1 count. Non-damageable entities leave
		// the boulder intact.
		if (begin) {
			// Only the boulder's own speed is measured, not its speed relative to what it hits.
			float velLen = body.getLinearVelocity().len();
			if (velLen > MIN_DAMAGE_VELOCITY) {
				if (entity instanceof IDamageable) {
					((IDamageable) entity).takeDamage(DAMAGE, new Vector2());
					ParticleEffect effect = new ParticleEffect("boulder_break");
					effect.setPosition(getWorldPosition());
					level.addEffect(effect);
					markDead();
				}
			}
		}
	}

	@Override
	public void onDestroyed() {
		ParticleEffect effect = new ParticleEffect("boulder_break");
		effect.setPosition(getWorldPosition());
		level.addEffect(effect);
		markDead();
	}

}
