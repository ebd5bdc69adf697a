package com.garrenia.donmegahertz.game.maps;

import com.badlogic.gdx.math.Rectangle;

/**
 * The friend. States: 0 waiting while antennas remain, 1 free, 2 walking to the exit, 3 at home.
 */
public class Friend {
    public int state = 0;
    public Rectangle bounds = new Rectangle(0, 0, Player.WIDTH, Player.HEIGHT);
}
