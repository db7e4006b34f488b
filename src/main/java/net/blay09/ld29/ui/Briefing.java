/*
 * Plays a per-level sequence of dialog lines through the HUD, one every 7.5 seconds.
 * createForLevel builds the list from a level name. The HUD that holds the briefing calls update
 * each frame, which advances an index and asks the HUD to show or hide DialogMessage objects. The
 * timer and the index are the only mutable state and nothing shown here resets them, so a Briefing
 * plays through once. All messages should be added before playback passes the last entry, because
 * update stops advancing after that point.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import net.blay09.ld29.Art;

public class Briefing {

	/**
	 * Seconds between steps: each line stays up this long, and the last line stays for two
	 * intervals before it is hidden (see update).
	 */
	private static final float NEXT_INTERVAL = 7.5f;

	private final HUD hud;
	private final Array<DialogMessage> messages = new Array<DialogMessage>();
	/**
	 * Starts full, so the very first update already reaches the threshold and shows message 0 with
	 * no initial wait.
	 */
	private float messageTimer = NEXT_INTERVAL;
	/**
	 * Index of the message on screen: -1 before the first, and messages.size once the step past
	 * the last line has happened, where it then stays.
	 */
	private int currentIdx = -1;

	/**
	 * The HUD is the only display target, used through showDialog and hideDialog.
	 */
	public Briefing(HUD hud) {
		this.hud = hud;
	}

	/**
	 * With three messages: the first frame shows message 0 and zeroes the timer, 7.5 s later shows
	 * 1, at 15 s shows 2, at 22.5 s moves the index to 3 without showing anything and resets the
	 * timer, and from 30 s on it hides message 2.
	 */
	public void update(float delta) {
		// Empty-list guard: without it the index would step from -1 to 0, and two intervals later
		// the hide branch would call get(-1).
		if (messages.size == 0) {
			return;
		}
		messageTimer += delta;
		if (messageTimer >= NEXT_INTERVAL) {
			// Still advancing: step the index, including one extra step past the end that shows
			// nothing but restarts the timer, which gives the last line its extra interval.
			if (currentIdx < messages.size) {
				currentIdx++;
				// Skips the display on that extra step past the last message.
				if (currentIdx < messages.size) {
					hud.showDialog(messages.get(currentIdx));
				}
				// Any overshoot past the interval is dropped rather than carried over, so each
				// line gets at least a full interval.
				messageTimer = 0f;
			} else {
				// Reached only after the step past the end. The timer is no longer reset, so this
				// runs on every later frame. HUD.hideDialog compares references, so these repeats
				// do nothing once another dialog is showing.
				hud.hideDialog(messages.get(currentIdx - 1));
			}
		}
	}

	/**
	 * Appends to the end, so call order is display order.
	 */
	public void addMessage(Texture face, String name, String message) {
		messages.add(new DialogMessage(face, name, message));
	}

	/**
	 * Matches a level name case-sensitively with equals. An unrecognised name gives an empty
	 * briefing that update leaves idle, and a null name throws from equals.
	 */
	public static Briefing createForLevel(HUD hud, String levelName) {
		Briefing briefing = new Briefing(hud);
		// Speaker names reused across branches; one-off speakers are passed as literals instead.
		String knox = "Rowan Vale";
		String marius = "The Romanian";
		String blay = "Quill42";
		// Branches are independent; within a branch, lines play in call order, 7.5 s apart.
		if (levelName.equals("entrance")) {
			
			briefing.addMessage(Art.faceKonrad, knox, "Alright, what did you drag us into this time?");
			briefing.addMessage(Art.faceMarius, marius, "Judging by what the friendly worms said, someone is digging up in here something crazy! A real invasion. I think I even see some security turrets. I figure we clear it out in five minutes and be back home for lunch.");
			briefing.addMessage(Art.faceKonrad, knox, "Five minutes, more than enough. Should be able to kill everyone in 30 seconds tops. Activating the TimeJumper.");
			// Portrait and display name are separate arguments, so a portrait can be reused under
			// a different name, as here.
			briefing.addMessage(Art.faceKonrad, "Rollback Device", "1...2...3...4...5...6...7...8...9...10... B-z-z-z-zzzt! Pfch.... pfch... pffff. Error: syneregetic asynchronometer dynamic function overload.... please contact tech support in you nearest parallel universe..... bzzzzzzzz....");
			briefing.addMessage(Art.faceKonrad, knox, "What the hell? Quill, I think this thing just died. Can you fix it?");
			briefing.addMessage(Art.faceBlay, blay, "A question of available resources. The quadratic amperage of the synchronometer disregards multiplex timestream operations when referencing serial phasing capacitor utilization, in absense of a static virtual time-space monoshifter the subatomic temporal flux will metamorphize in parallel to the physical splitter's relative hypersonic polarity.");
			briefing.addMessage(Art.faceKonrad, knox, "In english?");
			briefing.addMessage(Art.faceBlay, blay, "Sadly, no. Afraid it was too exotic to be fixed.");
			briefing.addMessage(Art.faceMarius, marius, "Well, it was also flawed, so I guess the damage finally spread enough over its system.");
			briefing.addMessage(Art.faceKonrad, knox, "Well then, looks like we're doing this the old fashioned way. Very well, I don't mind legwork.");
			briefing.addMessage(Art.faceBlay, blay, "Beware of the laser fields. We may have to find a way to disable them. As for the turrets, I'll instruct R1C0 to upload a ballistic shield function.");
			briefing.addMessage(Art.faceMarius, marius, "Sounds good. I will wrap these invaders around my finger with my deadly and yet sweet charm! They can't resist me!");
			briefing.addMessage(Art.faceKonrad, knox, "Let's say hello to these invaders.");
        } else if(levelName.equals("borderperimeter")) {
            // The + joins only split the source line; DialogMessage wraps the text to the panel
            // width when it renders.
            briefing.addMessage(Art.faceBlay, blay, "I can't believe it! The invaders turned out to be our long term enemy, the ILLACORP! Now it's become personal. " +
                    "R1C0, upload the portal ability!");
			briefing.addMessage(Art.faceKonrad, knox, "The filthy worms! I thought we had eradicated this menacing plague for good. I will not rest until this bloody crusade " +
                    "is over, and all the human souls lost to their curse are free!");
			briefing.addMessage(Art.faceMarius, marius, "That's great, Ro. Now, let's focus. Listen up, the ILL staff still think that I'm one of their developers. " +
                    "They should react to me positively, as long as they don't see you two coming. We can use it to our advantage! I'll chat them up, you hammer them down.");
		}
        else if(levelName.equals("reactorshaft")){
            briefing.addMessage(Art.faceBlay, blay, "Now that their communications are down, we can wipe out their research facility. The good news is that I " +
                    "mapped out the route to it.");
            briefing.addMessage(Art.faceBlay, blay, "The bad news is that the way is down a 70 meters deep reactor shaft.");
            briefing.addMessage(Art.faceMarius, marius, "You know, it would be completely awesome if you could open a portal for me when you're down there, so I " +
                    "wouldn't have to fall... err I mean climb. Because climbing - is not among things I'm good at.");
            briefing.addMessage(Art.faceBlay, blay, "Sounds good, though I wouldn't risk going down first, being that my intelligence is essential to preserve. " +
                    "I'm sure Rowan would scout it out for us, he doesn't mind falling down 70 meters of deadly traps, right, Rowan?");
            briefing.addMessage(Art.faceKonrad, knox, "Huh? I'm sorry, what? I didn't hear you over the sound of my 70 meter erection. Let's go! Wooohooo!");
        }
        else if (levelName.equals("communicationsbase")) {
            briefing.addMessage(Art.faceBlay, blay, "Be careful. The security lasers are no joke. One step into the beam will kill us. Only " +
                    "Rowan could hope so survive a pass through it once, but definitely not twice. Fortunately, like every system, this one " +
                    "has a weakness too. In our case, the emergency switches, which ILL engineers for some reason placed on the outside.");
            briefing.addMessage(Art.faceKonrad, knox, "With the amount of things they regularly do wrong, why am I not surprised...");

            briefing.addMessage(Art.faceMarius, marius, "Oh, and Ro, I can pacify armed personnel, because they think I'm still working with them. I'll put " +
                    "on my best smile, and hope that my boyish good looks will lure the enemies into their own laser beams. I wonder if they are stupid enough for that to work...");

            briefing.addMessage(Art.faceBlay, blay, "Our next hit is their comm unit. If we succeed here, we will disrupt their awareness. The communications " +
                    "center is not as heavily guarded as their security complex, but there may be actual scientists here. They are smarter " +
                    "than simple guards, so they may resist even the Romanian's charm, if he tries to lure them towards lasers, or if they see us hiding behind him.");
            briefing.addMessage(Art.faceKonrad, knox, "Smart or dumb, doesn't make a difference to me. The bloody vengeance will baptise all, by steel and fire!");
            briefing.addMessage(Art.faceMarius, marius, "I love it when you talk dirty, you big psycho. Let's do this, guys!");
        } else if (levelName.equals("bioresearchlab")) {
            briefing.addMessage(Art.faceBlay, blay, "ILLACORP survives underground thanks to their elaborate and complex hydroponics biotechnology. The research " +
                    "lab is a key target. If we breach it, we will starve them of their plantlife, food, and comfort.");
            briefing.addMessage(Art.faceKonrad, knox, "That's got to send them a message.");
            briefing.addMessage(Art.faceMarius, marius, "A few things may or may not end up missing and sold on the black market when we are done in there. Just a hunch. *wink wink*");
			// Speakers outside the shared locals pass their own portrait texture and name.
			briefing.addMessage(Art.faceAlex, "Sam Birch", "Well hello Quill42, what's up?");
			briefing.addMessage(Art.faceRudeBear, "Rude Bear", "... >:(");
        } else if (levelName.equals("snowdome")) {
            briefing.addMessage(Art.faceMarius, marius, "Holy shit! I haven't seen so much snow since I left my homeland!");
            briefing.addMessage(Art.faceBlay, blay, "I have to admit, this is a working result of a very impressive hydroponics system. An entire ski resort constructed underground.");
            briefing.addMessage(Art.faceKonrad, knox, "Wait... skiing... shit! This could only mean one thing! Look, over there! It's him!");
			briefing.addMessage(Art.faceMartin, "Martin", "Guten Tag, Eiradirians!  I was waiting for you!  Welcome to my personal skiing hell! I hope you are good on ice!");
			briefing.addMessage(Art.faceKonrad, knox, "It's you.... I'm gonna tear you to pieces!");
			briefing.addMessage(Art.faceMartin, "Martin", "You think you can rival me in this? Be careful, don't slip.");
        } else if (levelName.equals("nitramscathedral")) {
            briefing.addMessage(Art.faceKonrad, knox, "This is it. The big fat worm cornered in his lair.");
            briefing.addMessage(Art.faceMarius, marius, "Don't insult the worms like that, they are our friends.");
            briefing.addMessage(Art.faceNitram, "Nitram", "Ha ha ha ha! Stupid hackers! Do you not know that I am undefeatable? Have you not yet " +
                    "learned that ILLACORP will rule humanity forever?!");
            briefing.addMessage(Art.faceBlay, blay, "With hair like that your attitude is fairly fitting.");
            briefing.addMessage(Art.faceNitram, "Nitram", "Who said that? Did I hear a little rat squeak an insult at me? Ah, if it isn't my prodigal son. " +
                    "Have you forgotten the sweet fruits of my employment? Dare you strike your master?");
            briefing.addMessage(Art.faceBlay, blay, "Grrr.");
            briefing.addMessage(Art.faceKonrad, knox, "I think you're right, Quill. He does need a bit of a trim!");
			briefing.addMessage(Art.faceKonrad, knox, "Eiradirians, ATTACK!");
        }
		// Returned with its timer full, so the first update after the HUD receives it shows the
		// first line immediately.
		return briefing;
	}

}
