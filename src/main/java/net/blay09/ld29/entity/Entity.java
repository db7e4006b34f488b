/*
 * Base for physics-backed game objects: it pairs a Box2D body and fixture with a sprite, a list of
 * attached controls and lights, and contact bookkeeping for ground, walls and touching entities.
 * Subclasses supply the sprite, body definition and fixture through the three init hooks, which
 * the constructor calls unless setup is deferred. Each update advances air time, runs every
 * control in insertion order, then copies the body's position and angle onto the sprite. Contact
 * begin and end pairs arrive through collideWithEntity and collideWithLevel, which keep the
 * ground, wall and colliding-entity state that isOnGround and isTouchingWall read.
 */
package net.blay09.ld29.entity;

import box2dLight.Light;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.level.Level;

public abstract class Entity {

	protected String name;
	
	/**
	 * Components owned by this entity, updated and rendered in insertion order; addControl binds
	 * each one to the entity before storing it.
	 */
	private final Array<IControl> controls = new Array<IControl>();

	protected Vector2 spawnPosition;
	
	protected final Level level;
	protected final Sprite sprite = new Sprite();
	/**
	 * Cached sprite origin in world units, refreshed only by updateSprite. The getter returns this
	 * same vector, so changing the returned value alters the cache until the next refresh.
	 */
	private final Vector2 worldPosition = new Vector2();
	/**
	 * Body's local centre in world units; it is an offset from worldPosition, which is why callers
	 * add the two to reach the visual middle.
	 */
	private final Vector2 worldCenter = new Vector2();

	protected Body body;
	protected Fixture fixture;
	private boolean isDead;

	// Collisions	
	private final Array<Fixture> groundFixtures = new Array<Fixture>();
	/**
	 * Entities currently in contact, kept so markDead can send each of them an end-of-contact.
	 */
	protected final Array<Entity> collidingEntities = new Array<Entity>();
	
	// Lights
	private final Array<Light> lights = new Array<Light>();
	
	/**
	 * The level fixture last touched with a purely horizontal normal, or null.
	 */
	protected Fixture touchingWall;
	/**
	 * Seconds spent off the ground, reset to zero on every update while grounded.
	 */
	protected float airTime;
	
	public Entity(Level level,Vector2 spawnPosition, String name) {
		this(level,spawnPosition, name, false);
	}
	
	/**
	 * @param deferredSetup If set to true, initSprite() and initPhysics() will not be called immediately, but need to be called by subclasses by hand.
	 */
	public Entity(Level level,Vector2 spawnPosition, String name, boolean deferredSetup) {
		this.level = level;
		this.spawnPosition = spawnPosition;
		this.name = name;
		
		// Calling the abstract hooks here runs subclass code before the subclass's own field
		// initializers have run; deferred setup lets a subclass call initSprite and initPhysics
		// itself once its fields are ready.
		if(!deferredSetup) {
			initSprite(sprite);
			initPhysics();
		}
	}
	
	public void setSizeToTexture() {
		// Uses the region's pixel size, since one world unit equals one pixel here.
		sprite.setSize(sprite.getRegionWidth(),sprite.getRegionHeight());
	}
	
	public void initPhysics() {
		BodyDef bodyDef = new BodyDef();
		// world units to box2d units
		bodyDef.position.set(spawnPosition.x * 0.01f, spawnPosition.y * 0.01f);
		initBodyDef(bodyDef);
		body = level.getWorld().createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		fixture = initFixture(body,fixtureDef);
		// Tagging the fixture with its entity lets code that receives only a fixture find the
		// owning entity.
		fixture.setUserData(this);
	}
	
	protected abstract void initSprite(Sprite sprite);
	
	protected abstract void initBodyDef(BodyDef bodyDef);
	
	protected abstract Fixture initFixture(Body body, FixtureDef fixtureDef);
	
	public void attachLight(Light light, float localX, float localY) {
		lights.add(light);
		// The light follows the body, so this needs initPhysics to have run first.
		light.attachToBody(body, localX, localY);
	}
	
	public Light detachLight(Light light) {
		// Only drops the light from this entity's list and hands it back; nothing else about the
		// light is changed here.
		lights.removeValue(light, true);
		return light;
	}
	
	public IControl addControl(IControl control) {
		control.setEntity(this);
		controls.add(control);
		return control;
	}
	
	/**
	 * Returns the first match in insertion order, or null. Exact mode needs the runtime class to
	 * equal clazz, so subclasses are skipped; otherwise any subclass or implementation matches.
	 */
	public <T extends IControl> T getControl(Class<T> clazz, boolean exact) {
		for(int i=0; i<controls.size; i++) {
			if(exact) {
				if(controls.get(i).getClass() == clazz) {
					return clazz.cast(controls.get(i));
				}
			} else {
				if(clazz.isAssignableFrom(controls.get(i).getClass()))
					return clazz.cast(controls.get(i));
			}
		}
		return null;
	}
	
