/*
 * Each frame, this order keeps its entity aiming at a target and shooting. It fires whenever a
 * weapon is attached and off cooldown, and it asks the AI control to reset the order once the
 * target is dead.
 */
package net.blay09.ld29.entity.ai;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.ai.AIControl;
import net.blay09.ld29.entity.control.weapon.WeaponControl;
import net.blay09.ld29.entity.living.EntityLiving;

public class OrderAttack extends Order {
	
	private Entity targetEntity;
	
	public OrderAttack(EntityLiving entity, Entity targetEntity) {
		super(entity,PRIORITY_ATTACK);
		this.targetEntity = targetEntity;
	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}
	
	@Override
	public void update(float delta) {
		if(targetEntity.isDead())
			entity.getControl(AIControl.class,false).resetOrder();
		entity.resetIdleTimer();
		// The aim point is the target's world position plus its centre offset, so the entity aims
		// at the target's middle rather than its corner.
		entity.lookAt(targetEntity.getWorldPosition().x + targetEntity.getWorldCenter().x, targetEntity.getWorldPosition().y + targetEntity.getWorldCenter().y);
		WeaponControl weaponControl = entity.getControl(WeaponControl.class, false);
		// Entities without a weapon control still turn to face the target but never fire.
		if(weaponControl != null && !weaponControl.isCooldownActive())
			weaponControl.shoot();
	}
	
}
