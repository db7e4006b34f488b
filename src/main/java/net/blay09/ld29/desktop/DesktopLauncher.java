package net.blay09.ld29.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import net.blay09.ld29.WormGame;

/**
 * Starts the game in an 800x600 window. The game ends the program itself after the credits.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "WormGame";
		config.width = 800;
		config.height = 600;
		config.forceExit = false;
		new LwjglApplication(new WormGame(), config);
	}

}
