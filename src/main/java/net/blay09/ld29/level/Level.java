/*
 * Loads a Tiled map into a playable level: the constructor reads the map's properties, builds a
 * Box2D world and light handler, then turns the collision, light and entity layers into static
 * bodies, lights and entities. Each frame the caller runs update, then the render methods and
 * applyLighting, and the world reports contacts back to this class, which forwards them to the
 * entities involved. Entities, effects and lights live in arrays owned here, and forceFields,
 * worms, wormholes and enemies are extra lookups into the same objects. Calling leave frees the
 * music, lights, world, map and renderer.
 */
package net.blay09.ld29.level;

import box2dLight.ConeLight;
import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.CircleMapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.blay09.ld29.Art;
import net.blay09.ld29.effect.Effect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.FlashlightControl;
import net.blay09.ld29.entity.control.NameTagControl;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.control.ai.SightControl;
import net.blay09.ld29.entity.control.weapon.MachineGunControl;
import net.blay09.ld29.entity.control.weapon.PistolControl;
import net.blay09.ld29.entity.control.weapon.ShotgunControl;
import net.blay09.ld29.entity.destructible.EntityBoulder;
import net.blay09.ld29.entity.destructible.EntitySnowball;
import net.blay09.ld29.entity.level.EntityDamageTurret;
import net.blay09.ld29.entity.level.EntityExit;
import net.blay09.ld29.entity.level.EntityForceField;
import net.blay09.ld29.entity.level.EntityHint;
import net.blay09.ld29.entity.level.EntityLever;
import net.blay09.ld29.entity.level.EntityPickup;
import net.blay09.ld29.entity.level.EntitySpikes;
import net.blay09.ld29.entity.level.EntityTeleportTurret;
import net.blay09.ld29.entity.level.EntityWormhole;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.entity.living.EntityWorm;
import net.blay09.ld29.physics.BoxHelper;

/**
 * Acts as the world's contact listener, so every begin and end contact between fixtures passes
 * through handleContact.
 */
public class Level implements ContactListener {

	/**
	 * Used as the map's Gravity default in the constructor and negated there, so a positive value
	 * pulls bodies downward.
	 */
	private static final float DEFAULT_GRAVITY = 70f;
	/**
	 * Spawn and teleport target coordinates in the map properties are in tiles and are multiplied
	 * by this to get map units.
	 */
	public static final int TILE_SIZE = 70;

	private final Array<Entity> entities = new Array<Entity>();
	private final Array<Body> tileBodies = new Array<Body>();
	private final Array<Effect> effects = new Array<Effect>();
	private final Array<Light> lights = new Array<Light>();
	private final Array<EntityWormhole> wormholes = new Array<EntityWormhole>();
	private final Array<EntityEnemy> enemies = new Array<EntityEnemy>();
	/**
	 * Keyed by the map object's name; a second worm with the same name replaces the first here but
	 * both are still added to entities.
	 */
	private final Map<String, EntityWorm> worms = new HashMap<String, EntityWorm>();
	/**
	 * Keyed by object name so a lever's Target property can find its force field through
	 * getForceField.
	 */
	private final Map<String, EntityForceField> forceFields = new HashMap<String, EntityForceField>();
	private TiledMapRenderer tileMapRenderer;
	private TiledMap map;
	private int mapWidth;
	private int mapHeight;
	private String name;
	private Music music;

