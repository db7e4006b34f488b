/*
 * Passive ability that lets the entity jump in mid-air for a short time. performAbility enables
 * air jumps for three seconds, starts the boot particles and attaches an orange point light to the
 * body. effectOver undoes all three and starts a ten-second cooldown. The particles are moved
 * every update but drawn only while the effect is active.
 */
package net.blay09.ld29.entity.control;

import box2dLight.PointLight;
import box2dLight.PositionalLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Particles;
import net.blay09.ld29.entity.control.ability.PassiveAbilityControl;

public class AbilityRocketBoots extends PassiveAbilityControl {

	private static final Color LIGHT_COLOR = new Color(1f,.5f,0f,.75f);
	private static final float LIGHT_RANGE = 4f; 
	
	private static final float COOLDOWN = 10f;
	private static final float EFFECT_TIME = 3f;
	
	private ParticleEffectPool.PooledEffect particleEffect = Particles.obtainEffect("rocketboots");
	private PositionalLight light;
	
	@Override
	public void effectOver() {
		setCooldown(COOLDOWN);
		// Needs performAbility to have created the light first, since the light is removed here
		// without a null check.
		light.remove();
		light = null;
		entity.setAirJumpEnabled(false);
		particleEffect.reset();
	}

	@Override
	public void performAbility() {
		setEffectTime(EFFECT_TIME);
		entity.setAirJumpEnabled(true);
		particleEffect.start();
		// Re-triggering replaces the old light, so only one boot light exists at a time.
		if(light != null)
			light.remove();
		light = new PointLight(entity.getLevel().getRayHandler(),32,LIGHT_COLOR,LIGHT_RANGE,entity.getBoxPosition().x + entity.getBoxCenter().x,entity.getBoxPosition().y);
		// Attaches at the body's horizontal centre and its origin height, placing the glow at the
		// feet.
		light.attachToBody(entity.getBody(),entity.getBoxCenter().x,0f);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// Follows the horizontal centre at the sprite's bottom edge.
		particleEffect.setPosition(entity.getWorldPosition().x + entity.getWorldCenter().x,entity.getWorldPosition().y);
		particleEffect.update(delta);
	}
	
	@Override
	public void render(SpriteBatch spriteBatch) {
		if(isEffectActive())
			particleEffect.draw(spriteBatch);
	}

}
