/*
 * Draws one background texture through its own sprite batch and orthographic camera, easing the
 * camera toward either the friend or the player each frame. The constructor sizes the view to 10
 * world units high, with a width that matches the screen's aspect ratio, and starts the camera on
 * the player. render must run every frame for the easing to advance. dispose frees the batch and
 * the texture this object creates.
 */
package com.garrenia.donmegahertz.game.ui;

import com.garrenia.donmegahertz.game.maps.Map;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class BackgroundRenderer {

    private Map map;
    OrthographicCamera cam;
    Texture background;
    SpriteBatch batch = new SpriteBatch();
    private Vector3 lerpTarget = new Vector3();
    int viewportWidth = 15;
    int viewportHeight = 10;

    public BackgroundRenderer(Map map) {
        this.map = map;

        viewportHeight = 10;
        // Integer arithmetic truncates the width: on a 1920x1080 screen this gives 10*1920/1080 =
        // 17 rather than 17.8.
        viewportWidth = viewportHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        cam = new OrthographicCamera(viewportWidth, viewportHeight);
        cam.position.set(map.player.pos.x, map.player.pos.y, 0f);
        background = new Texture("maps/bg_test.png");
    }

    public void render(float delta) {
        if(map.friend.state == 2){
            // Lerping by 1.8*delta moves the camera a fraction of the remaining gap each frame,
            // about 0.03 at 60 fps, which gives an ease-out. Only x is clamped against the
            // 240-unit background width, so y follows the target freely.
            cam.position.lerp(lerpTarget.set(map.friend.bounds.x ,map.friend.bounds.y,  0), 1.8f * delta);
            cam.position.x = MathUtils.clamp(cam.position.x, viewportWidth / 2, 240f - viewportWidth / 2f);
        }else {
            cam.position.lerp(lerpTarget.set(map.player.pos.x ,map.player.pos.y,  0), 1.8f * delta);
            cam.position.x = MathUtils.clamp(cam.position.x, viewportWidth / 2, 240f - viewportWidth / 2f);
        }

        cam.update();

        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        // The texture sits at fixed world coordinates, so only the camera movement makes it
        // scroll.
        batch.draw(background, 0, 0,240,320);

        batch.end();
    }

    public void dispose() {
        batch.dispose();
        background.dispose();
    }
}
