/*
 * Gathers the fixtures Box2D reports during a ray cast as RayCastContact entries, handed back
 * sorted by their natural ordering.
 */
package net.blay09.ld29.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;

public class RayCastResult implements RayCastCallback {

	private final Array<RayCastContact> contacts = new Array<RayCastContact>();

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		contacts.add(new RayCastContact(fixture, point, normal, fraction));
		// Returning the fraction clips the ray to this hit, so Box2D only reports closer fixtures
		// after it.
		return fraction;
	}

	public Array<RayCastContact> getContacts() {
		contacts.sort();
		return contacts;
	}

	/**
	 * Contacts pile up across casts until this clears them.
	 */
	public void reset() {
		contacts.clear();
	}

}
