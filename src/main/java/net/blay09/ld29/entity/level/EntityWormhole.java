/*
 * A circular sensor portal that shows a particle effect and a pulsing point light, and opens
 * WormholeScreen while the player-controlled player stands in it, but only when it is active. Its
 * open state comes from SaveState: setWormholeID looks up wormholeOpen and calls setActive, which
 * first creates the effect and light. Until then, update and render skip both. update advances the
 * effect and the light pulse, render places and draws the effect, and isComplete reads the
 * completed flag for the same ID from the save.
 */
package net.blay09.ld29.entity.level;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.Particles;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.WormholeScreen;

public class EntityWormhole extends Entity {

	/**
	 * The light's reach pulses between these two distances.
	 */
	private static final float MIN_LIGHT_DISTANCE = 1.5f;
	private static final float MAX_LIGHT_DISTANCE = 2f;
    /**
     * These speeds multiply delta in update, so the active pulse runs 2.5 times faster than the
     * inactive one.
     */
    private static final float INACTIVE_PULSE_SPEED = 2f;
    private static final float ACTIVE_PULSE_SPEED = 5f;
	
	/**
	 * Sensor radius in pixels, which initFixture scales to 2.56 body units.
	 */
	public static final float RADIUS = 256f;

	private int wormholeID;
	private String targetLevel;
	private boolean active;
	private ParticleEffectPool.PooledEffect effect;
	
	private PointLight light;
	private float pulseTimer;

	public EntityWormhole(Level level, Vector2 spawnPosition) {
		super(level, spawnPosition, null);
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
		CircleShape circle = new CircleShape();
        circle.setRadius(RADIUS * 0.01f);
        fixtureDef.isSensor = true;
        fixtureDef.shape = circle;
        Fixture fixture = body.createFixture(fixtureDef);
        circle.dispose();
        return fixture;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if(effect != null) {
			effect.update(delta);
		}
		if(light != null) {
			pulseTimer += delta * (active ? ACTIVE_PULSE_SPEED : INACTIVE_PULSE_SPEED);
			// (1 + cos t) / 2 runs from 0 to 1, so the distance stays between 1.5 and 2: t = 0
			// gives 2, and t = pi gives 1.5.
			light.setDistance((float) (MIN_LIGHT_DISTANCE + ((1 + Math.cos(pulseTimer)) / 2 * (MAX_LIGHT_DISTANCE - MIN_LIGHT_DISTANCE))));
		}
	}
	
	@Override
	public void render(SpriteBatch spriteBatch) {
		if(effect != null) {
			// The effect sits on the horizontal centre, and 20 pixels lower while active.
			float offsetY = this.active ? 20f : 0f;
			effect.setPosition(getWorldPosition().x + getWorldCenter().x, getWorldPosition().y - offsetY);
			effect.draw(spriteBatch);
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
		// The old effect and light are released before new ones are made, so calling setActive
		// again does not leave the previous ones running.
		if(effect != null) {
			effect.free();
		}
		if(light != null) {
			detachLight(light).remove();
		}
		if(active) {
			effect = Particles.obtainEffect("wormhole_active");
			// Active uses opaque magenta and inactive a dimmer purple at 0.6 alpha. Both lights
			// use 32 rays and start at the minimum distance.
			light = new PointLight(level.getRayHandler(), 32, new Color(1f, 0f, 1f, 1f), MIN_LIGHT_DISTANCE, 0f, 0f);
			attachLight(light, 0f, 0f);
		} else {
			effect = Particles.obtainEffect("wormhole");
			light = new PointLight(level.getRayHandler(), 32, new Color(0.8f, 0f, 0.8f, 0.6f), MIN_LIGHT_DISTANCE, 0f, 0f);
			attachLight(light, 0f, 0f);
		}
	}

	@Override
	public boolean considerAsGround() {
		return false;
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		// Both begin and end require an active wormhole and the player entity that has a
		// PlayerControl.
		if(entity instanceof EntityPlayer && entity.getControl(PlayerControl.class, true) != null && active) {
			if(begin) {
				// Begin opens the screen only when none is shown, so another open screen is never
				// replaced.
				if(WormGame.getInstance().getCurrentScreen() == null) {
					WormGame.getInstance().setCurrentScreen(new WormholeScreen(this));
				}
			} else {
				// End closes only a WormholeScreen and leaves any other screen in place.
				if(WormGame.getInstance().getCurrentScreen() instanceof WormholeScreen) {
					WormGame.getInstance().setCurrentScreen(null);
				}
			}
		}
	}

	public void setWormholeID(int wormholeID) {
		this.wormholeID = wormholeID;
		// The ID must be a valid index into SaveState.wormholeOpen, and isComplete uses the same
		// ID for wormholeCompleted.
		this.setActive(SaveState.wormholeOpen[wormholeID]);
	}
	
	public void setTargetLevel(String targetLevel) {
		this.targetLevel = targetLevel;
	}
	
	public int getWormholeID() {
		return wormholeID;
	}
	
	public String getTargetLevel() {
		return targetLevel;
	}
	
	public boolean isComplete() {
		return SaveState.wormholeCompleted[wormholeID];
	}
	
}
