/*
 * Base for AI orders, holding the living entity it drives and a fixed priority; subclasses fill in
 * the activate, deactivate and per-frame update hooks.
 */
package net.blay09.ld29.entity.ai;

import net.blay09.ld29.entity.living.EntityLiving;

public abstract class Order {

	/**
	 * Priority presets range from 100 for waiting up to 1000 for small talk.
	 */
	public static final int PRIORITY_WAIT = 100;
	public static final int PRIORITY_FOLLOW = 200;
	public static final int PRIORITY_ATTACK = 500;
	public static final int PRIORITY_SMALLTALK = 1_000;

	private int priority;
	protected EntityLiving entity;

	public Order(EntityLiving entity, int priority) {
		this.priority = priority;
		this.entity = entity;
	}
	
	public abstract void activate();

	public abstract void deactivate();
	
	public abstract void update(float delta);
	
	public int getPriority() {
		return priority;
	}
}
