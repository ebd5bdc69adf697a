/*
 * A scene2d actor that shows one atlas region, placed with its centre at half the given x and its
 * bottom at height 75. The constructor queues an action sequence: become invisible at once, fade
 * in over 2 seconds, then grow to three times its size over 5 seconds. act advances those actions
 * and a running time counter. draw renders the region with the actor's current colour, alpha,
 * origin, scale and rotation.
 */
package com.garrenia.donmegahertz.game.ui;

import com.garrenia.donmegahertz.game.utils.Const;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Enemy extends Actor {

    public float stateTime = 0f;
    public Rectangle bounds = new Rectangle();
    private TextureRegion enemyTxt;

    public Enemy(float x, TextureAtlas textureAtlas) {
        setWidth(Const.ENEMY_WIDTH);
        setHeight(Const.ENEMY_HEIGHT);

        // With the origin at the centre, the later scaleTo grows the region about its middle
        // rather than its lower-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setBounds(0, 0, getWidth(), getHeight());
        setPosition( x / 2 - (getWidth()/2), 75 );
        // bounds is a snapshot taken here, and nothing in this class updates it after later moves
        // or the scale action.
        bounds.set(getX(), getY(), getWidth(), getHeight());

        enemyTxt = new TextureRegion(textureAtlas.findRegion("enemy_title"));
        addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(2f), Actions.scaleTo(3f, 3f, 5f)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        // The alpha set by the fade actions reaches the batch here, multiplied by the parent's
        // alpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(enemyTxt, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
