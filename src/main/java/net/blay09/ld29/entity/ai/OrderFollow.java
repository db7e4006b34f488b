/*
 * Walks the entity toward another entity until it is within a horizontal dead zone, and jumps when
 * the followed entity is well above it.
 */
package net.blay09.ld29.entity.ai;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.living.EntityLiving;

public class OrderFollow extends Order {
	
	private static final float MIN_JUMP_DISTANCE = 120f;
	
	private Entity followEntity;
	private float minDistance;
	
	public OrderFollow(EntityLiving entity, Entity followEntity, float minDistance) {
		super(entity,PRIORITY_FOLLOW);
		this.followEntity = followEntity;
		this.minDistance = minDistance;
	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {
		// Clears the walk direction so the entity does not keep moving after the order ends.
		entity.setWalkDirection(0f);
	}

	@Override
	public void update(float delta) {
		float entityX = entity.getWorldPosition().x;
		float entityY = entity.getWorldPosition().y;
		float followX = followEntity.getWorldPosition().x;
		float followY = followEntity.getWorldPosition().y;
		// With minDistance 50 and the entity at x 100, a target at 200 gives 150 < 200, so the
		// entity walks right; a target at 140 is inside the band, so it stops.
		if(entityX + minDistance < followX)
			entity.setWalkDirection(1f);
		else if(entityX > followX + minDistance)
			entity.setWalkDirection(-1f);
		else entity.setWalkDirection(0f);
		
		// Jumps only when the target's y is more than 120 world units higher.
		if(entityY < followY - MIN_JUMP_DISTANCE)
			entity.jump();
	}

}
