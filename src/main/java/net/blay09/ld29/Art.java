/*
 * Holds the game's shared images and fonts as static fields that load() fills from internal asset
 * files. It also offers helpers that build a texture on demand from a path made out of a name.
 * Every static field stays null until load() runs, and libGDX textures need a live graphics
 * context, so load() has to be called after the application has started. Particles reads
 * particleAtlas, so load() must also run before any particle effect is obtained. The get helpers
 * cache nothing: each call reads the file again and returns a new Texture.
 */
package net.blay09.ld29;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Art {
	
	public static Texture snowball;
	public static Texture boulder;
	public static Texture shotgun;
	public static Texture machinegun;
	public static Texture pistol;
	public static Texture crosshairs;
	public static Texture[] introCutscene;
	
	public static BitmapFont font;
	public static BitmapFont subtitleFont;
	
	public static Texture ascii;
	public static Texture asciiMask;
	
	public static Texture minimapWormhole;
	public static Texture minimapWormholeActive;
	public static Texture minimapWormholeComplete;
	public static Texture minimapQuest;
	public static Texture messageFace;
	public static Texture messageBackground;
	public static Texture subtitleBackground;
	
	public static TextureAtlas particleAtlas;
	
	public static Texture healthBar;
	public static TextureRegion healthFull;
	public static TextureRegion healthHalf;
	public static TextureRegion healthEmpty;
	
	public static Texture faceKonrad;
	public static Texture faceMarius;
	public static Texture faceBlay;
	public static Texture faceSebastian;
	public static Texture facePierre;
	public static Texture faceJim;
	
	public static Texture faceMartin;
	public static Texture faceNitram;
	public static Texture faceAlex;
	public static Texture faceRudeBear;
	public static Texture tutorial;
	
	public static Texture[] outro;

	public static void load() {
		snowball = new Texture(Gdx.files.internal("entities/snowball.png"));
		boulder = new Texture(Gdx.files.internal("entities/boulder.png"));
		shotgun = new Texture(Gdx.files.internal("items/weapon.png"));
		machinegun = new Texture(Gdx.files.internal("items/machinegun.png"));
		pistol = new Texture(Gdx.files.internal("items/pistol.png"));
		crosshairs = new Texture(Gdx.files.internal("ui/crosshairs.png"));
		// Holds the intro frames in play order. Frame files are numbered from 1, so index i reads
		// "intro/(i+1).png": index 0 reads intro/1.png and index 18 reads intro/19.png.
		introCutscene = new Texture[19];
		for(int i = 0; i < introCutscene.length; i++)
			introCutscene[i] = new Texture(Gdx.files.internal("intro/" + (i + 1) + ".png"));
		
		// Text
		ascii = new Texture(Gdx.files.internal("ui/ascii.png"));
		asciiMask = new Texture(Gdx.files.internal("ui/asciimask.png"));
		
		// UI
		minimapWormhole = new Texture(Gdx.files.internal("ui/minimap_wormhole_inactive.png"));
		minimapWormholeActive = new Texture(Gdx.files.internal("ui/minimap_wormhole_active.png"));
		minimapWormholeComplete = new Texture(Gdx.files.internal("ui/minimap_wormhole_complete.png"));
		minimapQuest = new Texture(Gdx.files.internal("ui/minimap_quest.png"));
		messageBackground = new Texture(Gdx.files.internal("ui/msg_background.png"));
		// Repeat wrapping on both axes lets the message background cover an area larger than the
		// image by tiling it instead of stretching its edge pixels.
		messageBackground.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		subtitleBackground = new Texture(Gdx.files.internal("ui/subtitle_background.png"));
		messageFace = new Texture(Gdx.files.internal("ui/msg_face.png"));
		
		// Faces
		faceKonrad = new Texture(Gdx.files.internal("ui/face_knox.png"));
		faceBlay = new Texture(Gdx.files.internal("ui/face_blay.png"));
		faceMarius = new Texture(Gdx.files.internal("ui/face_marius.png"));
		faceSebastian = new Texture(Gdx.files.internal("ui/face_sebastian.png"));
		faceJim = new Texture(Gdx.files.internal("ui/face_jim.png"));
		facePierre = new Texture(Gdx.files.internal("ui/face_pierre.png"));
		
		faceMartin = new Texture(Gdx.files.internal("ui/face_martin.png"));
		faceNitram = new Texture(Gdx.files.internal("ui/face_nitram.png"));
		faceAlex = new Texture(Gdx.files.internal("ui/face_alexrose.png"));
		faceRudeBear = new Texture(Gdx.files.internal("ui/face_rudebear.png"));
		
		healthBar = new Texture(Gdx.files.internal("ui/health-bar.png"));
		// The health bar image holds three 8x8 icons side by side on its top row; full, half and
		// empty are cut at x = 0, 8 and 16.
		healthFull = new TextureRegion(healthBar, 0, 0, 8, 8);
		healthHalf = new TextureRegion(healthBar, 8, 0, 8, 8);
		healthEmpty = new TextureRegion(healthBar, 16, 0, 8, 8);
		
		// Particles
		particleAtlas = new TextureAtlas(Gdx.files.internal("particles/particles.atlas"));

		// Fonts
		font = new BitmapFont();
		subtitleFont = new BitmapFont(Gdx.files.internal("subtitleFont.fnt"));
		
		tutorial = new Texture(Gdx.files.internal("hints.png"));
		
		outro = new Texture[2];
		outro[0] = new Texture(Gdx.files.internal("outro1.png"));
		outro[1] = new Texture(Gdx.files.internal("outro2.png"));
	}
	
	/**
	 * Each call builds a new Texture from "entities/spritesheet_<name>.png". Nothing here keeps a
	 * reference to it or disposes it.
	 */
	public static Texture getPlayerSpriteSheet(String name) {
		return new Texture(Gdx.files.internal("entities/spritesheet_" + name + ".png"));
	}
	
	public static Texture getPlayerMinimapIcon(String name) {
		return new Texture(Gdx.files.internal("ui/minimap_" + name + ".png"));
	}
	
	public static Texture getWormTexture(String name) {
		return new Texture(Gdx.files.internal("entities/worm_" + name + ".png"));
	}
	
	/**
	 * Uses the same "ui/minimap_<name>.png" pattern as getPlayerMinimapIcon, so the same name
	 * gives two separate textures of one file.
	 */
	public static Texture getMinimap(String name) {
		return new Texture(Gdx.files.internal("ui/minimap_" + name + ".png"));
	}
	
	public static Texture getPickupTexture(String name) {
		return new Texture(Gdx.files.internal("entities/pickup_" + name + ".png"));
	}
	
	/**
	 * Color and state are joined with no separator, so "red" and "On" give "entities/redOn.png".
	 */
	public static Texture getLeverTexture(String color, String state) {
		return new Texture(Gdx.files.internal("entities/" + color + state + ".png"));
	}

	public static Texture getProjectileTexture(String name) {
		return new Texture(Gdx.files.internal("entities/projectile_" + name + ".png"));
	}
	
}
