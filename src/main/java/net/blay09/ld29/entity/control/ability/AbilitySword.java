/*
 * Active ability that strikes every damageable entity within 128 units of the owner's center for
 * 90 damage with knockback, spawning blood at each, then calls boostDatJump if the owner is
 * jumping and starts a 15-second cooldown.
 */
package net.blay09.ld29.entity.control.ability;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;

public class AbilitySword extends ActiveAbilityControl {

    private static final float DAMAGE = 90f;
    private static final float RANGE = 128f;
    private static final float KNOCKBACK = 64f;
    private static final float COOLDOWN = 15f;

    /**
     * A single sword particle effect is created once and re-added on each use.
     */
    private final ParticleEffect effect;

    public AbilitySword() {
        effect = new ParticleEffect("sword");
    }

    @Override
    public void performAbility() {
        Sounds.swordMadness.play();
        Vector2 playerPos = new Vector2(entity.getWorldPosition()).add(entity.getWorldCenter());

        effect.setPosition(playerPos);
        entity.getLevel().addEffect(effect);

        Vector2 targetPos = new Vector2();
        for (Entity targetEntity : entity.getLevel().getEntities()) {
            if (targetEntity == entity) {
                continue;
            }

            // Only entities implementing IDamageable can be hit.
            if (!(targetEntity instanceof IDamageable)) {
                continue;
            }

            targetPos.set(targetEntity.getWorldPosition()).add(targetEntity.getWorldCenter());
            float dist = playerPos.dst(targetPos);
            // Knockback is the owner-to-target direction, normalized and scaled by -64, so it
            // points back toward the owner: a target 100 units to the right gets (-64, 0). The
            // calculation overwrites targetPos in place.
            if (dist <= RANGE) {
                ParticleEffect blood = new ParticleEffect("blood");
                blood.setPosition(targetPos);
                entity.getLevel().addEffect(blood);
                ((IDamageable) targetEntity).takeDamage(DAMAGE, targetPos.sub(playerPos).nor().scl(-KNOCKBACK));
            }
        }

        if(entity.isJumping()) {
            entity.boostDatJump();
        }

        setCooldown(COOLDOWN);
    }
}
