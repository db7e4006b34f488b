/*
 * Keeps a cone light on the entity's body centre, pointed along the entity's view angle.
 */
package net.blay09.ld29.entity.control;

import box2dLight.ConeLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.living.EntityLiving;

public class FlashlightControl implements IControl {
	
	private static final float LIGHT_RANGE = 8f;
	
	private EntityLiving entity;
	private ConeLight light;
	private Color color = new Color(1f, 1f, 1f, .75f);

	@Override
	public void deactivate() {
		// Removes the light from the ray handler when the control is detached.
		light.remove();
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = (EntityLiving)entity;
		// The light is built when the control is bound, so the entity must already have its body
		// before addControl; range is 8 Box2D units, with 8 rays and an 18-degree cone setting.
		light = new ConeLight(entity.getLevel().getRayHandler(), 8, color, LIGHT_RANGE, entity.getBody().getPosition().x, entity.getBody().getPosition().y, this.entity.getViewAngle(), 18f);
	}

	@Override
	public void update(float delta) {
		light.setPosition(entity.getBoxPosition().x + entity.getBoxCenter().x, entity.getBoxPosition().y + entity.getBoxCenter().y);
		// The view angle is passed straight through as the cone direction in degrees.
		light.setDirection(entity.getViewAngle());
	}

	@Override
	public void render(SpriteBatch spriteBatch) {

	}

}
