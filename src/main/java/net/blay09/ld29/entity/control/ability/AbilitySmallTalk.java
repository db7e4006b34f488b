/*
 * Active ability that makes its owner chat: it plays a sound, floats a random phrase upward and
 * shows a particle effect at the owner's center, then gives each enemy within 512 units an
 * OrderSmallTalk lasting ten seconds. The 15-second cooldown starts after the loop.
 */
package net.blay09.ld29.entity.control.ability;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import net.blay09.ld29.Sounds;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.effect.TextEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.ai.OrderSmallTalk;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityLiving;

public class AbilitySmallTalk extends ActiveAbilityControl {

    /**
     * Phrases for the floating text, one picked at random per use.
     */
    public static final String[] SMALLTALK = new String[] {"hi there", "hahaha", "sup", "u so pro", "i luv u", "yolo", "swag", "panis", "poon", "peen", "y u ignore me", "u da man", "pumpt"};

    private static final float RANGE = 512f;
    private static final float COOLDOWN = 15f;
    private static final float EFFECT_TIME = 10f;

    @Override
    public void performAbility() {
        Sounds.social.play();

        Vector2 playerPos = new Vector2(entity.getWorldPosition()).add(entity.getWorldCenter());

        TextEffect effect = new TextEffect(1f);
        effect.setVelocity(new Vector2(0, 1f));
        // nextInt(13) yields an index from 0 to 12, so each of the 13 phrases is equally likely.
        effect.setText(SMALLTALK[new Random().nextInt(SMALLTALK.length)]);
        effect.setPosition(playerPos);
        entity.getLevel().addEffect(effect);

        ParticleEffect particle = new ParticleEffect("social");
        particle.setPosition(playerPos);
        entity.getLevel().addEffect(particle);

        // One vector is reused for every target's center.
        Vector2 targetPos = new Vector2();
        for (Entity targetEntity : entity.getLevel().getEntities()) {
            if (targetEntity == entity) {
                continue;
            }

            // Only EntityEnemy instances are targeted; other entities in range are ignored.
            if (!(targetEntity instanceof EntityEnemy)) {
                continue;
            }

            targetPos.set(targetEntity.getWorldPosition()).add(targetEntity.getWorldCenter());
            float dist = playerPos.dst(targetPos);
            if (dist <= RANGE) {
                EnemyControl enemyControl = targetEntity.getControl(EnemyControl.class, true);
                // Enemies without an EnemyControl are skipped, and setOrder still rejects the
                // order if the current one has strictly higher priority.
                if (enemyControl != null) {
                    enemyControl.setOrder(new OrderSmallTalk((EntityLiving) targetEntity, EFFECT_TIME));
                }
            }
        }

        setCooldown(COOLDOWN);
    }
}
