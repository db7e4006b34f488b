/*
 * Static sensor barrier drawn as a particle beam between two cone lights, laid along the longer
 * side of its box. While active, any entity entering it, or already inside when it turns back on,
 * takes damage that normally kills it outright, with a red death flash when health drops to zero.
 * setActive switches the lights, the drawing and the damage together, while the particles keep
 * updating when the field is off.
 */
package net.blay09.ld29.entity.level;

import box2dLight.ConeLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import net.blay09.ld29.Particles;
import net.blay09.ld29.effect.ParticleEffect;
import net.blay09.ld29.effect.PointLightEffect;
import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.control.ability.AbilityShield;
import net.blay09.ld29.entity.control.weapon.IDamageable;
import net.blay09.ld29.level.Level;

/**
 * Static sensor barrier that damages entities only while active. EntityLever switches it
 * through setActive().
 */
public class EntityForceField extends Entity {

    /**
     * Float.MAX_VALUE takes any finite health to zero or below in one hit.
     */
    private static final float DAMAGE = Float.MAX_VALUE;
    private static final float KNOX_DAMAGE = 390f;
    private static final float NITRAM_DAMAGE = 800f;
    private boolean horizontal;
    private Vector2 halfSize;
    private ParticleEffectPool.PooledEffect effect;
    private ConeLight lightIn;
    private ConeLight lightOut;
    private boolean active;

    public EntityForceField(Level level, Vector2 spawnPosition, Vector2 size, Color color, String name) {
        super(level, spawnPosition, name, true);
        active = true;
        // The size argument is used as half extents, so the box covers twice size from the body
        // origin.
        halfSize = size;
        horizontal = false;
        float length = size.y;
        if (size.x > size.y) {
            horizontal = true;
            length = size.x;
        }

        effect = Particles.obtainEffect("forcefield");
        // Moves the caller's spawnPosition in place onto the box's midline at its near end, and
        // the lights below use the moved point. For size (100, 10), the field is horizontal with
        // length 100, the emitter sits at y + 10 with maximum velocity 200, and lightOut sits 200
        // further along x.
        spawnPosition.add(horizontal ? 0f : size.x, horizontal ? size.y : 0f);
        effect.setPosition(spawnPosition.x, spawnPosition.y);
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.getAngle().setHigh(horizontal ? 0 : 90);
            emitter.getTint().setColors(new float[]{color.r, color.g, color.b});
            emitter.getVelocity().setHigh(length * 2f);
        }
        effect.start();
        
        // Both cones reach length * 4 * 0.01, which is 4 for length 100. lightIn points along +x
        // or, at -270 degrees (the same as 90), up. lightOut points back at 180 or 270 degrees.
        lightIn = new ConeLight(level.getRayHandler(), 8, Color.WHITE, length * 4f * 0.01f, spawnPosition.x * 0.01f, spawnPosition.y * 0.01f, horizontal ? 0f : -270f, 3);
        lightOut = new ConeLight(level.getRayHandler(), 8, Color.WHITE, length * 4f * 0.01f, (spawnPosition.x + (horizontal ? size.x * 2f : 0f)) * 0.01f, (spawnPosition.y + (horizontal ? 0f : size.y * 2f)) * 0.01f, horizontal ? 180f : 270, 3);

        // Runs last because initFixture reads halfSize.
        initPhysics();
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
        shape.setAsBox(halfSize.x * 0.01f, halfSize.y * 0.01f, new Vector2(halfSize.x * 0.01f, halfSize.y * 0.01f), 0f);
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        return fixture;
    }

    @Override
    public void collideWithEntity(Entity entity, Fixture otherFixture, WorldManifold worldManifold, boolean begin) {
        super.collideWithEntity(entity, otherFixture, worldManifold, begin);
        if(begin && active) {
        	forceFieldHit(entity);
        }
    }
    
    public void forceFieldHit(Entity entity) {
    	if(entity instanceof IDamageable) {
    		((IDamageable) entity).takeDamage("nitram".equals(entity.getName()) ? NITRAM_DAMAGE : (entity.getControl(AbilityShield.class, true) != null ? KNOX_DAMAGE : DAMAGE), new Vector2());
    		// Health is checked after the hit, so the flash shows whenever the entity is left at
    		// zero or below.
    		if(((IDamageable) entity).getHealth() <= 0f) {
    			forceFieldDeathEffect(entity);
    		}
    	}
    }

    private void forceFieldDeathEffect(Entity entity) {
    	ParticleEffect particleEffect = new ParticleEffect("forcefielddeath");
        particleEffect.setPosition(entity.getWorldPosition());
        particleEffect.getPosition().add(entity.getWorldCenter());
        level.addEffect(particleEffect);

        PointLightEffect lightEffect = new PointLightEffect(1.5f);
        lightEffect.setColor(Color.RED);
        lightEffect.setFadeEffect(0.5f, 1f);
        lightEffect.setRange(4f);
        lightEffect.setPosition(entity.getWorldPosition());
        lightEffect.getPosition().add(entity.getWorldCenter());
        level.addEffect(lightEffect);
	}
    
    @Override
    public void update(float delta) {
    	super.update(delta);
    	// The effect advances even while inactive, so the beam is already in motion when drawing
    	// resumes.
    	effect.update(delta);
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
    	if(active) {
	    	effect.draw(spriteBatch);
    	}
    }
    
    public void setActive(boolean active) {
    	this.active = active;
    	lightIn.setActive(active);
    	lightOut.setActive(active);
    	if(active) {
    		// Entities already inside get no new begin contact, so turning the field back on hits
    		// them directly.
    		for(Entity entity : collidingEntities) {
    			forceFieldHit(entity);
    		}
    	}
    }

}
