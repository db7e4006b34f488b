/*
 * Hands out pooled particle effects, creating one pool per effect name on first request by loading
 * "particles/<name>.particle" with images from Art.particleAtlas.
 */
package net.blay09.ld29;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.HashMap;
import java.util.Map;

public class Particles {

	private static final Map<String, ParticleEffectPool> effectPools = new HashMap<String, ParticleEffectPool>();
	
	public static ParticleEffectPool.PooledEffect obtainEffect(String name) {
		ParticleEffectPool effectPool = effectPools.get(name);
		if(effectPool == null) {
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("particles/" + name + ".particle"), Art.particleAtlas);
			// The pool starts with room for 8 and keeps at most 8 freed effects; later requests
			// reuse the template that is already loaded.
			effectPool = new ParticleEffectPool(effect, 8, 8);
			effectPools.put(name, effectPool);
		}
		return effectPool.obtain();
	}
	
}
