package net.blay09.ld29.entity.living;

import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.level.Level;

/**
 * A guard of the level. The heroes attack it on sight, and the exit opens once all are dead.
 */
public class EntityEnemy extends EntityLiving {

	public EntityEnemy(Level level, Vector2 spawnPosition, String name) {
		super(level, spawnPosition, name);
	}

}
