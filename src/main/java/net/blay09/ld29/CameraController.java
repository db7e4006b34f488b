/*
 * Keeps an orthographic camera centred on one entity, clamped inside the level's map, and converts
 * points between world and screen through that camera. update does nothing until setTargetEntity
 * has been called.
 */
package net.blay09.ld29;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import net.blay09.ld29.entity.Entity;
import net.blay09.ld29.level.Level;

public class CameraController {

	private final OrthographicCamera camera;
	private Entity entity;
	private Level level;

	public CameraController(OrthographicCamera camera) {
		this.camera = camera;
	}
	
	public void setTargetEntity(Entity entity) {
		this.entity = entity;
		level = entity.getLevel();
	}
	
	public void update(float delta) {
		if(entity != null) {
			float camX = entity.getWorldPosition().x + entity.getWorldCenter().x;
			float camY = entity.getWorldPosition().y + entity.getWorldCenter().y;
			// With an 800-wide viewport on a 3200-wide map, camX stays within 400..2800. The upper
			// bound is applied last, so on a map narrower than the viewport it wins.
			camX = Math.max(camX, camera.viewportWidth / 2);
			camY = Math.max(camY, camera.viewportHeight / 2);
			camX = Math.min(camX, level.getMapWidth() * Level.TILE_SIZE - camera.viewportWidth / 2);
			camY = Math.min(camY, level.getMapHeight() * Level.TILE_SIZE - camera.viewportHeight / 2);
			camera.position.set(camX, camY, 0f);
			camera.update();
		}
	}
	
	/**
	 * Shared by project and unproject, so every returned vector is this same object and is
	 * overwritten by the next call.
	 */
	private final Vector3 tmpVec3 = new Vector3();
	
	public Vector3 project(Vector2 worldPosition) {
		return project(worldPosition.x, worldPosition.y);
	}
	
	public Vector3 project(float x, float y) {
		return camera.project(tmpVec3.set(x, y, 0));
	}
	
	public Vector3 unproject(int x, int y) {
		return camera.unproject(tmpVec3.set(x, y, 0));
	}
	
}
