/*
 * Drives the game from its very first start and from a later one. The first test launches with
 * launch(false) and holds R through the intro. It then advances the intro screen until an exit
 * transition replaces it, reads the first boolean of the save file and waits for the world map.
 * The second test sets SaveState flags before launch(true) and checks that the world map comes up
 * with no screen over it, three heroes and the first wormhole in the stored state. Each test
 * launches its own game, and end quits it afterwards.
 */
package net.blay09.ld29;

import com.badlogic.gdx.Input.Keys;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import net.blay09.ld29.entity.level.EntityWormhole;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.ExitTransitionScreen;
import net.blay09.ld29.ui.IntroScreen;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameHarness {

	@After
	public void end() throws Exception {
		quit();
	}

	@Test
	public void firstStartPlaysTheIntroThenSavesItAndZoomsIntoTheWorldMap() throws Exception {
		WormGame game = launch(false);
		// Holding R through the intro, with no level loaded yet, restarts nothing.
		run(() -> {
			// R stays held across five updates of just over one second each, about 5 s of game
			// time, and the intro must still be the current screen afterwards.
			keys.add(Keys.R);
			for(int i = 0; i < 5; i++)
				game.update(1.01f);
			keys.clear();
			assertTrue(game.getCurrentScreen() instanceof IntroScreen);
		});
		// Runs the intro's 19 frames and its last fade at once.
		run(() -> {
			for(int i = 0; i < 25; i++)
				game.getCurrentScreen().update(20f);
		});
		frames(2);
		run(() -> assertTrue(game.getCurrentScreen() instanceof ExitTransitionScreen));
		// The save file is read relative to the working directory, and its first field must be the
		// true sawIntro flag once the exit transition shows.
		DataInputStream in = new DataInputStream(new FileInputStream(new File("wormsweave.save")));
		assertTrue("sawIntro is saved", in.readBoolean());
		in.close();
		// The 150 frames give the transition time to load the world map named wormsweave.
		frames(150);
		assertEquals("wormsweave", player().getLevel().getName());
	}

	@Test
	public void laterStartOpensTheSavedWorldMapAtOnce() throws Exception {
		// The flags are set before launch so the loaded map picks them up: wormhole 0 is closed
		// but completed, and the test expects it to report inactive and complete.
		SaveState.wormholeOpen[0] = false;
		SaveState.wormholeCompleted[0] = true;
		WormGame game = launch(true);
		run(() -> {
			assertNull(game.getCurrentScreen());
			Level level = player().getLevel();
			assertEquals("wormsweave", level.getName());
			assertEquals(3, game.getPlayerManager().getPlayers().size);
			EntityWormhole wormhole = level.getWormholes().first();
			assertFalse(wormhole.isActive());
			assertTrue(wormhole.isComplete());
		});
	}

}
