package com.garrenia.donmegahertz.game.maps;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The player: its buttons (set by GameUI), its position and its state. States: 0 standing,
 * 1 walking, 2 in the air, 3 appearing after coming back, 4 dying, 5 dead.
 */
public class Player {
    public static final float WIDTH = 0.8f, HEIGHT = 0.9f;

    public int state = 0;
    public float stateTime = 0f;
    public boolean leftButton, rightButton, jumpButton;
    public boolean grounded = false;
    /** Lower left corner, the same as the corner of bounds */
    public Vector2 pos = new Vector2();
    public Vector2 velocity = new Vector2();
    public Rectangle bounds = new Rectangle(0, 0, WIDTH, HEIGHT);

    void moveTo(float x, float y) {
        pos.set(x, y);
        bounds.setPosition(x, y);
    }
}