	private final World world;
	private final RayHandler rayHandler;
	private Texture minimap;
	private int initialPlayer;
	/**
	 * Three slots, one per player index; getSpawnPosition with any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Vector2[] spawnPosition = new Vector2[3];
	private boolean isWorldmap;

	public Level(String name) {
		this.name = name;
		minimap = Art.getMinimap(name);

		TmxMapLoader mapLoader = new TmxMapLoader();
		map = mapLoader.load(name + ".tmx");

		MapProperties props = map.getProperties();

		// The Gravity property is a string and is negated, so Gravity 70 gives (0, -70); the
		// second argument lets resting bodies sleep.
		world = new World(new Vector2(0, -Float.parseFloat(props.get("Gravity", String.valueOf(DEFAULT_GRAVITY), String.class))), true);
		// Must be set before any body exists so that no contact is missed.
		world.setContactListener(this);

		rayHandler = new RayHandler(world);
		// Color.valueOf reads the property as RRGGBBAA hex.
		rayHandler.setAmbientLight(Color.valueOf(props.get("AmbientLight", "00000040", String.class)));

		// Light rays get category 32 and a mask with bit 1 cleared, so they pass through walls
		// marked InvisibleWall (category 1) but are blocked by normal walls (category 16).
		Light.setContactFilter((short) 32, (short) 0, (short) (0xFFFF ^ 1));

		// The "Tiles" layer is required; the level's size in tiles comes from it and is needed
		// below to flip spawn rows.
		TiledMapTileLayer tilesLayer = (TiledMapTileLayer) map.getLayers().get("Tiles");
		mapWidth = tilesLayer.getWidth();
		mapHeight = tilesLayer.getHeight();
		// With SharedSpawn unset or true, all three players share SpawnX/SpawnY; otherwise each
		// reads Player0SpawnX, Player1SpawnX and so on.
		if(Boolean.parseBoolean(props.get("SharedSpawn", "true", String.class))) {
			for (int i = 0; i < spawnPosition.length; i++) {
				spawnPosition[i] = new Vector2();
				spawnPosition[i].x = Float.parseFloat(props.get("SpawnX", "0", String.class)) * TILE_SIZE;
				// Rows are counted from the top in the property but y grows upward here, so with
				// mapHeight 20 and SpawnY 5 the result is (20 - 5) * 70 = 1050.
				spawnPosition[i].y = (mapHeight - Float.parseFloat(props.get("SpawnY", "0", String.class))) * TILE_SIZE;
			}
		} else {
			for (int i = 0; i < spawnPosition.length; i++) {
				spawnPosition[i] = new Vector2();
				spawnPosition[i].x = Float.parseFloat(props.get("Player" + i + "SpawnX", "0", String.class)) * TILE_SIZE;
				spawnPosition[i].y = (mapHeight - Float.parseFloat(props.get("Player" + i + "SpawnY", "0", String.class))) * TILE_SIZE;
			}
		}

		// Only the level named "wormsweave" counts as the world map.
		isWorldmap = name.equals("wormsweave");

		initialPlayer = Integer.parseInt(props.get("InitialPlayer", "0", String.class));

		String musicName = (String) props.get("Music");
		if(musicName != null) {
			// The Music property is a file name under music/ without the .ogg extension; playback
			// starts at once and loops until leave stops it.
			music = Gdx.audio.newMusic(Gdx.files.internal("music/" + musicName + ".ogg"));
			music.setLooping(true);
			music.setVolume(0.3f);
			music.play();
		}

		// These loaders need world and rayHandler, so they can run only after both are built.
		loadCollisionMap(map);
		loadLightingMap(map);
		loadEntityMap(map);

		// The renderer is built last and cast back to OrthogonalTiledMapRenderer in leave, which
		// relies on this concrete type.
		tileMapRenderer = new OrthogonalTiledMapRenderer(map);
	}

	/**
	 * Only ellipse objects (living entities) and rectangle objects (level objects) are read; other
	 * shapes are ignored, as are objects whose Type names no known kind.
	 */
	private void loadEntityMap(TiledMap map) {
		MapLayer entityLayer = map.getLayers().get("EntityMap");
		if (entityLayer == null) {
			System.out.println("No entity map defined!");
			return;
		}

		for (MapObject object : entityLayer.getObjects()) {
			if (object instanceof EllipseMapObject) {
				Ellipse ellipse = ((EllipseMapObject) object).getEllipse();
				MapProperties properties = object.getProperties();
				String type = (String) properties.get("Type");
				if(type == null) {
					System.out.println("Entity Object " + object.getName() + " has no Type property");
					continue;
				}
				EntityLiving entity = null;
				if(type.equals("Worm")) {
					// Ellipse entities are placed at the ellipse centre, for example x 100, width
					// 40 gives x 120.
					entity = new EntityWorm(this, new Vector2(ellipse.x + ellipse.width / 2, ellipse.y + ellipse.height / 2), object.getName());
					worms.put(entity.getName(), (EntityWorm) entity);
				} else if(type.equals("Enemy")) {
					entity = new EntityEnemy(this, new Vector2(ellipse.x + ellipse.width / 2, ellipse.y + ellipse.height / 2), object.getName());
					entity.setMaxHealth(Float.parseFloat(properties.get("MaxHealth", "100", String.class)));
					entity.addControl(new EnemyControl());
					entity.addControl(new SightControl());
					entity.addControl(new FlashlightControl());
					// Enemies get their AI, sight and flashlight controls here; worms get none at
					// this step.
					enemies.add((EntityEnemy) entity);
				}
				if (entity != null) {
					String spawnWeapon = (String) properties.get("Weapon");
					if (spawnWeapon != null) {
						if (spawnWeapon.equals("Shotgun")) {
							entity.addControl(new ShotgunControl());
						} else if (spawnWeapon.equals("Machinegun")) {
							entity.addControl(new MachineGunControl());
						} else if (spawnWeapon.equals("Pistol")) {
							// Boolean.parseBoolean returns false for a null string, so a pistol
							// without WeaponIsDual or WeaponIsSilenced is single and not silenced.
							entity.addControl(new PistolControl(Boolean.parseBoolean((String) properties.get("WeaponIsDual")), Boolean.parseBoolean((String) properties.get("WeaponIsSilenced"))));
						}
					}
					String nameTag = (String) properties.get("NameTag");
					if (nameTag != null) {
						entity.addControl(new NameTagControl(nameTag));
					}
					// ViewDirX is read as an angle in degrees; setAngle keeps the length of (1,
					// 1), so 0 gives about (1.41, 0) and 90 about (0, 1.41).
					Vector2 viewDirection = new Vector2(1, 1).setAngle(Float.parseFloat(properties.get("ViewDirX", "0", String.class)));
					entity.setViewDirection(viewDirection.x, viewDirection.y);
					addEntity(entity);
				}
			} else if (object instanceof RectangleMapObject) {
				Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
				MapProperties properties = object.getProperties();
				String type = (String) properties.get("Type");
				if(type == null) {
					System.out.println("Entity Object " + object.getName() + " has no Type property");
					continue;
				}
				Entity entity = null;
				if(type.equals("Wormhole")) {
					// Wormholes, snowballs, pickups and boulders are placed at the rectangle
					// centre; the later kinds get the rectangle's corner and, where needed, its
					// half-size.
					entity = new EntityWormhole(this, new Vector2(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2));
					((EntityWormhole) entity).setWormholeID(Integer.parseInt(properties.get("ID", "0", String.class)));
					((EntityWormhole) entity).setTargetLevel((String) properties.get("Level"));
					// Kept in wormholes as well so getWormholes can list them.
					wormholes.add((EntityWormhole) entity);
				} else if(type.equals("Snowball")) {
					entity = new EntitySnowball(this, new Vector2(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2));
				} else if(type.equals("Pickup")) {
					entity = new EntityPickup(this, new Vector2(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2), object.getName());
				} else if(type.equals("Boulder")) {
					entity = new EntityBoulder(this, new Vector2(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2));
				} else if(type.equals("ForceField")) {
					Color color = Color.valueOf(properties.get("Color", "FFFFFFFF", String.class));
					entity = new EntityForceField(this, new Vector2(rectangle.x, rectangle.y), new Vector2(rectangle.width / 2, rectangle.height / 2), color, object.getName());
					// A force field registered here can be found by a lever whose Target property
					// holds the same object name.
					forceFields.put(object.getName(), (EntityForceField) entity);
				} else if(type.equals("Lever")) {
					entity = new EntityLever(this, new Vector2(rectangle.x, rectangle.y), object.getName());
					((EntityLever) entity).setLeverTarget((String) properties.get("Target"));
					((EntityLever) entity).setTimer(Float.parseFloat(properties.get("Timer", "0", String.class)));
				} else if(type.equals("DamageTurret")) {
					// Property defaults when absent: Speed 2, Angle 0, Damage 30, Interval 2,
					// Projectile "default".
					entity = new EntityDamageTurret(this, new Vector2(rectangle.x, rectangle.y), object.getName());
					((EntityDamageTurret) entity).setSpeed(Float.parseFloat(properties.get("Speed", "2", String.class)));
					((EntityDamageTurret) entity).setAngle(Float.parseFloat(properties.get("Angle", "0", String.class)));
					((EntityDamageTurret) entity).setDamage(Float.parseFloat(properties.get("Damage", "30", String.class)));
					((EntityDamageTurret) entity).setFireInterval(Float.parseFloat(properties.get("Interval", "2", String.class)));
					((EntityDamageTurret) entity).setProjectileName(properties.get("Projectile", "default", String.class));
				} else if(type.equals("TeleportTurret")) {
					entity = new EntityTeleportTurret(this, new Vector2(rectangle.x, rectangle.y), object.getName());
					((EntityTeleportTurret) entity).setSpeed(Float.parseFloat(properties.get("Speed", "2", String.class)));
					((EntityTeleportTurret) entity).setAngle(Float.parseFloat(properties.get("Angle", "0", String.class)));
					((EntityTeleportTurret) entity).setFireInterval(Float.parseFloat(properties.get("Interval", "2", String.class)));
					((EntityTeleportTurret) entity).setProjectileName(properties.get("Projectile", "default", String.class));
					Vector2 target = new Vector2();
					target.x = Float.parseFloat(properties.get("TargetX", "0", String.class)) * TILE_SIZE;
					// The target is flipped and scaled like spawn points: TargetY 5 on a 20-tile
					// map gives (20 - 5) * 70 = 1050.
					target.y = (mapHeight - Float.parseFloat(properties.get("TargetY", "0", String.class))) * TILE_SIZE;
					((EntityTeleportTurret) entity).setTargetPosition(target);
					Vector2 minOffset = new Vector2();
					minOffset.x = Float.parseFloat(properties.get("MinOffsetX", "0", String.class));
					// These offsets are flipped against mapHeight but, unlike the target, not
					// multiplied by TILE_SIZE.
					minOffset.y = mapHeight - Float.parseFloat(properties.get("MinOffsetY", "0", String.class));
					Vector2 maxOffset = new Vector2();
					maxOffset.x = Float.parseFloat(properties.get("MaxOffsetX", "0", String.class));
					maxOffset.y = mapHeight - Float.parseFloat(properties.get("MaxOffsetY", "0", String.class));
					((EntityTeleportTurret) entity).setOffset(minOffset, maxOffset);
				} else if(type.equals("Hint")) {
					entity = new EntityHint(this, new Vector2(rectangle.x, rectangle.y), new Vector2(rectangle.width / 2f, rectangle.height / 2f), object.getName());
					((EntityHint) entity).setHintId(Integer.parseInt(properties.get("HintID", "0", String.class)));
					((EntityHint) entity).setDuration(Float.parseFloat(properties.get("Duration", "10", String.class)));
					((EntityHint) entity).setForced(Boolean.parseBoolean(properties.get("Forced", "false", String.class)));
				} else if(type.equals("Exit")) {
					entity = new EntityExit(this, new Vector2(rectangle.x, rectangle.y), new Vector2(rectangle.width / 2f, rectangle.height / 2f), object.getName());
					((EntityExit) entity).setLevelId(Integer.parseInt(properties.get("LevelID", "0", String.class)));
				} else if(type.equals("Spikes")) {
					entity = new EntitySpikes(this, new Vector2(rectangle.x, rectangle.y), new Vector2(rectangle.width / 2f, rectangle.height / 2f), object.getName());
					((EntitySpikes) entity).setDamage(Float.parseFloat(properties.get("Damage", "20", String.class)));
				}
				// Unknown Type values leave entity null and are skipped without a message.
				if(entity != null) {
					addEntity(entity);
				}
			}
		}
	}

