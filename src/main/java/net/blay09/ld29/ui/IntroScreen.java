/*
 * Plays a timed intro cutscene with subtitles, and the game is paused while it shows. update moves
 * a frame index along frameTimes and, on its own clock, a subtitle index along subtitleTimes.
 * render crossfades from the previous frame into the current one and draws the current subtitle
 * over a dark strip. Once the last frame's fadeout has run out, render marks the intro as seen,
 * saves the state to a file and switches to an exit transition screen.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.File;

import net.blay09.ld29.Art;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.Sounds;
import net.blay09.ld29.WormGame;

public class IntroScreen implements IScreen {

    /**
     * Seconds over which the previous frame fades away after each frame change; render divides
     * fadeTimer by it to get that frame's alpha.
     */
    private static final float FADE_TIME = 1f;

    /**
     * Subtitle i stays on screen for subtitleTimes[i] seconds, so the two arrays pair up by index
     * and must keep the same length.
     */
    private static final String[] subtitles = new String[] {
            "In a world of neverending virtual warfare,",
            "the Illarion Corporation had suffered from increasing attacks", "by a high tech terrorist team of virtual reality hackers", "calling themselves Eiradir.",
            "The Eiradirian technological mastermind, Quill, invented a",
            "device which allowed his partner, Dorian Vale,", "a supernaturally enhanced warrior, travel the timestream,",
                "and be many places at the same time.", "This devastating attack allowed them to destroy the fortified",
            "headquarters of the Illarion corporation,", "and forced the leadership to retreat.",
            "With assistance of Rico, Quill's virtual android,", "and the charming corporate spy known as The Romanian,",
                "the Eiradirians gained financial support and resources", "for their battle.",
            "Base after base, the Illarion megacompany was losing ground", "until there was nowhere else to go... but underground!",
            "Falsely believed to have been destroyed, the Illarion forces", "established a massive underground network of power plants,",
                "research facilities, and security structures,", "razing everything in their path.",
            "When Sebastian, a friendly young worm,", "of the WormsWeave Village, gets lost and emerges on the surface,",
                "he meets The Romanian and tells him of the evil invaders.", "The Romanian has no idea that Illarion is behind this,",
                "but decides to take pity on the cute friendly worm", "and promises to help.",
                "He contacts his deranged, psychotic partners." };

    private static final int[] subtitleTimes = new int[] { 4, 4, 5, 6, 5, 5, 5, 7, 5, 4, 7, 6, 5, 4, 5, 4, 6, 5, 5, 5, 4, 4, 6, 6, 5, 5, 5, 5 };

    /**
     * Seconds each cutscene frame holds before update moves on. render indexes Art.introCutscene
     * with the same index, so that array needs at least this many entries. The last entry is how
     * long the final frame holds before its fadeout starts.
     */
    private static final float[] frameTimes = new float[] { 7f, 7f, 6f, 9f, 3f, 8f, 5f, 7f, 6f, 5f, 11f, 5f, 5f, 4f, 7f, 13f, 10f, 18f, 14f };

    private static final float SUBTITLE_X = 100f;
    private static final float SUBTITLE_Y = 100f;
    /**
     * Black at 75% alpha, used as a tint on Art.subtitleBackground to darken a 110-pixel strip at
     * the bottom behind the text.
     */
    private static final Color BACKGROUND_COLOR = new Color(0f, 0f, 0f, 0.75f);

    private static final float FADEOUT_TIME = 1f;

    private int currentFrame = 0;
    private float frameTimer = 0f;
    private float subtitleTimer = 0f;
    private int currentSubtitle = 0;
    /**
     * fadeTimer restarts at every frame change. fadeoutTimer stays 0 until the last frame is
     * reached, then counts down from FADEOUT_TIME.
     */
    private float fadeTimer = 0f;
    private float fadeoutTimer = 0f;

    @Override
    public void activate() {
        Sounds.intro.play();
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void update(float delta) {
        // Growth stops near FADE_TIME because render clamps the crossfade alpha to 0 from there on
        // anyway.
        if(fadeTimer < FADE_TIME) {
            fadeTimer += delta;
        }
        frameTimer += delta;
        // The fadeout only ticks on the last frame after its hold time. With a final entry of 14
        // it runs from 14 s to 15 s after that frame appears. It may dip below zero, which render
        // clamps with Math.max.
        if(fadeoutTimer > 0f && currentFrame == frameTimes.length - 1 && frameTimer >= frameTimes[currentFrame]) {
            fadeoutTimer -= delta;
        }
        // A frame change resets both the frame and crossfade timers. Reaching the final index arms
        // the fadeout. For example, after more than 7 s on frame 0 the screen moves to frame 1.
        if(currentFrame < frameTimes.length - 1 && frameTimer > frameTimes[currentFrame]) {
            currentFrame++;
            if(currentFrame == frameTimes.length - 1) {
                fadeoutTimer = FADEOUT_TIME;
            }
            frameTimer = 0f;
            fadeTimer = 0f;
        }
        // Advancing stops at the last index, so subtitles[currentSubtitle] stays in bounds and the
        // final line remains until the screen exits.
        if(currentSubtitle < subtitleTimes.length - 1) {
            subtitleTimer += delta;
            if(subtitleTimer >= subtitleTimes[currentSubtitle]) {
                currentSubtitle++;
                subtitleTimer = 0f;
            }
        }
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        float fadeAlpha = 1f;
        // On every earlier frame the current image is fully opaque. On the last frame alpha
        // follows the fadeout, e.g. 0.25 s left gives 0.25.
        if(currentFrame == frameTimes.length - 1) {
            fadeAlpha = Math.max(0f, fadeoutTimer / FADEOUT_TIME);
        }
        if(fadeAlpha != 0f) {
            spriteBatch.setColor(1f, 1f, 1f, fadeAlpha);
            spriteBatch.draw(Art.introCutscene[currentFrame], 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        } else {
            // Reached only when the last frame has fully faded. The intro is recorded as seen and
            // saved before the screen is replaced.
            SaveState.sawIntro = true;
            SaveState.save(new File("wormsweave.save"));
            WormGame.getInstance().setCurrentScreen(new ExitTransitionScreen("wormsweave"));
        }
        // The previous frame is drawn on top of the new one with falling alpha, giving a
        // crossfade. For example, fadeTimer 0.4 gives alpha 0.6.
        if(currentFrame > 0) {
            fadeAlpha = Math.max(0f, 1f - (fadeTimer / FADE_TIME));
            if(fadeAlpha != 0f) {
                spriteBatch.setColor(1f, 1f, 1f, fadeAlpha);
                spriteBatch.draw(Art.introCutscene[currentFrame - 1], 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
        // The strip and text are drawn after both frames so they stay on top.
        spriteBatch.setColor(BACKGROUND_COLOR);
        spriteBatch.draw(Art.subtitleBackground, 0f, 0f, Gdx.graphics.getWidth(), 110f);
        Art.subtitleFont.setColor(Color.WHITE);
        // Text wraps within the window width minus the 100-pixel margin on each side and is
        // centred.
        Art.subtitleFont.drawWrapped(spriteBatch, subtitles[currentSubtitle], SUBTITLE_X, SUBTITLE_Y, Gdx.graphics.getWidth() - 2 * SUBTITLE_X, BitmapFont.HAlignment.CENTER);
    }

    @Override
    public boolean pausesGame() {
        return true;
    }
}
