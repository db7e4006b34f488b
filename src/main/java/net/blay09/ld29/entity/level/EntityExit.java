/*
 * Invisible static sensor box marking a level's exit, with a particle effect and a point light at
 * its spawn. When the player touches it with every enemy in level.getEnemies() dead, it marks
 * wormhole levelId completed and opens the next one if there is one. It then writes the save file
 * and switches to the transition screen, or to the credits after the last wormhole. With any enemy
 * alive, it only shows a scolding hint.
 */
package net.blay09.ld29.entity.level;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import java.io.File;

import net.blay09.ld29.SaveState;
import net.blay09.ld29.WormGame;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.living.EntityEnemy;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.ui.CreditsScreen;
import net.blay09.ld29.ui.ExitTransitionScreen;

public class EntityExit extends Entity {

	private static final Color LIGHT_COLOR = new Color(0f, 0f, 0f, 0.5f);
	private static final float LIGHT_RANGE = 8f;
	private Vector2 halfSize;
	private int levelId;
	private PointLight light;

	public EntityExit(Level level, Vector2 spawnPosition, Vector2 halfSize, String name) {
        super(level, spawnPosition, name, true);
        this.halfSize = halfSize;
        // Must follow the halfSize assignment because initFixture reads halfSize.
        initPhysics();
        
        ParticleEffect effect = new ParticleEffect("exit");
        effect.setPosition(spawnPosition);
        level.addEffect(effect);
        
        // Light coordinates use the same 0.01 factor as the fixture sizes.
        light = new PointLight(level.getRayHandler(), 32, LIGHT_COLOR, LIGHT_RANGE, spawnPosition.x * 0.01f, spawnPosition.y * 0.01f);
    }
	
	/**
	 * levelId stays 0 until set, and it indexes the SaveState wormhole arrays.
	 */
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

    @Override
    protected void initSprite(Sprite sprite) {
    	// Entity has no sprite
    }

    @Override
    protected void initBodyDef(BodyDef bodyDef) {
        bodyDef.type = BodyDef.BodyType.StaticBody;
    }

    @Override
    protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
        PolygonShape shape = new PolygonShape();
        // The box spans from the body origin to twice halfSize, since its center is offset by
        // halfSize.
        shape.setAsBox(halfSize.x * 0.01f, halfSize.y * 0.01f, new Vector2(halfSize.x * 0.01f, halfSize.y * 0.01f), 0f);
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        // Only fixtures whose category bits include the value 8 register contact with this sensor.
        fixtureDef.filter.maskBits = 8;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        return fixture;
    }

    @Override
    public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
        // begin is never checked, so both the start and the end of a player contact run the logic
        // below.
        super.collideWithEntity(entity, otherFixture, worldManifold, begin);
        if(entity instanceof EntityPlayer) {
        	boolean guardsDead = true;
        	// An empty enemy list counts as all guards dead.
        	for(EntityEnemy enemy : level.getEnemies()) {
        		if(!enemy.isDead()) {
        			guardsDead = false;
        		}
        	}
        	if(!guardsDead) {
        		WormGame.getInstance().getHUD().showHint("What are you doing? There are still enemies alive, you coward!", 5f);
        		return;
        	}
        	
        	SaveState.wormholeCompleted[levelId] = true;
        	// Bounds check for the next index: with WORMHOLE_COUNT 5, levelId 3 opens wormhole 4,
        	// while levelId 4 opens nothing and leads to the credits.
        	if(levelId + 1 < SaveState.WORMHOLE_COUNT) {
        		SaveState.wormholeOpen[levelId + 1] = true;
        	}
        	SaveState.save(new File("wormsweave.save"));
        	// Keeps repeated contacts from replacing a transition already shown. The last exit rolls
        	// the credits instead of going back.
        	if(!(WormGame.getInstance().getCurrentScreen() instanceof ExitTransitionScreen || WormGame.getInstance().getCurrentScreen() instanceof CreditsScreen)) {
        		WormGame.getInstance().setCurrentScreen(levelId + 1 < SaveState.WORMHOLE_COUNT ? new ExitTransitionScreen("wormsweave") : new CreditsScreen());
        	}
        }
    }

	@Override
	public void render(SpriteBatch spriteBatch) {
		// Entity has no sprite
	}

	@Override
	public void update(float delta) {
		// Entity has nothing to update
	}

}
