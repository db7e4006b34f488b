/*
 * Base class for effects shown as a box2dLight light instead of a sprite. The light is made by the
 * subclass's createLight when the effect activates and removed when it deactivates. Each update
 * only scales the light's alpha by the fade progress.
 */
package net.blay09.ld29.effect;

import box2dLight.PositionalLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.level.Level;

public abstract class LightEffect extends Effect {

	protected PositionalLight light;
	protected Color color = new Color();

	public LightEffect(float lifeTime) {
		super(lifeTime);
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	public abstract PositionalLight createLight(Level level);

	/**
	 * Position, colour and subclass settings must be set before activation, because the light is
	 * built from them here and update never moves it afterwards.
	 */
	@Override
	public void activate(Level level) {
		light = createLight(level);
	}

	@Override
	public void deactivate(Level level) {
		// Requires that activate ran first; otherwise light is still null.
		light.remove();
	}

	@Override
	public void update(float delta) {
		if(isFadingIn()) {
			light.setColor(color.r, color.g, color.b, color.a * getFadeInProgress());
		} else if(isFadingOut()) {
			light.setColor(color.r, color.g, color.b, color.a * getFadeOutProgress());
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
	}

}
