/*
 * Two groups of tests. The first enters the play screen from the title through Headless and drives
 * the level with GameUI's buttons and dialogs, reading private fields of the screens by
 * reflection. The second builds a Map directly and calls update with fixed frames, with no screen
 * involved. All positions refer to the real maps/level.txt, so the coordinates of floors, flags,
 * hazards and walls change if the level changes. Each test calls start, which clears the saved
 * game and settings first.
 */
package com.garrenia.donmegahertz.game.maps;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.data.InfoGame;
import com.garrenia.donmegahertz.game.screens.PlayScreen;
import com.garrenia.donmegahertz.game.screens.TitleScreen;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.Test;

import static com.garrenia.donmegahertz.game.Headless.FRAME;
import static com.garrenia.donmegahertz.game.Headless.click;
import static com.garrenia.donmegahertz.game.Headless.field;
import static com.garrenia.donmegahertz.game.Headless.music;
import static com.garrenia.donmegahertz.game.Headless.seconds;
import static com.garrenia.donmegahertz.game.Headless.sound;
import static com.garrenia.donmegahertz.game.Headless.start;
import static com.garrenia.donmegahertz.game.Headless.touch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/** The level's jobs, played through the play screen's buttons, then the rules of Map */
class MapTest {
    /**
     * START_X is the standing x of the 'P' tile 3, and FLOOR is the y the player rests on near the
     * start and along the tested floors.
     */
    private static final float START_X = 3.1f, FLOOR = 197f;
    private DonMegahertzGame game;
    /**
     * Held as Object because it is only reached through field.
     */
    private Object ui;
    private Map map;

    /** Enters the play screen from the title, as a user who has played before */
    private void play() {
        click(field(game.getScreen(), "playButton"));
        // Gives the screen change time to finish before the screen is expected to be PlayScreen.
        seconds(game, 2.1f);
        PlayScreen screen = assertInstanceOf(PlayScreen.class, game.getScreen());
        map = field(screen, "map");
        ui = field(screen, "gameUI");
        seconds(game, 0.7f);
    }

    private void startPlaying() {
        game = start();
        Tools.saveNowPlaying();
        seconds(game, 0.1f);
        play();
    }

    private void hold(String button, float time) {
        // Looks the button up and presses it through the stage, renders for the given time, then
        // releases it.
        touch(field(ui, button), true);
        seconds(game, time);
        touch(field(ui, button), false);
    }

    private Actor dialogButton(String dialog, int index) {
        // Picks a dialog button by its cell in the button table: in backDialog, 0 leaves and 1
        // resumes; in pauseDialog, 2 continues.
        return ((Dialog) field(ui, dialog)).getButtonTable().getCells().get(index).getActor();
    }

    private static float camX(Object renderer) {
        return ((OrthographicCamera) field(renderer, "cam")).position.x;
    }

    @Test
    void walkAndJumpMoveThePlayerAndTheCameras() {
        startPlaying();
        Object background = field(game.getScreen(), "backgroundRenderer");
        Object subBackground = field(game.getScreen(), "subBackgroundRenderer");
        Object mapRenderer = field(game.getScreen(), "mapRenderer");
        float[] cams = {camX(background), camX(subBackground), camX(mapRenderer)};
        touch(field(ui, "rightButton"), true);
        seconds(game, 1);
        assertEquals(1, map.player.state);
        touch(field(ui, "rightButton"), false);
        // One second at WALK_SPEED 6 moves about 6 tiles; the 0.4 margin covers frame rounding.
        assertEquals(START_X + 6f, map.player.pos.x, 0.4f);
        assertEquals(map.player.pos.x, map.player.bounds.x);
        assertTrue(camX(background) > cams[0] && camX(subBackground) > cams[1] && camX(mapRenderer) > cams[2]);
        touch(field(ui, "jumpButton"), true);
        seconds(game, 0.3f);
        touch(field(ui, "jumpButton"), false);
        assertEquals(2, map.player.state);
        // 0.3 s into a jump the player is already more than 2 tiles up, on the way to a peak near
        // 3.9.
        assertTrue(map.player.pos.y > FLOOR + 2);
        seconds(game, 1.2f);
        assertEquals(0, map.player.state);
        // Landing snaps to a whole tile row, so the y is exactly 197.
        assertEquals(FLOOR, map.player.pos.y);
        assertEquals("0/" + Const.TOTAL_ANTENNAS, ((Label) field(ui, "levelTitle")).getText().toString());
    }

