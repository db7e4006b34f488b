/*
 * Checks map loading. It covers the entity types and controls of the shipped entrance and world
 * map and the map and enemy properties read from testobjects. It also checks that each collision
 * shape kind in testshapes stops a falling snowball and that world ray casts list their contacts
 * in order. types gathers the simple class names of a level's entities, so a test can check for a
 * type by name. The game is launched once, and each test enters its own map.
 */
package net.blay09.ld29.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.NameTagControl;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.control.weapon.PistolControl;
import net.blay09.ld29.entity.destructible.EntitySnowball;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.physics.RayCastContact;
import net.blay09.ld29.physics.RayCastResult;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LevelTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		launch(true);
	}

	private static Set<String> types(Level level) {
		// A set drops repeats, so one name stands for any number of entities of that class.
		Set<String> types = new HashSet<String>();
		for(Entity entity : level.getEntities())
			types.add(entity.getClass().getSimpleName());
		return types;
	}

	@Test
	public void shippedMapsLoadEveryEntityType() throws Exception {
		Level entrance = enter("entrance");
		run(() -> {
			// Every listed class must appear at least once in entrance, and its first enemy must
			// carry a pistol.
			for(String type : new String[] {"EntityPlayer", "EntityEnemy", "EntitySnowball", "EntityPickup", "EntityBoulder", "EntityLever", "EntityForceField", "EntityDamageTurret", "EntityTeleportTurret", "EntityHint", "EntitySpikes", "EntityExit"})
				assertTrue(type, types(entrance).contains(type));
			assertNotNull(entrance.getEnemies().first().getControl(PistolControl.class, true));
		});
		Level worldmap = enter("wormsweave");
		run(() -> {
			assertTrue(types(worldmap).containsAll(Arrays.asList("EntityWorm", "EntityWormhole")));
			assertTrue(worldmap.isWorldmap());
			// The world map's first wormhole leads to entrance, and the map holds exactly one
			// worm.
			assertEquals("entrance", worldmap.getWormholes().first().getTargetLevel());
			assertEquals(1, worldmap.getWorms().size());
		});
	}

	@Test
	public void mapAndEnemyPropertiesAreRead() throws Exception {
		Level level = enter("testobjects");
		run(() -> {
			// testobjects sets its own gravity of -50 on y, spawn points 0 and 2, and initial
			// player 1, and the player's name confirms that the switch took effect.
			assertEquals(-50f, level.getWorld().getGravity().y, 0f);
			assertEquals(new Vector2(280, 70), level.getSpawnPosition(0));
			assertEquals(new Vector2(630, 140), level.getSpawnPosition(2));
			assertEquals(1, level.getInitialPlayer());
			assertEquals("knox", player().getName());
			EntityEnemy guard = level.getEnemies().first();
			// The first enemy's max health of 50 comes from the map, and the enemy still gets its
			// AI and its name tag.
			assertEquals(50f, guard.getMaxHealth(), 0f);
			assertNotNull(guard.getControl(EnemyControl.class, true));
			assertNotNull(guard.getControl(NameTagControl.class, true));
		});
	}

	@Test
	public void rectanglesPolygonsAndPolylinesStopWhatFalls() throws Exception {
		Level level = enter("testshapes");
		// Ninety frames let the snowballs fall and come to rest.
		frames(90);
		run(() -> {
			Array<Entity> snowballs = new Array<Entity>();
			for(Entity entity : level.getEntities())
				if(entity instanceof EntitySnowball)
					snowballs.add(entity);
			// Sorting by x puts the snowballs in map order from left to right: over the rectangle,
			// the polygon and the polyline, then over the empty spot.
			snowballs.sort((a, b) -> Float.compare(a.getBoxPosition().x, b.getBoxPosition().x));
			// Over the rectangle, the polygon and the polyline, then over nothing.
			for(int i = 0; i < 3; i++)
				assertEquals(1.4f, snowballs.get(i).getBoxPosition().y, 0.05f);
			// The fourth snowball, with nothing under it, has fallen below y 0.
			assertTrue(snowballs.get(3).getBoxPosition().y < 0f);
		});
	}

	@Test
	public void rayCastsListTheirContactsNearestFirst() throws Exception {
		Level level = enter("testshapes");
		run(() -> {
			RayCastResult result = new RayCastResult();
			// Along y 1.05 the ray crosses the rectangle (x 1.4 to 4.2) and the polygon (x 7 to 9.8).
			for(float[] ray : new float[][] {{0.1f, 21f, 2f}, {21f, 0.1f, 8f}}) {
				// Each row gives a start x, an end x and an x inside the shape the ray should meet
				// first: going right it meets the rectangle at 2, going left the polygon at 8.
				level.getWorld().rayCast(result, new Vector2(ray[0], 1.05f), new Vector2(ray[1], 1.05f));
				Array<RayCastContact> contacts = result.getContacts();
				// The first contact's fixture must contain that point, so the nearest shape comes
				// first from either end.
				assertTrue(contacts.first().getFixture().testPoint(ray[2], 1.05f));
				for(int i = 1; i < contacts.size; i++)
					assertTrue(contacts.get(i - 1).compareTo(contacts.get(i)) <= 0);
				// The result is reset so the first ray's contacts are not mixed with the second's.
				result.reset();
			}
		});
	}

}
