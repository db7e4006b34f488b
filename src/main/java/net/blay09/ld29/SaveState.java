package net.blay09.ld29;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveState {

	public static final int WORMHOLE_COUNT = 10;

	public static boolean sawIntro;
	public static boolean[] wormholeOpen = new boolean[WORMHOLE_COUNT];
	public static boolean[] wormholeCompleted = new boolean[WORMHOLE_COUNT];
	public static boolean[] sawHint = new boolean[Hints.HINT_COUNT];

	public static boolean gotSilencer;
	public static boolean mapsUnlocked;
	public static boolean yellowTrout;

	public static void init() {
		// A fresh game starts with only the first wormhole open; load overwrites this when a save
		// file exists.
		wormholeOpen[0] = true;
	}

	/**
	 * Reads fields in exactly the order save writes them. A missing or short file throws an
	 * IOException that is only printed, so any field not yet read keeps its previous value. The
	 * file is closed either way.
	 */
	public static void load(File file) {
		try(DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			sawIntro = in.readBoolean();
			for(int i = 0; i < wormholeOpen.length; i++) {
				wormholeOpen[i] = in.readBoolean();
			}
			for(int i = 0; i < wormholeCompleted.length; i++) {
				wormholeCompleted[i] = in.readBoolean();
			}
			gotSilencer = in.readBoolean();
			mapsUnlocked = in.readBoolean();
			yellowTrout = in.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one byte per boolean: 1 + 10 + 10 + 3 = 24 bytes with WORMHOLE_COUNT at 10. Any
	 * change to order or count here needs the same change in load.
	 */
	public static void save(File file) {
		try(DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeBoolean(sawIntro);
			for(int i = 0; i < wormholeOpen.length; i++) {
				out.writeBoolean(wormholeOpen[i]);
			}
			for(int i = 0; i < wormholeCompleted.length; i++) {
				out.writeBoolean(wormholeCompleted[i]);
			}
			out.writeBoolean(gotSilencer);
			out.writeBoolean(mapsUnlocked);
			out.writeBoolean(yellowTrout);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
