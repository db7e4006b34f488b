/*
 * Plays one animation, picked by index from an array. While running, each update advances the
 * elapsed time, copies the current key frame into the entity's sprite and resizes the sprite to
 * that frame.
 */
package net.blay09.ld29.entity.control;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.blay09.ld29.entity.Entity;

public class AnimationControl implements IControl {

	private Entity entity;
	
	private int currentAnimation;
	private Animation[] animations;
	private float animationTime;
	private boolean running = true;

	public AnimationControl() {}
	
	/**
	 * The animations must be set, here or through setAnimations, before the first update.
	 */
	public AnimationControl(Animation[] animations) {
		this.animations = animations;
	}
	
	@Override
	public void deactivate() {
		
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	@Override
	public void update(float delta) {
		if(running) {
			animationTime += delta;
			// Elapsed time is not reset when setAnimation switches the index, so a new animation
			// starts at the time already accumulated.
			TextureRegion frame = animations[currentAnimation].getKeyFrame(animationTime);
			entity.getSprite().setRegion(frame);
			entity.setSizeToTexture();
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {

	}
	
	public boolean isDone() {
		// Only NORMAL and REVERSED play modes can finish; looping modes always report not done.
		return (animations[currentAnimation].getPlayMode() == Animation.PlayMode.NORMAL || animations[currentAnimation].getPlayMode() == Animation.PlayMode.REVERSED) && animations[currentAnimation].isAnimationFinished(animationTime);
	}
	
	/**
	 * Turning this off freezes both the elapsed time and the shown frame.
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setAnimation(int currentAnimation) {
		this.currentAnimation = currentAnimation;
	}
	
	public void setAnimations(Animation[] animations) {
		this.animations = animations;
	}
	
	public int getCurrentAnimation() {
		return currentAnimation;
	}

}
