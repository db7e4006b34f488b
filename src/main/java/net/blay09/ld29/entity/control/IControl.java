/*
 * Contract for components attached to an entity. Entity.addControl calls setEntity, and the entity
 * calls update and render each frame; render runs after the sprite is drawn. removeControl calls
 * deactivate.
 */
package net.blay09.ld29.entity.control;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.entity.Entity;

public interface IControl {
	
	public void deactivate();
	
	public void setEntity(Entity entity);
	
	public void update(float delta);
	
	public void render(SpriteBatch spriteBatch);

}
