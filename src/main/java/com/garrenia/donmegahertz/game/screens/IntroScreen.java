/*
 * Plays an opening dialogue before the game starts: a Polo scene, then a Don Megahertz scene, then
 * Polo again with a second line, and finally a transition to the play screen. show() builds the
 * empty full-screen table that intro() sizes its columns against, starts the news track at volume
 * zero and calls intro(). render() runs musicUpdate so the track fades in, and advances the stage
 * so the chained fade actions drive every step. All actors are added at once and stay transparent
 * until their delays run out.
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

public class IntroScreen extends BaseScreen {

    private Image imageBgPolo, imageBgDM;
    private Image imagePerfilPolo, imagePerfilDM;

    private Label lblNamePolo, lblNameDM;
    private Label lblPoloDialog, lblDMDialog;
    private Table tablePoloDialog, tableDMDialog, tablePolo, tableDM;


    public IntroScreen(final DonMegahertzGame game) {
        super(game);
    }

    @Override public void show() {
        // Must be built before intro(), whose percentage column widths read this table's width.
        table = new Table();
        table.setSize(viewportWidth, viewportHeight);
        table.add().expandX();
        table.row();

        stage.addActor(table);

        showTable();

        startMusic(Const.MUSIC_NEWS);

        intro();
    }

    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        // Needed for the track to be heard at all, since startMusic leaves its volume at zero.
        musicUpdate(delta);

        stage.act(delta);
        stage.draw();
    }

    @Override public void resize(int width, int height) {
        // Only the first resize is applied; centring the camera on half the viewport puts world
        // (0,0) at the bottom-left, where the actors are laid out.
        if (!resize) {
            viewport.update(width, height);
            camera.position.x = camera.viewportWidth / 2;
            camera.position.y = camera.viewportHeight / 2;

            resize = true;
        }
    }

    /**
     * Builds two stacked full-screen scenes: Polo's background, portrait and dialog box at lower
     * left, and Don Megahertz's background, dialog box and portrait at lower right.
     */
    private void intro() {
        imageBgPolo = new Image(new TextureRegion(textureAtlas.findRegion("news_bg_a")));
        imageBgPolo.setSize(viewportWidth, viewportHeight);
        imageBgPolo.setOrigin(imageBgPolo.getWidth() / 2f, imageBgPolo.getHeight() / 2f);

        imageBgDM = new Image(new TextureRegion(textureAtlas.findRegion("news_bg_b")));
        imageBgDM.setSize(viewportWidth, viewportHeight);
        imageBgDM.setOrigin(imageBgDM.getWidth() / 2f, imageBgDM.getHeight() / 2f);

        stage.addActor(imageBgPolo);
        stage.addActor(imageBgDM);

        imagePerfilPolo = new Image(new TextureRegion(textureAtlas.findRegion("perfil_polo")));
        imagePerfilDM = new Image(new TextureRegion(textureAtlas.findRegion("perfil_don_megahertz")));

        // Keeps each portrait's aspect ratio at a fixed width: a 600 by 800 region drawn 300 wide
        // gets height 800 * 300 / 600 = 400.
        float newHeightPerfilPolo = imagePerfilPolo.getHeight() * 300f / imagePerfilPolo.getWidth();
        float newHeightPerfilDM = imagePerfilDM.getHeight() * 330f / imagePerfilDM.getWidth();

        String namePolo = game.bundle.get("dialog_polo_name");
        String dialog1Polo = game.bundle.get("dialog_polo_01");
        // Declared final because the runnable that swaps Polo's text halfway through captures it.
        final String dialog2Polo = game.bundle.get("dialog_polo_02");

        String nameDM = game.bundle.get("dialog_dm_name");
        String dialogDM = game.bundle.get("dialog_dm_01");

        lblNamePolo = new Label(namePolo, skin, "title");
        lblPoloDialog = new Label(dialog1Polo, skin);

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

        // The expanding top row pushes the portraits to the bottom; the spacer row fixes the
        // columns at 30 and 70 percent of the table's width.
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
        tableDM.add().width(Value.percentWidth(0.8f, table));
        tableDM.add().width(Value.percentWidth(0.2f, table));
        tableDM.row();

        tableDM.add(tableDMDialog).fillX().fillY().pad(78);
        tableDM.add(imagePerfilDM).width(330).height(newHeightPerfilDM);
        tableDM.row();
        tableDM.padLeft(78);
        tableDM.padRight(78);

        stage.addActor(tableDM);

        // Making every actor transparent first means the fade-ins start from zero alpha and
        // delayed actors stay hidden until their turn.
        imageBgPolo.addAction(sequence(fadeOut(0)));
        imageBgDM.addAction(sequence(fadeOut(0)));
        tablePolo.addAction(sequence(fadeOut(0)));
        tableDM.addAction(sequence(fadeOut(0)));

        // Polo's background fades in 0 to 1, out 7 to 8, back in 15 to 16 and out 20 to 21. At 21
        // s the play-screen transition starts the music fade-out and switches screens 2 s later.
        imageBgPolo.addAction(sequence(fadeIn(1), delay(6f), fadeOut(1),
                                    delay(7), fadeIn(1), delay(4), fadeOut(1),
                                    run(new Runnable() {
                @Override public void run() {
                    transitionScreen(new PlayScreen(game), "fade-background", true);
                }
            }))
        );
        // Polo's dialog is gone by 7 s, and its text is swapped while it is invisible. It returns
        // 15 to 16 and fades out 19 to 20, a second before its background does.
        tablePolo.addAction(sequence(delay(1), fadeIn(1), delay(4), fadeOut(1),
            run(new Runnable() {
                @Override public void run() {
                    lblPoloDialog.setText(dialog2Polo);
                }
            }), delay(8), fadeIn(1), delay(3), fadeOut(1)));

        // The second scene fills the gap between Polo's appearances: its background fades in 7 to
        // 8 and out 14 to 15, and its dialog in 8 to 9 and out 14 to 15.
        imageBgDM.addAction(sequence(delay(7), fadeIn(1), delay(6), fadeOut(1)));
        tableDM.addAction(sequence(delay(8), fadeIn(1), delay(5f), fadeOut(1)));
    }
}
