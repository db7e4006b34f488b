/*
 * Passive ability that, for five seconds, sets the owner's damage resistance to 0.5 and shows a
 * blue light and a shield particle effect; when the timer runs out, effectOver sets resistance
 * back to 1, removes the light and particles and starts a ten-second cooldown.
 */
package net.blay09.ld29.entity.control.ability;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.effect.ParticleEffect;

public class AbilityShield extends PassiveAbilityControl {

    private static final float EFFECT_TIME = 5f;
    private static final float COOLDOWN = 10f;
    private static final Color LIGHT_COLOR = new Color(0f, 0f, 0.8f, 0.75f);
    private static final float LIGHT_RANGE = 4f;

    private final ParticleEffect effect;
    private PointLight light;

    public AbilityShield() {
        effect = new ParticleEffect("shield");
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Keeps the particle effect on the owner's center every update, whether or not the shield
        // is active.
        effect.setPosition(entity.getWorldPosition());
        effect.getPosition().add(entity.getWorldCenter());
    }

    @Override
    public void performAbility() {
        setEffectTime(EFFECT_TIME);
        Sounds.gravityOn.play();
        // Drops any light from a previous activation before creating a new one with range 4.
        if (light != null) {
            light.remove();
        }
        light = new PointLight(entity.getLevel().getRayHandler(), 32, LIGHT_COLOR, LIGHT_RANGE, entity.getBoxPosition().x, entity.getBoxPosition().y);
        light.attachToBody(entity.getBody(), entity.getBoxCenter().x, entity.getBoxCenter().y);
        entity.getLevel().addEffect(effect);
        entity.setDamageResistance(0.5f);
    }

    @Override
    public void effectOver() {
        Sounds.gravityOff.play();
        light.remove();
        light = null;
        setCooldown(COOLDOWN);
        entity.getLevel().removeEffect(effect);
        entity.setDamageResistance(1f);
    }
}
