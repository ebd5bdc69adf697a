package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Base for every screen: builds the camera, viewport and stage, sends input to the stage, and
 * drives music fades and screen transitions. Subclasses fill in table and background.
 */
public abstract class BaseScreen implements Screen {

    /** Variables para controlar si la música debe estar fade in o fade out */
    public static int MUSIC_FADE_IN = 1, MUSIC_PLAYING = 2, MUSIC_FADE_OUT = 3, MUSIC_END = 4;

    /** Tiempo de desvanecimiento de la música */
    public static float MUSIC_FADE_TIME = 3;

    float viewportWidth = 0;
    float viewportHeight = 0;

    /** Controlar si se ha redimensionado la pantalla */
    boolean resize = false;

    /** Estado actual de la música */
    public int musicState = MUSIC_FADE_IN;

    /** Tiempo que lleva la música con estado actual */
    public float musicStateTime = 0;

    /** Juego principal */
    DonMegahertzGame game;

    /** Cámara de visión */
    OrthographicCamera camera;

    /** ExtendViewport */
    ExtendViewport viewport;

    /** Escenario o Stage */
    Stage stage;

    /** Fondo */
    Image background, newBackground;

    /** Música de la pantalla */
    Music music;

    /** Tabla principal de los objetos en pantalla */
    Table table;

    /** TextureAtlas */
    TextureAtlas textureAtlas;

    /** Skin */
    Skin skin;

    public BaseScreen(final DonMegahertzGame game) {
        this.game = game;

        float ZOOM = 1;
        float RATIO = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        // Narrow screens such as 4:3 (1.333) get ZOOM 1.3, so they see a larger world than 16:9
        // and wider screens do.
        if (RATIO < 1.4f) {
            // 1.333f = 4:3
            ZOOM = 1.3f;
        }

        camera = new OrthographicCamera();

        // Min world is 1440x1080 and max is 3240x1080 (3:1). At ZOOM 1.3 these become 1872x1404
        // and 4212x1404.
        viewport = new ExtendViewport(ZOOM*1440, ZOOM*1080, ZOOM*3240, ZOOM*1080, camera);

        stage = new Stage(viewport);

        // These are copied once here. Later resizes never change them, and they size every
        // full-screen background and table.
        viewportWidth = camera.viewportWidth;
        viewportHeight = camera.viewportHeight;

        if (skin != null) skin.dispose();
        skin = Tools.getUISkin(game.getAssetManager());

        textureAtlas = game.getAssetManager().get(Const.PATH_GAME_GRAPHICS);

        // Building a screen moves input to its stage at once, even while the previous screen is
        // still fading out.
        Gdx.input.setInputProcessor(stage);

        // The back key is not caught, so the system handles it.
        Gdx.input.setCatchBackKey(false);
    }

    /**
     * Replaces the music reference without stopping the previous track. The track must already be
     * loaded in the asset manager. Volume always starts at 0, and musicUpdate fades it in.
     */
    public void startMusic(String musicName) {
        music = game.getAssetManager().get(Const.PATH_MUSIC + musicName, Music.class);
        music.setLooping(true);
        music.play();
        music.setVolume(0);
    }

