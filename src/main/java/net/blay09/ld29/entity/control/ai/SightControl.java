/*
 * Gives an AI-driven living entity vision. While its AI order is not an attack, update sweeps the
 * view direction back and forth; once per second it casts a fan of rays along the view vector and
 * reports each other living entity a ray hits to AIControl.onSeeEntity, reading no further
 * contacts of that ray once one belongs to the Level. The entity must already hold its AIControl
 * when setEntity runs.
 */
package net.blay09.ld29.entity.control.ai;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.entity.ai.OrderAttack;
import net.blay09.ld29.entity.control.IControl;
import net.blay09.ld29.entity.living.EntityLiving;
import net.blay09.ld29.level.Level;
import net.blay09.ld29.physics.RayCastContact;
import net.blay09.ld29.physics.RayCastResult;

public class SightControl implements IControl {

    private static final float SIGHT_INTERVAL = 1f;
    private static final float MAX_VIEW_ANGLE = 180f;

    private final RayCastResult tmpResult = new RayCastResult();
    private final Vector2 viewDir = new Vector2();

    private EntityLiving entity;
    private AIControl aiControl;

    private int coneIterations;
    private float coneRange;
    private float coneAngle;

    private float sightTimer;
    private float lookAroundTimer;

    public SightControl() {
        // Defaults: three rays, range 192, cone angle 160.
        setCone(3, 192f, 160f);
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = (EntityLiving) entity;
        // Looked up only here, yet update dereferences it every frame, so the AIControl must be
        // present before this call.
        this.aiControl = entity.getControl(AIControl.class, false);
    }

    public void setCone(int iterations, float range, float angle) {
        coneIterations = iterations;
        coneRange = range;
        coneAngle = angle;
    }

    @Override
    public void update(float delta) {
        if (!(aiControl.getOrder() instanceof OrderAttack)) {
            lookAroundTimer += delta;
            // cos oscillates between -1 and 1, so the angle swings between 180 and -180 degrees
            // with a period of about 6.28 s: 0 s gives 180, 1.57 s gives 0, 3.14 s gives -180.
            float angle = (float) Math.cos(lookAroundTimer) * MAX_VIEW_ANGLE;
            // Any nonzero start vector works here because setAngle keeps its length and changes
            // only the direction.
            viewDir.set(1,1).setAngle(angle);
            entity.setViewDirection(viewDir.x, viewDir.y);
        }
        sightTimer += delta;
        if (sightTimer >= SIGHT_INTERVAL) {
            // Reset to zero rather than reduced, so time past the interval is dropped.
            sightTimer = 0f;
            Vector2 start = new Vector2().set(entity.getBoxPosition()).add(entity.getBoxCenter());
            Vector2 end = new Vector2();
            // The view vector is scaled by 0.01 before the range: a view of (1, 0) with range 192
            // gives a ray 1.92 long.
            Vector2 boxView = new Vector2(entity.getViewVector().x * 0.01f, entity.getViewVector().y * 0.01f);
            for (int i = 0; i < coneIterations; i++) {
                end.set(boxView).scl(coneRange);
                // Ray i is rotated by coneAngle times (i - iterations/2) / iterations / 2, with
                // integer division in the first term; for 3 rays and 160 degrees that gives -26.7,
                // 0 and 26.7 degrees.
                end.rotate(coneAngle * ((float) (i - coneIterations / 2) / coneIterations / 2f));
                end.add(start);
                // A zero-length ray, as when the view vector is zero, is skipped.
                if (start.equals(end)) { // How does this happen?
                    continue;
                }
                entity.getLevel().getWorld().rayCast(tmpResult, start, end);
                for (int j = 0; j < tmpResult.getContacts().size; j++) {
                    RayCastContact contact = tmpResult.getContacts().get(j);
                    // The entity's own fixtures do not count as sightings.
                    if (contact.getFixture().getUserData() == entity) {
                        continue;
                    }
                    if (contact.getFixture().getUserData() instanceof EntityLiving) {
                        aiControl.onSeeEntity((EntityLiving) contact.getFixture().getUserData());
                    } else if (contact.getFixture().getUserData() instanceof Level) {
                        break;
                    }
                }
                // Clears the contacts so the next ray starts empty.
                tmpResult.reset();
            }
        }
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
    }
}
