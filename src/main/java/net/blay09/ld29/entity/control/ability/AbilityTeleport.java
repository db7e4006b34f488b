/*
 * Active ability that teleports the team through the game's player manager and then starts a
 * ten-second cooldown.
 */
package net.blay09.ld29.entity.control.ability;

import net.blay09.ld29.WormGame;

public class AbilityTeleport extends ActiveAbilityControl {

    private static final float COOLDOWN = 10f;

    @Override
    public void performAbility() {
        WormGame.getInstance().getPlayerManager().teleportTeam();
        setCooldown(COOLDOWN);
    }
}
