/*
 * Checks how an Enemy built from the game's loaded graphics draws over time, using a mocked Batch
 * to capture the colour it sets and the transformed draw call.
 */
package com.garrenia.donmegahertz.game.ui;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.jupiter.api.Test;

import static com.garrenia.donmegahertz.game.Headless.start;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class EnemyTest {

    @Test
    void theEnemyFadesInFromTransparentThenGrowsToThreeTimesItsSize() {
        DonMegahertzGame game = start();
        Enemy enemy = new Enemy(1280, game.getAssetManager().get(Const.PATH_GAME_GRAPHICS));
        Batch batch = mock(Batch.class);
        enemy.act(0.01f);
        enemy.draw(batch, 1);
        // Just after creation the batch colour has alpha 0, fully transparent.
        verify(batch).setColor(1, 1, 1, 0);
        // Seven seconds, in two steps, bring the enemy to full alpha and its final scale.
        enemy.act(2);
        enemy.act(5);
        enemy.draw(batch, 1);
        verify(batch).setColor(1, 1, 1, 1);
        // x 576 is (1280 − 128) / 2, and the origin 64, 64 is half the 128-pixel size, so the
        // scale of 3 grows the region about its middle; rotation stays 0.
        verify(batch).draw(any(TextureRegion.class), eq(576f), eq(75f), eq(64f), eq(64f), eq(128f), eq(128f), eq(3f), eq(3f), eq(0f));
    }
}
