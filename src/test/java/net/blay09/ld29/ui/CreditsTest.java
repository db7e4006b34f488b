/*
 * Kills the first enemy in testobjects and moves the hero onto the last exit, then checks that the
 * credits screen appears and that advancing it ends the program. The test finds the LWJGL window
 * thread by name and waits up to 10 s for it to stop.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.level.Level;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreditsTest extends GameHarness {

	@Test
	public void theLastExitRollsTheCreditsWhichEndTheProgram() throws Exception {
		WormGame game = launch(true);
		Level level = enter("testobjects");
		run(() -> {
			level.getEnemies().first().takeDamage(1000f, new Vector2());
			player().getBody().setTransform(17.8f, 0.72f, 0f);
			player().getBody().setAwake(true);
		});
		frames(5);
		run(() -> assertTrue(game.getCurrentScreen() instanceof CreditsScreen));
		// The outro images and the scrolling credits take 74 s.
		run(() -> game.getCurrentScreen().update(80f));
		// A single update of 80 s passes the 74 s the credits run. The window thread is then found
		// by its name.
		Thread window = null;
		for(Thread thread : Thread.getAllStackTraces().keySet())
			if(thread.getName().equals("LWJGL Application"))
				window = thread;
		// join waits at most 10 s, so a game that keeps running fails the assertion instead of
		// hanging the test.
		window.join(10000);
		assertFalse("the program has ended", window.isAlive());
	}

}
