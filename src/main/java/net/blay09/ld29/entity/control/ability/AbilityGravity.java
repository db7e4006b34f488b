/*
 * Passive ability that weakens gravity around its owner for five seconds. performAbility starts
 * the effect timer, lowers the owner's gravity scale and adds a light and particle effect. While
 * the timer runs, each update sets nearby bodies to the reduced scale, restores those that leave
 * range, and destroys projectiles that enter it, ending the effect early after eight. effectOver
 * restores every tracked body and the owner, removes the light and particles, and starts a
 * ten-second cooldown; affectedEntities is the shared record of which bodies need restoring.
 */
package net.blay09.ld29.entity.control.ability;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.level.EntityProjectile;
import net.blay09.ld29.level.Level;

public class AbilityGravity extends PassiveAbilityControl {

    private static final float RANGE = 128f;
    private static final float ACTIVE_SCALE = 0.25f;
    private static final float EFFECT_TIME = 5f;
    private static final float COOLDOWN = 10f;
    private static final Color LIGHT_COLOR = new Color(0.8f, 0f, 0.8f, 0.75f);
    private static final int MAX_PROJECTILES_KILLED = 8;

    private final Vector2 playerPos = new Vector2();
    private final Vector2 targetPos = new Vector2();
    /**
     * Entities other than the owner whose gravity scale is currently ACTIVE_SCALE; the owner is
     * restored separately in effectOver.
     */
    private final Array<Entity> affectedEntities = new Array<Entity>();
    private final ParticleEffect effect;
    private PointLight light;
    /**
     * Projectiles destroyed during the current activation; reset when the ability starts and when
     * it ends.
     */
    private int projectilesKilled;

    public AbilityGravity() {
        effect = new ParticleEffect("gravity");
    }

    @Override
    public void update(float delta) {
        // Runs the timers first, so an effect that expires this frame calls effectOver before the
        // early return below.
        super.update(delta);

        if (!isEffectActive()) {
            return;
        }

        Level level = entity.getLevel();

        playerPos.set(entity.getWorldPosition()).add(entity.getWorldCenter());
        effect.setPosition(playerPos);
        for (Entity targetEntity : level.getEntities()) {
            // The owner is set to the reduced scale every tick but is never added to
            // affectedEntities.
            if (targetEntity == entity) {
                applyEffect(entity);
                continue;
            }

            // Non-projectiles whose body had no gravity to begin with are ignored; projectiles
            // always pass this check.
            if (!(targetEntity instanceof EntityProjectile) && targetEntity.getOriginalGravityScale() == 0) {
                continue;
            }

            targetPos.set(targetEntity.getWorldPosition()).add(targetEntity.getWorldCenter());

            float dist = playerPos.dst(targetPos);
            // Identity comparison: an entity already affected is only checked for leaving range,
            // and one not yet affected only for entering it.
            if (affectedEntities.contains(targetEntity, true)) {
                // Check if we need to annul the effect on this dude
                if (dist > RANGE) {
                    unapplyEffect(targetEntity);
                    affectedEntities.removeValue(targetEntity, true);
                }
            } else {
                // Range is inclusive: a target exactly 128 units from the owner's center is
                // affected.
                if (dist <= RANGE) {
                    if (targetEntity instanceof EntityProjectile) {
                        Sounds.projectileFail.play();
                        targetEntity.markDead();
                        projectilesKilled++;
                        System.out.println(projectilesKilled);
                        if (projectilesKilled >= MAX_PROJECTILES_KILLED) {
                            // After the eighth projectile the timer is set to 0.01 s, so with a
                            // 1/60 s frame the next update drops it below zero and calls
                            // effectOver.
                            setEffectTime(0.01f);
                        }
                    } else {
                        // New dude to add!
                        applyEffect(targetEntity);
                        affectedEntities.add(targetEntity);
                    }
                }
            }
        }
    }

    private void applyEffect(Entity targetEntity) {
        if (targetEntity.hasBody()) {
            targetEntity.getBody().setGravityScale(ACTIVE_SCALE);
        }
    }

    private void unapplyEffect(Entity targetEntity) {
        if (targetEntity.hasBody()) {
            targetEntity.getBody().setGravityScale(targetEntity.getOriginalGravityScale());
        }
    }

    @Override
    public void performAbility() {
        setEffectTime(EFFECT_TIME);
        Sounds.gravityOn.play();
        applyEffect(entity);
        // A light left from an earlier activation is removed before a new one is created.
        if (light != null) {
            light.remove();
        }
        projectilesKilled = 0;
        // Point light with 32 rays and distance 1.28, created at the body position and then
        // attached at the body center so it follows the owner.
        light = new PointLight(entity.getLevel().getRayHandler(), 32, LIGHT_COLOR, 1.28f, entity.getBoxPosition().x, entity.getBoxPosition().y);
        light.attachToBody(entity.getBody(), entity.getBoxCenter().x, entity.getBoxCenter().y);
        entity.getLevel().addEffect(effect);
    }

    @Override
    public void effectOver() {
        Sounds.gravityOff.play();
        light.remove();
        light = null;
        setCooldown(COOLDOWN);
        // Each tracked body gets its original gravity scale back before the list is cleared; the
        // owner is handled after the loop.
        for (Entity targetEntity : affectedEntities) {
            unapplyEffect(targetEntity);
        }
        projectilesKilled = 0;
        affectedEntities.clear();
        unapplyEffect(entity);
        entity.getLevel().removeEffect(effect);
    }
}
