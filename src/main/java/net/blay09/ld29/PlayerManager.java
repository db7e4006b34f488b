/*
 * Manages the three playable characters. It spawns them into a level, decides which one the user
 * controls, and gives the rest AI with a shared team order. Control moves by swapping controls on
 * entities: the current player holds a PlayerControl and the camera's target, while the others
 * carry TeamControl and SightControl. spawnPlayers has to run first, since switching and orders
 * read currentPlayer and the players list. Once all players are dead, checkFailNoob sets a flag
 * that blocks further cycling and opens the exit screen.
 */
package net.blay09.ld29;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.effect.TextEffect;
import net.blay09.ld29.entity.ai.Order;
import net.blay09.ld29.entity.ai.OrderFollow;
import net.blay09.ld29.entity.ai.OrderWait;
import net.blay09.ld29.entity.control.AbilityRocketBoots;
import net.blay09.ld29.entity.control.FlashlightControl;
import net.blay09.ld29.entity.control.HealthBarControl;
import net.blay09.ld29.entity.control.NameTagControl;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.entity.control.ability.AbilityGravity;
import net.blay09.ld29.entity.control.ability.AbilityShield;
import net.blay09.ld29.entity.control.ability.AbilitySmallTalk;
import net.blay09.ld29.entity.control.ability.AbilitySword;
import net.blay09.ld29.entity.control.ability.AbilityTeleport;
import net.blay09.ld29.entity.control.ai.SightControl;
import net.blay09.ld29.entity.control.ai.TeamControl;
import net.blay09.ld29.entity.control.weapon.MachineGunControl;
import net.blay09.ld29.entity.control.weapon.PistolControl;
import net.blay09.ld29.entity.control.weapon.ShotgunControl;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.ExitTransitionScreen;

public class PlayerManager {
	
	private Array<EntityPlayer> players = new Array<EntityPlayer>();
	private int currentPlayerIdx = -1;
	/**
	 * Order index: 0 follow, 1 follow closely, 2 wait. It is -1 until spawnPlayers selects 0.
	 */
	private int currentOrderIdx = -1;
	private EntityPlayer currentPlayer;
	private CameraController camController;
	private boolean flashlight;
	/**
	 * Set once all players are dead. It stops switchPlayer() from cycling, and spawnPlayers clears
	 * it.
	 */
	private boolean suchFail;
	
	public PlayerManager(CameraController camController) {
		this.camController = camController;
	}
	
	public void spawnPlayers(Level level) {
		players.clear();
		flashlight = false;
		suchFail = false;
		
		EntityPlayer blay = new EntityPlayer(level, level.getSpawnPosition(0), "blay");
		blay.addControl(new NameTagControl("Blay09"));
		blay.addControl(new ShotgunControl());
		blay.addControl(new AbilityTeleport());
		blay.addControl(new AbilityGravity());
		((HealthBarControl) blay.addControl(new HealthBarControl())).setDangerSoundEnabled(true);
		level.addEntity(blay);
		players.add(blay);
		
		// The second and third players spawn 70 units right and left of their spawn points. cpy()
		// keeps add from changing the level's stored positions.
		EntityPlayer konrad = new EntityPlayer(level, level.getSpawnPosition(1).cpy().add(70, 0), "knox");
		konrad.addControl(new NameTagControl("Konrad Knox"));
		konrad.addControl(new PistolControl(true, SaveState.gotSilencer));
		konrad.addControl(new AbilitySword());
		konrad.addControl(new AbilityShield());
		((HealthBarControl) konrad.addControl(new HealthBarControl())).setDangerSoundEnabled(true);
		level.addEntity(konrad);
		players.add(konrad);
		
		EntityPlayer marius = new EntityPlayer(level, level.getSpawnPosition(2).cpy().add(-70, 0), "marius");
		marius.addControl(new NameTagControl("The Romanian"));
		marius.addControl(new MachineGunControl());
		marius.addControl(new AbilityRocketBoots());
		marius.addControl(new AbilitySmallTalk());
		((HealthBarControl) marius.addControl(new HealthBarControl())).setDangerSoundEnabled(true);
		level.addEntity(marius);
		players.add(marius);
		
		// Control is handed over first, so switchOrder(0) has a currentPlayer to place its text at
		// and to leave out of the orders.
		switchPlayer(level.getInitialPlayer());
		switchOrder(0);
	}
	
	public void switchPlayer() {
		if(suchFail) {
			return;
		}
		// Advances and wraps past the end: with three players, index 2 goes to 0. A dead player at
		// that index triggers another step.
		currentPlayerIdx++;
		if(currentPlayerIdx >= players.size)
			currentPlayerIdx = 0;
		if(players.get(currentPlayerIdx).isDead())
			switchPlayer();
		switchPlayer(currentPlayerIdx);
	}
	
