/*
 * Runs the game as a libGDX application: create wires up resources, cameras, the player manager,
 * HUD, save data and input, and each render call first updates and then draws one frame. The game
 * shows either the intro screen or a level, plus an optional overlay screen that can pause the
 * world update. Holding R for five seconds restarts the current level through an exit transition.
 * A static instance gives other classes access to the cameras, HUD, player manager and current
 * screen.
 */
package net.blay09.ld29;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

import java.io.File;

import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.Briefing;
import net.blay09.ld29.ui.ExitTransitionScreen;
import net.blay09.ld29.ui.HUD;
import net.blay09.ld29.ui.IScreen;
import net.blay09.ld29.ui.IntroScreen;

public class WormGame extends ApplicationAdapter {

	private static final float RESET_TIME = 5f;
	private static final float RESET_SOUND_TIME = 1f;

	/**
	 * Set in the constructor, so getInstance returns null until the game object has been built.
	 */
	private static WormGame instance;

	private OrthographicCamera camera;
	private OrthographicCamera uiCamera;
	private CameraController camController;
	private SpriteBatch spriteBatch;
	private InputHandler inputHandler;
	private OrthographicCamera boxCamera;
	private Box2DDebugRenderer debugRenderer;
	private boolean debugRendering;
	private PlayerManager playerManager;
	private IScreen currentScreen;
	private HUD hud;
	private Level level;
	private float resetTimer;
	private float resetSoundTimer;

	public static WormGame getInstance() {
		return instance;
	}

	public WormGame() {
		instance = this;
	}

	@Override
	public void create() {
		loadResources();
		initCamera();
		// The player manager takes the camera controller, so initCamera has to run first.
		playerManager = new PlayerManager(camController);
		initGraphics();
		// initGame may call switchLevel, which uses both the player manager and the HUD, so it
		// must follow initGraphics.
		initGame();
		initInput();
	}

	private void loadResources() {
		Art.load();
		Sounds.load();
	}

	private void initCamera() {
		camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camController = new CameraController(camera);
		uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Centring the UI camera on half the screen size puts (0, 0) at the bottom-left corner, so
		// HUD and screens draw in plain pixel coordinates.
		uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
		uiCamera.update();
		// The Box2D camera sees a world 100 times smaller; an 800 by 600 window gives an 8 by 6
		// view, which matches the 0.01 scale the light effects use for positions.
		boxCamera = new OrthographicCamera(Gdx.graphics.getWidth() * 0.01f, Gdx.graphics.getHeight() * 0.01f);
	}

	public OrthographicCamera getBoxCamera() {
		return boxCamera;
	}

	private void initInput() {
		inputHandler = new InputHandler(playerManager);
		Gdx.input.setInputProcessor(inputHandler);
		Gdx.input.setCursorCatched(true);
		Gdx.input.setCursorPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
	}

	private void initGraphics() {
		spriteBatch = new SpriteBatch();
		debugRenderer = new Box2DDebugRenderer();
		hud = new HUD(playerManager);
	}

	private void initGame() {
		// init opens the first wormhole before load, so it stays open if the save file is missing
		// or unreadable; a successful load overwrites it with the saved value.
		SaveState.init();
		SaveState.load(new File("wormsweave.save"));
		if(!SaveState.sawIntro) {
			setCurrentScreen(new IntroScreen());
		} else {
			switchLevel("wormsweave");
		}
	}

	/**
	 * The old screen is deactivated before the new one is activated. Passing null clears the
	 * overlay and leaves the world running unpaused.
	 */
	public void setCurrentScreen(IScreen screen) {
		if(currentScreen != null) {
			currentScreen.deactivate();
		}
		currentScreen = screen;
		if(screen != null) {
			screen.activate();
		}
	}

