package net.blay09.ld29;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.blay09.ld29.desktop.DesktopLauncher;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

import org.junit.AfterClass;
import org.junit.Assume;

import static org.junit.Assert.fail;

/**
 * Starts the real game through its launcher in a window (Xvfb in CI) and runs test code on its
 * render thread. Keys, buttons and the mouse are held through a wrapper around the real input.
 */
public abstract class GameHarness {

	protected static final Set<Integer> keys = ConcurrentHashMap.newKeySet();
	protected static final Set<Integer> buttons = ConcurrentHashMap.newKeySet();
	/**
	 * The world point the mouse is held over, or null for the real mouse.
	 */
	protected static float[] aim;
	private static Throwable crash;

	protected interface Step {
		void run() throws Exception;
	}

	/**
	 * Launches the game as DesktopLauncher does, with or without a save whose intro is seen.
	 */
	protected static WormGame launch(boolean saved) throws Exception {
		Assume.assumeTrue("libGDX 1.5.5 ships desktop natives for x86 only", System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
		File save = new File("wormsweave.save");
		save.delete();
		SaveState.sawIntro = saved;
		if(saved)
			SaveState.save(save);
		// What the game knows must come from the save, not from this JVM.
		SaveState.sawIntro = false;
		SaveState.wormholeOpen = new boolean[SaveState.WORMHOLE_COUNT];
		SaveState.wormholeCompleted = new boolean[SaveState.WORMHOLE_COUNT];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
		DesktopLauncher.main(new String[0]);
		run(() -> {
			final Input input = Gdx.input;
			Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (proxy, method, args) -> {
				switch(method.getName()) {
				case "isKeyPressed":
					return keys.contains(args[0]);
				case "isButtonPressed":
					return buttons.contains(args[0]);
				case "getX":
					return aim == null ? input.getX() : (int) project().x;
				case "getY":
					return aim == null ? input.getY() : Gdx.graphics.getHeight() - (int) project().y;
				}
				try {
					return method.invoke(input, args);
				} catch(InvocationTargetException e) {
					throw e.getCause();
				}
			});
		});
		return WormGame.getInstance();
	}

	private static Vector3 project() {
		return WormGame.getInstance().getCamera().project(new Vector3(aim[0], aim[1], 0f));
	}

	/**
	 * Runs the step on the render thread, before the next frame, and rethrows what it throws.
	 */
	protected static void run(Step step) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Gdx.app.postRunnable(() -> {
			try {
				step.run();
			} catch(Throwable e) {
				error.set(e);
			}
			done.countDown();
		});
		if(!done.await(20, TimeUnit.SECONDS))
			fail("the render thread stopped: " + crash);
		if(error.get() instanceof Exception)
			throw (Exception) error.get();
		if(error.get() != null)
			throw (Error) error.get();
	}

	/**
	 * Lets the game run for the given number of frames.
	 */
	protected static void frames(int count) throws Exception {
		for(int i = 0; i < count; i++)
			run(() -> {});
	}

	/**
	 * Holds a key down for the given number of frames.
	 */
	protected static void hold(int key, int frames) throws Exception {
		run(() -> keys.add(key));
		frames(frames);
		run(() -> keys.remove(key));
	}

	/**
	 * Switches to the level, as a wormhole does, and lets it settle.
	 */
	protected static Level enter(String name) throws Exception {
		run(() -> WormGame.getInstance().switchLevel(name));
		frames(30);
		return player().getLevel();
	}

	protected static EntityPlayer player() {
		return WormGame.getInstance().getPlayerManager().getCurrentPlayer();
	}

	protected static EntityPlayer hero(int index) {
		return WormGame.getInstance().getPlayerManager().getPlayers().get(index);
	}

	protected static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/**
	 * Presses and releases a key through the game's input handler.
	 */
	protected static void press(int key) throws Exception {
		run(() -> {
			input().keyDown(key);
			input().keyUp(key);
		});
	}

	/**
	 * Counts how often the named sound of Sounds plays from now on.
	 */
	protected static AtomicInteger listen(String sound) throws Exception {
		Field field = Sounds.class.getField(sound);
		final Sound real = (Sound) field.get(null);
		AtomicInteger plays = new AtomicInteger();
		field.set(null, Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			if(method.getName().equals("play"))
				plays.incrementAndGet();
			return method.invoke(real, args);
		}));
		return plays;
	}

	/**
	 * Renders a frame and reads the colour of one pixel of it, counted from the bottom left.
	 */
	protected static int pixel(int x, int y) throws Exception {
		AtomicInteger colour = new AtomicInteger();
		run(() -> {
			WormGame.getInstance().render();
			colour.set(ScreenUtils.getFrameBufferPixmap(x, y, 1, 1).getPixel(0, 0));
		});
		return colour.get();
	}

	/**
	 * Ends the game and waits until its window is gone.
	 */
	@AfterClass
	public static void quit() throws Exception {
		if(Gdx.app != null)
			Gdx.app.exit();
		for(Thread thread : Thread.getAllStackTraces().keySet())
			if(thread.getName().equals("LWJGL Application"))
				thread.join(20000);
	}

}
