/*
 * AI for the player's team members: it attacks enemies it sees, fights back against any shooter
 * unless already attacking, and when its order is reset falls back to the order the player manager
 * currently issues.
 */
package net.blay09.ld29.entity.control.ai;

import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.entity.living.EntityPlayer;

public class TeamControl extends AIControl {

    @Override
    public void onSeeEntity(EntityLiving targetEntity) {
        if (targetEntity instanceof EntityEnemy) {
            setOrder(new OrderAttack(entity, targetEntity));
        }
    }

    @Override
    public void resetOrder() {
        super.resetOrder();
        // The entity must be an EntityPlayer; the new order always passes the priority check,
        // since the order was just cleared.
        setOrder(WormGame.getInstance().getPlayerManager().createCurrentOrder((EntityPlayer) entity));
    }

    @Override
    public void onShotAt(EntityLiving evilEntity) {
        if (order instanceof OrderAttack) {
            return;
        }
        // Unlike EnemyControl, any shooter is attacked, not only players.
        setOrder(new OrderAttack(entity, evilEntity));
    }
}