	public void switchPlayer(int playerIdx) {
		if(playerIdx != -1 && players.get(playerIdx).isDead())
			return;
		
		// The outgoing player is given AI before the field is replaced, so it keeps acting on its
		// own.
		if(currentPlayer != null)
			enableAI(currentPlayer);
		currentPlayerIdx = playerIdx;
		currentPlayer = players.get(currentPlayerIdx);
		disableAI(currentPlayer);
		currentPlayer.addControl(new PlayerControl(camController));
		camController.setTargetEntity(currentPlayer);
	}
	
	public TeamControl enableAI(EntityPlayer player) {
		player.removeControl(PlayerControl.class);
		TeamControl teamControl = new TeamControl();
		player.addControl(teamControl);
		player.addControl(new SightControl());
		return teamControl;
	}
	
	public void disableAI(EntityPlayer player) {
		player.removeControl(TeamControl.class);
		player.removeControl(SightControl.class);
	}
	
	public void update(float delta) {
		
	}
	
	public void switchOrder() {
		// Cycles 0, 1, 2 and back to 0; from the initial -1, the first call selects 0.
		currentOrderIdx++;
		if(currentOrderIdx > 2)
			currentOrderIdx = 0;
		switchOrder(currentOrderIdx);
	}
	
	public void switchOrder(int orderIdx) {
		currentOrderIdx = orderIdx;
		// One rising, fading text is built above the current player and added once after the loop.
		// The order is announced once, however many teammates receive it.
		TextEffect effect = new TextEffect(1.5f);
		effect.setPosition(currentPlayer.getWorldPosition());
		effect.getPosition().add(currentPlayer.getWorldCenter());
		effect.setFadeEffect(0.1f, 1f);
		effect.setVelocity(new Vector2(0, 0.5f));
		for(int i = 0; i < players.size; i++) {
			EntityPlayer player = players.get(i);
			if(player != currentPlayer) {
				TeamControl teamControl = player.getControl(TeamControl.class, true);
				// A player without a team control is put under AI first, so each non-current
				// player, dead or alive, ends up with the order.
				if(teamControl == null) {
					teamControl = enableAI(player);
				}
				Order order = createCurrentOrder(player);
				switch(currentOrderIdx) {
				case 0:
					effect.setText("Follow!");
					break;
				case 1:
					effect.setText("Follow Closely!");
					break;
				case 2:
					effect.setText("Wait!");
					break;
				}
				teamControl.setOrder(order, true);
			}
		}
		currentPlayer.getLevel().addEffect(effect);
	}
	
	public Order createCurrentOrder(EntityPlayer player) {
		Order order = null;
		switch(currentOrderIdx) {
		case 0:
			// The two follow orders differ only in the number passed: 280 for Follow and 140 for
			// Follow Closely. Any index outside 0..2 yields null.
			order = new OrderFollow(player, currentPlayer, 280f);
			break;
		case 1:
			order = new OrderFollow(player, currentPlayer, 140f);
			break;
		case 2:
			order = new OrderWait(player);
			break;
		}
		return order;
	}
	
	public EntityPlayer getCurrentPlayer() {
		return currentPlayer;
	}
	
	public Array<EntityPlayer> getPlayers() {
		return players;
	}
	
	public void toggleFlashlights() {
		// One shared flag decides for all players at once. Each player, dead or alive, gets a new
		// flashlight control when the flag turns on and loses it when the flag turns off.
		flashlight = !flashlight;
		for(EntityPlayer player : players) {
			if(flashlight) {
				player.addControl(new FlashlightControl());
			} else {
				player.removeControl(FlashlightControl.class);
			}
		}
	}
	
	public void teleportTeam() {
		// Acts only when the current player's name matches that of the first character created in
		// spawnPlayers; otherwise nobody is moved.
		if(!currentPlayer.getName().equals("blay")) {
			return;
		}
		for(EntityPlayer player : players) {
			if(player != currentPlayer && !player.isDead()) {
				// A random x offset in [-0.5, 0.5) box units keeps teammates from landing on
				// exactly the same point.
				float offsetX = (float) (Math.random() - 0.5);
				player.getBody().setTransform(currentPlayer.getBoxPosition().x + offsetX, currentPlayer.getBoxPosition().y, 0f);
				ParticleEffect effect = new ParticleEffect("teleport");
				effect.setPosition(player.getBoxPosition());
				effect.getPosition().add(player.getBoxCenter());
				// The effect is placed at the box position plus box centre, multiplied by 100 to
				// reach the coordinates effects use.
				effect.getPosition().scl(100f);
				player.getLevel().addEffect(effect);
			}
		}
	}
	
	public void checkFailNoob() {
		// Starts true, and any living player clears it, so it stays true only when all are dead or
		// the list is empty.
		boolean isNoob = true;
		for(EntityPlayer player : players) {
			if(!player.isDead()) {
				isNoob = false;
			}
		}
		if(isNoob) {
			suchFail = true;
			WormGame.getInstance().setCurrentScreen(new ExitTransitionScreen(currentPlayer.getLevel().getName()));
		}
	}
	
}
