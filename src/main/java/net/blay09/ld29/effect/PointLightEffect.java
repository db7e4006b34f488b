/*
 * Adds a round box2dLight point light with 32 rays at the effect's position scaled by 0.01, with
 * the range given to setRange, which must be set before activation.
 */
package net.blay09.ld29.effect;

import box2dLight.PointLight;
import box2dLight.PositionalLight;

import net.blay09.ld29.level.Level;

public class PointLightEffect extends LightEffect {

	private float range;

	public PointLightEffect(float lifeTime) {
		super(lifeTime);
	}

	public void setRange(float range) {
		this.range = range;
	}

	@Override
	public PositionalLight createLight(Level level) {
		return new PointLight(level.getRayHandler(), 32, color, range, position.x * 0.01f, position.y * 0.01f);
	}

}
