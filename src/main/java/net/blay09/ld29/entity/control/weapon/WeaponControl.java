package net.blay09.ld29.entity.control.weapon;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Art;
import net.blay09.ld29.effect.ConeLightEffect;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.entity.control.ai.AIControl;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.physics.RayCastContact;
import net.blay09.ld29.physics.RayCastResult;

/**
 * A gun in the hand of a living entity. Each bullet is a Box2D ray from the owner's centre along
 * its view: it stops at the first Level fixture and hits the nearest other entity before it.
 */
public abstract class WeaponControl implements IControl {

	/**
	 * Box2D units a bullet flies.
	 */
	private static final float RANGE = 10f;
	private static final float FLASH_TIME = 0.1f;
	private static final float FLASH_DISTANCE = 2f;
	private static final float FLASH_SPREAD = 20f;
	private static final Color FLASH_COLOR = new Color(1f, 0.8f, 0.4f, 0.75f);

	protected EntityLiving entity;
	private final RayCastResult rayCastResult = new RayCastResult();
	private final Sprite sprite;
	private final Sprite crosshairSprite;
	private final Sound sound;
	private final float damage;
	private final float knock;
	private final float cooldown;
	private float cooldownTimer;

	/**
	 * @param knock the push a hit gives along the shot, in Box2D units
	 * @param cooldown seconds between two shots
	 */
	public WeaponControl(Texture texture, Sound sound, float damage, float knock, float cooldown) {
		this.sound = sound;
		this.damage = damage;
		this.knock = knock;
		this.cooldown = cooldown;
		sprite = new Sprite(texture);
		// The weapon turns around its grip, the middle of its left edge.
		sprite.setOrigin(0f, sprite.getHeight() / 2f);
		crosshairSprite = new Sprite(Art.crosshairs);
		crosshairSprite.setOriginCenter();
	}

	public void shoot() {
		Vector2 start = new Vector2(entity.getBoxPosition()).add(entity.getBoxCenter());
		fire(start, entity.getViewVector());
		sound.play();
		ConeLightEffect flash = new ConeLightEffect(FLASH_TIME);
		flash.setColor(FLASH_COLOR);
		flash.setCone(entity.getViewVector().cpy(), FLASH_DISTANCE, FLASH_SPREAD);
		flash.setPosition(start.scl(100f));
		entity.getLevel().addEffect(flash);
		cooldownTimer = cooldown;
	}

	/**
	 * Fires one bullet from start, in Box2D units.
	 */
	protected void fire(Vector2 start, Vector2 direction) {
		Vector2 end = new Vector2(direction).nor().scl(RANGE).add(start);
		entity.getLevel().getWorld().rayCast(rayCastResult, start, end);
		Entity target = null;
		for(RayCastContact contact : rayCastResult.getContacts()) {
			Object userData = contact.getFixture().getUserData();
			if(userData instanceof Level)
				break;
			// Sensors such as hint zones and exits let bullets pass.
			if(userData instanceof Entity && userData != entity && !contact.getFixture().isSensor()) {
				target = (Entity) userData;
				break;
			}
		}
		rayCastResult.reset();
		if(target instanceof IDamageable) {
			((IDamageable) target).takeDamage(damage, new Vector2(direction).nor().scl(knock));
			ParticleEffect blood = new ParticleEffect("blood");
			blood.setPosition(target.getWorldPosition());
			blood.getPosition().add(target.getWorldCenter());
			entity.getLevel().addEffect(blood);
		}
		if(target != null) {
			// A dead target has lost its controls already.
			AIControl aiControl = target.getControl(AIControl.class, false);
			if(aiControl != null)
				aiControl.onShotAt(entity);
		}
	}

	public boolean isCooldownActive() {
		return cooldownTimer > 0f;
	}

	/**
	 * Auto-fire weapons keep firing while the button is held.
	 */
	public boolean isAutoFire() {
		return false;
	}

	public Sprite getCrosshairSprite() {
		return crosshairSprite;
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = (EntityLiving) entity;
	}

	@Override
	public void update(float delta) {
		cooldownTimer -= delta;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		renderWeapon(spriteBatch, 0f);
	}

	/**
	 * Draws the weapon at the owner's centre, raised by offsetY, turned to where it looks.
	 */
	protected void renderWeapon(SpriteBatch spriteBatch, float offsetY) {
		sprite.setPosition(entity.getWorldPosition().x + entity.getWorldCenter().x, entity.getWorldPosition().y + entity.getWorldCenter().y - sprite.getOriginY() + offsetY);
		sprite.setRotation(entity.getViewAngle());
		// Upside down when aiming left, so that it is upright after the turn.
		sprite.setFlip(false, entity.getViewVector().x < 0f);
		sprite.draw(spriteBatch);
	}

	@Override
	public void deactivate() {
	}

}
