package net.blay09.ld29.entity.control.ai;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.ai.Order;
import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.entity.living.EntityLiving;

/**
 * Holds at most one current order for a living entity and passes updates on to it.
 */
public abstract class AIControl implements IControl {

    protected EntityLiving entity;
    protected Order order;

    public boolean setOrder(Order newOrder) {
        return setOrder(newOrder, false);
    }

    /**
     * A new order is rejected only when the current one has strictly higher priority, so equal
     * priority replaces it; a forced one always replaces it. The old order is deactivated before
     * the new one is activated.
     */
    public boolean setOrder(Order newOrder, boolean forced) {
        if (this.order != null && !forced) {
            if (this.order.getPriority() > newOrder.getPriority()) {
                return false;
            }
        }
        if (this.order != null) {
            this.order.deactivate();
        }
        this.order = newOrder;
        this.order.activate();
        return true;
    }

    public Order getOrder() {
        return order;
    }

    public boolean hasOrder() {
        return order != null;
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = (EntityLiving) entity;
    }

    @Override
    public void update(float delta) {
        if (order != null) {
            order.update(delta);
        }
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
    }

    /**
     * The order is deactivated but kept.
     */
    @Override
    public void deactivate() {
        if (order != null) {
            order.deactivate();
        }
    }

    public abstract void onSeeEntity(EntityLiving targetEntity);

    public abstract void onShotAt(EntityLiving targetEntity);

    /**
     * A current order must exist, or deactivate throws. Afterwards hasOrder is false.
     */
    public void resetOrder() {
        order.deactivate();
        order = null;
    }
}
