/*
 * Builds the whole level in the constructor from the text grid: rock flags, antennas whose
 * captured state comes from the saved InfoGame, flags, hazards, the friend's start and the exit,
 * then places the player with comeBack. Each update, unless paused, runs the player first and the
 * friend second. The player step turns buttons into velocity, moves along x and then along y
 * against rock, picks a state, then checks antennas, flags and hazards. The friend's state machine
 * reads numberOfAntennasCaptured, which the player step raises. The one InfoGame read at
 * construction is changed in place and saved again on each capture and on each new flag touch.
 */
package com.garrenia.donmegahertz.game.maps;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.data.InfoGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * The level, read from Const.PATH_LEVEL (a character a tile, the top row first), and its rules.
 * A world unit is a tile; the bottom row lies at world y BOTTOM.
 * Tiles: '#' rock, '.' empty, 'P' player's start, 'A' antenna, 'S' flag, '^' hazard, 'F' friend,
 * 'E' exit.
 */
public class Map {
    /**
     * isRock subtracts this to turn a world y into a grid row, and MapRenderer clamps its camera
     * relative to it.
     */
    public static final int BOTTOM = 194;

    /**
     * Units are tiles and seconds, so a jump peaks near 12.5² / (2 · 20) ≈ 3.9 tiles after 12.5 /
     * 20 = 0.625 s, before frame rounding.
     */
    static final float GRAVITY = 20f, JUMP_VELOCITY = 12.5f, MAX_FALL = 15f, WALK_SPEED = 6f;
    /**
     * Dying then dead adds up to 0.6 + 0.4 = 1.0 s of update time from the hazard to comeBack.
     */
    static final float FRIEND_SPEED = 4f, DYING_TIME = 0.6f, DEAD_TIME = 0.4f, APPEARING_TIME = 0.6f;

    private DonMegahertzGame game;

    /** Nothing moves while it is set */
    public boolean pause = false;

    public int mapWidth, mapHeight;
    /**
     * Indexed [x][row], with row 0 the bottom line of the file, so a world y maps to row y -
     * BOTTOM.
     */
    boolean[][] rock;

    public Player player = new Player();
    public Friend friend = new Friend();
    public Array<Antenna> antennas = new Array<Antenna>();
    public Array<Rectangle> flags = new Array<Rectangle>();
    public Array<Rectangle> hazards = new Array<Rectangle>();
    public Rectangle exit = new Rectangle(0, 0, 1f, 1f);
    /**
     * Counts antennas already captured in the save as well as those captured now; updateFriend
     * compares it with Const.TOTAL_ANTENNAS.
     */
    public int numberOfAntennasCaptured = 0;

    private float startX, startY;
    /**
     * Whether the player overlapped a flag on the previous frame, so a flag saves and sounds only
     * on the frame the player steps onto it.
     */
    private boolean onFlag;
    private InfoGame infoGame;

    public Map(DonMegahertzGame game) {
        this.game = game;
        infoGame = Tools.getInfoGame();

        // The pattern accepts both \n and \r\n line ends. The width comes from the first line, so
        // every line must be at least that long or charAt throws.
        String[] lines = Gdx.files.internal(Const.PATH_LEVEL).readString("UTF-8").split("\r?\n");
        mapHeight = lines.length;
        mapWidth = lines[0].length();
        rock = new boolean[mapWidth][mapHeight];

        for (int row = 0; row < mapHeight; row++) {
            // The file's top line becomes the highest row: with 126 lines, row 0 gets y = 194 +
            // 125 = 319 and row 125 gets y = 194.
            float y = BOTTOM + mapHeight - 1 - row;
            for (int x = 0; x < mapWidth; x++) {
                switch (lines[row].charAt(x)) {
                    case '#': rock[x][mapHeight - 1 - row] = true; break;
                    // The 'P' tile at x 3 gives a start x of 3.1.
                    case 'P': startX = standingX(x); startY = y; break;
                    case 'A':
                        // Ids count from 1 in scan order, top line first and left to right. The
                        // saved antenna array needs at least as many entries as there are 'A'
                        // tiles, or the lookup below goes out of bounds.
                        int id = antennas.size + 1;
                        boolean captured = infoGame.getAntennas()[id - 1].isCaptured();
                        if (captured) numberOfAntennasCaptured++;
                        antennas.add(new Antenna(id, x, y, captured));
                        break;
                    case 'S': flags.add(new Rectangle(x, y, 1f, 1f)); break;
                    // The hazard's hit box is inset 0.1 on each side and covers only the lower
                    // half of its tile.
                    case '^': hazards.add(new Rectangle(x + 0.1f, y, 0.8f, 0.5f)); break;
                    case 'F': friend.bounds.setPosition(standingX(x), y); break;
                    case 'E': exit.setPosition(x, y); break;
                }
            }
        }
        // comeBack sets the appearing state 3, but a level that has just been built starts
        // standing, so the player does not blink on entry.
        comeBack();
        player.state = 0;
    }

