/*
 * Shows a static information page with version, developer, library and music credits, plus a back
 * button to the title screen. show() adds the background without a fade, then fades in the layout
 * table. render() does not call musicUpdate, so the music state does not advance on this screen.
 */
package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class InfoScreen extends BaseScreen {

    private Image iconBack;
    private TextButton backButton;
    private Label titleLabel;

    private Table containerTable;

    public InfoScreen(DonMegahertzGame game) { super(game); }

    @Override public void show() {
        // This is the background that transitionScreen fades out when leaving, after the table has
        // faded.
        createBackground("fade-background", false);

        iconBack = new Image(new TextureRegion(textureAtlas.findRegion("icon_back")));

        // The button is created with empty text and its children are cleared, so it holds only the
        // 80 by 80 icon.
        backButton = new TextButton("", skin, "blue-grey");
        backButton.clearChildren();
        backButton.add(iconBack).width(80).height(80);
        backButton.row();
        backButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Passing false leaves musicState unchanged, so leaving this screen starts no
                // music fade.
                transitionScreen(new TitleScreen(game), "fade-background", false);
            }
        });

        String titleText = game.bundle.get("info");
        // The version number is appended to the localized label text.
        String versionText = game.bundle.get("version") + " 1.1";
        String developerText = game.bundle.get("developer");
        String libgdxText = game.bundle.get("libgdx");
        String musicCreditsText = game.bundle.get("music_credits");
        String musicUrlText = game.bundle.get("music_url");

        titleLabel = new Label(titleText, skin, "title-dark");

        containerTable = new Table();
        containerTable.add();
        containerTable.row();
        containerTable.add(new Label(versionText, skin, "white")).colspan(3).padTop(64f);
        containerTable.row();
        containerTable.add(new Label(developerText, skin, "white")).colspan(3);
        containerTable.row();
        containerTable.add(new Label(libgdxText, skin, "white")).colspan(3);
        containerTable.row();
        containerTable.add(new Label(musicCreditsText, skin, "white")).colspan(3).padTop(64f);
        containerTable.row();
        containerTable.add(new Label(musicUrlText, skin, "white")).colspan(3);
        containerTable.row();

        // The top row holds the back button and a centred title that takes the spare width; the
        // second row spans both columns and holds the credit lines.
        table = new Table();
        table.setSize(viewportWidth, viewportHeight);
        table.add(backButton);
        table.add(titleLabel).center().expandX();
        table.row();
        table.add(containerTable).colspan(2).expand().padTop(64f);
        table.row();
        table.pad(64f);

        stage.addActor(table);

        showTable();
    }

    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        stage.act(delta);
        stage.draw();
    }

    @Override public void resize(int width, int height) {
        // Only the first resize is applied, and the camera is centred so world (0,0) is the
        // bottom-left corner.
        if (!resize) {
            viewport.update(width, height);
            camera.position.x = camera.viewportWidth / 2;
            camera.position.y = camera.viewportHeight / 2;

            resize = true;
        }
    }

}
