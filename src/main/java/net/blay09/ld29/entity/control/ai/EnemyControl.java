/*
 * Enemy AI that issues an attack order when it sees a player or is shot at by one; the inherited
 * priority rule in setOrder still decides whether the order is taken.
 */
package net.blay09.ld29.entity.control.ai;

import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.entity.living.EntityPlayer;

public class EnemyControl extends AIControl {

    @Override
    public void onSeeEntity(EntityLiving targetEntity) {
        if (targetEntity instanceof EntityPlayer) {
            setOrder(new OrderAttack(entity, targetEntity));
        }
    }

    @Override
    public void onShotAt(EntityLiving evilEntity) {
        // An enemy already attacking ignores being shot at, so it keeps its current target.
        if (order instanceof OrderAttack) {
            return;
        }
        if (evilEntity instanceof EntityPlayer) {
            setOrder(new OrderAttack(entity, evilEntity));
        }
    }
}
