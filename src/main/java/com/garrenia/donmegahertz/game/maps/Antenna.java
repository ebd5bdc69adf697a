package com.garrenia.donmegahertz.game.maps;

import com.badlogic.gdx.math.Rectangle;

/**
 * An antenna of the level, with the id of its InfoAntenna in the saved game.
 */
public class Antenna {
    public int id;
    boolean captured;
    public Rectangle bounds;

    Antenna(int id, float x, float y, boolean captured) {
        this.id = id;
        this.bounds = new Rectangle(x, y, 1f, 1f);
        this.captured = captured;
    }

    public boolean isCaptured() {
        return captured;
    }
}