	public void removeControl(Class<? extends IControl> clazz) {
		// Uses the exact lookup, so an instance of a subclass of clazz is not removed.
		IControl control = getControl(clazz, true);
		if(control != null)
			removeControl(control);
	}
	
	public void removeControl(IControl control) {
		controls.removeValue(control, true);
		// deactivate runs even when the control was not in the list.
		control.deactivate();
	}
	
	public void update(float delta) {
		// Ground state is read before this frame's controls run.
		if(!isOnGround())
			airTime += delta;
		else airTime = 0;

		for(int i=0; i<controls.size; i++)
			controls.get(i).update(delta);

		updateSprite();
	}
	
	public void updateSprite() {
		// box2d units to world units
		worldCenter.set(body.getLocalCenter().x * 100f,body.getLocalCenter().y * 100f);
		worldPosition.set(body.getPosition().x * 100f, body.getPosition().y * 100f);
		sprite.setPosition(worldPosition.x, worldPosition.y);
		// Box2D angles are radians, while the sprite rotates in degrees.
		sprite.setRotation((float)Math.toDegrees(body.getAngle()));
	}
	
	public void render(SpriteBatch spriteBatch) {
		// Controls draw after the sprite, so overlays such as name tags and health bars appear on
		// top.
		sprite.draw(spriteBatch);
		for(int i=0; i<controls.size; i++)
			controls.get(i).render(spriteBatch);
	}
	
	public void markDead() {
		isDead = true;
		// Walks backwards because each removal shrinks the array; a forward pass would skip every
		// other control.
		for(int i=controls.size-1; i>=0; i--)
			removeControl(controls.get(i));
		// Sends end-of-contact to everything touching. The null manifold is fine because the
		// begin=false path never reads it.
		for(int i=0; i<collidingEntities.size; i++)
			collidingEntities.get(i).collideWithEntity(this, fixture, null, false);
	}
	
	public boolean isDead() {
		return isDead;
	}
	
	/*
	 * Getters
	 */
	
	public Level getLevel() {
		return level;
	}
	
	public Vector2 getBoxPosition() {
		return body.getPosition();
	}
	
	public Vector2 getWorldPosition() {
		return worldPosition;
	}
	
	public Body getBody() {
		return body;
	}
	
	public Vector2 getBoxCenter() {
		return body.getLocalCenter();
	}
	
	public Vector2 getWorldCenter() {
		return worldCenter;
	}
	
	public Sprite getSprite() {
		return sprite;
	}

	public boolean isOnGround() {
		// Grounded means at least one recorded ground contact is still open.
		return groundFixtures.size > 0;
	}

	public boolean isTouchingWall() {
		return touchingWall != null;
	}
	
	/*
	 * Collision
	 */
	
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		// An end contact removes a single occurrence, matched by identity.
		if(begin)
			collidingEntities.add(entity);
		else collidingEntities.removeValue(entity, true);
		// Whether the other entity counts as ground depends on its own considerAsGround, not on
		// this entity's.
		if(entity.considerAsGround())
			checkIsOnGround(otherFixture, worldManifold, begin);
	}

	public void collideWithLevel(Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		checkIsOnGround(otherFixture, worldManifold, begin);
		if(begin) {
			// Only a normal with y exactly 0 marks a wall: (1, 0) is a wall, while (0, 1), (0, -1)
			// or (0.7, 0.7) count as ground in checkIsOnGround.
			if(worldManifold.getNormal().y == 0)
				touchingWall = otherFixture;
		} else {
			// Only the recorded wall fixture clears the flag; ending contact with any other level
			// fixture leaves it set.
			if(otherFixture == touchingWall)
				touchingWall = null;
		}
	}

	public void checkIsOnGround(Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		if(begin) {
			if(worldManifold.getNormal().y != 0) {
				// backOnGround fires only on the change from zero to one ground contact, which is
				// why it is checked before the add.
				if(groundFixtures.size == 0)
					backOnGround();
				groundFixtures.add(otherFixture);
			}
		} else groundFixtures.removeValue(otherFixture, true);
	}

	/**
	 * Override for code that should be triggered when the entity touches ground again after being in the air.
	 */
	public void backOnGround() {
		
	}
	
	public boolean isInside(Vector2 vec) {
		return isInside(vec.x, vec.y);
	}
	
	public boolean isInside(float x, float y) {
		for(int i=0;i<body.getFixtureList().size;i++) {
			// Converts the world-unit point to Box2D units and tests every fixture on the body,
			// not just the main one.
			if(body.getFixtureList().get(i).testPoint(x * 0.01f,y * 0.01f))
				return true;
		}
		return false;
	}
	
	public boolean considerAsGround() {
		return true;
	}
	
	public String getName() {
		return name;
	}
	
	public float getOriginalGravityScale() {
		return 1f;
	}
	
	public boolean hasBody() {
		// False until initPhysics has run, for example during deferred setup.
		return body != null;
	}
}
