package net.blay09.ld29.entity.living;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.Art;
import net.blay09.ld29.PlayerManager;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.level.Level;

/**
 * One of the three heroes that PlayerManager spawns.
 */
public class EntityPlayer extends EntityLiving {

	private final Texture minimapIcon;

	public EntityPlayer(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name);
		minimapIcon = Art.getPlayerMinimapIcon(name);
	}

	public Texture getMinimapIcon() {
		return minimapIcon;
	}

	/**
	 * The level restarts once every hero is dead. Otherwise a hero that dies under control hands
	 * control to the next living one.
	 */
	@Override
	public void markDead() {
		super.markDead();
		PlayerManager playerManager = WormGame.getInstance().getPlayerManager();
		playerManager.checkFailNoob();
		if(playerManager.getCurrentPlayer() == this) {
			playerManager.switchPlayer();
		}
	}

}