	/**
	 * Only while the cursor is caught, it is clamped to the window; for example x = -5 becomes 0,
	 * and the cursor is moved back only if a coordinate actually changed.
	 */
	private void catchMouse() {
		if(!Gdx.input.isCursorCatched()) {
			return;
		}
		int mouseX = Gdx.input.getX();
		int mouseY = Gdx.input.getY();
		int oldMouseX = mouseX;
		int oldMouseY = mouseY;
		mouseX = Math.max(mouseX, 0);
		mouseY = Math.max(mouseY, 0);
		mouseX = Math.min(mouseX, Gdx.graphics.getWidth());
		mouseY = Math.min(mouseY, Gdx.graphics.getHeight());
		if(mouseX != oldMouseX || mouseY != oldMouseY) {
			Gdx.input.setCursorPosition(mouseX, mouseY);
		}
	}

	/**
	 * The reset sound plays once per second of holding R, with pitch resetTimer / 5 + 0.5. Because
	 * the sound timer is advanced first, the plays come at roughly 0.7, 0.9, 1.1 and 1.3 before
	 * the restart at five seconds.
	 */
	public void update(float delta) {
		if(Gdx.input.isKeyPressed(Input.Keys.R)) {
			resetSoundTimer += delta;
			if(resetSoundTimer >= RESET_SOUND_TIME) {
				Sounds.reset.play(1f, resetTimer / RESET_TIME + 0.5f, 0f);
				resetSoundTimer = 0;
			}
			resetTimer += delta;
			if(resetTimer >= RESET_TIME) {
				// Avoids stacking a new transition while one is already showing. The intro has no
				// level to restart.
				if(level != null && !(currentScreen instanceof ExitTransitionScreen)) {
					setCurrentScreen(new ExitTransitionScreen(level.getName()));
				}
				resetTimer = 0;
			}
		} else {
			// Letting go of R starts the hold over.
			resetTimer = 0;
			resetSoundTimer = 0;
		}
		catchMouse();
		// A pausing screen freezes players, camera, level and HUD, but the screen itself keeps
		// updating so it can animate and close.
		if(currentScreen == null || !currentScreen.pausesGame()) {
			playerManager.update(delta);
			if(level != null) {
				camController.update(delta);
				level.update(delta);
			}
			hud.update(delta);
		}
		if(currentScreen != null) {
			currentScreen.update(delta);
		}
	}

	@Override
	public void render() {
		update(Gdx.graphics.getDeltaTime());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The world is drawn in order: terrain, then entities and effects in one batch with the
		// world camera, then lighting over them, then the optional physics debug view.
		if(level != null) {
			level.renderTerrain(camera);
			spriteBatch.setProjectionMatrix(camera.combined);
			spriteBatch.begin();
			level.renderEntities(spriteBatch);
			level.renderEffects(spriteBatch);
			spriteBatch.end();
			// Keeps the Box2D camera in step with the world camera, scaled by the same 0.01
			// factor, before the lights are drawn with it.
			boxCamera.position.set(camera.position.x * 0.01f, camera.position.y * 0.01f, 0f);
			boxCamera.update();
			level.applyLighting(boxCamera);
			if(debugRendering) {
				debugRenderer.render(level.getWorld(), boxCamera.combined);
			}
		}
		// The HUD and the current screen are drawn last, with the UI camera, so they sit on top of
		// the lit world.
		spriteBatch.setProjectionMatrix(uiCamera.combined);
		spriteBatch.begin();
		hud.render(spriteBatch);
		if(currentScreen != null) {
			currentScreen.render(spriteBatch);
		}
		spriteBatch.end();
	}

	public IScreen getCurrentScreen() {
		return currentScreen;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	/**
	 * The old level is left before the new one is built. Players are then spawned into the new
	 * level, and the HUD briefing is replaced to match its name.
	 */
	public void switchLevel(String targetLevel) {
		if(level != null) {
			level.leave();
		}
		level = new Level(targetLevel);
		playerManager.spawnPlayers(level);
		hud.setBriefing(Briefing.createForLevel(hud, targetLevel));
	}

	public void setDebugRenderingEnabled(boolean debugRendering) {
		this.debugRendering = debugRendering;
	}

	public boolean isDebugRenderingEnabled() {
		return debugRendering;
	}

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	public HUD getHUD() {
		return hud;
	}

}
