/*
 * Checks the interactive objects of the entrance and testobjects maps by moving heroes onto them
 * and counting named sounds through listen. It covers the lever and force field, both turrets,
 * spikes, boulders and snowballs, hint zones, the silencer pickup, enemy sight and small talk, and
 * an exit reached with enemies alive. place moves and wakes an entity, find returns the first
 * entity of a class, and hud reads a private HUD field by reflection to see the current hint. The
 * game is launched once, so each test enters its map again and sets any SaveState flag it relies
 * on before doing so.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.Hints;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.ai.OrderSmallTalk;
import net.blay09.ld29.entity.control.ability.AbilitySmallTalk;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.control.weapon.PistolControl;
import net.blay09.ld29.entity.destructible.EntityBoulder;
import net.blay09.ld29.entity.destructible.EntitySnowball;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.level.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LevelObjectTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		launch(true);
	}

	/**
	 * The body is teleported and its velocity zeroed, so the entity arrives at rest instead of
	 * keeping the speed it had before.
	 */
	private static void place(Entity entity, float x, float y) throws Exception {
		run(() -> {
			entity.getBody().setTransform(x, y, 0f);
			entity.getBody().setLinearVelocity(0f, 0f);
			// A hero standing still sleeps, and a sleeping body meets no sensor.
			entity.getBody().setAwake(true);
		});
	}

	/**
	 * Returns the first match in the level's entity order, or null if the level has no entity of
	 * that type.
	 */
	private static <T extends Entity> T find(Level level, Class<T> type) {
		for(Entity entity : level.getEntities())
			if(type.isInstance(entity))
				return type.cast(entity);
		return null;
	}

	/**
	 * Reads a private HUD field by name through reflection, so the name given must match the field
	 * the HUD declares.
	 */
	private static Object hud(String field) throws Exception {
		Field hint = WormGame.getInstance().getHUD().getClass().getDeclaredField(field);
		hint.setAccessible(true);
		return hint.get(WormGame.getInstance().getHUD());
	}

	private static void clearHint() throws Exception {
		// A null hint is shown before each visit, so any message read afterwards was set by that
		// visit.
		run(() -> WormGame.getInstance().getHUD().showHint(null, 0f));
	}

	/**
	 * Enters the shipped entrance, where Blay is the hero under control, and orders the others to
	 * wait.
	 */
	private static Level entrance() throws Exception {
		Level level = enter("entrance");
		run(() -> WormGame.getInstance().getPlayerManager().switchOrder(2));
		return level;
	}

	@Test
	public void aLeverTurnsItsForceFieldOffUntilItsTimerTurnsItOn() throws Exception {
		entrance();
		AtomicInteger ticks = listen("timer");
		AtomicInteger resets = listen("leverReset");
		EntityLiving marius = hero(2);
		// Blay on the lever at x 7.7, the Romanian in the force field at x 9.8.
		place(player(), 7.75f, 3.52f);
		// Five frames on the lever pass before the other hero steps in, so the field is already
		// off when it arrives.
		frames(5);
		place(marius, 9.8f, 3.52f);
		frames(60);
		// After sixty frames inside the field, hero 2 still has its full 400 health, which shows
		// the lever switched the field off.
		assertEquals(400f, marius.getHealth(), 0f);
		// The lever's timer is 10 s.
		for(int i = 0; i < 30 && resets.get() == 0; i++)
			frames(30);
		// The loop above polls in 30-frame steps, at most 900 frames, and stops once the
		// lever-reset sound plays; by then at least 8 timer ticks must have sounded, and the
		// field, back on, has killed hero 2.
		assertTrue(ticks.get() >= 8);
		assertEquals(1, resets.get());
		assertTrue(marius.isDead());
	}

	@Test
	public void forceFieldsKillButKonradLivesThroughOnePass() throws Exception {
		entrance();
		EntityLiving konrad = hero(1);
		EntityLiving marius = hero(2);
		place(marius, 9.8f, 3.52f);
		frames(2);
		assertTrue(marius.isDead());
		// Hero 1 walks into the field and back out twice: he survives the first pass and is dead
		// after the second, as pass == 1 expects.
		for(int pass = 0; pass < 2; pass++) {
			place(konrad, 9.8f, 3.52f);
			frames(2);
			place(konrad, 9.2f, 3.52f);
			frames(2);
			assertEquals(pass == 1, konrad.isDead());
		}
	}

	@Test
	public void turretsShootDamagingAndWarpingProjectiles() throws Exception {
		entrance();
		AtomicInteger hits = listen("projectileDamageHit");
		EntityLiving konrad = hero(1);
		// Konrad before the damage turret at x 19.6, Blay before the teleport turret at x 24.5;
		// both fire every 2 s.
		place(konrad, 18.5f, 2.82f);
		place(player(), 23.5f, 2.12f);
		// The 150 frames give both turrets time to fire; hero 1 must be hit at least once and lose
		// at least 30 of its 400 health, and the other hero ends within 0.2 of x 26.6.
		frames(150);
		assertTrue(hits.get() >= 1);
		assertTrue(konrad.getHealth() <= 370f);
		// The teleport turret's target is tile (38, 8), at 26.6, 2.8.
		assertEquals(26.6f, player().getBoxPosition().x, 0.2f);
	}

	@Test
	public void spikesHurtAndBouldersCrushAndBreak() throws Exception {
		Level level = entrance();
		EntityLiving blay = player();
		place(blay, 11f, 3.52f);
		frames(5);
		// Five frames on the spikes cost exactly 20 of 400 health.
		assertEquals(380f, blay.getHealth(), 0f);
		EntityLiving konrad = hero(1);
		EntityBoulder boulder = find(level, EntityBoulder.class);
		run(() -> {
			// The boulder starts 1 above hero 1 and 0.12 to its left, falling at 5; it must deal
			// exactly 50 damage, 400 down to 350, and break.
			boulder.getBody().setTransform(konrad.getBoxPosition().x - 0.12f, konrad.getBoxPosition().y + 1f, 0f);
			boulder.getBody().setLinearVelocity(0f, -5f);
		});
		frames(20);
		assertEquals(350f, konrad.getHealth(), 0f);
		assertTrue(boulder.isDead());
		EntitySnowball snowball = find(level, EntitySnowball.class);
		// The snowball takes 100 damage with no push, and after one frame it is no longer among
		// the level's entities.
		run(() -> snowball.takeDamage(100f, new Vector2()));
		frames(1);
		assertFalse(level.getEntities().contains(snowball, true));
	}

	/**
	 * Puts the hero under control into a hint zone and out again, twice, and returns the hint shown
	 * on each visit.
	 */
	private static String[] visitTwice(float x, float y) throws Exception {
		// Each visit clears the hint, enters the zone, reads the message after 3 frames, then
		// steps 1.5 to the right to leave, so the second visit is a fresh entry.
		String[] shown = new String[2];
		for(int visit = 0; visit < 2; visit++) {
			clearHint();
			place(player(), x, y);
			frames(3);
			shown[visit] = (String) hud("hintMessage");
			place(player(), x + 1.5f, y);
			frames(3);
		}
		return shown;
	}

	@Test
	public void hintZonesShowTheirHintOnceOrEveryTimeWhenForced() throws Exception {
		// The flag is cleared so the force field hint counts as unseen; a plain zone then shows it
		// only on the first visit, giving null the second time, while the forced zone in
		// testobjects shows its reset hint both times.
		SaveState.sawHint[Hints.HINT_FORCEFIELD] = false;
		enter("entrance");
		assertArrayEquals(new String[] {Hints.hints[Hints.HINT_FORCEFIELD], null}, visitTwice(4f, 3.52f));
		// The test map's forced zone at x 8.4.
		enter("testobjects");
		assertArrayEquals(new String[] {Hints.hints[Hints.HINT_RESET], Hints.hints[Hints.HINT_RESET]}, visitTwice(8.5f, 0.72f));
	}

	@Test
	public void theSilencerPickupSilencesKonradFromTheNextLevelOn() throws Exception {
		// The flag starts false, so only the pickup can set it.
		SaveState.gotSilencer = false;
		Level level = enter("entrance");
		EntityPickup pickup = find(level, EntityPickup.class);
		// The silencer's sprite hangs from x 28.9 to 29.14, 0.9 above the floor. A hero jumping
		// for its right half meets it.
		place(player(), 29f, 2.5f);
		frames(5);
		assertTrue(pickup.isDead());
		assertTrue(SaveState.gotSilencer);
		// listen starts after the pickup and testarena is entered anew, so the single silenced
		// shot shows the flag takes effect in the next level.
		AtomicInteger silenced = listen("silencer");
		enter("testarena");
		run(() -> hero(1).getControl(PistolControl.class, true).shoot());
		assertEquals(1, silenced.get());
	}

	@Test
	public void enemiesSweepTheirSightAttackWhomTheySeeAndSmallTalkDistractsThem() throws Exception {
		Level level = entrance();
		EntityEnemy guard = level.getEnemies().first();
		// The guard's view angle must change within 20 frames with no hero near, so the sweep runs
		// on its own.
		float angle = guard.getViewAngle();
		frames(20);
		assertTrue(guard.getViewAngle() != angle);
		// Blay right beside the guard is seen within one sweep.
		place(player(), guard.getBoxPosition().x + 1f, 2.12f);
		EnemyControl control = guard.getControl(EnemyControl.class, true);
		// Polls up to 20 times, 30 frames each, until the guard's order becomes an attack.
		for(int i = 0; i < 20 && !(control.getOrder() instanceof OrderAttack); i++)
			frames(30);
		assertTrue(control.getOrder() instanceof OrderAttack);
		// Hero 2 stands on the guard's other side, and its small talk replaces the attack order at
		// once, with no frame in between.
		place(hero(2), guard.getBoxPosition().x - 1f, 2.12f);
		frames(2);
		run(() -> hero(2).getControl(AbilitySmallTalk.class, true).performAbility());
		assertTrue(control.getOrder() instanceof OrderSmallTalk);
	}

	@Test
	public void anExitWithEnemiesAliveCallsTheHeroesCowards() throws Exception {
		enter("entrance");
		clearHint();
		// x 36.7 is the exit spot that WorldTest also uses; with the guard alive it gives a hint
		// containing "coward" and no screen opens.
		place(player(), 36.7f, 2.12f);
		frames(3);
		assertTrue(((String) hud("hintMessage")).contains("coward"));
		assertNull(WormGame.getInstance().getCurrentScreen());
	}

}
