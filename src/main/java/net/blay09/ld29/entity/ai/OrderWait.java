/*
 * Lowest-priority order, whose hooks do nothing and leave the entity as it is.
 */
package net.blay09.ld29.entity.ai;

import net.blay09.ld29.entity.living.EntityLiving;

public class OrderWait extends Order {

	public OrderWait(EntityLiving entity) {
		super(entity, PRIORITY_WAIT);
	}

	@Override
	public void activate() {
		
	}

	@Override
	public void deactivate() {
	
	}
	
	@Override
	public void update(float delta) {
		
	}
	
}
