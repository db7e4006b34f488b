/*
 * Checks the world map flow. An open wormhole shows its screen while the hero stands on it and
 * leads into its level with a briefing. Finishing entrance with every enemy dead completes its
 * wormhole and opens the next. A briefing can also be built for another level by name. dialog
 * reads the HUD's private dialogMessage field by reflection to see whether a dialog is set. The
 * game is launched once, and SaveState flags are set before each enter so the map reads them.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;

import net.blay09.ld29.GameHarness;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.level.EntityWormhole;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.level.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WorldTest extends GameHarness {

	/**
	 * Kept from the single launch so every test can reach the current screen and the HUD.
	 */
	private static WormGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = launch(true);
	}

	private static Object dialog() throws Exception {
		Field dialog = HUD.class.getDeclaredField("dialogMessage");
		dialog.setAccessible(true);
		return dialog.get(game.getHUD());
	}

	@Test
	public void anOpenWormholeTakesTheHeroesToItsLevelAndItsBriefing() throws Exception {
		SaveState.wormholeOpen[0] = true;
		Level worldmap = enter("wormsweave");
		EntityWormhole wormhole = worldmap.getWormholes().first();
		assertTrue(wormhole.isActive());
		// The managed shader status is saved here so that, after the screen closes, it can be
		// checked to be back to this value.
		String shaders = ShaderProgram.getManagedStatus();
		// Stepping out closes the screen and frees its shader; stepping in again makes it anew.
		for(float x : new float[] {-0.2f, -3f, -0.2f}) {
			// At -0.2 the hero is on the wormhole and at -3 it is off: the screen shows, goes
			// away, then shows again.
			run(() -> {
				player().getBody().setTransform(wormhole.getBoxPosition().x + x, 0.72f, 0f);
				player().getBody().setAwake(true);
			});
			frames(5);
			assertEquals(x > -1f, game.getCurrentScreen() instanceof WormholeScreen);
			if(x < -1f)
				assertEquals(shaders, ShaderProgram.getManagedStatus());
		}
		// Holding Enter for 5 frames takes the wormhole; 150 frames later the hero is in entrance
		// and a briefing dialog is set.
		hold(Keys.ENTER, 5);
		frames(150);
		assertEquals("entrance", player().getLevel().getName());
		assertNotNull("the briefing speaks", dialog());
	}

	@Test
	public void anExitWithEveryEnemyDeadCompletesItsWormholeAndGoesBack() throws Exception {
		// Wormhole 0 starts uncompleted and wormhole 1 closed, so both flags changing can only
		// come from this exit.
		SaveState.wormholeCompleted[0] = false;
		SaveState.wormholeOpen[1] = false;
		Level entrance = enter("entrance");
		run(() -> {
			for(EntityEnemy enemy : entrance.getEnemies())
				enemy.takeDamage(1000f, new Vector2());
			player().getBody().setTransform(36.7f, 2.12f, 0f);
			player().getBody().setAwake(true);
		});
		frames(5);
		assertTrue(SaveState.wormholeCompleted[0]);
		assertTrue(SaveState.wormholeOpen[1]);
		// The exit transition is up within 5 frames of reaching the exit, and 200 more frames
		// bring the world map back with wormhole 0 complete.
		assertTrue(game.getCurrentScreen() instanceof ExitTransitionScreen);
		frames(200);
		assertTrue(player().getLevel().isWorldmap());
		assertTrue(player().getLevel().getWormholes().first().isComplete());
	}

	@Test
	public void theBriefingOfNitramsCathedralSpeaks() throws Exception {
		enter("testarena");
		run(() -> {
			// The dialog is hidden first, so a non-null dialog afterwards comes from the new
			// briefing.
			game.getHUD().hideDialog();
			game.getHUD().setBriefing(Briefing.createForLevel(game.getHUD(), "nitramscathedral"));
		});
		frames(2);
		assertNotNull(dialog());
	}

}