    /**
     * Transición entre pantallas con cambio de música
     * @param newScreen Nueva pantalla
     * @param newBackgroundResource Nombre de la imagen que se usará en la pantalla
     * @param fadeOutMusic Controlar desvanecimiento de la música
     */
    public void transitionScreen(final Screen newScreen, String newBackgroundResource, boolean fadeOutMusic) {

        // The fade itself happens in musicUpdate while this screen keeps rendering.
        if (fadeOutMusic) musicState = MUSIC_FADE_OUT;

        float fadeOutDelay = 0;

        // The table fades out first, and the old background waits for it.
        if (table != null) {
            Tools.removeActions(table);
            table.addAction(sequence(fadeIn(0), fadeOut(1)));
            fadeOutDelay = 1;
        }

        newBackground = Tools.image(textureAtlas, newBackgroundResource);

        newBackground.setWidth(viewportWidth);
        newBackground.setHeight(viewportHeight);

        // Added before the old background and table are brought to front, so it sits underneath
        // them and shows through as they fade.
        stage.addActor(newBackground);

        if (background != null) background.toFront();
        if (table != null) table.toFront();

        Tools.removeActions(background);
        Tools.removeActions(newBackground);

        if (background != null) {
            background.addAction(sequence(delay(fadeOutDelay), fadeOut(1)));
        }
        // The switch always comes 2 s after the start. With a table, that is the 1 s table fade
        // plus the 1 s background fade.
        newBackground.addAction(sequence(delay(2), run(new Runnable() {
            @Override public void run() {
                game.setScreen(newScreen);
            }
        })));
    }

    /**
     * Transición entre pantallas con desvanecimiento de la música
     * @param newScreen Nueva pantalla
     */
    public void transitionScreen(final Screen newScreen) {

        // Needs a non-null background. The screen changes after fadeOutDelay + 1 s.
        musicState = MUSIC_FADE_OUT;

        float fadeOutDelay = 0;

        if (table != null) {
            Tools.removeActions(table);
            table.addAction(sequence(fadeOut(1)));
            fadeOutDelay = 1;
        }

        Tools.removeActions(background);

        background.addAction(sequence(delay(fadeOutDelay), fadeOut(1), run(new Runnable() {
            @Override public void run() {
                game.setScreen(newScreen);
            }
        })));
    }

    /**
     * Transición entre pantallas
     * @param newScreen Nueva pantalla
     */
    public void simpleTransitionScreen(final Screen newScreen) {
        musicState = MUSIC_FADE_OUT;
        // This screen stops rendering at once, so musicUpdate cannot fade the track: stop it here.
        if (music != null) music.stop();
        game.setScreen(newScreen);
    }

    public void showTable() {
        if (table != null) {
            // Starts transparent and reaches full opacity in 0.5 s.
            table.addAction(sequence(fadeOut(0), fadeIn(0.5f)));
        }
    }

    public void createBackground(String newBackground, boolean showAtStart) {
        background = Tools.image(textureAtlas, newBackground);
        background.setWidth(viewportWidth);
        background.setHeight(viewportHeight);

        // Added now, so any actor added later draws on top of it.
        stage.addActor(background);

        if (showAtStart) {
            background.addAction(sequence(fadeOut(0), fadeIn(1)));
        }
    }

    /**
     * Each call raises volume by 0.01 regardless of delta, so a full fade in takes about 100 frames
     * (about 1.7 s at 60 fps). A fade out lowers it by 0.6 a second, so it ends in about 1.7 s at any
     * frame rate, before the 2 s transition switches screens. Volume is left untouched when
     * Tools.playMusic() is false.
     */
    public void musicUpdate(float delta) {
        try {
            if (Tools.playMusic()) {

                if (musicState == MUSIC_FADE_IN) {
                    if (music.getVolume() < 1) {
                        music.setVolume(music.getVolume() + 0.01f);
                    } else {
                        musicState = MUSIC_PLAYING;
                    }
                }

                if (musicState == MUSIC_FADE_OUT) {
                    if (music.getVolume() > 0) {
                        float newVolume = music.getVolume() - 0.6f * delta;
                        // Clamped so the last step never goes below 0. The next call stops the
                        // track and sets MUSIC_END.
                        music.setVolume(newVolume < 0 ? 0 : newVolume);
                    } else {
                        music.stop();
                        musicState = MUSIC_END;
                    }
                }
            }

            // Keeps accumulating and is never reset here.
            musicStateTime += delta;
        } catch (Exception e) { }
    }

    @Override
    public void show() { }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void render(float delta) { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void hide() { }

    @Override
    public void dispose() {
        skin.dispose();
        textureAtlas.dispose();
    }
}
