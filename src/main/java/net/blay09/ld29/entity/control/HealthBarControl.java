/*
 * Draws ten heart icons above the entity from its health fraction. Optionally it also plays a
 * danger sound once a second while health is at or below 30 percent. The health values come from
 * the entity only when it implements IDamageable.
 */
package net.blay09.ld29.entity.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;
import net.blay09.ld29.Sounds;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.weapon.IDamageable;

public class HealthBarControl implements IControl {

	private static final float BAR_WIDTH = 80f;
	private static final float SOUND_INTERVAL = 1f;
	private static final float DANGER_HEALTH = .3f;
	
	private Entity entity;
	private IDamageable healthEntity;
	private float soundTimer;
	private boolean doSound;
	
	public void setDangerSoundEnabled(boolean doSound) {
		this.doSound = doSound;
	}
	
	@Override
	public void deactivate() {
		
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = entity;
		if(entity instanceof IDamageable)
			healthEntity = (IDamageable)entity;
	}

	@Override
	public void update(float delta) {
		if(doSound) {
			if(isDanger()) {
				// The timer runs only while in danger and is not cleared when health recovers, so
				// a later danger period may sound sooner than a full second.
				soundTimer += delta;
				if(soundTimer >= SOUND_INTERVAL) {
					Sounds.danger.play(.5f);
					soundTimer = 0f;
				}
			}
		}
	}
	
	private boolean isDanger() {
		return healthEntity.getHealth()/healthEntity.getMaxHealth() <= DANGER_HEALTH;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		float health = healthEntity.getHealth();
		float maxHealth = healthEntity.getMaxHealth();
		float healthPerc = health / maxHealth;
		// Centres the 80-unit bar on the entity; hearts sit 8 units apart from x+8 to x+80.
		float x = entity.getWorldPosition().x + entity.getWorldCenter().x - BAR_WIDTH / 2f;
		float y = entity.getWorldPosition().y;
		// ten hearts, each full, half or empty
		for(int i=1;i<=10;i++) {
			float perc = i/10f;
			float percHalf = perc-0.05f;
			spriteBatch.setColor(Color.WHITE);
			// At a health fraction of 0.47, hearts 1 to 4 are full, heart 5 is half (0.47 ≥ 0.45
			// but < 0.5) and hearts 6 to 10 are empty.
			if(healthPerc >= perc)
				spriteBatch.draw(Art.healthFull,x+i*8,y);
			else if(healthPerc >= percHalf)
				spriteBatch.draw(Art.healthHalf,x+i*8,y);
			else spriteBatch.draw(Art.healthEmpty,x+i*8,y);
		}
	}

}
