package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.ui.LevelButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Level selection screen with a back button, a title and a grid of level buttons.
 */
public class MenuScreen extends BaseScreen {
    // Botón de vuelta
    private TextButton backButton;

    // Etiqueta de título
    private Label titleLabel;

    // Iconos varios
    private Image iconBack;

    // Tabla de niveles
    private Table levelsTable;

    public MenuScreen(DonMegahertzGame game) {
        super(game);
    }

    @Override
    public void show() {
        // Creación del fondo
        createBackground("menu_background", false);

        //-------------------------------------------------------------------------------
        // ICONOS
        //-------------------------------------------------------------------------------

        iconBack = new Image(new TextureRegion(textureAtlas.findRegion("icon_back")));

        //-------------------------------------------------------------------------------
        // BOTONES
        //-------------------------------------------------------------------------------

        // Vuelta a la pantalla de título
        backButton = new TextButton("", skin, "default-dark");
        // clearChildren removes the button's default text cell, so the button shows only the 80x80
        // icon.
        backButton.clearChildren();
        backButton.add(iconBack).width(80).height(80);
        backButton.row();
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                transitionScreen(new TitleScreen(game), "title_background", true);
            }
        });

        //-------------------------------------------------------------------------------
        // LABELS
        //-------------------------------------------------------------------------------

        titleLabel = new Label("Selecciona un nivel", skin, "title-dark");

        //-------------------------------------------------------------------------------
        // TABLA DE NIVELES
        //-------------------------------------------------------------------------------

        // Se construye la tabla de niveles
        buildLevels();

        //-------------------------------------------------------------------------------
        // TABLA PRINCIPAL
        //-------------------------------------------------------------------------------

        // Construcción de la tabla principal
        table = new Table();

        // Definición de dimensiones
        table.setSize(viewportWidth, viewportHeight);

        // Se coloca la posición de los elementos
        table.add(backButton);
        // expandX lets the title take the rest of the first row next to the back button, and the
        // levels table below spans both of those columns.
        table.add(titleLabel).center().expandX();
        table.row();
        table.add(levelsTable).colspan(2).expand().padTop(64);
        table.row();
        // The 64 padding is applied around the whole table, on top of the 64 top padding of the
        // levels row.
        table.pad(64);

        stage.addActor(table);

        // Se muestra la tabla con una animación
        showTable();
    }

    @Override
    public void render(float delta) {
        // Se limpia la pantalla con color negro
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Se actualiza la cámara
        camera.update();

        // La mesa de escena comunica con los eventos en la pantalla
        stage.act(delta);

        // La mesa de escena se pinta en pantalla
        stage.draw();
    }

    /**
     * Only the first call does any work. Once the flag is set, later size changes leave the
     * viewport and camera as they are until something clears it.
     */
    @Override
    public void resize(int width, int height) {
        // Si no se ha modificado
        if (!resize) {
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

    // Método para construir los niveles
    private void buildLevels() {
        try {
            // Tabla para mostrar los niveles
            levelsTable = new Table();

            // Contador de niveles
            int level = 0;

            // Levels are numbered row by row from 1. Row r, column c gets level r*10 + c + 1, for
            // example row 2, column 3 is level 24.
            for (int rows = 0; rows < 5; rows++) {
                // Level 1 uses the "default-dark" style and every other level uses "lime".
                for (int cols = 0; cols < 10; cols++) {
                    // Recorremos los niveles
                    level++;

                    // Texto en string
                    final String text = String.valueOf(level);

                    // Botón de selección
                    final LevelButton selectButton;

                    // Obtención del botón
                    if (level == 1)
                        selectButton = new LevelButton(text, skin, "default-dark");
                    else
                        selectButton = new LevelButton(text, skin, "lime");

                    // Se cambia el modo del botón
                    selectButton.setReadyToPlay(true);

                    if (selectButton.isReadyToPlay()) {
                        // Definición del oyente de botón
                        selectButton.addListener(new ClickListener() {
                            // Each listener keeps its own final copy of text, so every button
                            // reports its own level number.
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // Se inicia el nivel
                                startLevel(text);
                            }
                        });
                    }

                    // Los botones se añaden horizontalmente, la última columna sin margen derecho
                    if (cols < 9)
                        levelsTable.add(selectButton).prefWidth(999).padRight(10).padBottom(10);
                    else
                        levelsTable.add(selectButton).prefWidth(999).padBottom(10);
                }

                // Se añade una fila más
                levelsTable.row();
            }
        } catch (Exception ignored) {
        }
    }

    // Método para iniciar un nivel
    private void startLevel(String selection) {
        transitionScreen(new PlayScreen(game));
    }
}