    public void update(float delta) {
        // Both updates are skipped, so stateTime and every timer that depends on it stop as well.
        if (pause) return;
        updatePlayer(delta);
        updateFriend(delta);
    }

    /** Rock at the tile that holds world point x, y; outside the level is rock */
    public boolean isRock(int x, int y) {
        y -= BOTTOM;
        // Anything outside the grid counts as rock, so the player can never leave the level and
        // the renderer draws rock beyond its edges.
        return x < 0 || y < 0 || x >= mapWidth || y >= mapHeight || rock[x][y];
    }

    private void updatePlayer(float delta) {
        player.stateTime += delta;
        // While dying or dead, the buttons and physics are ignored; stateTime was already advanced
        // above, so the timers still run.
        if (player.state == 4 || player.state == 5) {
            if (player.state == 4 && player.stateTime >= DYING_TIME) {
                player.state = 5;
                player.stateTime = 0;
            } else if (player.state == 5 && player.stateTime >= DEAD_TIME) {
                comeBack();
            }
            return;
        }

        // The x speed is rebuilt from the buttons each frame, so holding both directions gives 0.
        player.velocity.x = 0;
        if (player.leftButton) player.velocity.x -= WALK_SPEED;
        if (player.rightButton) player.velocity.x += WALK_SPEED;
        // grounded comes from the previous frame's move, so a jump starts only from a floor the
        // player is standing on.
        if (player.jumpButton && player.grounded) player.velocity.y = JUMP_VELOCITY;
        // Gravity also applies on the jump frame: at 0.05 s frames, 12.5 becomes 11.5 at once. The
        // fall speed is capped at -15.
        player.velocity.y = Math.max(player.velocity.y - GRAVITY * delta, -MAX_FALL);

        move(player.velocity.x * delta, player.velocity.y * delta);

        // Movement is already allowed while appearing, but the state stays 3 for the whole
        // APPEARING_TIME so the renderer can show the blink.
        if (player.state != 3 || player.stateTime >= APPEARING_TIME) {
            // The order is air 2, walking 1, standing 0. move zeroes velocity.x on a wall hit, so
            // pushing into a wall counts as standing.
            player.state = !player.grounded ? 2 : player.velocity.x != 0 ? 1 : 0;
        }

        // Every uncaptured antenna the player overlaps this frame is captured, and each capture is
        // saved and sounds on its own.
        for (Antenna antenna : antennas) {
            if (!antenna.captured && antenna.bounds.overlaps(player.bounds)) {
                antenna.captured = true;
                numberOfAntennasCaptured++;
                infoGame.getAntennas()[antenna.id - 1].setCaptured(true);
                Tools.saveInfoGame(infoGame);
                playSound(Const.SOUND_GET_ANTENNA);
            }
        }

        Rectangle flag = touching(flags);
        if (flag != null && !onFlag) {
            // The saved spot is centred on the flag's tile, so a flag at x 120 saves x 120.1.
            infoGame.setPosition(standingX(flag.x), flag.y);
            Tools.saveInfoGame(infoGame);
            playSound(Const.SOUND_GET_FLAG);
        }
        onFlag = flag != null;

        // Checked after movement. The next frames take the early return above until comeBack.
        if (touching(hazards) != null) {
            playSound(Const.SOUND_EXPLOSION);
            player.state = 4;
            player.stateTime = 0;
            player.velocity.set(0, 0);
        }
    }

