/*
 * Invisible static sensor box that asks the HUD to show hint hintId for duration seconds,
 * optionally forced, whenever a player entity with a PlayerControl touches it.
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

import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

public class EntityHint extends Entity {

	/**
	 * Defaults are 10 seconds and not forced, with hint 0 until the setters run.
	 */
	private float duration = 10f;
	private boolean forced;
	private Vector2 halfSize;
	private int hintId;

	public EntityHint(Level level, Vector2 spawnPosition, Vector2 halfSize, String name) {
		super(level, spawnPosition, name, true);
		forced = false;
		this.halfSize = halfSize;
		// Called after halfSize is stored because initFixture reads it.
		initPhysics();
	}

	public void setHintId(int hintId) {
		this.hintId = hintId;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	@Override
	protected void initSprite(Sprite sprite) {
		// Entity has no sprite
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.StaticBody;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		PolygonShape shape = new PolygonShape();
		// Box from the body origin to twice halfSize, sized with the 0.01 factor.
		shape.setAsBox(halfSize.x * 0.01f, halfSize.y * 0.01f, new Vector2(halfSize.x * 0.01f, halfSize.y * 0.01f), 0f);
		fixtureDef.shape = shape;
		fixtureDef.isSensor = true;
		// Only fixtures with the value 8 in their category bits touch this sensor.
		fixtureDef.filter.maskBits = 8;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		// begin is not checked, so the hint is requested at both the start and the end of a
		// contact.
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		if(entity instanceof EntityPlayer) {
			// Being an EntityPlayer is not enough; getControl must also find a PlayerControl.
			if(entity.getControl(PlayerControl.class, true) != null) {
				WormGame.getInstance().getHUD().showHint(hintId, duration, forced);
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		// Entity has no sprite
	}

	@Override
	public void update(float delta) {
		// Entity has nothing to update
	}

}
