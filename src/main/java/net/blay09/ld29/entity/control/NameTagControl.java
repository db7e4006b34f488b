/*
 * Draws a coloured label centred horizontally above the entity's sprite.
 */
package net.blay09.ld29.entity.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;
import net.blay09.ld29.entity.Entity;

public class NameTagControl implements IControl {

	private Entity entity;
	private Color color = Color.WHITE;
	private String displayName;
	
	public NameTagControl(String displayName) {
		this.displayName = displayName;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	@Override
	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	@Override
	public void update(float delta) {
		
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		// The font is shared, so this colour stays set for later text until something else changes
		// it.
		Art.font.setColor(color);
		BitmapFont.TextBounds tb = Art.font.getBounds(displayName);
		// x centres the text on the sprite; y places it two text-heights above the sprite's top
		// edge.
		Art.font.draw(spriteBatch,displayName,entity.getSprite().getX() + entity.getSprite().getWidth() / 2f - tb.width / 2f,entity.getSprite().getY() + entity.getSprite().getHeight() + tb.height * 2f);
	}

	@Override
	public void deactivate() {
		
	}

}
