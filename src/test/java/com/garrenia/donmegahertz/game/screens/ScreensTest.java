/*
 * Tests follow the game from start through its screen changes. Each test builds a game with start,
 * drives it with seconds, click and field, and then checks which screen the game holds, what that
 * screen's stage shows and what the mocked music received. Texts are found by walking the stage's
 * actor tree, and screen members are read by field name, so renaming a private field in a screen
 * breaks these tests.
 */
package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import org.junit.jupiter.api.Test;

import static com.garrenia.donmegahertz.game.Headless.click;
import static com.garrenia.donmegahertz.game.Headless.field;
import static com.garrenia.donmegahertz.game.Headless.music;
import static com.garrenia.donmegahertz.game.Headless.seconds;
import static com.garrenia.donmegahertz.game.Headless.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/** The jobs of the screens, through the game as it switches them */
class ScreensTest {

    /**
     * Starts the search at the stage root, so a label anywhere in the screen's actor tree, however
     * deeply nested, can match.
     */
    private static boolean shows(BaseScreen screen, String text) {
        return find(screen.stage.getRoot(), text);
    }

    /**
     * Depth-first walk that stops at the first match; an empty group gives false, and only a Label
     * whose whole text equals the string counts, so partial text never matches.
     */
    private static boolean find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
            if (actor instanceof Group && find((Group) actor, text)) return true;
        }
        return false;
    }

    @Test
    void startLoadsThenShowsTheTitle() {
        DonMegahertzGame game = start();
        TitleScreen title = assertInstanceOf(TitleScreen.class, game.getScreen());
        // Progress of 1 means every queued asset was loaded by the time start returned with the
        // title screen.
        assertEquals(1f, game.getAssetManager().getProgress());
        seconds(game, 1);
        assertTrue(shows(title, "Versión 1.1"));
        assertTrue(shows(title, "Jugar"));
        // The logo still has unfinished actions after one second.
        assertTrue(((Actor) field(title, "logo")).hasActions());
        // Checks that the info button was added to the title's own stage, not just created.
        assertEquals(title.stage, ((Actor) field(title, "infoButton")).getStage());
        verify(music(game, Const.MUSIC_TITLE)).play();
    }

    @Test
    void infoShowsItsTextsAndGoesBack() {
        DonMegahertzGame game = start();
        seconds(game, 0.1f);
        click(field(game.getScreen(), "infoButton"));
        seconds(game, 2.1f);
        InfoScreen info = assertInstanceOf(InfoScreen.class, game.getScreen());
        // The expected text is read from the game's bundle, so the check holds whatever language
        // the bundle resolves to.
        assertTrue(shows(info, game.bundle.get("music_credits")));
        seconds(game, 0.5f);
        click(field(info, "backButton"));
        seconds(game, 2.1f);
        assertInstanceOf(TitleScreen.class, game.getScreen());
    }

    @Test
    void firstPlayRunsTheIntroThenThePlayScreen() {
        DonMegahertzGame game = start();
        seconds(game, 0.1f);
        click(field(game.getScreen(), "playButton"));
        seconds(game, 2.1f);
        IntroScreen intro = assertInstanceOf(IntroScreen.class, game.getScreen());
        seconds(game, 10);
        // After ten seconds the intro shows the dialog_dm_01 text.
        assertTrue(shows(intro, game.bundle.get("dialog_dm_01")));
        seconds(game, 10);
        assertInstanceOf(IntroScreen.class, game.getScreen());
        // Twenty seconds in, the intro is still the screen and nothing is marked as playing; only
        // after another 3.2 seconds does the play screen appear and Tools report now playing.
        assertFalse(Tools.isNowPlaying());
        seconds(game, 3.2f);
        assertInstanceOf(PlayScreen.class, game.getScreen());
        assertTrue(Tools.isNowPlaying());
    }

    @Test
    void playAfterALevelWasEnteredGoesStraightToPlay() {
        DonMegahertzGame game = start();
        Music title = music(game, Const.MUSIC_TITLE);
        // A mocked getVolume returns 0 by default, so this one-element array lets each setVolume
        // be read back by later getVolume calls.
        float[] volume = {1};
        doAnswer(i -> volume[0] = i.getArgument(0)).when(title).setVolume(anyFloat());
        when(title.getVolume()).thenAnswer(i -> volume[0]);
        // Saving now playing before the click is what lets the play button skip the intro, unlike
        // the first-play test.
        Tools.saveNowPlaying();
        seconds(game, 0.1f);
        click(field(game.getScreen(), "playButton"));
        seconds(game, 2.1f);
        assertInstanceOf(PlayScreen.class, game.getScreen());
        verify(title).stop();
    }

    @Test
    void aSimpleTransitionStopsTheMusicAtOnce() {
        DonMegahertzGame game = start();
        ((TitleScreen) game.getScreen()).simpleTransitionScreen(new InfoScreen(game));
        // There is no seconds call here, so the screen switch and the music stop both happen
        // within the single call.
        assertInstanceOf(InfoScreen.class, game.getScreen());
        verify(music(game, Const.MUSIC_TITLE)).stop();
    }

    @Test
    void theLevelMenuOffersEveryLevelAndStartsPlay() {
        DonMegahertzGame game = start();
        // Sets the menu directly instead of reaching it through the title buttons.
        game.setScreen(new MenuScreen(game));
        seconds(game, 0.6f);
        Table levels = field(game.getScreen(), "levelsTable");
        // The levels table must hold exactly 50 actors; clicking the one at index 9, the tenth,
        // then leads to play.
        assertEquals(50, levels.getChildren().size);
        click(levels.getChildren().get(9));
        seconds(game, 2.1f);
        assertInstanceOf(PlayScreen.class, game.getScreen());
    }
}
