package net.blay09.ld29.entity.level;

import com.badlogic.gdx.Input.Keys;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LevelObjectTest extends GameHarness {

	@BeforeClass
	public static void start() throws Exception {
		launch(true);
	}

	private static void place(Entity entity, float x, float y) throws Exception {
		run(() -> {
			entity.getBody().setTransform(x, y, 0f);
			entity.getBody().setLinearVelocity(0f, 0f);
			// A hero standing still sleeps, and a sleeping body meets no sensor.
			entity.getBody().setAwake(true);
		});
	}

	private static <T extends Entity> T find(Level level, Class<T> type) {
		for(Entity entity : level.getEntities())
			if(type.isInstance(entity))
				return type.cast(entity);
		return null;
	}

	private static Object hud(String field) throws Exception {
		Field hint = WormGame.getInstance().getHUD().getClass().getDeclaredField(field);
		hint.setAccessible(true);
		return hint.get(WormGame.getInstance().getHUD());
	}

	private static void clearHint() throws Exception {
		run(() -> WormGame.getInstance().getHUD().showHint(null, 0f));
	}

	@Test
	public void aLeverTurnsItsForceFieldOffUntilItsTimerTurnsItOn() throws Exception {
		enter("testobjects");
		AtomicInteger ticks = listen("timer");
		AtomicInteger resets = listen("leverReset");
		EntityLiving blay = hero(0);
		// Konrad on the lever at x 28, Blay in the force field at x 30.1.
		place(player(), 28f, 0.72f);
		frames(5);
		place(blay, 30f, 0.72f);
		frames(60);
		assertEquals(400f, blay.getHealth(), 0f);
		frames(150);
		assertTrue(ticks.get() >= 2);
		assertEquals(1, resets.get());
		assertTrue(blay.isDead());
	}

	@Test
	public void forceFieldsKillButKonradLivesThroughOnePass() throws Exception {
		enter("testobjects");
		EntityLiving konrad = player();
		EntityLiving marius = hero(2);
		place(marius, 30f, 0.72f);
		frames(2);
		assertTrue(marius.isDead());
		for(int pass = 0; pass < 2; pass++) {
			place(konrad, 30f, 0.72f);
			frames(2);
			place(konrad, 29.5f, 0.72f);
			frames(2);
			assertEquals(pass == 1, konrad.isDead());
		}
	}

	@Test
	public void turretsShootDamagingAndWarpingProjectiles() throws Exception {
		enter("testobjects");
		AtomicInteger hits = listen("projectileDamageHit");
		EntityLiving konrad = player();
		EntityLiving blay = hero(0);
		place(konrad, 33.5f, 0.72f);
		place(blay, 37.5f, 0.72f);
		frames(100);
		assertTrue(hits.get() >= 1);
		assertTrue(konrad.getHealth() <= 370f);
		// The teleport turret's target is tile (20, 5), at 14, 3.5.
		assertEquals(14f, blay.getBoxPosition().x, 1f);
	}

	@Test
	public void spikesHurtAndBouldersCrushAndBreak() throws Exception {
		Level level = enter("testobjects");
		EntityLiving konrad = player();
		place(konrad, 49.5f, 0.72f);
		frames(5);
		assertEquals(360f, konrad.getHealth(), 0f);
		EntityLiving blay = hero(0);
		EntityBoulder boulder = find(level, EntityBoulder.class);
		run(() -> {
			boulder.getBody().setTransform(blay.getBoxPosition().x - 0.12f, blay.getBoxPosition().y + 1f, 0f);
			boulder.getBody().setLinearVelocity(0f, -5f);
		});
		frames(20);
		assertEquals(350f, blay.getHealth(), 0f);
		assertTrue(boulder.isDead());
		EntitySnowball snowball = find(level, EntitySnowball.class);
		run(() -> snowball.takeDamage(100f, new Vector2()));
		frames(1);
		assertFalse(level.getEntities().contains(snowball, true));
	}

	@Test
	public void hintZonesShowTheirHintOnceOrEveryTimeWhenForced() throws Exception {
		enter("testobjects");
		SaveState.sawHint[3] = false;
		EntityLiving konrad = player();
		String[] shown = new String[2];
		for(int visit = 0; visit < 2; visit++) {
			clearHint();
			place(konrad, 44.9f, 0.72f);
			frames(3);
			shown[0] = (String) hud("hintMessage");
			clearHint();
			place(konrad, 47f, 0.72f);
			frames(3);
			shown[1] = (String) hud("hintMessage");
			place(konrad, 42f, 0.72f);
			frames(3);
			assertEquals(visit == 0 ? Hints.hints[3] : null, shown[0]);
			assertEquals(Hints.hints[7], shown[1]);
		}
	}

	@Test
	public void theSilencerPickupSilencesKonradFromTheNextLevelOn() throws Exception {
		SaveState.gotSilencer = false;
		Level level = enter("testobjects");
		EntityPickup pickup = find(level, EntityPickup.class);
		place(player(), 22.6f, 0.72f);
		hold(Keys.D, 20);
		assertTrue(pickup.isDead());
		assertTrue(SaveState.gotSilencer);
		AtomicInteger silenced = listen("silencer");
		enter("testarena");
		run(() -> hero(1).getControl(PistolControl.class, true).shoot());
		assertEquals(1, silenced.get());
	}

	@Test
	public void enemiesSweepTheirSightAttackWhomTheySeeAndSmallTalkDistractsThem() throws Exception {
		Level level = enter("testobjects");
		EntityEnemy guard = level.getEnemies().first();
		float angle = guard.getViewAngle();
		frames(20);
		assertTrue(guard.getViewAngle() != angle);
		// Konrad right beside the guard is seen within one sweep.
		place(player(), guard.getBoxPosition().x + 1f, 0.72f);
		EnemyControl control = guard.getControl(EnemyControl.class, true);
		for(int i = 0; i < 20 && !(control.getOrder() instanceof OrderAttack); i++)
			frames(30);
		assertTrue(control.getOrder() instanceof OrderAttack);
		place(hero(2), guard.getBoxPosition().x - 2f, 0.72f);
		frames(2);
		run(() -> hero(2).getControl(AbilitySmallTalk.class, true).performAbility());
		assertTrue(control.getOrder() instanceof OrderSmallTalk);
	}

	@Test
	public void anExitWithEnemiesAliveCallsTheHeroesCowards() throws Exception {
		enter("testobjects");
		clearHint();
		place(player(), 52.7f, 0.72f);
		frames(3);
		assertTrue(((String) hud("hintMessage")).contains("coward"));
		assertNull(WormGame.getInstance().getCurrentScreen());
	}

}
