/*
 * Starts a headless libGDX application once per JVM and then swaps Gdx.gl, Gdx.graphics and
 * Gdx.audio for Mockito mocks, so real screens can load and render without a display. Each start
 * clears the preferences and renders a new game until the title screen is showing. The other
 * helpers advance time in fixed frames, press actors through their stage as a user would, fetch
 * loaded sounds and music to verify, and read private fields by reflection.
 */
package com.garrenia.donmegahertz.game;

import com.garrenia.donmegahertz.game.utils.Const;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/** Runs the game without a display: mocked GL, a 1280x720 screen, 0.05 s frames, mocked audio. */
public class Headless {
    /**
     * The delta the mocked graphics reports, and the step seconds counts in, so one test second is
     * 20 renders.
     */
    public static final float FRAME = 0.05f;
    private static boolean started;

    /** A new game, its saved data cleared, rendered until the title screen shows */
    public static DonMegahertzGame start() {
        // The application and mocks stay installed after the first call; later calls only reset
        // the saved data and build a new game.
        if (!started) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs-donmegahertz-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            GL20 gl = mock(GL20.class);
            // Shader and program handles of 1, and compile and link status queries that write 1
            // into their buffer, let shader programs such as the default one of a SpriteBatch
            // report success.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
            // Assigned after the application is created, so these mocks replace whatever the
            // backend installed.
            Gdx.gl = Gdx.gl20 = gl;
            Graphics graphics = mock(Graphics.class);
            when(graphics.getWidth()).thenReturn(1280);
            when(graphics.getHeight()).thenReturn(720);
            when(graphics.getDeltaTime()).thenReturn(FRAME);
            Gdx.graphics = graphics;
            Audio audio = mock(Audio.class);
            // Each new music or sound is its own mock, so a test can verify play, stop or volume
            // for a single asset.
            when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
            when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
            Gdx.audio = audio;
            started = true;
        }
        // Clearing and flushing the preferences keeps a saved game or a setting from one test out
        // of the next.
        Gdx.app.getPreferences(Const.GAME_PREFERENCES).clear();
        Gdx.app.getPreferences(Const.GAME_PREFERENCES).flush();
        DonMegahertzGame game = new DonMegahertzGame();
        game.create();
        // Capped at 20 s of wall time; if the title never shows, the game is returned anyway and
        // the test's own checks fail.
        long end = System.currentTimeMillis() + 20000;
        while (!game.getScreen().getClass().getSimpleName().equals("TitleScreen") && System.currentTimeMillis() < end) {
            game.render();
        }
        return game;
    }

    /** Renders the game for the given time */
    public static void seconds(DonMegahertzGame game, float seconds) {
        // About seconds / FRAME renders; adding 0.05 in float can add or drop one.
        for (float t = 0; t < seconds; t += FRAME) game.render();
    }

    public static Sound sound(DonMegahertzGame game, String name) {
        return game.getAssetManager().get(Const.PATH_SOUNDS + name, Sound.class);
    }

    public static Music music(DonMegahertzGame game, String name) {
        return game.getAssetManager().get(Const.PATH_MUSIC + name, Music.class);
    }

    /** Presses (down) or releases an actor where a user would, through its stage */
    public static void touch(Actor actor, boolean down) {
        Stage stage = actor.getStage();
        // The actor's centre goes from local to stage to screen coordinates, since Stage.touchDown
        // and touchUp take screen coordinates.
        Vector2 v = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0, button 0.
        if (down) stage.touchDown((int) v.x, (int) v.y, 0, 0);
        else stage.touchUp((int) v.x, (int) v.y, 0, 0);
    }

    public static void click(Actor actor) {
        touch(actor, true);
        touch(actor, false);
    }

    /** A field of the object or of its superclasses, private ones included */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        // Walks up from the runtime class; the first class that declares the name wins, so a
        // subclass field shadows one in a superclass.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
