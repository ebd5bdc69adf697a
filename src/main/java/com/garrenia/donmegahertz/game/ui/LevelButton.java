/*
 * A TextButton that also carries an integer id and a ready-to-play flag, read and set through
 * plain accessors. Both constructors pass straight through to TextButton.
 */
package com.garrenia.donmegahertz.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class LevelButton extends TextButton {
    int id ;
    /**
     * Starts false, so a new button reports not ready until setReadyToPlay(true) is called.
     */
    boolean readyToPlay = false;

    public boolean isReadyToPlay() {
        return readyToPlay;
    }

    public void setReadyToPlay(boolean readyToPlay) {
        this.readyToPlay = readyToPlay;
    }

    public LevelButton(String text, Skin skin) {
        super(text, skin);
    }

    public LevelButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
