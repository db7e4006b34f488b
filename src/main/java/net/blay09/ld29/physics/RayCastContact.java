package net.blay09.ld29.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * One fixture a ray reported. Only the fixture and the fraction are read, so point and normal are
 * not kept. Contacts order by fraction, nearest first.
 */
public class RayCastContact implements Comparable<RayCastContact> {

	private final Fixture fixture;
	private final float fraction;

	public RayCastContact(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		this.fixture = fixture;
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
