/*
 * Base for abilities owned by a living entity: each update lowers a cooldown timer by the frame
 * delta, and canPerform is true only once the timer is zero or below. Subclasses implement
 * performAbility and start the next cooldown through setCooldown.
 */
package net.blay09.ld29.entity.control.ability;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.entity.living.EntityLiving;

public abstract class AbilityControl implements IControl {

    protected EntityLiving entity;
    private float cooldownTimer;

    @Override
    public void deactivate() {
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = (EntityLiving) entity;
    }

    @Override
    public void update(float delta) {
        // The timer keeps falling below zero; only its sign is ever checked.
        cooldownTimer -= delta;
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
    }

    public void setCooldown(float cooldown) {
        cooldownTimer = cooldown;
    }

    public boolean isCooldownActive() {
        return cooldownTimer > 0.0f;
    }

    public abstract void performAbility();

    public boolean canPerform() {
        return !isCooldownActive();
    }
}
