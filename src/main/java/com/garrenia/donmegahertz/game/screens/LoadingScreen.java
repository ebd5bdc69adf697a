package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Queues every font, the texture atlas, music and sounds into the game's shared AssetManager, then
 * draws a progress bar until the queue is empty and hands over to TitleScreen.
 */
public class LoadingScreen implements Screen {
    // Camera & Graphics
    private OrthographicCamera camera;
    private FitViewport viewport;
    private ShapeRenderer shapeRenderer;

    // Fonts parameters
    private FreetypeFontLoader.FreeTypeFontLoaderParameter miniFontParameter;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter defaultFontParameter;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter bigFontParameter;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter extraBigFontParameter;
    private FileHandleResolver fileHandleResolver;

    // Progress bar
    private float progress = 0;
    private Rectangle rectProgress = new Rectangle();
    private Rectangle rectProgressBg = new Rectangle();

    // Controles
    private boolean loadingComplete = false;

    // Interface principal del juego
    protected DonMegahertzGame game;

    //-------------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------------

    public LoadingScreen(DonMegahertzGame game) {
        this.game = game;
    }

    //-------------------------------------------------------------
    // METODOS
    //-------------------------------------------------------------

    @Override
    public void show() {
        // Se crea la cámara que usará la barra de progreso
        camera = new OrthographicCamera();

        // Ancho mínimo de la viewport y su alto
        viewport = new FitViewport(Const.SCREEN_MIN_WIDTH, 1080.0f, camera);

        shapeRenderer = new ShapeRenderer();

        fileHandleResolver = new InternalFileHandleResolver();

        // Se registran los cargadores de fuentes
        game.getAssetManager().setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
        // The ".ttf" suffix sends only BitmapFont requests whose path ends in .ttf to the FreeType
        // loader. The generator loader is registered as well because FreetypeFontLoader loads a
        // FreeTypeFontGenerator asset first.
        game.getAssetManager().setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));

        // Se configuran los parámetros de cada fuente
        miniFontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // Only the glyphs listed in Const.CHARACTERS are rasterised, so text using any other
        // character has no glyph to draw.
        miniFontParameter.fontParameters.characters = Const.CHARACTERS;
        // load() below uses this same constant as the asset key, so other screens must look each
        // font up by these Const names.
        miniFontParameter.fontFileName = Const.MINI_FONT;
        miniFontParameter.fontParameters.size = Const.MINI_FONT_SIZE;
        // Linear filtering keeps the generated glyph textures smooth when the FitViewport scales
        // them.
        miniFontParameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        miniFontParameter.fontParameters.magFilter = Texture.TextureFilter.Linear;

        defaultFontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        defaultFontParameter.fontParameters.characters = Const.CHARACTERS;
        defaultFontParameter.fontFileName = Const.DEFAULT_FONT;
        defaultFontParameter.fontParameters.size = Const.DEFAULT_FONT_SIZE;
        defaultFontParameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        defaultFontParameter.fontParameters.magFilter = Texture.TextureFilter.Linear;

        bigFontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        bigFontParameter.fontParameters.characters = Const.CHARACTERS;
        bigFontParameter.fontFileName = Const.BIG_FONT;
        bigFontParameter.fontParameters.size = Const.BIG_FONT_SIZE;
        bigFontParameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        bigFontParameter.fontParameters.magFilter = Texture.TextureFilter.Linear;

        extraBigFontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        extraBigFontParameter.fontParameters.characters = Const.CHARACTERS;
        extraBigFontParameter.fontFileName = Const.EXTRA_BIG_FONT;
        extraBigFontParameter.fontParameters.size = Const.EXTRA_BIG_FONT_SIZE;
        extraBigFontParameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        extraBigFontParameter.fontParameters.magFilter = Texture.TextureFilter.Linear;

        // Se cargan las fuentes
        game.getAssetManager().load(Const.MINI_FONT, BitmapFont.class, miniFontParameter);
        game.getAssetManager().load(Const.DEFAULT_FONT, BitmapFont.class, defaultFontParameter);
        game.getAssetManager().load(Const.BIG_FONT, BitmapFont.class, bigFontParameter);
        game.getAssetManager().load(Const.EXTRA_BIG_FONT, BitmapFont.class, extraBigFontParameter);

        // Se carga el atlas de texturas con los gráficos del juego
        game.getAssetManager().load(Const.PATH_GAME_GRAPHICS, TextureAtlas.class);

        // Se cargan todos los efectos de música
        game.getAssetManager().load(Const.PATH_MUSIC + Const.MUSIC_TITLE, Music.class);
        game.getAssetManager().load(Const.PATH_MUSIC + Const.MUSIC_NEWS, Music.class);
        game.getAssetManager().load(Const.PATH_MUSIC + Const.MUSIC_LEVEL, Music.class);
        game.getAssetManager().load(Const.PATH_MUSIC + Const.MUSIC_CREDITS, Music.class);

        // Se cargan todos los efectos de sonido
        game.getAssetManager().load(Const.PATH_SOUNDS + Const.SOUND_EXPLOSION, Sound.class);
        game.getAssetManager().load(Const.PATH_SOUNDS + Const.SOUND_GET_ANTENNA, Sound.class);
        game.getAssetManager().load(Const.PATH_SOUNDS + Const.SOUND_GET_FLAG, Sound.class);

        // Configuración del rectángulo de la barra de progreso
        rectProgress.setX(256.0f);
        // The bar sits in the 1080-high world; at full width it spans x 256 to 1024.
        rectProgress.setY(384.0f);
        rectProgress.setHeight(50.0f);

        // The background always has the full 768 width and only the width of rectProgress grows
        // over it.
        rectProgressBg.set(rectProgress.x, rectProgress.y, 768.0f, 50.0f);
    }

    @Override
    public void render(float delta) {
        // Se limpia la pantalla con color negro
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Se actualiza la cámara utilizada en la barra de proceso
        camera.update();

        // Se comprueba el avance del procedimiento de carga
        if (game.getAssetManager().update()) {
            // update() returns true only once the queue is empty, so the bar is forced to full on
            // that frame instead of using getProgress().
            progress = 1f;
            // The flag keeps a second TitleScreen from being created if render runs again after
            // loading has finished.
            if (!loadingComplete) {
                loadingComplete = true;
                game.setScreen(new TitleScreen(game));
            }
        } else {
            progress = game.getAssetManager().getProgress();
        }

        // For example, progress 0.5 gives a filled width of 384 out of 768.
        rectProgress.setWidth(progress * 768.0f);

        // Se configura la proyección y la matriz de transformación del shapeRenderer.
        // Esto debe hacerse siempre para un funcionamiento correcto
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        // Se pintan las diferentes formas de la pantalla
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // The background is drawn in its own begin/end pass before the fill, so the fill always
        // appears on top.
        shapeRenderer.setColor(Tools.toRGB(33, 77, 136));
        Tools.renderRectangle(shapeRenderer, rectProgressBg);
        shapeRenderer.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Tools.toRGB(0, 141, 231));
        Tools.renderRectangle(shapeRenderer, rectProgress);
        shapeRenderer.end();
    }

    /**
     * FitViewport.update is called without centring, so the camera is centred by hand. It takes
     * effect at the next camera.update() in render.
     */
    @Override
    public void resize(int width, int height) {
        // Se actualiza la vista con la nueva anchura y altura
        viewport.update(width, height);

        // Se centra la cámara horizontal y verticalmente
        camera.position.x = camera.viewportWidth / 2.0f;
        camera.position.y = camera.viewportHeight / 2.0f;
    }

    /**
     * Loaded assets stay in the game's AssetManager and are not released here; only the renderer
     * this screen created is disposed.
     */
    @Override
    public void dispose() {
        // Se destruyen los objetos creados con new
        shapeRenderer.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