    @Test
    void walkingIntoAnAntennaCapturesIt() {
        startPlaying();
        // About 4.6 · 6 ≈ 27.6 tiles of walking reaches the antenna at index 8, the ninth in
        // reading order, whose saved slot is also 8.
        hold("rightButton", 4.6f);
        assertEquals(1, map.numberOfAntennasCaptured);
        assertTrue(map.antennas.get(8).isCaptured());
        // One more frame lets the label show the new count.
        seconds(game, FRAME);
        assertEquals("1/" + Const.TOTAL_ANTENNAS, ((Label) field(ui, "levelTitle")).getText().toString());
        verify(sound(game, Const.SOUND_GET_ANTENNA)).play();
        assertTrue(Tools.getInfoGame().getAntennas()[8].isCaptured());
    }

    @Test
    void aFlagKeepsThePlaceAndTheAntennasForTheNextGame() {
        startPlaying();
        // Placed just left of the flag at tile 120, whose saved spot is standingX(120) = 120.1.
        map.player.moveTo(118, FLOOR);
        hold("rightButton", 0.5f);
        seconds(game, 1);
        // Walking over the flag plays its sound once.
        verify(sound(game, Const.SOUND_GET_FLAG), times(1)).play();
        // Moved away first, so the position after re-entering must come from the save and not from
        // where the player stood.
        map.player.moveTo(170, FLOOR);
        seconds(game, FRAME);
        click(field(ui, "backButton"));
        seconds(game, 0.5f);
        click(dialogButton("backDialog", 0));
        seconds(game, 2.1f);
        assertInstanceOf(TitleScreen.class, game.getScreen());
        seconds(game, 0.5f);
        play();
        assertEquals(120.1f, map.player.pos.x, 0.001f);
        assertEquals(FLOOR, map.player.pos.y);
        // The capture survives leaving and re-entering because every capture is saved at once.
        assertEquals(1, map.numberOfAntennasCaptured);
        assertTrue(map.antennas.get(9).isCaptured());
    }

    @Test
    void aHazardKillsAndThePlayerComesBackAtTheLastFlag() {
        startPlaying();
        // Standing briefly on the flag saves 120.1; the player is then moved beside a hazard that
        // the rightward walk reaches within 0.3 s.
        map.player.moveTo(119.5f, FLOOR);
        seconds(game, 0.2f);
        map.player.moveTo(148, FLOOR);
        touch(field(ui, "rightButton"), true);
        seconds(game, 0.3f);
        assertEquals(4, map.player.state);
        touch(field(ui, "rightButton"), false);
        touch(field(ui, "jumpButton"), true);
        // A jump press while dying must leave jumpButton unset.
        assertFalse(map.player.jumpButton);
        touch(field(ui, "jumpButton"), false);
        verify(sound(game, Const.SOUND_EXPLOSION)).play();
        // 0.7 s passes DYING_TIME 0.6, so the player is dead; 0.4 s more reaches DEAD_TIME and
        // comeBack returns it, appearing, at the flag.
        seconds(game, 0.7f);
        assertEquals(5, map.player.state);
        seconds(game, 0.4f);
        assertEquals(3, map.player.state);
        assertEquals(120.1f, map.player.pos.x, 0.001f);
    }

    @Test
    void backDialogCancelResumesAndOkLeavesToTheTitle() {
        startPlaying();
        click(field(ui, "backButton"));
        assertTrue(map.pause);
        map.player.rightButton = true;
        seconds(game, 0.5f);
        // While paused, map.update returns at once, so a held right button moves nothing.
        assertEquals(START_X, map.player.pos.x);
        map.player.rightButton = false;
        click(dialogButton("backDialog", 1));
        assertFalse(map.pause);
        seconds(game, 0.5f);
        hold("rightButton", 0.5f);
        assertTrue(map.player.pos.x > START_X + 2);
        click(field(ui, "backButton"));
        seconds(game, 0.5f);
        click(dialogButton("backDialog", 0));
        seconds(game, 2.1f);
        assertInstanceOf(TitleScreen.class, game.getScreen());
    }

    @Test
    void pauseDialogSavesSoundAndMusicAndContinues() {
        startPlaying();
        click(field(ui, "pauseButton"));
        assertTrue(map.pause);
        seconds(game, 0.5f);
        // Only the volume calls made after this point, by the music checkbox and the pause dialog,
        // are counted.
        clearInvocations(music(game, Const.MUSIC_LEVEL));
        click(field(ui, "checkBoxSound"));
        click(field(ui, "checkBoxMusic"));
        assertFalse(((CheckBox) field(ui, "checkBoxMusic")).isChecked());
        click(dialogButton("pauseDialog", 2));
        assertFalse(map.pause);
        assertFalse(Tools.playSound());
        assertFalse(Tools.playMusic());
        verify(music(game, Const.MUSIC_LEVEL)).setVolume(0f);
        seconds(game, 0.5f);
        hold("rightButton", 4.6f);
        assertEquals(1, map.numberOfAntennasCaptured);
        // The same walk still captures the antenna, but its sound is skipped once sound is turned
        // off.
        verify(sound(game, Const.SOUND_GET_ANTENNA), never()).play();
    }