    /** Moves the player by dx, then by dy, stopping it at rock on every side */
    private void move(float dx, float dy) {
        // X is resolved first at the old y, then y at the resolved x, so the player slides along
        // walls and floors instead of sticking.
        float x = player.pos.x + dx;
        if (collides(x, player.pos.y)) {
            // The body snaps flush against the tile it crossed. Moving right, x 59.3 puts the
            // right edge at 60.1, so x = 60 - 0.8 = 59.2. Moving left, x 0.9 becomes 0 + 1 = 1.
            // This holds while a frame moves less than one tile; at 0.05 s frames the largest step
            // is 6 · 0.05 = 0.3 across and 15 · 0.05 = 0.75 down.
            x = dx > 0 ? (float) Math.floor(x + Player.WIDTH) - Player.WIDTH : (float) Math.floor(x) + 1;
            player.velocity.x = 0;
        }
        float y = player.pos.y + dy;
        // Cleared on every move and set only by a downward hit, so walking off a ledge leaves the
        // player airborne.
        player.grounded = false;
        if (collides(x, y)) {
            if (dy < 0) {
                // A fall to y 196.8 over rock at row 196 lands at y 197.
                y = (float) Math.floor(y) + 1;
                player.grounded = true;
            } else {
                // A head hit at y 228.2 (top 229.1) under rock at row 229 stops at 229 - 0.9 =
                // 228.1.
                y = (float) Math.floor(y + Player.HEIGHT) - Player.HEIGHT;
            }
            player.velocity.y = 0;
        }
        player.moveTo(x, y);
    }

    private boolean collides(float x, float y) {
        // Tests each tile the box covers. The 0.001 shrink keeps an edge lying exactly on a tile
        // line out of the next tile: at x 59.2 the right edge is 60.0 and only tiles up to 59 are
        // checked.
        for (int tx = (int) Math.floor(x); tx <= (int) Math.floor(x + Player.WIDTH - 0.001f); tx++) {
            for (int ty = (int) Math.floor(y); ty <= (int) Math.floor(y + Player.HEIGHT - 0.001f); ty++) {
                if (isRock(tx, ty)) return true;
            }
        }
        return false;
    }

    private Rectangle touching(Array<Rectangle> rectangles) {
        for (Rectangle rectangle : rectangles) {
            // The first overlapping rectangle in list order wins.
            if (rectangle.overlaps(player.bounds)) return rectangle;
        }
        return null;
    }

    /** The player comes back at the last saved position, or at the start when none is saved */
    private void comeBack() {
        // A saved position of exactly (0, 0) means nothing is saved.
        if (infoGame.getX() == 0 && infoGame.getY() == 0) player.moveTo(startX, startY);
        else player.moveTo(infoGame.getX(), infoGame.getY());
        player.velocity.set(0, 0);
        player.state = 3;
        player.stateTime = 0;
        // Recomputed at the new position, so coming back onto the saved flag neither saves nor
        // sounds again.
        onFlag = touching(flags) != null;
    }

    private void updateFriend(float delta) {
        // The else-if chain allows one transition per frame. The >= check also covers a count
        // above the total.
        if (friend.state == 0 && numberOfAntennasCaptured >= Const.TOTAL_ANTENNAS) {
            friend.state = 1;
        } else if (friend.state == 1 && player.state < 4 && friend.bounds.overlaps(player.bounds)) {
            friend.state = 2;
        } else if (friend.state == 2) {
            // The friend walks in a straight line to the exit tile's standing spot, through rock,
            // at 4 · 0.05 = 0.2 tiles per 0.05 s frame.
            float targetX = standingX(exit.x);
            float step = FRIEND_SPEED * delta;
            float dx = targetX - friend.bounds.x, dy = exit.y - friend.bounds.y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // When the remaining distance is within one step, the friend lands on the target
            // instead of overshooting it, and stops in state 3, which no branch changes.
            if (distance <= step) {
                friend.bounds.setPosition(targetX, exit.y);
                friend.state = 3;
            } else {
                friend.bounds.setPosition(friend.bounds.x + dx / distance * step, friend.bounds.y + dy / distance * step);
            }
        }
    }

    /** Left edge of a body as wide as the player standing in the middle of the tile at x */
    private static float standingX(float x) {
        // (1 - 0.8) / 2 = 0.1, so tile 3 gives 3.1.
        return x + (1f - Player.WIDTH) / 2f;
    }

    private void playSound(String sound) {
        // The sound must already be loaded in the shared AssetManager under the sounds path, or
        // get throws.
        if (Tools.playSound()) game.getAssetManager().get(Const.PATH_SOUNDS + sound, Sound.class).play();
    }
}
