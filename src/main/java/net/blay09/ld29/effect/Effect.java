/*
 * Base class for timed visual effects with an optional fade-in and fade-out. internalUpdate counts
 * the lifetime down, marks the effect dead when it runs out, advances the fade timers, moves the
 * position by the velocity and then calls the subclass update. Subclasses read the fade state
 * through isFadingIn, isFadingOut and the progress getters to set their own alpha. activate and
 * deactivate bracket the effect's time in a level.
 */
package net.blay09.ld29.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.level.Level;

public abstract class Effect {

	protected float lifeTime;
	private boolean isDead;
	protected final Vector2 position = new Vector2();
	protected final Vector2 velocity = new Vector2();
	private float fadeinTime;
	private float fadeinTimer;
	private float fadeoutTime;
	private float fadeoutTimer;

	public Effect(float lifeTime) {
		this.lifeTime = lifeTime;
	}

	/**
	 * A lifetime of -1 means the effect never expires on its own. Velocity is added once per call,
	 * not scaled by delta, so speed depends on frame rate.
	 */
	public void internalUpdate(float delta) {
		if(lifeTime != -1) {
			lifeTime -= delta;
			if(lifeTime <= 0) {
				markDead();
				return;
			}
		}
		// Fade-in runs first. Fade-out starts only once the remaining lifetime is at or below
		// fadeoutTime; with lifeTime 3 and fadeoutTime 1, it begins after two seconds.
		if(fadeinTimer < fadeinTime) {
			fadeinTimer += delta;
			if(fadeinTimer >= fadeinTime) {
				// Zeroing both fields makes isFadingIn false from now on, since 0 < 0 fails.
				fadeinTime = 0;
				fadeinTimer = 0;
			}
		} else if(lifeTime <= fadeoutTime && fadeoutTimer < fadeoutTime) {
			fadeoutTimer += delta;
			if(fadeoutTimer >= fadeoutTime) {
				fadeoutTime = 0;
				fadeoutTimer = 0;
			}
		}
		position.add(velocity);
		update(delta);
	}

	public void setPosition(Vector2 position) {
		this.position.set(position);
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setVelocity(Vector2 velocity) {
		this.velocity.set(velocity);
	}

	public void setFadeEffect(float fadeinTime, float fadeoutTime) {
		this.fadeinTime = fadeinTime;
		this.fadeoutTime = fadeoutTime;
	}

	public boolean isFadingIn() {
		return fadeinTimer < fadeinTime;
	}

	public boolean isFadingOut() {
		return lifeTime <= fadeoutTime && fadeoutTimer < fadeoutTime;
	}

	public float getFadeInProgress() {
		return Math.min(1, fadeinTimer / fadeinTime);
	}

	public float getFadeOutProgress() {
		return Math.max(0, 1 - (fadeoutTimer / fadeoutTime));
	}

	public abstract void activate(Level level);
	public abstract void deactivate(Level level);
	protected abstract void update(float delta);
	public abstract void render(SpriteBatch spriteBatch);

	public boolean isDead() {
		return isDead;
	}

	public void markDead() {
		isDead = true;
	}
	
}
