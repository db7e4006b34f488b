/*
 * Abstract base for abilities that act entirely within performAbility; it adds nothing to
 * AbilityControl.
 */
package net.blay09.ld29.entity.control.ability;

public abstract class ActiveAbilityControl extends AbilityControl {
}
