/*
 * Dynamic round body drawn with the snowball art. Unlike the boulder, it has no collision behavior
 * of its own, so it breaks only when takeDamage drives its health to zero. Breaking spawns a break
 * effect and marks it dead.
 */
package net.blay09.ld29.entity.destructible;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import net.blay09.ld29.Art;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.level.Level;

public class EntitySnowball extends EntityDestructible {

	public EntitySnowball(Level level, Vector2 spawnPosition) {
		super(level, spawnPosition);
	}

	@Override
	protected void initSprite(Sprite sprite) {
		sprite.setRegion(Art.snowball);
		setSizeToTexture();
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.DynamicBody;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		CircleShape shape = new CircleShape();
		// Circle of half the sprite width, centered in the sprite box by the offset. The shape is
		// disposed after createFixture because the fixture keeps its own copy.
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
	public void onDestroyed() {
		ParticleEffect effect = new ParticleEffect("snowball_break");
		effect.setPosition(getWorldPosition());
		level.addEffect(effect);
		markDead();
	}

}
