/*
 * Draws one frame of the level in world units with its own camera. The camera eases toward the
 * centre of the player, or of the friend while it walks to the exit, and is clamped inside the
 * level. The draw order is rock tiles in view, hazards, flags, uncaptured antennas, the friend,
 * then the player with an alpha chosen by its state.
 */
package com.garrenia.donmegahertz.game.maps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Draws the level with its own camera, 10 units high, which follows the player, or the friend
 * while it walks to the exit.
 */
public class MapRenderer {
    private Map map;
    private SpriteBatch batch = new SpriteBatch();
    OrthographicCamera cam = new OrthographicCamera();
    private Vector3 lerpTarget = new Vector3();
    private TextureRegion rock, hazard, flag, friend, player;
    private Animation<TextureRegion> antenna;
    private float stateTime = 0f;

    public MapRenderer(Map map, TextureAtlas atlas) {
        this.map = map;
        rock = atlas.findRegion("rock");
        hazard = atlas.findRegion("hazard");
        flag = atlas.findRegion("flag");
        friend = atlas.findRegion("friend");
        player = atlas.findRegion("player");
        // The antenna region is cut into 16x16 pixel cells, and the first row of cells becomes the
        // looping frames at 0.15 s each.
        antenna = new Animation<TextureRegion>(0.15f, new TextureRegion(atlas.findRegion("antenna")).split(16, 16)[0]);
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Starting on the player keeps the first frames from easing in from the origin.
        cam.position.set(map.player.pos.x, map.player.pos.y, 0);
    }

    public void resize(int width, int height) {
        cam.viewportHeight = 10;
        // The height is always 10 tiles; a 1280x720 screen gives a width of 10 · 1280 / 720 ≈ 17.8
        // tiles.
        cam.viewportWidth = 10f * width / height;
    }

    public void render(float delta) {
        stateTime += delta;
        Rectangle target = map.friend.state == 2 ? map.friend.bounds : map.player.bounds;
        // Each frame covers 5 · delta of the remaining gap, for example a quarter at 0.05 s. The
        // cap at 1 makes a long frame snap instead of overshoot.
        cam.position.lerp(lerpTarget.set(target.x + target.width / 2, target.y + target.height / 2, 0), Math.min(1f, 5f * delta));
        // With a width of 17.8 the centre stays between 8.9 and mapWidth - 8.9, so the view never
        // shows past x 0 or the right edge.
        cam.position.x = MathUtils.clamp(cam.position.x, cam.viewportWidth / 2, map.mapWidth - cam.viewportWidth / 2);
        cam.position.y = MathUtils.clamp(cam.position.y, Map.BOTTOM + 5, Map.BOTTOM + map.mapHeight - 5);
        cam.update();

        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        // One extra tile on each side covers tiles that are only partly in view. isRock takes
        // world y, so tiles are drawn at their world coordinates.
        int x0 = (int) (cam.position.x - cam.viewportWidth / 2) - 1;
        int y0 = (int) (cam.position.y - cam.viewportHeight / 2) - 1;
        for (int x = x0; x <= x0 + cam.viewportWidth + 2; x++) {
            for (int y = y0; y <= y0 + cam.viewportHeight + 2; y++) {
                if (map.isRock(x, y)) batch.draw(rock, x, y, 1, 1);
            }
        }
        for (Rectangle r : map.hazards) batch.draw(hazard, r.x, r.y, r.width, r.height);
        for (Rectangle r : map.flags) batch.draw(flag, r.x, r.y, r.width, r.height);
        for (Antenna a : map.antennas) {
            if (!a.isCaptured()) batch.draw(antenna.getKeyFrame(stateTime, true), a.bounds.x, a.bounds.y, 1, 1);
        }
        batch.draw(friend, map.friend.bounds.x, map.friend.bounds.y, map.friend.bounds.width, map.friend.bounds.height);
        // Dying fades the player out, dead hides it and appearing makes it blink
        float alpha = map.player.state == 4 ? 1f - map.player.stateTime / Map.DYING_TIME : map.player.state == 5 ? 0f
                : map.player.state == 3 && (int) (map.player.stateTime * 10) % 2 == 1 ? 0.3f : 1f;
        // Dying fades alpha from 1 to 0 over DYING_TIME. Appearing dims to 0.3 on odd tenths of a
        // second, so stateTime 0.15 gives tenth 1 and dims. The clamp covers stateTime passing
        // DYING_TIME before the map switches state.
        batch.setColor(1, 1, 1, MathUtils.clamp(alpha, 0, 1));
        batch.draw(player, map.player.pos.x, map.player.pos.y, map.player.bounds.width, map.player.bounds.height);
        // The batch keeps its tint between draws, so it is reset for the next frame.
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }

    public void dispose() {
        // Only the batch belongs to this renderer; the atlas regions are not disposed here.
        batch.dispose();
    }
}
