/*
 * Adds a cone-shaped box2dLight light at the effect's position, facing the direction given to
 * setCone. The position is scaled by 0.01 into Box2D units, matching WormGame's Box2D camera.
 */
package net.blay09.ld29.effect;

import box2dLight.ConeLight;
import box2dLight.PositionalLight;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.level.Level;

public class ConeLightEffect extends LightEffect {

	private Vector2 direction;
	private float distance;
	private float spread;

	public ConeLightEffect(float lifeTime) {
		super(lifeTime);
	}

	/**
	 * Must be called before activation, since createLight reads all three values. The direction
	 * vector is kept by reference, not copied.
	 */
	public void setCone(Vector2 direction, float distance, float spread) {
		this.direction = direction;
		this.distance = distance;
		this.spread = spread;
	}

	@Override
	public PositionalLight createLight(Level level) {
		return new ConeLight(level.getRayHandler(), 8, color, distance, position.x * 0.01f, position.y * 0.01f, direction.angle(), spread);
	}

}