	/**
	 * Light geometry comes from the map in map units and is multiplied by 0.01 for the light
	 * handler.
	 */
	private void loadLightingMap(TiledMap map) {
		MapLayer lightLayer = map.getLayers().get("LightMap");
		if (lightLayer == null) {
			System.out.println("No light map defined!");
			return;
		}

		for (MapObject object : lightLayer.getObjects()) {
			if (object instanceof EllipseMapObject) {
				Ellipse ellipse = ((EllipseMapObject) object).getEllipse();
				// A point light's radius is half the larger side, so a 200 x 100 ellipse gives 100
				// * 0.01 = 1.0.
				float radius = Math.max(ellipse.width, ellipse.height) / 2f * 0.01f;
				Color color = Color.valueOf(object.getProperties().get("Color", "FFFFFFC0", String.class));
				// Point lights use 32 rays; the default colour is read as RRGGBBAA hex like the
				// ambient light.
				lights.add(new PointLight(rayHandler, 32, color, radius, (ellipse.x + ellipse.width / 2) * 0.01f, (ellipse.y + ellipse.height / 2) * 0.01f));
			} else if (object instanceof RectangleMapObject) {
				Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
				// A cone light reaches the full larger side, so a 300 x 50 rectangle gives 3.0;
				// Angle and Spread are in degrees, Spread defaulting to 28.
				float distance = Math.max(rectangle.width, rectangle.height) * 0.01f;
				Color color = Color.valueOf(object.getProperties().get("Color", "FFFFFFC0", String.class));
				float direction = Float.parseFloat(object.getProperties().get("Angle", "0", String.class));
				float coneDegree = Float.parseFloat(object.getProperties().get("Spread", "28", String.class));
				lights.add(new ConeLight(rayHandler, 8, color, distance, (rectangle.x + rectangle.width / 2) * 0.01f, (rectangle.y + rectangle.height / 2) * 0.01f, direction, coneDegree));
			}
		}
	}

