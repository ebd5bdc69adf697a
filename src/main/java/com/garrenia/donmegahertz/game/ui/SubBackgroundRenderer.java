/*
 * Draws one background texture over a 240 by 320 world area through its own camera, which eases
 * toward the friend while its state is 2 and toward the player otherwise. The constructor sizes
 * the view to 10 units tall, scales the width by the screen's aspect ratio and centres it on the
 * player. Call render once per frame, and call dispose when done to free the batch and texture.
 */
package com.garrenia.donmegahertz.game.ui;

import com.garrenia.donmegahertz.game.maps.Map;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class SubBackgroundRenderer {
	SpriteBatch batch = new SpriteBatch();

	int           viewportWidth  = 15;
	int           viewportHeight = 10;
	OrthographicCamera cam;
	private Map map;

	Texture background;

	private Vector3 lerpTarget = new Vector3();

	public SubBackgroundRenderer(Map map) {
		
		this.map = map;
		viewportHeight = 10;
		// Integer arithmetic truncates the width, e.g. a 1920x1080 screen gives 19200/1080 = 17
		// units.
		viewportWidth = viewportHeight * Gdx.graphics.getWidth()/Gdx.graphics.getHeight();
		cam = new OrthographicCamera(viewportWidth, viewportHeight);
		cam.position.set(map.player.pos.x, map.player.pos.y, 0);
		background = new Texture("maps/layer.png");
	}

	public void render(float delta) {
		
		// follow the friend while it is in state 2, otherwise follow the player
		if (map.friend.state == 2){
			// Each frame the camera closes 1.2 × delta of the remaining gap, about 0.02 at 60 fps,
			// so it eases toward the target instead of snapping.
			cam.position.lerp(lerpTarget.set(map.friend.bounds.x, map.friend.bounds.y, 0), 1.2f * delta);
			// Keeps the centre x within [viewportWidth/2, 240 - viewportWidth/2] (integer lower half,
			// e.g. 17/2 = 8); y is never clamped.
			cam.position.x = MathUtils.clamp(cam.position.x, viewportWidth / 2, 240f - viewportWidth / 2f);
		} else {
			cam.position.lerp(lerpTarget.set(map.player.pos.x, map.player.pos.y, 0), 1.2f * delta);
			cam.position.x = MathUtils.clamp(cam.position.x, viewportWidth / 2, 240f - viewportWidth / 2f);
			
		}
		// Must run after the position changes so that combined reflects it before the batch takes
		// the matrix.
		cam.update();
		
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();
		batch.draw(background, 0, 0, 240, 320);
		
		batch.end();
	}

	public void dispose() {
		batch.dispose();
		background.dispose();
	}


}
