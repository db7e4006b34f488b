/*
 * Static sensor lever that a player turns on by touching it, which swaps its sprite and disables
 * the force field that level.getForceField finds under leverTarget. With a nonzero reset time,
 * update counts while the lever is on and plays a timer tick about every second. Once the time is
 * up, it turns the lever off and reactivates that field. Touches while the lever is on do nothing.
 */
package net.blay09.ld29.entity.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.Art;
import net.blay09.ld29.Sounds;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.level.Level;

public class EntityLever extends Entity {
    
    private static final float TIMER_TICK_SOUND_INTERVAL = 1f;

    private boolean leverState;
    private String leverTarget;
    private Texture textureOn;
    private Texture textureOff;
    /**
     * Zero, the default, means the lever stays on for good.
     */
    private float resetTime;
    private float timer;
    private float timerTickSound;
    
    public EntityLever(Level level, Vector2 spawnPosition, String name) {
        super(level, spawnPosition, name);
    }
    
    public void setLeverTarget(String leverTarget) {
    	this.leverTarget = leverTarget;
    }
    
    public void setTimer(float resetTime) {
    	this.resetTime = resetTime;
    }

    @Override
    protected void initSprite(Sprite sprite) {
        // Both textures are looked up from the entity's name.
        textureOn = Art.getLeverTexture(name, "On");
        textureOff = Art.getLeverTexture(name, "Off");
        sprite.setRegion(textureOff);
        setSizeToTexture();
        sprite.setOriginCenter();
    }

    @Override
    protected void initBodyDef(BodyDef bodyDef) {
        bodyDef.type = BodyDef.BodyType.StaticBody;
    }

    @Override
    protected Fixture initFixture(Body body, FixtureDef fixtureDef) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f, new Vector2(sprite.getWidth() / 2f * 0.01f, sprite.getHeight() / 2f * 0.01f), 0f);
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        return fixture;
    }
    
    @Override
    public void update(float delta) {
    	super.update(delta);
    	
    	// Example with resetTime 3: ticks play at about 1 and 2 seconds. At 3, the reset branch
    	// wins, so the lever-reset sound plays instead of a third tick.
    	if(resetTime != 0 && leverState) {
    		timer += delta;
    		timerTickSound += delta;
    		if(timer >= resetTime) {
    			// Zeroing gives each activation the full resetTime and its first tick after a full
    			// interval.
    			timer = 0f;
    			timerTickSound = 0f;
    			leverState = false;
    			sprite.setRegion(textureOff);
    			EntityForceField forceField = level.getForceField(leverTarget);
    			// A missing target is skipped, but the lever still resets.
    			if(forceField != null) {
    				forceField.setActive(true);
    			}
    			Sounds.leverReset.play();
    		} else if(timerTickSound >= TIMER_TICK_SOUND_INTERVAL) {
    			Sounds.timer.play();
    			// Zeroing rather than subtracting drops any overshoot past the interval.
    			timerTickSound = 0f;
    		}
    	}
    }
    
    @Override
    public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
    	// begin is not checked, so the end of a contact can also switch the lever on, for example
    	// after a reset while the player is still touching it.
    	if(entity instanceof EntityPlayer) {
    		if(!leverState) {
    			leverState = true;
    			Sounds.lever.play();
    			EntityForceField forceField = level.getForceField(leverTarget);
    			if(forceField != null) {
    				forceField.setActive(false);
    			}
    			sprite.setRegion(textureOn);
    		}
    	}
    }

}
