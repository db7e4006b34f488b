/*
 * Handles approaching and jumping into a wormhole while the game keeps running. activate snapshots
 * the frame buffer into a texture and builds an ASCII shader. Each render draws that snapshot
 * through the shader, with alpha rising as the player nears the wormhole, and shows an Enter
 * prompt within CHOICE_RANGE. After Enter, update lowers the camera zoom toward 0 and switches
 * level once CAMERA_DURATION has passed. It then runs the timers back down and clears the current
 * screen. deactivate restores zoom 1 and disposes the snapshot and shader.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.ByteBuffer;

import net.blay09.ld29.Art;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.level.EntityWormhole;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

public class WormholeScreen implements IScreen {

    private static final float ASCII_DURATION = 0.8f;
    private static final float CAMERA_DURATION = 1.5f;

    /**
     * response starts as none and becomes enter once Enter is accepted; nothing in this class sets
     * it back.
     */
    private static final int RESPONSE_NONE = 0;
    private static final int RESPONSE_ENTER = 1;

    /**
     * World distance within which the prompt shows. ASCII alpha falls from 1 at the centre to 0 at
     * twice this distance, e.g. 128 away gives 0.5.
     */
    private static final float CHOICE_RANGE = 128f;

    /**
     * Reused on every render so no vectors are allocated per frame.
     */
    private final Vector2 playerCenter = new Vector2();
    private final Vector2 wormholeCenter = new Vector2();

    private EntityWormhole wormhole;
    private Texture texture;
    private ShaderProgram shader;
    private float asciiTimer;
    private float cameraTimer;
    private boolean levelSwitched;
    private boolean showChoice;
    private int response;

    public WormholeScreen(EntityWormhole wormhole) {
        this.wormhole = wormhole;
    }

    @Override
    public void activate() {
        int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();

        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, w, h);
        // Flip the captured frame buffer vertically
        ByteBuffer pixels = pixmap.getPixels();
        // Four bytes per RGBA8888 pixel. Source row h-i-1 is copied to row i, so with h 600 row
        // 599 becomes row 0.
        int numBytes = w * h * 4;
        byte[] lines = new byte[numBytes];
        int numBytesPerLine = w * 4;
        for (int i = 0; i < h; i++) {
            pixels.position((h - i - 1) * numBytesPerLine);
            pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
        }
        // clear sets position 0 so put writes the whole copy from the start; rewind then lets
        // texture.draw read from the start.
        pixels.clear();
        pixels.put(lines);
        pixels.rewind();
        texture = new Texture(w, h, Pixmap.Format.RGBA8888);
        texture.draw(pixmap, 0, 0);
        // The pixel data is already uploaded into texture, so the pixmap's memory can go.
        pixmap.dispose();

        shader = new ShaderProgram(Gdx.files.internal("shaders/ascii.vert"), Gdx.files.internal("shaders/ascii.frag"));
        System.out.println("Shader compiled: " + shader.isCompiled());
        if(!shader.isCompiled()) {
            System.out.println(shader.getLog());
            return;
        }
    }

    @Override
    public void deactivate() {
        // Restores the zoom that update kept lowering.
        WormGame.getInstance().getCamera().zoom = 1f;
        WormGame.getInstance().getCamera().update();
        // The snapshot and the shader are made again at the next activation.
        texture.dispose();
        shader.dispose();
    }

    @Override
    public void update(float delta) {
        // After the switch both timers count back down from about CAMERA_DURATION, so zoom climbs
        // back to 1. The screen clears itself when cameraTimer reaches 0, roughly 1.5 s later.
        if(levelSwitched) {
            asciiTimer -= delta;
            cameraTimer -= delta;
            if(cameraTimer <= 0f) {
                WormGame.getInstance().setCurrentScreen(null);
            }
        } else {
            // Until Enter both timers stay 0, which keeps zoom at 1.
            if(response == RESPONSE_ENTER) {
                asciiTimer += delta;
                cameraTimer += delta;
                // At cameraTimer 0.75 zoom is 0.5; at 1.5 the level switches. levelSwitched makes
                // switchLevel run only once.
                if(cameraTimer >= CAMERA_DURATION) {
                    WormGame.getInstance().switchLevel(wormhole.getTargetLevel());
                    levelSwitched = true;
                }
            }
        }
        // The cap keeps zoom from going below 0 once cameraTimer passes CAMERA_DURATION.
        WormGame.getInstance().getCamera().zoom = 1f - Math.min(1f, cameraTimer / CAMERA_DURATION);
        WormGame.getInstance().getCamera().update();
        // showChoice is set by the last render, so Enter only counts while the prompt was shown.
        if(showChoice && Gdx.input.isKeyPressed(Input.Keys.ENTER)) {
            response = RESPONSE_ENTER;
        }
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        // Recomputed every render; stays false after the switch or once Enter was accepted.
        showChoice = false;
        float asciiAlpha = 0f;
        if(!levelSwitched) {
            EntityPlayer player = WormGame.getInstance().getPlayerManager().getCurrentPlayer();
            playerCenter.set(player.getWorldPosition()).add(player.getWorldCenter());
            wormholeCenter.set(wormhole.getWorldPosition()).add(wormhole.getWorldCenter());
            float dist = wormholeCenter.dst(playerCenter);
            // Beyond twice CHOICE_RANGE this turns negative, and the draw below is skipped.
            asciiAlpha = 1f - dist / (CHOICE_RANGE * 2f);
            if(response == RESPONSE_NONE && dist <= CHOICE_RANGE) {
                showChoice = true;
            }
        }
        if(response == RESPONSE_ENTER) {
            // The timer term adds to the distance alpha: at 128 away (0.5), 0.4 s after Enter
            // gives 1.0. After the switch only the timer term counts, and it fades as asciiTimer
            // runs down.
            asciiAlpha = Math.min(1f, asciiAlpha + asciiTimer / ASCII_DURATION);
        }
        if(asciiAlpha > 0f) {
            // Glyph and mask textures sit on units 1 and 2. Unit 0 is then made active again so
            // the batch binds the snapshot there.
            spriteBatch.setShader(shader);
            shader.setUniformf("u_alphaScale", asciiAlpha);
            shader.setUniformf("u_viewport", new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
            shader.setUniformMatrix("u_projTrans", spriteBatch.getProjectionMatrix());
            Art.ascii.bind(1);
            shader.setUniformi("u_texASCII", 1);
            Art.asciiMask.bind(2);
            shader.setUniformi("u_texMask", 2);
            spriteBatch.setColor(Color.RED);
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
            spriteBatch.draw(texture, 0f, 0f);
            // Later draws in the same batch go back to the default shader.
            spriteBatch.setShader(null);
        }

        // Two lines centred horizontally, one line height above and below the window's middle.
        if(showChoice && response == RESPONSE_NONE) {
            Art.font.setColor(Color.WHITE);
            Art.font.drawMultiLine(spriteBatch, "Press [Enter] to jump into this wormhole...", 0f, Gdx.graphics.getHeight() / 2 + Art.font.getLineHeight(), Gdx.graphics.getWidth(), BitmapFont.HAlignment.CENTER);
            Art.font.drawMultiLine(spriteBatch, "Target: " + Level.getFriendlyName(wormhole.getTargetLevel()) + (wormhole.isComplete() ? " (Cleared)" : ""), 0f, Gdx.graphics.getHeight() / 2 - Art.font.getLineHeight(), Gdx.graphics.getWidth(), BitmapFont.HAlignment.CENTER);
        }
    }

    @Override
    public boolean pausesGame() {
        // The world keeps updating, so the player can walk toward or away from the wormhole while
        // this screen is up.
        return false;
    }
}
