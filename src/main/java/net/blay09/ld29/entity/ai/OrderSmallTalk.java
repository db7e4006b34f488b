/*
 * Spawns a floating line of chatter above the entity every three seconds. Once effectTime has run
 * down, it asks the AI control to reset the order.
 */
package net.blay09.ld29.entity.ai;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import net.blay09.ld29.effect.TextEffect;
import net.blay09.ld29.entity.control.ability.AbilitySmallTalk;
import net.blay09.ld29.entity.control.ai.AIControl;
import net.blay09.ld29.entity.living.EntityLiving;

public class OrderSmallTalk extends Order {

	private static final float STRING_TIME = 3f;

	private float effectTime;
	private float stringTime;

	public OrderSmallTalk(EntityLiving entity, float effectTime) {
		super(entity, PRIORITY_SMALLTALK);
		this.effectTime = effectTime;
	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void update(float delta) {
		stringTime += delta;
		// stringTime starts at zero, so the first line appears after three seconds, not at once.
		if(stringTime >= STRING_TIME) {
			TextEffect textEffect = new TextEffect(1f);
			textEffect.setVelocity(new Vector2(0f,1f));
			textEffect.setText(AbilitySmallTalk.SMALLTALK[new Random().nextInt(AbilitySmallTalk.SMALLTALK.length)]);
			textEffect.setPosition(entity.getWorldPosition());
			// Offsets the text from the sprite origin to the entity's centre.
			textEffect.getPosition().add(entity.getWorldCenter());
			entity.getLevel().addEffect(textEffect);
			stringTime = 0f;
		}
		// With effectTime 7, lines appear at about 3 and 6 seconds and the reset is requested at
		// about 7.
		effectTime -= delta;
		if(effectTime <= 0f) {
			AIControl aiControl = entity.getControl(AIControl.class,false);
			aiControl.resetOrder();
		}
	}
	
}
