/*
 * Fires the heroes' weapons in the testarena map by filling the harness's button set and aim
 * point. arena switches to a hero and moves it along x, aimAt sets the aim at a target's centre,
 * and click holds the left button for some frames and then releases it. The tests check the damage
 * per shot, the enemy's switch to attack, a wall that blocks a shot, the shotgun's spread and
 * recoil, held fire against single shots, and the dual pistols' cooldown and silencer sound. The
 * game is launched once for the class, and release clears the buttons and the aim after each test
 * so input does not leak into the next one.
 */
package net.blay09.ld29.entity.control.weapon;

import com.badlogic.gdx.Input.Buttons;

import java.util.concurrent.atomic.AtomicInteger;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeaponTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		// Only one launch serves every test, so each test enters the arena again to get fresh
		// enemies at full health.
		launch(true);
	}

	@After
	public void release() {
		buttons.clear();
		aim = null;
	}

	/**
	 * Enters the arena as the given hero, standing at x in Box2D units.
	 */
	private static Level arena(int hero, float x) throws Exception {
		Level level = enter("testarena");
		run(() -> {
			WormGame.getInstance().getPlayerManager().switchPlayer(hero);
			// Only x changes; y is taken from the hero's current box position, so the hero is
			// neither dropped nor lifted.
			player().getBody().setTransform(x, player().getBoxPosition().y, 0f);
		});
		frames(2);
		return level;
	}

	private static void aimAt(EntityLiving target, float raise) {
		// The aim is the target's world position plus its centre offset, and raise lifts the point
		// above that centre, as the shotgun test does with 65.
		aim = new float[] {target.getWorldPosition().x + target.getWorldCenter().x, target.getWorldPosition().y + target.getWorldCenter().y + raise};
	}

	/**
	 * Holds the left button for the given number of frames.
	 */
	private static void click(int frames) throws Exception {
		run(() -> buttons.add(Buttons.LEFT));
		frames(frames);
		// The button is cleared and one more frame runs, so the next click counts as a new press,
		// which the pistol needs before it fires again.
		run(() -> buttons.clear());
		frames(1);
	}

	@Test
	public void shotsHurtAndKillAndTheShotEnemyShootsBack() throws Exception {
		Level level = arena(1, 3.5f);
		EntityEnemy enemy = level.getEnemies().first();
		EntityPlayer konrad = player();
		aimAt(enemy, 0f);
		click(1);
		// A single pistol shot takes 25 of the enemy's 100 health, leaving 75.
		assertEquals(75f, enemy.getHealth(), 0f);
		assertTrue(enemy.getControl(EnemyControl.class, true).getOrder() instanceof OrderAttack);
		// Thirty frames give the attacking enemy time to fire back at the hero, who starts at 400
		// health.
		frames(30);
		assertTrue("the enemy's machine gun hits back", konrad.getHealth() < 400f);
		// Three more shots, 20 frames apart, take the rest: 100 - 4 × 25 = 0, so the enemy is dead
		// and gone from the level's entities.
		for(int i = 0; i < 3; i++) {
			frames(20);
			click(1);
		}
		assertTrue(enemy.isDead());
		assertFalse(level.getEntities().contains(enemy, true));
	}

	@Test
	public void aShotStopsAtTheFirstWall() throws Exception {
		// From x 12 the second enemy stands behind the pillar, and its untouched 100 health and
		// empty order show the shot neither hit nor alerted it.
		Level level = arena(1, 12f);
		EntityEnemy behindThePillar = level.getEnemies().get(1);
		aimAt(behindThePillar, 0f);
		click(1);
		assertEquals(100f, behindThePillar.getHealth(), 0f);
		assertFalse(behindThePillar.getControl(EnemyControl.class, true).hasOrder());
	}

	@Test
	public void theShotgunSpreadsItsPelletsAndKicksBack() throws Exception {
		Level level = arena(0, 5f);
		EntityEnemy enemy = level.getEnemies().first();
		// Aimed over the enemy's head: only the lower pellets of the spread hit.
		aimAt(enemy, 65f);
		// The button goes down in one run and the checks happen in a later run, so the shot lands
		// in between; an x velocity below -2 is the recoil pushing the hero toward negative x.
		run(() -> buttons.add(Buttons.LEFT));
		run(() -> {
			assertTrue(enemy.getHealth() < 100f);
			assertTrue(player().getBody().getLinearVelocity().x < -2f);
		});
	}

	@Test
	public void theMachineGunFiresWhileTheButtonIsHeldAndThePistolOnce() throws Exception {
		// Hero 2 with the machine gun goes first, then hero 1 with the pistol, and each enters the
		// arena anew so the enemy starts at 100.
		for(int hero : new int[] {2, 1}) {
			Level level = arena(hero, 5f);
			EntityEnemy enemy = level.getEnemies().first();
			aimAt(enemy, 0f);
			click(30);
			// Over 30 held frames the machine gun must land at least three shots of 8, leaving at
			// most 76, while the pistol fires once and leaves 75.
			if(hero == 2)
				assertTrue(enemy.getHealth() <= 100f - 3 * 8f);
			else assertEquals(75f, enemy.getHealth(), 0f);
		}
	}

	@Test
	public void dualPistolsHalveTheCooldownAndTheSilencerIsHeard() throws Exception {
		AtomicInteger silenced = listen("silencer");
		AtomicInteger loud = listen("pistol");
		// The flag is read when the level is entered, so it is set only for this enter and reset
		// at once, and hero 1's pistol then carries the silencer.
		SaveState.gotSilencer = true;
		Level level = enter("testarena");
		SaveState.gotSilencer = false;
		run(() -> {
			WeaponControl dual = hero(1).getControl(PistolControl.class, true);
			// A second pistol, added to an enemy, gives the loud shot to compare against the
			// silenced one.
			WeaponControl single = new PistolControl(false, false);
			level.getEnemies().get(1).addControl(single);
			dual.shoot();
			single.shoot();
			assertEquals(1, silenced.get());
			assertEquals(1, loud.get());
			// After 0.3 s the dual pistols' cooldown is over while the single pistol's is still
			// running.
			dual.update(0.3f);
			single.update(0.3f);
			assertFalse(dual.isCooldownActive());
			assertTrue(single.isCooldownActive());
		});
	}

}
