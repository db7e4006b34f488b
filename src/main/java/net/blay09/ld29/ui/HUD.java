/*
 * Screen-space overlay for one player manager. Each update advances the active briefing and the
 * hint countdown. render draws the minimap, dialog, hint, crosshair and FPS counter in that order,
 * so later items sit on top. The briefing drives dialogs through showDialog and hideDialog. Hints
 * can be shown directly or by id; by id, they are recorded as seen in SaveState.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.File;

import net.blay09.ld29.Art;
import net.blay09.ld29.Hints;
import net.blay09.ld29.PlayerManager;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.entity.control.weapon.WeaponControl;

public class HUD {

	private static final float HINT_MARGIN = 100f;

	private final PlayerManager playerManager;
	private final Minimap minimap;
	/**
	 * Screen size is captured once at construction and used for hint layout.
	 */
	private final int width;
	private final int height;

	private String hintMessage;
	private float hintTime;
	private DialogMessage dialogMessage;
	private Briefing briefing;

	public HUD(PlayerManager playerManager) {
		this.playerManager = playerManager;
		this.minimap = new Minimap(playerManager);
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
	}

	public void setBriefing(Briefing briefing) {
		this.briefing = briefing;
	}

	public void showDialog(Texture face, String name, String message) {
		dialogMessage = new DialogMessage(face, name, message);
	}

	public void showDialog(DialogMessage dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public void showHint(int hintId, float duration, boolean force) {
		// Shows a hint by id only the first time unless forced; each time it is shown this way, it
		// is marked as seen and the save file is written.
		if (!SaveState.sawHint[hintId] || force) {
			SaveState.sawHint[hintId] = true;
			SaveState.save(new File("wormsweave.save"));
			showHint(Hints.hints[hintId], duration);
		}
	}

	public void showHint(String message, float duration) {
		hintMessage = message;
		hintTime = duration;
	}

	public void update(float delta) {
		if(briefing != null) {
			briefing.update(delta);
		}
		// The hint stays visible while hintTime is positive; once it drops to zero or below, it is
		// simply no longer drawn.
		if (hintTime > 0f) {
			hintTime -= delta;
		}
	}

	public void render(SpriteBatch spriteBatch) {
		minimap.render(spriteBatch);
		if (dialogMessage != null) {
			dialogMessage.render(spriteBatch);
		}
		if (hintTime > 0f) {
			Art.font.setColor(Color.WHITE);
			// Vertically centred: y is half the height plus half a line, because the text hangs
			// down from y.
			Art.font.drawWrapped(spriteBatch, hintMessage, HINT_MARGIN, height / 2 + Art.font.getLineHeight() / 2f, width - HINT_MARGIN * 2f, BitmapFont.HAlignment.CENTER);
		}
		renderCrosshair(spriteBatch);
		Art.font.draw(spriteBatch, "FPS: " + Gdx.graphics.getFramesPerSecond(), 0f, Art.font.getLineHeight());
	}

	private void renderCrosshair(SpriteBatch spriteBatch) {
		if (playerManager.getCurrentPlayer() == null) {
			return;
		}
		WeaponControl control = playerManager.getCurrentPlayer().getControl(WeaponControl.class, false);
		if (control != null) {
			Sprite crosshairSprite = control.getCrosshairSprite();
			if (Gdx.input.isCursorCatched()) {
				// Follows the mouse only while the cursor is captured; input y counts from the
				// top, so it is flipped against the screen height.
				crosshairSprite.setPosition(Gdx.input.getX() - crosshairSprite.getOriginX(), Gdx.graphics.getHeight() - Gdx.input.getY() - crosshairSprite.getOriginY());
			}
			crosshairSprite.draw(spriteBatch);
		}
	}

	public void hideDialog() {
		hideDialog(dialogMessage);
	}

	public void hideDialog(DialogMessage message) {
		// Reference check: clears only if that exact message is still showing, so a stale hide
		// cannot remove a newer dialog.
		if (dialogMessage == message) {
			dialogMessage = null;
		}
	}

}
