package net.blay09.ld29.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * One fixture a ray reported. Point and normal are copied because Box2D reuses those vectors.
 * Contacts order by fraction, nearest first.
 */
public class RayCastContact implements Comparable<RayCastContact> {

	private final Fixture fixture;
	private final Vector2 point;
	private final Vector2 normal;
	private final float fraction;

	public RayCastContact(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		this.fixture = fixture;
		this.point = point.cpy();
		this.normal = normal.cpy();
		this.fraction = fraction;
	}

	public Fixture getFixture() {
		return fixture;
	}

	@Override
	public int compareTo(RayCastContact other) {
		return Float.compare(fraction, other.fraction);
	}

}