	/**
	 * Each rectangle, polygon or polyline object becomes one static body with one fixture; other
	 * object kinds are skipped before a body is made.
	 */
	private void loadCollisionMap(TiledMap map) {
		MapLayer collisionLayer = map.getLayers().get("CollisionMap");
		if (collisionLayer == null) {
			System.out.println("No collision map defined!");
			return;
		}

		for (MapObject object : collisionLayer.getObjects()) {
			Shape shape;
			if (object instanceof RectangleMapObject) {
				shape = BoxHelper.fromRectangle(((RectangleMapObject) object).getRectangle());
			} else if (object instanceof PolygonMapObject) {
				shape = BoxHelper.fromPolygon(((PolygonMapObject) object).getPolygon());
			} else if (object instanceof PolylineMapObject) {
				shape = BoxHelper.fromPolyline(((PolylineMapObject) object).getPolyline());
			} else {
				continue;
			}
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.StaticBody;
			if (object instanceof RectangleMapObject) {
				Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
				// Rectangle bodies sit at the rectangle centre, then are scaled by 0.01 into world
				// units; for example corner (100, 200) size 60 x 40 gives (1.3, 2.2).
				rectangle.getPosition(bodyDef.position).add(rectangle.width / 2f, rectangle.height / 2f);
				// Polygon and polyline bodies keep the default origin position, so their placement
				// comes entirely from the shape BoxHelper builds.
				bodyDef.position.scl(0.01f);
			} else if (object instanceof PolygonMapObject) {

			} else if (object instanceof PolylineMapObject) {

			} else if (object instanceof CircleMapObject) {

			}
			MapProperties mapProperties = object.getProperties();
			boolean invisible = Boolean.parseBoolean(mapProperties.get("InvisibleWall", "false", String.class));
			Body body = world.createBody(bodyDef);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 1.0f;
			// Normal walls use category 16 and block light; InvisibleWall objects switch to
			// category 1, which the light filter set in the constructor ignores.
			fixtureDef.filter.categoryBits = 16;
			if (invisible) {
				fixtureDef.filter.categoryBits = 1;
			}
			Fixture fixture = body.createFixture(fixtureDef);
			// Marking the fixture with the Level lets handleContact tell terrain from entity
			// fixtures.
			fixture.setUserData(this);
			tileBodies.add(body);
			// Box2D copies the shape into the fixture, so the shape can be freed once the fixture
			// exists.
			shape.dispose();
		}
	}

