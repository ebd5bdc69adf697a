package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Title screen with an animated logo, a version label, a play button that resumes or starts the
 * game, and an info button.
 */
public class TitleScreen extends BaseScreen {
    // Información del juego
    private Label versionLabel;

    // Iconos varios
    private Image logo, cup;
    private Image iconPlay, iconInfo;

    // Botones de jugar e información
    private TextButton playButton, infoButton;

    public TitleScreen(DonMegahertzGame game) {
        super(game);
    }

    /**
     * The logo's origin is set to its centre so the scale actions grow it from the middle. The
     * logo starts at scale 0, waits 0.6 s, grows to 0.8 in 1 s, overshoots to 1.5 in 0.5 s and
     * settles at 1.2 in 1 s. After a further 0.1 s (3.2 s in all) it floats 100 units up and back
     * down every 4 s, forever.
     */
    @Override
    public void show() {
        // Creación del fondo
        createBackground("fade-background", false);

        //-------------------------------------------------------------------------------
        // ICONOS
        //-------------------------------------------------------------------------------

        logo = new Image(new TextureRegion(textureAtlas.findRegion("logo_game")));

        // Se centra el origen del logo para escalarlo desde el centro
        logo.setOrigin(logo.getWidth() / 2.0f, logo.getHeight() / 2.0f);

        // Inicialización de la animación del logo
        logoAnimation();

        // The version number is a fixed literal appended to the localised "version" text from the
        // bundle.
        String version = game.bundle.get("version") + " 1.1";
        String play = game.bundle.get("play");

        versionLabel = new Label(version, skin, "white");

        iconInfo = new Image(new TextureRegion(textureAtlas.findRegion("icon_info")));
        iconPlay = new Image(new TextureRegion(textureAtlas.findRegion("icon_play")));
        cup = new Image(new TextureRegion(textureAtlas.findRegion("cup")));

        //-------------------------------------------------------------------------------
        // BOTONES
        //-------------------------------------------------------------------------------

        // Botones
        infoButton = new TextButton("", skin, "blue-grey");
        // Removing the default label cell lets the button hold only the custom cells added below.
        infoButton.clearChildren();
        infoButton.add(iconInfo).width(80).height(80);
        infoButton.row();

        // Definición del oyente de infoButton
        infoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                transitionScreen(new InfoScreen(game), "fade-background", false);
            }
        });

        // Botones
        playButton = new TextButton("", skin, "blue-grey");
        playButton.clearChildren();
        playButton.add(iconPlay).width(80).height(80);
        // The cup is added only if Tools.isGameComplete() is true when this screen is shown.
        // Completing the game while the screen is open does not add it.
        playButton.add(new Label(play, skin, "white")).padLeft(20);

        // Se añade un trofeo si se ha completado el juego
        if(Tools.isGameComplete())
            playButton.add(cup).width(80).height(80).padLeft(20);

        playButton.row();

        // Definición del oyente del playButton
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // isNowPlaying is set by PlayScreen.show, so a player who has already entered a
                // level skips IntroScreen.
                if (Tools.isNowPlaying())
                    transitionScreen(new PlayScreen(game));
                else
                    transitionScreen(new IntroScreen(game));
            }
        });

        //-------------------------------------------------------------------------------
        // TABLA PRINCIPAL
        //-------------------------------------------------------------------------------

        // Construcción de la tabla principal
        table = new Table();

        // Definición de dimensiones
        table.setSize(viewportWidth, viewportHeight);

        // Se colocan las posiciones de los componentes
        table.add(logo).expand().colspan(3);
        table.row();
        // These three empty cells, each 33% of the table width, fix the column widths. The bottom
        // row's version, play and info cells therefore split the width into equal thirds.
        table.add().width(Value.percentWidth(0.33f, table));
        table.add().width(Value.percentWidth(0.33f, table));
        table.add().width(Value.percentWidth(0.33f, table));
        table.row();
        // The 78 side padding here matches the table's own left and right padding below.
        table.add(versionLabel).left().padLeft(78);
        table.add(playButton);
        table.add(infoButton).right().padRight(78);
        table.row();
        table.padTop(32).padBottom(32).padLeft(78).padRight(78);

        stage.addActor(table);

        // Se muestra la tabla con una animación
        showTable();

        // Se inicia la música de inicio
        startMusic(Const.MUSIC_TITLE);
    }

    @Override
    public void render(float delta) {
        // Se limpia la pantalla con color negro
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Se actualiza la cámara
        camera.update();

        // Se actualiza la música
        musicUpdate(delta);

        // La mesa de escena comunica con los eventos en la pantalla
        stage.act(delta);

        // La mesa de escena se pinta en pantalla
        stage.draw();
    }

    /**
     * Only the first call adjusts the viewport and camera. Later size changes are ignored while
     * the resize flag stays set.
     */
    @Override
    public void resize(int width, int height) {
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

    //-------------------------------------------------------------
    // MÉTODOS AUXILIARES
    //-------------------------------------------------------------

    // Animación del logo del juego
    private void logoAnimation() {
        // Secuencia de acciones del logo con animación infinita
        logo.addAction(
            Actions.sequence(
                Actions.scaleTo(0.0f, 0.0f),
                Actions.delay(0.6f),
                Actions.scaleTo(0.8f, 0.8f, 1.0f, Interpolation.circleIn),
                Actions.scaleTo(1.5f, 1.5f, 0.5f, Interpolation.exp10),
                Actions.scaleTo(1.2f, 1.2f, 1.0f, Interpolation.elasticOut),
                Actions.delay(0.1f),
                // Bucle de movimiento en Y
                Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(0, 100, 2, Interpolation.circle),
                            Actions.moveBy(0, -100, 2, Interpolation.circle)
                    )
                )
            )
        );
    }
}
