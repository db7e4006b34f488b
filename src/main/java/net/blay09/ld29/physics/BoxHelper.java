package net.blay09.ld29.physics;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Turns collision map objects into Box2D shapes at 0.01 of a map pixel. The caller owns the shape
 * and disposes it.
 */
public class BoxHelper {

	/**
	 * Centred on the body's origin, so the body belongs at the rectangle's centre.
	 */
	public static Shape fromRectangle(Rectangle rectangle) {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(rectangle.width / 2f * 0.01f, rectangle.height / 2f * 0.01f);
		return shape;
	}

	/**
	 * Uses the transformed vertices, so the body stays at the world origin.
	 */
	public static Shape fromPolygon(Polygon polygon) {
		PolygonShape shape = new PolygonShape();
		shape.set(scale(polygon.getTransformedVertices()));
		return shape;
	}

	public static Shape fromPolyline(Polyline polyline) {
		ChainShape shape = new ChainShape();
		shape.createChain(scale(polyline.getTransformedVertices()));
		return shape;
	}

	private static float[] scale(float[] vertices) {
		float[] scaled = new float[vertices.length];
		for(int i = 0; i < vertices.length; i++)
			scaled[i] = vertices[i] * 0.01f;
		return scaled;
	}

}
