package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.maps.Map;
import com.garrenia.donmegahertz.game.maps.MapRenderer;
import com.garrenia.donmegahertz.game.ui.BackgroundRenderer;
import com.garrenia.donmegahertz.game.ui.GameUI;
import com.garrenia.donmegahertz.game.ui.SubBackgroundRenderer;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.GameUIInterface;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Gameplay screen. It also serves as the GameUIInterface callback target, so GameUI can leave the
 * level or change the music volume.
 */
public class PlayScreen extends BaseScreen implements GameUIInterface {
    // Mapa que contendrá los elementos
    private Map map;

    // Renderizador del mapa del juego
    private MapRenderer mapRenderer;

    // Sprites de fondo
    private BackgroundRenderer backgroundRenderer;
    private SubBackgroundRenderer subBackgroundRenderer;

    // Elementos de pintado de formas geométricas
    private ShapeRenderer shapeRenderer;

    // Interfaz del juego
    private GameUI gameUI;

    /*
      ----------------------------------------------------------------------
      CONSTRUCTOR

      @param game - Main game class, used to switch between screens.
      ----------------------------------------------------------------------
    */
    public PlayScreen(DonMegahertzGame game) {
        super(game);
    }

    /**
     * The map is created first because the renderers and GameUI are all built from it. GameUI also
     * gets this screen's stage and this screen as its callback target. saveNowPlaying here is what
     * makes the title screen's play button resume straight into PlayScreen.
     */
    @Override
    public void show() {
        // Inicialización del mapa
        map = new Map(game);

        // Se inicia el renderizador de textura
        mapRenderer = new MapRenderer(map, textureAtlas);

        // Renderizador de fondos
        backgroundRenderer = new BackgroundRenderer(map);

        // Renderizado de fondos inferiores
        subBackgroundRenderer = new SubBackgroundRenderer(map);

        // Pintado de formas
        shapeRenderer = new ShapeRenderer();

        // Se crea el interfaz del juego
        gameUI = new GameUI(game, stage, map, this);

        // Se crea la IU
        gameUI.ui(viewportWidth, viewportHeight);

        // Construcción de la tabla principal
        table = new Table();

        // Definición de dimensiones
        table.setSize(viewportWidth, viewportHeight);

        stage.addActor(table);

        // Guarda si se debe mostrar nivel al salir
        Tools.saveNowPlaying();

        // Se inicia la música de nivel
        startMusic(Const.MUSIC_LEVEL);
    }

    /**
     * Nothing is updated or drawn, not even a clear, on frames whose delta is 0 or less. The step
     * uses Gdx.graphics.getDeltaTime() capped at 0.06 s, so a 0.25 s stall advances the game only
     * 0.06 s. Drawing goes from back to front: background, sub-background, map, then the shape
     * renderer for GameUI, then the stage.
     */
    @Override
    public void render(float delta) {
        // Solo se actualiza si ha transcurrido tiempo
        if (delta > 0) {
            // Se limita el tiempo del fotograma para evitar saltos bruscos
            float time = Math.min(0.06f, Gdx.graphics.getDeltaTime());

            // Se actualiza el comportamiento del mapa
            map.update(time);

            // Se pinta la pantalla de color
            Gdx.gl.glClearColor(0.24313726f, 0.15294118f, 0.13725491f, 1);
            // The clear colour components are 62/255, 39/255 and 35/255.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // Se actualiza la cámara
            camera.update();

            // Se pinta el fondo
            backgroundRenderer.render(time);

            // Se pinta el fondo inferior
            subBackgroundRenderer.render(time);

            // Pintado del mapa y todos sus elementos
            mapRenderer.render(time);

            // Pintado de elementos geométricos
            shapeRenderer.setProjectionMatrix(camera.combined);

            // Se actualiza la IU
            gameUI.update(shapeRenderer);

            // Se actualiza el audio
            musicUpdate(time);

            // La mesa de escena comunica con los eventos en la pantalla
            stage.act(time);

            // La mesa de escena se pinta en pantalla
            stage.draw();
        }
    }

    /**
     * The map renderer is resized on every call, while the viewport and camera are updated only
     * while the resize flag is still false.
     */
    @Override
    public void resize(int width, int height) {
        // Se actualiza el renderizador
        mapRenderer.resize(width, height);

        // Si no se ha modificado
        if(!resize) {
            // Se actualiza la vista con la nueva anchura y altura
            viewport.update(width, height);

            // Se centra la cámara horizontal y verticalmente
            camera.position.x = camera.viewportWidth / 2.0f;
            camera.position.y = camera.viewportHeight / 2.0f;

            // Se cambia la variable que controla el resize
            resize = true;
        }
    }

    @Override
    public void hide() {
        // show() builds new ones, so the old ones are released here
        shapeRenderer.dispose();
        mapRenderer.dispose();
        backgroundRenderer.dispose();
        subBackgroundRenderer.dispose();
    }

    @Override
    public void back() {
        // Se vuelve a la pantalla de título
        transitionScreen(new TitleScreen(game), "fade-background", true);
    }

    @Override
    public void credits() {
        // Se muestran los créditos
        transitionScreen(new CreditsScreen(game), "fade-background", true);
    }

    /**
     * The value is passed straight to Music.setVolume, which expects a volume from 0 to 1.
     */
    @Override
    public void music(float volume) {
        // Se establece el volumen de la música
        music.setVolume(volume);
    }

    @Override
    public void stopLevelMusic() {
        music.stop();
    }
}
