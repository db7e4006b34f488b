/*
 * Checks the heroes themselves in testarena. It covers each hero's starting gear and the
 * low-health beep, walking, jumping and aiming, wall jumps, rocket boots, damage with knockback,
 * control passing on death, the restart after the last death, and the worm handing over the map.
 * Input goes through the harness's keys, buttons and aim fields and its hold and press helpers.
 * The game is launched once, each test enters its level anew, and release clears all input
 * afterwards.
 */
package net.blay09.ld29.entity.living;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.control.AbilityRocketBoots;
import net.blay09.ld29.entity.control.HealthBarControl;
import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.entity.control.NameTagControl;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.entity.control.ability.AbilityGravity;
import net.blay09.ld29.entity.control.ability.AbilityShield;
import net.blay09.ld29.entity.control.ability.AbilitySmallTalk;
import net.blay09.ld29.entity.control.ability.AbilitySword;
import net.blay09.ld29.entity.control.ability.AbilityTeleport;
import net.blay09.ld29.entity.control.weapon.MachineGunControl;
import net.blay09.ld29.entity.control.weapon.PistolControl;
import net.blay09.ld29.entity.control.weapon.ShotgunControl;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.ExitTransitionScreen;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HeroTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		launch(true);
	}

	@After
	public void release() {
		keys.clear();
		buttons.clear();
		aim = null;
	}

	private static float y(EntityLiving entity) {
		return entity.getBoxPosition().y;
	}

	/**
	 * Puts the hero somewhere in Box2D units, at rest.
	 */
	private static void place(EntityLiving entity, float x, float y) throws Exception {
		run(() -> {
			entity.getBody().setTransform(x, y, 0f);
			// Zeroing the velocity drops any fall or walk speed the hero had; unlike the other
			// test class's place, this one does not wake the body.
			entity.getBody().setLinearVelocity(0f, 0f);
		});
	}

	@Test
	public void threeHeroesSpawnWithTheirGearAndBeepWhenLow() throws Exception {
		enter("testarena");
		// Row i holds hero i's weapon and two abilities, and every hero also needs a name tag and
		// a health bar.
		Class<?>[][] gear = {
				{ShotgunControl.class, AbilityTeleport.class, AbilityGravity.class},
				{PistolControl.class, AbilitySword.class, AbilityShield.class},
				{MachineGunControl.class, AbilityRocketBoots.class, AbilitySmallTalk.class}};
		run(() -> {
			for(int i = 0; i < 3; i++) {
				assertNotNull(hero(i).getControl(NameTagControl.class, true));
				assertNotNull(hero(i).getControl(HealthBarControl.class, true));
				for(Class<?> control : gear[i])
					assertNotNull(hero(i).getControl(control.asSubclass(IControl.class), true));
			}
		});
		AtomicInteger beeps = listen("danger");
		// Taking 270 of 400 leaves 130 and brings no danger beep in 70 frames, while 10 more,
		// leaving 120, makes it beep, so the threshold lies between those two values.
		run(() -> hero(1).takeDamage(270f, new Vector2()));
		frames(70);
		assertEquals(0, beeps.get());
		run(() -> hero(1).takeDamage(10f, new Vector2()));
		frames(70);
		assertTrue(beeps.get() > 0);
	}

	@Test
	public void theHeroWalksJumpsAndAimsAtTheMouse() throws Exception {
		enter("testarena");
		EntityPlayer blay = player();
		float startX = blay.getBoxPosition().x;
		// Holding D for 30 frames must carry the hero more than 0.5 to the right, and holding W
		// for 10 frames must lift it more than 0.5.
		hold(Keys.D, 30);
		assertTrue(blay.getBoxPosition().x > startX + 0.5f);
		float ground = y(blay);
		hold(Keys.W, 10);
		assertTrue(y(blay) > ground + 0.5f);
		// An aim point at x 0, left of the hero, turns the view vector to point left and flips the
		// sprite.
		aim = new float[] {0f, 70f};
		frames(2);
		assertTrue(blay.getViewVector().x < -0.9f);
		assertTrue(blay.getSprite().isFlipX());
	}

	@Test
	public void konradAloneJumpsOffWalls() throws Exception {
		enter("testarena");
		// Hero 0 and hero 1 each try the same wall, and only hero 1 is expected to push off it.
		for(int hero : new int[] {0, 1}) {
			run(() -> WormGame.getInstance().getPlayerManager().switchPlayer(hero));
			EntityPlayer player = player();
			// In the air beside the pillar's left side, which starts at x 14.
			place(player, 13.58f, 3f);
			// D is held toward the pillar for five frames so that isTouchingWall holds before the
			// jump.
			run(() -> keys.add(Keys.D));
			frames(5);
			assertTrue(player.isTouchingWall());
			// W goes down and the velocity is read in the next run: hero 1 must be flung up faster
			// than 10 and away toward negative x, while hero 0 keeps falling.
			run(() -> keys.add(Keys.W));
			run(() -> {
				keys.clear();
				Vector2 velocity = player.getBody().getLinearVelocity();
				if(hero == 1) {
					assertTrue(velocity.y > 10f);
					assertTrue(velocity.x < 0f);
				} else {
					assertTrue(velocity.y < 0f);
				}
			});
			// Sixty frames let the hero land before the next one is tried.
			frames(60);
		}
	}

	@Test
	public void rocketBootsLetTheRomanianRise() throws Exception {
		enter("testarena");
		run(() -> WormGame.getInstance().getPlayerManager().switchPlayer(2));
		float ground = y(player());
		// A plain jump held for 40 frames rises less than 1.5; after G, the same hold must lift
		// the hero more than 3.
		hold(Keys.W, 40);
		assertTrue("a plain jump is low", y(player()) < ground + 1.5f);
		// These sixty frames let the hero fall back to the ground before the boots are tried.
		frames(60);
		press(Keys.G);
		hold(Keys.W, 40);
		assertTrue(y(player()) > ground + 3f);
	}

	@Test
	public void damageHurtsAndPushesAndDeathPassesControlOn() throws Exception {
		Level level = enter("testarena");
		EntityPlayer blay = player();
		// 100 damage with a push of (50, 0) leaves 300 of 400 and moves the body right faster than
		// 1.
		run(() -> blay.takeDamage(100f, new Vector2(50f, 0f)));
		assertEquals(300f, blay.getHealth(), 0f);
		assertTrue(blay.getBody().getLinearVelocity().x > 1f);
		// The remaining 300 kill hero 0; one frame later it is off the level, and hero 1 is the
		// player and holds the player control.
		run(() -> blay.takeDamage(300f, new Vector2()));
		frames(1);
		assertTrue(blay.isDead());
		assertFalse(level.getEntities().contains(blay, true));
		assertSame(hero(1), player());
		assertNotNull(player().getControl(PlayerControl.class, true));
	}

	@Test
	public void theLastDeathRestartsTheLevel() throws Exception {
		Level level = enter("testarena");
		run(() -> {
			// All three heroes die in a single run, and the exit transition must already be up
			// before any frame runs.
			for(int i = 0; i < 3; i++)
				hero(i).takeDamage(1000f, new Vector2());
			assertTrue(WormGame.getInstance().getCurrentScreen() instanceof ExitTransitionScreen);
		});
		// The 200 frames let the transition reload testarena as a new Level object with a living
		// hero.
		frames(200);
		assertNotSame(level, player().getLevel());
		assertEquals("testarena", player().getLevel().getName());
		assertFalse(player().isDead());
	}

	@Test
	public void theFirstTouchOfAWormHandsOverTheMap() throws Exception {
		// Cleared so the worm still holds its quest and the first touch is what unlocks the maps.
		SaveState.mapsUnlocked = false;
		Level level = enter("testarena");
		EntityWorm worm = level.getWorms().iterator().next();
		// The pixel at (790, 10) is read before and after the touch, and the two readings are
		// compared to see the minimap appear.
		int before = pixel(790, 10);
		assertTrue(worm.hasQuest());
		// Starting 0.7 to the right of the worm and walking left with A for 30 frames brings the
		// hero into contact.
		place(player(), worm.getBoxPosition().x + 0.7f, worm.getBoxPosition().y);
		hold(Keys.A, 30);
		assertFalse(worm.hasQuest());
		assertTrue(SaveState.mapsUnlocked);
		assertNotSame("the minimap shows", before, pixel(790, 10));
	}

}
