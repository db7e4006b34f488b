/*
 * Adds a timed effect phase to AbilityControl: setEffectTime starts it, each update counts it
 * down, and effectOver is called once when it crosses zero. The ability cannot be performed while
 * either the effect or the cooldown is active.
 */
package net.blay09.ld29.entity.control.ability;

public abstract class PassiveAbilityControl extends AbilityControl {

    private float effectTimer;

    @Override
    public void update(float delta) {
        super.update(delta);
        if (effectTimer > 0) {
            effectTimer -= delta;
            if (effectTimer <= 0) {
                effectOver();
            }
        }
    }

    public abstract void effectOver();

    public void setEffectTime(float effectTime) {
        this.effectTimer = effectTime;
    }

    public boolean isEffectActive() {
        return effectTimer > 0;
    }

    @Override
    public boolean canPerform() {
        return super.canPerform() && !isEffectActive();
    }
}
