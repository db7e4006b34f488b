/*
 * Places a static, circular pickup whose image is chosen by its name, and removes it when a
 * player-controlled player first touches it. initSprite sizes the sprite from the pickup texture,
 * and initFixture reads that sprite size to build the circle. Only the name "silencer" changes
 * saved state, and any other pickup just disappears.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import java.io.File;

import net.blay09.ld29.Art;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

public class EntityPickup extends Entity {

	public EntityPickup(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name);
	}

	@Override
	protected void initSprite(Sprite sprite) {
		sprite.setRegion(Art.getPickupTexture(this.name));
		setSizeToTexture();
		sprite.setOriginCenter();
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.StaticBody;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		// Sizes are pixels times 0.01 in body units, so a 32-pixel-wide sprite gives a radius of
		// 0.16.
		CircleShape shape = new CircleShape();
		// The circle covers the sprite, which is drawn up and right from the body's position.
		shape.setRadius(sprite.getWidth() / 2f * 0.01f);
		shape.setPosition(new Vector2(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f));
		fixtureDef.shape = shape;
		Fixture fixture = body.createFixture(fixtureDef);
		// The shape is only a template for createFixture, so it is disposed right after to free
		// its native memory.
		shape.dispose();
		return fixture;
	}

	/**
	 * The hero under control picks it up. The silencer is kept in the save, and Konrad's pistol
	 * has it from his next spawn on.
	 */
	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		// Checking begin stops the end-of-contact event from running this a second time, and the
		// control check limits it to the player entity that has a PlayerControl.
		if(begin && entity instanceof EntityPlayer && entity.getControl(PlayerControl.class, true) != null) {
			if("silencer".equals(name)) {
				SaveState.gotSilencer = true;
				// Saving at once puts the flag on disk as soon as the item is taken.
				SaveState.save(new File("wormsweave.save"));
			}
			// Reached for every pickup name, not just the silencer.
			markDead();
		}
	}

}
