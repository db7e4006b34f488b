/*
 * Turns keyboard and mouse events into actions on the PlayerManager's current player and on the
 * game's screen state. Key presses fire abilities. Key releases switch characters, cycle orders,
 * toggle flashlights, debug drawing and fullscreen, and open or close the tutorial screen. The
 * right mouse button fires an ability. The player actions return false while there is no current
 * player, which leaves the event for other input processors.
 */
package net.blay09.ld29;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.control.ability.AbilityControl;
import net.blay09.ld29.entity.control.ability.ActiveAbilityControl;
import net.blay09.ld29.entity.control.ability.PassiveAbilityControl;
import net.blay09.ld29.entity.control.ai.TeamControl;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.ui.TutorialScreen;

public class InputHandler implements InputProcessor {

	private PlayerManager manager;
	
	public InputHandler(PlayerManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if(manager.getCurrentPlayer() == null)
			return false;
		switch(keycode) {
		case Keys.T:
		case Keys.END:
			// A player without this control gets no action, yet true is still returned, so the key
			// counts as handled. A control that cannot perform plays the fail sound instead.
			ActiveAbilityControl activeControl = manager.getCurrentPlayer().getControl(ActiveAbilityControl.class, false);
			if(activeControl != null) {
				if(activeControl.canPerform()) {
					activeControl.performAbility();
				} else {
					Sounds.abilityFail.play();
				}
			}
			return true;
			
		case Keys.G:
		case Keys.PAGE_DOWN:
			// Same flow as the active ability above, applied to the passive ability control.
			PassiveAbilityControl passiveControl = manager.getCurrentPlayer().getControl(PassiveAbilityControl.class, false);
			if(passiveControl != null) {
				if(passiveControl.canPerform()) {
					passiveControl.performAbility();
				} else {
					Sounds.abilityFail.play();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Escape is checked before the current-player test, so the tutorial can open even with no
		// player. It opens only when no screen is shown and closes only the tutorial, leaving any
		// other screen in place while still consuming the key.
		if(keycode == Keys.ESCAPE) {
			if(WormGame.getInstance().getCurrentScreen() == null) {
				WormGame.getInstance().setCurrentScreen(new TutorialScreen());
			} else if(WormGame.getInstance().getCurrentScreen() instanceof TutorialScreen) {
				WormGame.getInstance().setCurrentScreen(null);
			}
			return true;
		}
		
		if(manager.getCurrentPlayer() == null)
			return false;
		switch(keycode) {
		case Keys.TAB:
		case Keys.SHIFT_RIGHT:
			manager.switchPlayer();
			return true;
			
		case Keys.Q:
		case Keys.CONTROL_RIGHT:
			manager.switchOrder();
			return true;
			
		case Keys.F:
		case Keys.HOME:
			manager.toggleFlashlights();
			return true;
			
		case Keys.F3:
			WormGame.getInstance().setDebugRenderingEnabled(!WormGame.getInstance().isDebugRenderingEnabled());
			return true;
			
		case Keys.F4:
			// Gives every other player an order to attack the current one through their team
			// control.
			for(EntityPlayer player : manager.getPlayers()) {
				if(player != manager.getCurrentPlayer()) {
					TeamControl control = player.getControl(TeamControl.class, true);
					control.setOrder(new OrderAttack(player, manager.getCurrentPlayer()));
				}
			}
			return true;
			
		case Keys.F11:
			// Switches between windowed and fullscreen, always at 800x600.
			Gdx.graphics.setDisplayMode(800, 600, !Gdx.graphics.isFullscreen());
			return true;
		}
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(manager.getCurrentPlayer() == null)
			return false;
		// For the player named "blay" the right button triggers the passive ability; for others,
		// the active one.
		if(button == Buttons.RIGHT) {
			AbilityControl control = null;
			if(manager.getCurrentPlayer().getName().equals("blay")) {
				control = manager.getCurrentPlayer().getControl(PassiveAbilityControl.class, false);
			} else {
				control = manager.getCurrentPlayer().getControl(ActiveAbilityControl.class, false);
			}
			if(control != null) {
				if(control.canPerform()) {
					control.performAbility();
				} else {
					Sounds.abilityFail.play();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// A middle-button release toggles cursor capture and puts the cursor back at the release
		// point. It still returns false, so other processors also get the event.
		if(button == Buttons.MIDDLE) {
			Gdx.input.setCursorCatched(!Gdx.input.isCursorCatched());
			Gdx.input.setCursorPosition(screenX, screenY);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
