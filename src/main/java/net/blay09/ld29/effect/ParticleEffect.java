/*
 * Wraps a pooled libGDX particle effect as an Effect. It starts the particles on activation,
 * follows the effect's position each update, and marks itself dead once the particles finish.
 */
package net.blay09.ld29.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Particles;
import net.blay09.ld29.level.Level;

public class ParticleEffect extends Effect {

	private ParticleEffectPool.PooledEffect effect;

	public ParticleEffect(String effectName) {
		this(Particles.obtainEffect(effectName));
	}

	public ParticleEffect(ParticleEffectPool.PooledEffect effect) {
		// A lifetime of -1 disables the countdown, so the effect lives until the particle effect
		// reports it is complete.
		super(-1);
		this.effect = effect;
	}

	@Override
	public void activate(Level level) {
		effect.start();
	}

	@Override
	public void deactivate(Level level) {
		effect.reset();
	}

	@Override
	protected void update(float delta) {
		effect.setPosition(position.x, position.y);
		effect.update(delta);
		if(effect.isComplete()) {
			// The pooled effect is returned to its pool before the effect is marked dead.
			effect.free();
			markDead();
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		effect.draw(spriteBatch);
	}

	/**
	 * Turns on each emitter's angle value and gives both its high and low range the same min and
	 * max, so particles are emitted within that angle range.
	 */
	public void setAngle(float minAngle, float maxAngle) {
		for(ParticleEmitter emitter : effect.getEmitters()) {
			emitter.getAngle().setActive(true);
			emitter.getAngle().setHigh(minAngle, maxAngle);
			emitter.getAngle().setLow(minAngle, maxAngle);
		}
	}

}
