package net.blay09.ld29.entity.living;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import net.blay09.ld29.Art;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.AnimationControl;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

/**
 * Base for heroes, enemies and worms: an upright box body the size of a sprite frame that walks,
 * jumps, looks somewhere and has health.
 */
public class EntityLiving extends Entity implements IDamageable {

	/**
	 * The sprite sheet holds one row of frames per animation, in the order of the indices below.
	 */
	private static final int FRAME_WIDTH = 40;
	private static final int FRAME_HEIGHT = 80;
	private static final float FRAME_DURATION = 0.15f;
	private static final int ANIMATION_STAND = 0;
	private static final int ANIMATION_IDLE = 1;
	private static final int ANIMATION_WALK = 2;
	private static final int ANIMATION_AIR = 3;
	/**
	 * Seconds without firing before the standing animation turns into the idle one.
	 */
	private static final float IDLE_TIME = 3f;
	/**
	 * Speeds are in Box2D units per second.
	 */
	private static final float WALK_SPEED = 3.5f;
	private static final float JUMP_SPEED = 13f;
	private static final float WALL_JUMP_SPEED = 6f;
	private static final float JUMP_BOOST = 1.5f;
	/**
	 * How fast the horizontal speed follows the walk direction, so that knocks fade out instead of
	 * stopping at once.
	 */
	private static final float WALK_ACCELERATION = 15f;
	/**
	 * Heavy enough that the knocks of weapons and the sword push by a few units per second.
	 */
	private static final float DENSITY = 50f;
	/**
	 * Lets Konrad live through one force field pass (390) but not through a second one.
	 */
	private static final float DEFAULT_MAX_HEALTH = 400f;

	private final Vector2 viewDirection = new Vector2(1f, 0f);
	private AnimationControl animationControl;
	private float walkDirection;
	private boolean airJumpEnabled;
	private boolean jumping;
	/**
	 * -1 or 1 for a wall on the left or right, taken from the last wall contact.
	 */
	private float wallSide;
	private float idleTimer;
	private float maxHealth = DEFAULT_MAX_HEALTH;
	private float health = DEFAULT_MAX_HEALTH;
	private float damageResistance = 1f;

	public EntityLiving(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name, true);
		initSprite(sprite);
		initPhysics();
	}

	@Override
	protected void initSprite(Sprite sprite) {
		TextureRegion[][] frames = TextureRegion.split(Art.getPlayerSpriteSheet(name), FRAME_WIDTH, FRAME_HEIGHT);
		Animation[] animations = new Animation[frames.length];
		for(int i = 0; i < frames.length; i++)
			animations[i] = new Animation(FRAME_DURATION, new Array<TextureRegion>(frames[i]), Animation.PlayMode.LOOP);
		animationControl = new AnimationControl(animations);
		addControl(animationControl);
		sprite.setRegion(frames[0][0]);
		setSizeToTexture();
	}

	@Override
	protected void initBodyDef(BodyDef bodyDef) {
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;
	}

	@Override
	protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
		PolygonShape shape = new PolygonShape();
		// The box covers the sprite from the body's origin, which is its lower-left corner.
		shape.setAsBox(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f, new Vector2(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f), 0f);
		fixtureDef.shape = shape;
		fixtureDef.density = DENSITY;
		fixtureDef.friction = 0f;
		// Category 8 is what exits, hints, projectiles and spikes look for.
		fixtureDef.filter.categoryBits = 8;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	@Override
	public void update(float delta) {
		idleTimer += delta;
		Vector2 velocity = body.getLinearVelocity();
		body.setLinearVelocity(velocity.x + (walkDirection * WALK_SPEED - velocity.x) * Math.min(1f, WALK_ACCELERATION * delta), velocity.y);
		if(animationControl != null) {
			if(!isOnGround())
				animationControl.setAnimation(ANIMATION_AIR);
			else if(walkDirection != 0f)
				animationControl.setAnimation(ANIMATION_WALK);
			else if(idleTimer >= IDLE_TIME)
				animationControl.setAnimation(ANIMATION_IDLE);
			else animationControl.setAnimation(ANIMATION_STAND);
		}
		super.update(delta);
		sprite.setFlip(viewDirection.x < 0f, false);
	}

	@Override
	public void collideWithLevel(Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithLevel(otherFixture, worldManifold, begin);
		if(begin && worldManifold.getNormal().y == 0)
			wallSide = Math.signum(worldManifold.getPoints()[0].x - body.getWorldCenter().x);
	}

	@Override
	public void backOnGround() {
		jumping = false;
	}

	/**
	 * Called on every frame the jump key is held. Jumps from the ground, or in the air while air
	 * jumps are enabled; Konrad also jumps off a wall he touches, away from it.
	 */
	public void jump() {
		if(isOnGround() || airJumpEnabled) {
			body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
		} else if("knox".equals(name) && isTouchingWall()) {
			body.setLinearVelocity(-wallSide * WALL_JUMP_SPEED, JUMP_SPEED);
		} else {
			return;
		}
		jumping = true;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void boostDatJump() {
		body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED * JUMP_BOOST);
	}

	public void setAirJumpEnabled(boolean airJumpEnabled) {
		this.airJumpEnabled = airJumpEnabled;
	}

	/**
	 * -1 walks left, 1 right and 0 stops.
	 */
	public void setWalkDirection(float walkDirection) {
		this.walkDirection = walkDirection;
	}

	/**
	 * A zero vector has no direction, so the last one is kept.
	 */
	public void setViewDirection(float x, float y) {
		if(x != 0f || y != 0f)
			viewDirection.set(x, y).nor();
	}

	/**
	 * Looks from the entity's centre towards a point in world units.
	 */
	public void lookAt(float worldX, float worldY) {
		setViewDirection(worldX - getWorldPosition().x - getWorldCenter().x, worldY - getWorldPosition().y - getWorldCenter().y);
	}

	/**
	 * A unit vector; callers must not change it.
	 */
	public Vector2 getViewVector() {
		return viewDirection;
	}

	public float getViewAngle() {
		return viewDirection.angle();
	}

	public void resetIdleTimer() {
		idleTimer = 0f;
	}

	/**
	 * Also fills health up to the new maximum.
	 */
	public void setMaxHealth(float maxHealth) {
		this.maxHealth = maxHealth;
		health = maxHealth;
	}

	@Override
	public float getMaxHealth() {
		return maxHealth;
	}

	@Override
	public float getHealth() {
		return health;
	}

	/**
	 * Multiplies all damage taken; 1 takes it in full.
	 */
	public void setDamageResistance(float damageResistance) {
		this.damageResistance = damageResistance;
	}

	/**
	 * The dead take no more damage, since their contacts still end after death.
	 */
	@Override
	public void takeDamage(float damage, Vector2 knock) {
		if(isDead())
			return;
		health -= damage * damageResistance;
		body.applyLinearImpulse(knock, body.getWorldCenter(), true);
		if(health <= 0f)
			markDead();
	}

}
