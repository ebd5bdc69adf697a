/*
 * Plays a two-part closing dialogue over the credits music, then returns to the title screen.
 * show() first builds an empty full-screen table, which end() uses to size its dialogue columns.
 * It then starts the track at volume zero. render() calls musicUpdate each frame so the track
 * fades in, and advances the stage so the timed fade actions drive the whole sequence. Every
 * background, portrait and dialog box is added to the stage at once and stays invisible until its
 * own delay runs out, so all timing lives in the action sequences at the end of end().
 */
package com.garrenia.donmegahertz.game.screens;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.utils.Const;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CreditsScreen extends BaseScreen {

    private Image imageBgPolo, imageBgDM;
    private Image imagePerfilPolo, imagePerfilDM;

    private Label lblNamePolo, lblNameDM;
    private Label lblPoloDialog, lblDMDialog;
    private Table tablePoloDialog, tableDMDialog, tablePolo, tableDM;


    public CreditsScreen(final DonMegahertzGame game) {
        super(game);
    }

    @Override public void show() {
        // The table must exist before end() runs, because the column widths set there are
        // percentages of this table's width.
        table = new Table();
        table.setSize(viewportWidth, viewportHeight);
        table.add().expandX();
        table.row();

        stage.addActor(table);

        showTable();

        startMusic(Const.MUSIC_CREDITS);

        end();
    }

    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        // Without this call the track would stay silent, since startMusic leaves its volume at
        // zero.
        musicUpdate(delta);

        stage.act(delta);
        stage.draw();
    }

    @Override public void resize(int width, int height) {
        // Only the first resize is applied; later window size changes leave the viewport and
        // camera as they were. Centring the camera on half the viewport puts world point (0,0) at
        // the bottom-left corner, where the full-screen actors are laid out.
        if (!resize) {
            viewport.update(width, height);
            camera.position.x = camera.viewportWidth / 2;
            camera.position.y = camera.viewportHeight / 2;

            resize = true;
        }
    }

    /**
     * Builds two full-screen scenes stacked on the stage: the first background with the Polo
     * portrait and dialog box at lower left, and the second with the Don Megahertz dialog box and
     * portrait at lower right.
     */
    private void end() {
        imageBgPolo = new Image(new TextureRegion(textureAtlas.findRegion("end_a")));
        imageBgPolo.setSize(viewportWidth, viewportHeight);
        imageBgPolo.setOrigin(imageBgPolo.getWidth() / 2f, imageBgPolo.getHeight() / 2f);

        imageBgDM = new Image(new TextureRegion(textureAtlas.findRegion("end_b")));
        imageBgDM.setSize(viewportWidth, viewportHeight);
        imageBgDM.setOrigin(imageBgDM.getWidth() / 2f, imageBgDM.getHeight() / 2f);

        stage.addActor(imageBgPolo);
        stage.addActor(imageBgDM);

        imagePerfilPolo = new Image(new TextureRegion(textureAtlas.findRegion("perfil_polo")));
        imagePerfilDM = new Image(new TextureRegion(textureAtlas.findRegion("perfil_don_megahertz")));

        // Scales each portrait to a fixed width while keeping its aspect ratio: a 600 by 800
        // region drawn 300 wide gets height 800 * 300 / 600 = 400.
        float newHeightPerfilPolo = imagePerfilPolo.getHeight() * 300f / imagePerfilPolo.getWidth();
        float newHeightPerfilDM = imagePerfilDM.getHeight() * 330f / imagePerfilDM.getWidth();

        String namePolo = game.bundle.get("dialog_polo_name");
        String dialogPolo = game.bundle.get("dialog_polo_03");

        String nameDM = game.bundle.get("dialog_dm_name");
        String dialogDM = game.bundle.get("dialog_dm_02");

        lblNamePolo = new Label(namePolo, skin, "title");
        lblPoloDialog = new Label(dialogPolo, skin);

        lblNameDM = new Label(nameDM, skin, "title");
        lblDMDialog = new Label(dialogDM, skin);

        tablePoloDialog = new Table(skin);
        tablePoloDialog.setBackground("background-border-rounded-white");
        tablePoloDialog.add(lblNamePolo).left().expandX();
        tablePoloDialog.row();
        tablePoloDialog.add(lblPoloDialog).left();
        tablePoloDialog.row();

        tablePolo = new Table(skin);
        tablePolo.setSize(viewportWidth, viewportHeight);

        // An empty expanding top row pushes the portrait row to the bottom of the screen; the
        // spacer row below fixes the columns at 30 and 70 percent of the table's width.
        tablePolo.add().expand().colspan(2);
        tablePolo.row();
        tablePolo.add().width(Value.percentWidth(0.3f, table));
        tablePolo.add().width(Value.percentWidth(0.7f, table));
        tablePolo.row();

        tablePolo.add(imagePerfilPolo).width(300).height(newHeightPerfilPolo);
        tablePolo.add(tablePoloDialog).fillX().fillY().pad(78);
        tablePolo.row();
        tablePolo.padLeft(78);
        tablePolo.padRight(78);

        stage.addActor(tablePolo);

        tableDMDialog = new Table(skin);
        tableDMDialog.setBackground("background-border-rounded-white");
        tableDMDialog.add(lblNameDM).left().expandX();
        tableDMDialog.row();
        tableDMDialog.add(lblDMDialog).left();
        tableDMDialog.row();

        tableDM = new Table(skin);
        tableDM.setSize(viewportWidth, viewportHeight);

        tableDM.add().expand().colspan(2);
        tableDM.row();
        // Mirrors the first scene: the dialog column takes 80 percent and the portrait column 20
        // percent, so the portrait sits on the right.
        tableDM.add().width(Value.percentWidth(0.8f, table));
        tableDM.add().width(Value.percentWidth(0.2f, table));
        tableDM.row();

        tableDM.add(tableDMDialog).fillX().fillY().pad(78);
        tableDM.add(imagePerfilDM).width(330).height(newHeightPerfilDM);
        tableDM.row();
        tableDM.padLeft(78);
        tableDM.padRight(78);

        stage.addActor(tableDM);

        // Each actor is made transparent first, so the fade-ins below start from zero alpha and
        // delayed actors stay hidden until their turn.
        imageBgPolo.addAction(sequence(fadeOut(0)));
        imageBgDM.addAction(sequence(fadeOut(0)));
        tablePolo.addAction(sequence(fadeOut(0)));
        tableDM.addAction(sequence(fadeOut(0)));

        // Timeline in seconds: the first background fades in 0 to 1 and out 7 to 8, and its dialog
        // in 1 to 2 and out 6 to 7. The second background fades in 7 to 8 and out 14 to 15, and
        // its dialog in 8 to 9 and out 13 to 14. At 15 s the title transition starts with the
        // music fade-out, and the screen switch follows 2 s later.
        imageBgPolo.addAction(sequence(fadeIn(1), delay(6f), fadeOut(1)));
        tablePolo.addAction(sequence(delay(1), fadeIn(1), delay(4), fadeOut(1)));

        imageBgDM.addAction(sequence(delay(7), fadeIn(1), delay(6), fadeOut(1), run(new Runnable() {
            @Override public void run() {
                transitionScreen(new TitleScreen(game), "fade-background", true);
            }
        })));
        tableDM.addAction(sequence(delay(8), fadeIn(1), delay(4f), fadeOut(1)));
    }

}
