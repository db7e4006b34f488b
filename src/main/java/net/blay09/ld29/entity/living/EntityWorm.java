package net.blay09.ld29.entity.living;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import java.io.File;

import net.blay09.ld29.Art;
import net.blay09.ld29.Hints;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.PlayerControl;
import net.blay09.ld29.level.Level;

/**
 * A friendly worm. It takes no side in fights, and hands over the map the first time the hero
 * under control touches it.
 */
public class EntityWorm extends EntityLiving {

	private static final float HINT_DURATION = 10f;

	private boolean hasQuest = true;

	public EntityWorm(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name);
	}

	@Override
	protected void initSprite(Sprite sprite) {
		sprite.setRegion(Art.getWormTexture(name));
		setSizeToTexture();
	}

	@Override
	public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
		super.collideWithEntity(entity, otherFixture, worldManifold, begin);
		if(begin && hasQuest && entity instanceof EntityPlayer && entity.getControl(PlayerControl.class, true) != null) {
			hasQuest = false;
			SaveState.mapsUnlocked = true;
			SaveState.save(new File("wormsweave.save"));
			WormGame.getInstance().getHUD().showHint(Hints.HINT_QUESTS, HINT_DURATION, false);
		}
	}

	/**
	 * True until the worm has handed over the map; the minimap marks it with an exclamation mark.
	 */
	public boolean hasQuest() {
		return hasQuest;
	}

}
