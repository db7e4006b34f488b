/*
 * Tests the keyboard and mouse controls against the running game. The class launches the game
 * once, and each test first enters the testarena level. Key presses go through the game's input
 * handler, while held keys are kept in the harness's key set that the wrapped input reads. Each
 * test then checks heroes, orders, screens or sound counts, mostly on the render thread through
 * run.
 */
package net.blay09.ld29;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import net.blay09.ld29.effect.Effect;
import net.blay09.ld29.effect.TextEffect;
import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.ai.OrderFollow;
import net.blay09.ld29.entity.ai.OrderWait;
import net.blay09.ld29.entity.control.FlashlightControl;
import net.blay09.ld29.entity.control.ai.EnemyControl;
import net.blay09.ld29.entity.control.ai.TeamControl;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.ExitTransitionScreen;
import net.blay09.ld29.ui.TutorialScreen;

import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class InputTest extends GameHarness {

	private static WormGame game;

	@BeforeClass
	public static void start() throws Exception {
		// Launched with a save that marks the intro as seen, and kept running for every test until
		// GameHarness.quit closes it.
		game = launch(true);
	}

	@After
	public void release() {
		// hold releases its key only after its frames have run, so a failed test could leave a key
		// held for the next test without this.
		keys.clear();
	}

	@SuppressWarnings("unchecked")
	private static Array<Effect> effects(Level level) throws Exception {
		// The Level's effect list is reached by reflection. Callers use it only inside run, so it
		// is read on the render thread that changes it.
		Field effects = Level.class.getDeclaredField("effects");
		effects.setAccessible(true);
		return (Array<Effect>) effects.get(level);
	}

	@Test
	public void tabSwitchesToTheNextLivingHero() throws Exception {
		enter("testarena");
		press(Keys.TAB);
		assertSame(hero(1), player());
		// Killing hero 2 makes the next TAB skip it and wrap around to hero 0.
		run(() -> hero(2).takeDamage(1000f, new Vector2()));
		press(Keys.TAB);
		assertSame(hero(0), player());
		assertNotNull(hero(1).getControl(TeamControl.class, true));
	}

	@Test
	public void qCyclesTheOrdersAndTheOthersFollowOrWait() throws Exception {
		Level level = enter("testarena");
		EntityPlayer konrad = hero(1);
		// Emptying the effects first lets first() be the text that the Q press adds.
		run(() -> effects(level).clear());
		press(Keys.Q);
		run(() -> {
			assertTrue(effects(level).first() instanceof TextEffect);
			assertTrue(konrad.getControl(TeamControl.class, true).getOrder() instanceof OrderFollow);
		});
		press(Keys.Q);
		assertTrue(konrad.getControl(TeamControl.class, true).getOrder() instanceof OrderWait);
		// Konrad is moved to x = 10 while he waits. D walks only the hero under control, so Konrad
		// must stay within 0.1 of that spot.
		run(() -> konrad.getBody().setTransform(10f, konrad.getBoxPosition().y, 0f));
		hold(Keys.D, 60);
		assertEquals(10f, konrad.getBoxPosition().x, 0.1f);
		press(Keys.Q);
		frames(60);
		// The third Q brings back following, so Konrad walks back from x = 10 towards the hero
		// under control.
		assertTrue("following", konrad.getBoxPosition().x < 9f);
	}

	@Test
	public void theOthersAttackAnEnemyThatShootsThem() throws Exception {
		Level level = enter("testarena");
		EntityEnemy enemy = level.getEnemies().first();
		EntityPlayer konrad = hero(1);
		run(() -> {
			// Every hit from the enemy calls onShotAt on Konrad's AI control, which should switch
			// his order to attack.
			enemy.getControl(EnemyControl.class, true).setOrder(new OrderAttack(enemy, konrad));
			konrad.getBody().setTransform(5.5f, konrad.getBoxPosition().y, 0f);
		});
		frames(20);
		assertTrue(konrad.getControl(TeamControl.class, true).getOrder() instanceof OrderAttack);
		frames(30);
		assertTrue(enemy.getHealth() < 100f);
	}

	@Test
	public void fTogglesEveryFlashlight() throws Exception {
		enter("testarena");
		press(Keys.F);
		for(int i = 0; i < 3; i++)
			assertNotNull(hero(i).getControl(FlashlightControl.class, true));
		press(Keys.HOME);
		for(int i = 0; i < 3; i++)
			assertNull(hero(i).getControl(FlashlightControl.class, true));
	}

	@Test
	public void abilitiesRunOrPlayTheFailSound() throws Exception {
		enter("testarena");
		AtomicInteger fails = listen("abilityFail");
		EntityPlayer blay = player();
		// Hero 2 is moved away first, so the teleport's pull to Blay shows as a change in x.
		run(() -> hero(2).getBody().setTransform(10f, 3f, 0f));
		press(Keys.T);
		// The teleport brings the team to Blay.
		frames(1);
		assertEquals(blay.getBoxPosition().x, hero(2).getBoxPosition().x, 1f);
		press(Keys.END);
		assertEquals(1, fails.get());
		press(Keys.G);
		assertEquals(0.25f, blay.getBody().getGravityScale(), 0f);
		// The right button is Blay's passive ability, which is still running.
		run(() -> input().touchDown(0, 0, 0, Buttons.RIGHT));
		assertEquals(2, fails.get());
	}

	@Test
	public void holdingRForFiveSecondsRestartsTheLevelWithRisingBeeps() throws Exception {
		Level level = enter("testarena");
		// Short taps that add up to more than five seconds restart nothing.
		run(() -> {
			// Each tap adds 1 s and each release adds 0.01 s. That makes 6 s in total, but no
			// single hold reaches 5 s, so no screen opens.
			for(int i = 0; i < 6; i++) {
				keys.add(Keys.R);
				game.update(1f);
				keys.clear();
				game.update(0.01f);
			}
			assertNull(game.getCurrentScreen());
		});
		AtomicInteger beeps = listen("reset");
		run(() -> {
			// Five updates of 1.01 s reach 5.05 s of holding. Each update adds one beep, so there
			// are five beeps, and the exit screen opens.
			keys.add(Keys.R);
			for(int i = 0; i < 5; i++)
				game.update(1.01f);
			keys.clear();
			assertEquals(5, beeps.get());
			assertTrue(game.getCurrentScreen() instanceof ExitTransitionScreen);
		});
		// The 200 frames let the transition finish. A new Level object with the same name shows
		// that the level was reloaded.
		frames(200);
		assertTrue(player().getLevel() != level);
		assertEquals("testarena", player().getLevel().getName());
	}

	@Test
	public void escOpensAndClosesTheTutorial() throws Exception {
		enter("testarena");
		press(Keys.ESCAPE);
		assertTrue(game.getCurrentScreen() instanceof TutorialScreen);
		press(Keys.ESCAPE);
		assertNull(game.getCurrentScreen());
	}

	@Test
	public void debugKeysAndTheMiddleButton() throws Exception {
		enter("testarena");
		press(Keys.F3);
		assertTrue(game.isDebugRenderingEnabled());
		frames(2);
		press(Keys.F3);
		assertFalse(game.isDebugRenderingEnabled());
		press(Keys.F4);
		for(int i = 1; i < 3; i++)
			assertTrue(hero(i).getControl(TeamControl.class, true).getOrder() instanceof OrderAttack);
		run(() -> {
			boolean caught = Gdx.input.isCursorCatched();
			// Each release of the middle button flips whether the cursor is caught.
			input().touchUp(400, 300, 0, Buttons.MIDDLE);
			assertEquals(!caught, Gdx.input.isCursorCatched());
		});
		press(Keys.F11);
		// Two presses of F11 must bring the window back to its 800 pixel width.
		press(Keys.F11);
		frames(10);
		assertEquals(800, Gdx.graphics.getWidth());
	}

}
