/*
 * Holds the in-game hint texts in a fixed-size string array indexed by the HINT_ constants. The
 * static initializer fills it once, when the class loads.
 */
package net.blay09.ld29;

public class Hints {

	/**
	 * Size of the hints array. Each HINT_ index, 0 to 9, must stay below it, so a new hint needs
	 * both a new index and a larger count.
	 */
	public static final int HINT_COUNT = 10;
	public static final int HINT_MOVEMENT = 0;
	public static final int HINT_QUESTS = 1;
	public static final int HINT_FLASHLIGHT = 2;
	public static final int HINT_SWITCH = 3;
	public static final int HINT_ABILITIES = 4;
	public static final int HINT_CLIMB = 5;
	public static final int HINT_FORCEFIELD = 6;
	public static final int HINT_RESET = 7;
	public static final int HINT_GRAVCONTROL = 8;
	public static final int HINT_SWORDJUMP = 9;
	
	/**
	 * Entries are only set in the static block below; an index never assigned there stays null.
	 * Embedded \n characters mark line breaks inside a hint.
	 */
	public static final String[] hints = new String[HINT_COUNT];
	static {
		hints[HINT_MOVEMENT] = "Hit ESC to view the Tutorial Screen\n(added Post-Jam as people were getting stuck even before reaching the first level)";
		hints[HINT_QUESTS] = "The old worm gave you a map. The exclamation mark on there indicates a quest location.";
		hints[HINT_FLASHLIGHT] = "You can press [F] or [Home] to turn on your flashlight.";
		hints[HINT_SWITCH] = "You can switch between characters using [Tab] or [RShift].";
		hints[HINT_ABILITIES] = "Each character has special abilities triggered by the [T] and [G] or [End] and [Page Down] key. Alternatively, you can press the right mouse button.";
		hints[HINT_CLIMB] = "You can reach higher places by doing Walljumps as Konrad,\nusing the [G]ravity Manipulator as Blay\nor the Rocket Boots [G] as The Romanian.\nRemember that Blay's shotgun has pretty high recoil. Just saying.";
		hints[HINT_FORCEFIELD] = "Forcefields are deadly, however, using Konrad's Poker Perception Ability [G], he can pass through while dodging most of the deadly force streams.";
		hints[HINT_RESET] = "If you get stuck, you can hold the [R] key for 5 seconds. The level will be reset.";
		hints[HINT_GRAVCONTROL] = "Blay's [G]ravity Manipulation Field can block a few of those projectiles without causing damage.";
		hints[HINT_SWORDJUMP] = "Try pressing Konrad's [T] right after jumping!";
	}
	
}