    /** Plays a route of held buttons, one at a time: rN / lN walk to x N, jr / jl jump and steer until landing */
    private void route(String route) {
        for (String step : route.split(" ")) {
            if (step.startsWith("j")) {
                hold("jumpButton", FRAME);
                seconds(game, 3 * FRAME);
                String steer = step.equals("jr") ? "rightButton" : "leftButton";
                touch(field(ui, steer), true);
                // At least one frame runs before grounded is read.
                do seconds(game, FRAME); while (!map.player.grounded);
                touch(field(ui, steer), false);
            } else {
                boolean right = step.startsWith("r");
                float x = Float.parseFloat(step.substring(1));
                touch(field(ui, right ? "rightButton" : "leftButton"), true);
                // The 1000-frame cap stops a blocked walk from looping forever.
                for (int i = 0; i < 1000 && (right ? map.player.pos.x < x : map.player.pos.x > x); i++) seconds(game, FRAME);
                touch(field(ui, right ? "rightButton" : "leftButton"), false);
            }
            seconds(game, 3 * FRAME);
            assertTrue(map.player.state < 4, "died at " + map.player.pos + " after " + step);
        }
    }

    @Test
    void everyAntennaFreesTheFriendWhoWalksHomeThenTheCreditsAndTheCup() {
        startPlaying();
        // An unstubbed mock would return a volume of 0.
        when(music(game, Const.MUSIC_LEVEL).getVolume()).thenReturn(1f);
        // The same climb of jumps between walls at about x 226 to 233 is taken twice, once going
        // up to the antennas and once going back.
        String shaft = " r231 jr l233.2 jl r232 jr l233.2 jl r232 jr l233.2 jl l226 r232 jr l233.2 jl r232 jr l233.2 jl";
        route("r38 jr r58 jr r78 jr r98 jr r147.5 jr" + shaft
                + " l192.5 jl l165 jl l102.5 jl l75 jl l53.5 jl l9 jl r7 jr l8.2 jl r7 jr l8.2 jl l2 r7 jr l8.2 jl r7 jr l8.2 jl r7 jr"
                + " r57.5 jr r128 jr r137.5 jr r197.5 jr" + shaft + " l205");
        assertEquals(Const.TOTAL_ANTENNAS, map.numberOfAntennasCaptured);
        // The route ends touching the freed friend, which is then walking to the exit.
        assertEquals(2, map.friend.state);
        Object background = field(game.getScreen(), "backgroundRenderer");
        float backgroundX = camX(background);
        // After 6 s the friend is still walking; the map camera has moved onto it and the
        // background camera has moved left, following it.
        seconds(game, 6);
        assertEquals(2, map.friend.state);
        assertEquals(map.friend.bounds.x, camX(field(game.getScreen(), "mapRenderer")), 1f);
        assertTrue(camX(background) < backgroundX);
        seconds(game, 3);
        assertEquals(3, map.friend.state);
        // The friend stops at the exit tile's standing spot, exit.x + 0.1.
        assertEquals(map.exit.x + 0.1f, map.friend.bounds.x, 0.001f);
        verify(music(game, Const.MUSIC_LEVEL)).stop();
        seconds(game, 2.1f);
        assertEquals("CreditsScreen", game.getScreen().getClass().getSimpleName());
        assertTrue(Tools.isGameComplete());
        // On finishing, the game is marked complete and the saved position is back at 0.
        assertEquals(0, Tools.getInfoGame().getX());
        seconds(game, 17.2f);
        TitleScreen title = assertInstanceOf(TitleScreen.class, game.getScreen());
        // After the credits, the title screen shows the cup inside its play button.
        assertEquals(field(title, "playButton"), ((Actor) field(title, "cup")).getParent());
    }

    // Rules of Map.update, on the real level

    private Map newMap() {
        // start still loads the assets and installs the mocks that Map needs for its sounds and
        // files.
        game = start();
        return new Map(game);
    }

    private static void run(Map map, float time) {
        // Calls update directly in fixed FRAME steps, with no rendering or input.
        for (float t = 0; t < time; t += FRAME) map.update(FRAME);
    }

    @Test
    void rockStopsThePlayerOnEverySide() {
        Map map = newMap();
        map.player.leftButton = true;
        run(map, 1);
        // Walking left from 3.1 stops flush against the edge rock at tile 0, at x 1.
        assertEquals(1f, map.player.pos.x, 0.001f);
        assertEquals(FLOOR, map.player.pos.y);
        map.player.leftButton = false;
        map.player.moveTo(57, FLOOR);
        map.player.rightButton = true;
        run(map, 1);
        // Rock at tile 60 stops the right edge at 60, so x is 60 - 0.8 = 59.2.
        assertEquals(60f - Player.WIDTH, map.player.pos.x, 0.001f);
        map.player.rightButton = false;
        map.player.moveTo(70, 227);
        map.player.jumpButton = true;
        float top = 0;
        for (int i = 0; i < 20; i++) {
            map.update(FRAME);
            top = Math.max(top, map.player.pos.y);
        }
        // A jump from 227 hits rock at row 229, so the highest y is 229 - 0.9 = 228.1; 20 frames
        // later the player is back on the floor at 227.
        assertEquals(229f - Player.HEIGHT, top, 0.001f);
        assertEquals(227f, map.player.pos.y);
    }