	/**
	 * The effect is in the list before activate runs, so activate may look at the level's effects
	 * and find itself.
	 */
	public void addEffect(Effect effect) {
		effects.add(effect);
		effect.activate(this);
	}

	/**
	 * Adding does not touch the world; the entity is expected to have its own body, which
	 * removeEntity later destroys.
	 */
	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.removeValue(entity, true);
		// Box2D forbids destroying bodies while the world is stepping, so this must not be called
		// from a contact callback; update calls it before world.step.
		world.destroyBody(entity.getBody());
	}

	public void removeEffect(Effect effect) {
		effects.removeValue(effect, true);
		effect.deactivate(this);
	}

	/**
	 * Both lists are walked from the end so removing the current item does not shift the ones
	 * still to visit.
	 */
	public void update(float delta) {
		for (int i = entities.size - 1; i >= 0; i--) {
			Entity entity = entities.get(i);
			entity.update(delta);
			if (entity.isDead()) {
				// Dead entities are removed in the same pass, after their last update.
				removeEntity(entity);
			}
		}
		for (int i = effects.size - 1; i >= 0; i--) {
			Effect effect = effects.get(i);
			effect.internalUpdate(delta);
			if (effect.isDead()) {
				removeEffect(effect);
			}
		}
		// The physics step is fixed at 1/60 second with 6 velocity and 2 position iterations,
		// whatever delta is.
		world.step(1 / 60f, 6, 2);
	}

	public void renderTerrain(OrthographicCamera camera) {
		tileMapRenderer.setView(camera);
		tileMapRenderer.render();
	}

	public void renderEntities(SpriteBatch batch) {
		for (int i = 0; i < entities.size; i++) {
			Entity entity = entities.get(i);
			entity.render(batch);
		}
	}

	public void renderEffects(SpriteBatch batch) {
		for (int i = 0; i < effects.size; i++) {
			Effect effect = effects.get(i);
			effect.render(batch);
		}
	}

	/**
	 * Call after the scene is drawn; the camera's combined matrix tells the handler where the
	 * lights are on screen.
	 */
	public void applyLighting(OrthographicCamera camera) {
		rayHandler.setCombinedMatrix(camera.combined);
		rayHandler.updateAndRender();
	}

	public World getWorld() {
		return world;
	}

	@Override
	public void beginContact(Contact contact) {
		// Contacts missing either fixture are skipped.
		if (contact.getFixtureA() == null || contact.getFixtureB() == null) {
			return;
		}
		// Called twice with the fixtures swapped so that each entity involved hears about the
		// contact from its own side.
		handleContact(contact.getFixtureA(), contact.getFixtureB(), contact.getWorldManifold(), true);
		handleContact(contact.getFixtureB(), contact.getFixtureA(), contact.getWorldManifold(), true);
	}

	/**
	 * Only the first fixture's owner is notified; a Level fixture as fixtureA does nothing, and
	 * any other user data on fixtureB is ignored.
	 */
	private void handleContact(Fixture fixtureA, Fixture fixtureB, WorldManifold manifold, boolean begin) {
		if (fixtureA.getUserData() instanceof Entity) {
			if (fixtureB.getUserData() instanceof Level) {
				((Entity) fixtureA.getUserData()).collideWithLevel(fixtureB, manifold, begin);
			} else if (fixtureB.getUserData() instanceof Entity) {
				((Entity) fixtureA.getUserData()).collideWithEntity((Entity) fixtureB.getUserData(), fixtureB, manifold, begin);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		if (contact.getFixtureA() == null || contact.getFixtureB() == null) {
			return;
		}
		// Mirrors beginContact with begin set to false so entities can undo what they set up on
		// contact.
		handleContact(contact.getFixtureA(), contact.getFixtureB(), contact.getWorldManifold(), false);
		handleContact(contact.getFixtureB(), contact.getFixtureA(), contact.getWorldManifold(), false);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	public RayHandler getRayHandler() {
		return rayHandler;
	}

	/**
	 * The returned vector is the stored one, so changing it moves the spawn point for later calls.
	 */
	public Vector2 getSpawnPosition(int playerIdx) {
		return spawnPosition[playerIdx];
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public Texture getMinimap() {
		return minimap;
	}

	public String getName() {
		return name;
	}

	/**
	 * This is the live list that update iterates, not a copy.
	 */
	public Array<Entity> getEntities() {
		return entities;
	}

	/**
	 * Returns null when no force field has the given name.
	 */
	public EntityForceField getForceField(String leverTarget) {
		return forceFields.get(leverTarget);
	}

	public int getInitialPlayer() {
		return initialPlayer;
	}

	public Array<EntityWormhole> getWormholes() {
		return wormholes;
	}

	/**
	 * A view over the worms map, keyed by each worm's name.
	 */
	public Collection<EntityWorm> getWorms() {
		return worms.values();
	}

	/**
	 * Maps level names to display names; any name not listed is returned unchanged.
	 */
	public static String getFriendlyName(String name) {
		if(name.equals("wormsweave")) return "Back to Wormsweave";
		else if(name.equals("entrance")) return "IllaCorp Base Entrance";
		else if(name.equals("borderperimeter")) return "IllaCorp Border Perimeter";
		else if(name.equals("bioresearchlab")) return "IllaCorp Bio-Research-Lab";
		else if(name.equals("communicationsbase")) return "IllaCorp Communications Base";
		else if(name.equals("snowdome")) return "Martin's Snowdome";
		else if(name.equals("securitycomplex")) return "IllaCorp Security complex";
		else if(name.equals("reactorshaft")) return "IllaCorp Reactor Shaft";
		else if(name.equals("nitramscathedral")) return "Nitram's Cathedral";
		else if(name.equals("nitramsbuilding")) return "Nitram's Building";
		else return name;
	}

	public void leave() {
		// Levels without a Music property never create a music instance
		if (music != null) {
			music.stop();
			music.dispose();
		}
		// A level is never entered again, since switchLevel builds a new one, so everything it
		// made is freed here.
		rayHandler.dispose();
		// The light handler is freed first because it was built on this world.
		world.dispose();
		map.dispose();
		((OrthogonalTiledMapRenderer) tileMapRenderer).dispose();
	}

	public boolean isWorldmap() {
		return isWorldmap;
	}

	public Array<EntityEnemy> getEnemies() {
		return enemies;
	}

}