    @Test
    void theDeadIgnoreTheButtonsAndComeBackAtTheStartWhenNothingIsSaved() {
        Map map = newMap();
        map.player.moveTo(38, FLOOR);
        map.player.rightButton = true;
        run(map, 0.3f);
        // The walk from x 38 runs into a hazard within 0.3 s.
        assertEquals(4, map.player.state);
        float x = map.player.pos.x;
        map.player.jumpButton = true;
        run(map, 0.9f);
        assertEquals(5, map.player.state);
        // Buttons held while dying or dead move nothing.
        assertEquals(x, map.player.pos.x);
        assertEquals(FLOOR, map.player.pos.y);
        map.player.rightButton = map.player.jumpButton = false;
        run(map, 0.2f);
        assertEquals(3, map.player.state);
        // The preferences were cleared, so the saved position is (0, 0) and comeBack uses the
        // start.
        assertEquals(START_X, map.player.pos.x, 0.001f);
        run(map, 0.7f);
        // Once APPEARING_TIME has passed, the usual states apply again.
        assertEquals(0, map.player.state);
    }

    @Test
    void theFriendWaitsForEveryAntennaThenWalksToTheExitAtASteadyPace() {
        Map map = newMap();
        map.player.moveTo(map.friend.bounds.x, map.friend.bounds.y);
        run(map, 0.2f);
        // Touching the friend does nothing while antennas remain.
        assertEquals(0, map.friend.state);
        map.numberOfAntennasCaptured = Const.TOTAL_ANTENNAS;
        // The player is moved away so the friend is only freed, not taken along in the next
        // frames.
        map.player.moveTo(START_X, FLOOR);
        run(map, 0.2f);
        assertEquals(1, map.friend.state);
        float x = map.friend.bounds.x;
        map.player.moveTo(x, map.friend.bounds.y);
        map.update(FRAME);
        assertEquals(2, map.friend.state);
        run(map, 1);
        // After 1 s the friend is about 4 tiles to the left, at FRIEND_SPEED; the 0.3 margin
        // covers the diagonal and frame rounding.
        assertEquals(x - Map.FRIEND_SPEED, map.friend.bounds.x, 0.3f);
        map.pause = true;
        run(map, 10);
        // A paused map keeps the friend walking in place.
        assertEquals(2, map.friend.state);
        map.pause = false;
        run(map, 10);
        assertEquals(3, map.friend.state);
    }

    @Test
    void aNewMapStartsFromTheSavedGameAndItsFlagSoundsOncePerVisit() {
        game = start();
        InfoGame info = Tools.newInfoGame();
        // Saves the flag spot 120.1 and two captured antennas before the Map is built.
        info.setPosition(120.1f, FLOOR);
        info.getAntennas()[0].setCaptured(true);
        info.getAntennas()[4].setCaptured(true);
        Tools.saveInfoGame(info);
        Map map = new Map(game);
        assertEquals(240, map.mapWidth);
        assertEquals(126, map.mapHeight);
        assertEquals(Const.TOTAL_ANTENNAS, map.antennas.size);
        assertEquals(2, map.numberOfAntennasCaptured);
        assertTrue(map.antennas.get(0).isCaptured() && map.antennas.get(4).isCaptured() && !map.antennas.get(1).isCaptured());
        assertEquals(120.1f, map.player.pos.x, 0.001f);
        // The constructor sets state 0 after comeBack's appearing state.
        assertEquals(0, map.player.state);
        // The level is closed by rock along its bottom and top rows and its first and last
        // columns.
        for (int x = 0; x < 240; x++) assertTrue(map.isRock(x, Map.BOTTOM) && map.isRock(x, Map.BOTTOM + 125));
        for (int y = Map.BOTTOM; y < Map.BOTTOM + 126; y++) assertTrue(map.isRock(0, y) && map.isRock(239, y));
        run(map, 1);
        // Starting on the saved flag makes no sound, because comeBack set onFlag.
        verify(sound(game, Const.SOUND_GET_FLAG), never()).play();
        map.player.rightButton = true;
        run(map, 1);
        map.player.rightButton = false;
        map.player.leftButton = true;
        run(map, 1.2f);
        // Walking off the flag and back onto it sounds exactly once, on the return.
        verify(sound(game, Const.SOUND_GET_FLAG), times(1)).play();
    }
}
