/*
 * Builds the in-game touch controls and HUD on a scene2d stage, and draws a minimap each frame
 * with a ShapeRenderer. ui must be called once before update, because update and drawMinimap use
 * the tables and label that ui creates. The left, right and jump buttons set flags on map.player
 * while they are held. The back and pause buttons set map.pause and open dialogs whose results
 * either clear it again or leave the level. update refreshes the antenna count and redraws the
 * minimap; once map.friend.state reaches 3 it pauses the map, saves, and hands over to the
 * credits.
 */
package com.garrenia.donmegahertz.game.ui;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.garrenia.donmegahertz.game.maps.Map;
import com.garrenia.donmegahertz.game.utils.Const;
import com.garrenia.donmegahertz.game.utils.GameUIInterface;
import com.garrenia.donmegahertz.game.utils.Tools;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameUI {


    private Stage stage;
    private Skin skin;
    private TextureAtlas textureAtlas;
    private Table table;
    private Table actionTable;
    private Table infoTable;
    private Image iconLeft;
    private Image iconRight;
    private Image iconJump;
    private Image iconPause;
    private Image iconBack;
    private Image iconAntenna;
    private Image iconSave;
    private TextButton leftButton;
    private TextButton rightButton;
    private TextButton jumpButton;
    private TextButton pauseButton;
    private TextButton backButton;
    private Label levelTitle;
    private Label debugTitle;
    private Label saveTitle;
    /**
     * This value is used only for the label's first text, which update replaces with the captured
     * antenna count.
     */
    private String level = "1";
    private CheckBox checkBoxSound;
    private CheckBox checkBoxMusic;
    private float mapX = 0f;
    private float mapY = 0f;
    private Map map;
    /**
     * The area reserved for the minimap, taken from the empty spacer cell of actionTable. Its
     * height stays at the 150 set in ui.
     */
    private Rectangle mapContainerRectangle = new Rectangle();
    /**
     * The minimap outline inside the container, keeping the map's width-to-height ratio at the
     * container's height.
     */
    private Rectangle mapRectangle = new Rectangle();
    /**
     * The player marker. Its size is also reused for each antenna marker, so antennas take the
     * size computed on the previous frame, which is zero on the very first frame.
     */
    private Rectangle playerRectangle = new Rectangle();
    private float itemSize = 0f;
    private DonMegahertzGame game;
    private GameUIInterface gameUIInterface;
    private Dialog backDialog;
    private Dialog pauseDialog;
    private Vector2 antennaPos = new Vector2();
    private Rectangle antennaRectangle = new Rectangle();

    /**
     * Only stores references and loads the skin and atlas from the game's asset manager, which
     * must already hold Const.PATH_GAME_GRAPHICS. The widgets are built later in ui.
     */
    public GameUI(final DonMegahertzGame game, final Stage stage, final Map map, GameUIInterface gameUIInterface) {
        this.game = game;
        this.stage = stage;
        this.map = map;
        skin = Tools.getUISkin(game.getAssetManager());
        textureAtlas = game.getAssetManager().get(Const.PATH_GAME_GRAPHICS);
        this.gameUIInterface = gameUIInterface;

    }

    /**
     * Lays out a table of the given size with back, pause and the info box on top, an expanding
     * empty middle row, and the action row at the bottom. Because the table is sized to width and
     * height instead of filling its parent, these should match the stage size.
     */
    public void ui(float width, float height) {

        iconLeft = new Image(new TextureRegion(textureAtlas.findRegion("icon_left")));
        iconRight = new Image(new TextureRegion(textureAtlas.findRegion("icon_right")));
        iconJump = new Image(new TextureRegion(textureAtlas.findRegion("icon_up")));
        iconPause = new Image(new TextureRegion(textureAtlas.findRegion("icon_pause")));
        iconBack = new Image(new TextureRegion(textureAtlas.findRegion("icon_back")));
        // The antenna region is split into 16x16 tiles, and only the top-left tile is used as the
        // icon.
        iconAntenna = new Image(new TextureRegion(textureAtlas.findRegion("antenna")).split(16, 16)[0][0]);
        iconSave = new Image(new TextureRegion(textureAtlas.findRegion("flag")));

        backButton = new TextButton("", skin, "blue-grey");
        // Clearing the children removes the button's default label cell, so the button holds only
        // the icon image added next. The same pattern is repeated for each button below.
        backButton.clearChildren();
        backButton.add(iconBack).width(80f).height(80f);
        backButton.row();

        pauseButton = new TextButton("", skin, "blue-grey");
        pauseButton.clearChildren();
        pauseButton.add(iconPause).width(80f).height(80f);
        pauseButton.row();

        leftButton = new TextButton("", skin, "blue-grey");
        leftButton.clearChildren();
        leftButton.add(iconLeft).width(150f).height(150f);
        leftButton.row();

        rightButton = new TextButton("", skin, "blue-grey");
        rightButton.clearChildren();
        rightButton.add(iconRight).width(150f).height(150f);
        rightButton.row();

        jumpButton = new TextButton("", skin, "blue-grey");
        jumpButton.clearChildren();
        jumpButton.add(iconJump).width(150f).height(150f);
        jumpButton.row();

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checking map.pause first stops a second dialog from opening while one is already
                // showing.
                if(!map.pause) {
                    map.pause = true;
                    showBackDialog();
                }
            }
        });

        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!map.pause) {
                    map.pause = true;
                    showPauseDialog();
                }
            }
        });

        leftButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press is ignored while the player state is 4 or 5, but a release always clears
                // the flag. Returning true is what makes scene2d deliver the matching touchUp to
                // this listener, so returning false would leave the flag set.
                if(map.player.state != 4 && map.player.state != 5)
                map.player.leftButton = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                map.player.leftButton = false;
            }
        });

        rightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(map.player.state != 4 && map.player.state != 5)
                map.player.rightButton = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                map.player.rightButton = false;
            }
        });

        jumpButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(map.player.state != 4 && map.player.state != 5)
                    map.player.jumpButton = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                map.player.jumpButton = false;
            }
        });

        // This placeholder text is replaced by the antenna count on the first update call.
        levelTitle = new Label("Nivel " + level, skin, "title-dark");

        debugTitle = new Label("FPS:", skin, "title-dark");

        saveTitle = new Label("Juego guardado", skin, "title-dark");

        infoTable = new Table(skin);
        infoTable.setBackground("background-border-rounded-transp-dark");
        // Padding the icon on the right separates it from the level label.
        infoTable.add(iconAntenna).width(80f).height(80f).padRight(32f);
        infoTable.add(levelTitle);
        infoTable.add();
        infoTable.row();

        actionTable = new Table(skin);
        actionTable.add(leftButton);
        actionTable.add(rightButton).padLeft(32f);
        // This expanding empty cell (index 2) pushes the jump button to the right. Its position
        // and width also place the minimap in drawMinimap.
        actionTable.add().padLeft(32f).fillY().fillX().expandX();
        actionTable.add(jumpButton).padLeft(32f);
        actionTable.row();

        table = new Table();
        table.setSize(width, height);

        table.add(backButton).left();
        table.add(pauseButton).left().padLeft(32f);
        // right().expandX() lets this column absorb the spare width, which pushes the info box to
        // the right edge.
        table.add(infoTable).right().expandX();
        table.row();


        // Empty middle area of the screen
        table.add().fillX().fillY().padBottom(32f).padTop(32f).colspan(3).expand();
        table.row();
        table.add(actionTable).fillX().colspan(3);
        table.row();
        // drawMinimap reads this padding back through getPadX and getPadY, so changing it moves
        // the minimap. With 78 on the left and on the right, getPadX is 156 and the minimap shifts
        // 78 to the right. With 32 on the top and bottom, getPadY is 64 and the minimap sits 32
        // above the bottom.
        table.padTop(32f);
        table.padBottom(32f);
        table.padLeft(78f);
        table.padRight(78f);
        stage.addActor(table);

        // The table starts invisible and 30 units higher, then fades in while sliding down into
        // place over 0.6 seconds.
        table.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.moveBy(0f, 30f), Actions.parallel(Actions.fadeIn(.6f), Actions.moveBy(0f, -30f, .6f, Interpolation.pow4Out))));

        mapX = actionTable.getCells().get(2).getActorX();
        // drawMinimap overwrites only x, y and width, so the minimap height always stays
        // the 150 set here.
        mapContainerRectangle.set(150, 150, 200, 150);
    }

    /**
     * Builds a fresh confirmation dialog each time from localised strings in game.bundle. OK or
     * Enter passes true and leaves through gameUIInterface.back with the map still paused. Cancel
     * or Escape passes false and unpauses the map. If building the dialog throws, the exception is
     * swallowed, no dialog appears, and map.pause stays true as the click handler set it.
     */
    private void showBackDialog() {
        try {
            String title = game.bundle.get("back");
            String info = game.bundle.get("info_back");
            String ok = game.bundle.get("ok");
            String cancel = game.bundle.get("cancel");
            if (backDialog != null) {
                // The old dialog's children are cleared before the field is pointed at the new
                // dialog.
                backDialog.clear();
            }
            backDialog = new Dialog(title, skin, "dialog-blue-grey") {
                @Override
                protected void result(Object obj) {
                    if (obj.equals(true)) {
                        gameUIInterface.back();
                    }else{
                        if(map.pause){
                            map.pause = false;
                        }
                    }
                }
            };

            backDialog.getContentTable().padTop(32f);
            backDialog.text(info);
            backDialog.getButtonTable().padTop(32f);

            TextButton textButton = new TextButton(ok, skin, "blue-grey");
            backDialog.button(textButton, true);
            textButton = new TextButton(cancel, skin, "blue-grey");
            backDialog.button(textButton, false);

            backDialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
            // These layout calls size the dialog before show centres it on the stage.
            backDialog.invalidateHierarchy();
            backDialog.invalidate();
            backDialog.layout();
            backDialog.show(stage);
            backDialog.setMovable(false);

        } catch (Exception e) {
        }
    }

    /**
     * Builds a pause dialog with sound and music checkboxes set from the saved preferences. Any
     * result, including Escape passing false, saves both checkbox states, sets the music level to
     * 1 or 0, and unpauses the map. A failure while building is swallowed in the same way as in
     * showBackDialog.
     */
    private void showPauseDialog() {
        try {
            if (pauseDialog != null) {
                pauseDialog.clear();
            }
            String title = game.bundle.get("pause");
            String info = game.bundle.get("pause_info");
            String continueButtonText = game.bundle.get("continue_game");
            String sound = game.bundle.get("enable_sounds");
            String music = game.bundle.get("enable_music");

            pauseDialog = new Dialog(title, skin, "dialog-blue-grey") {
                @Override
                protected void result(Object obj) {
                    // The checkboxes are assigned below, after this anonymous class is created.
                    // result only runs after the user acts on the shown dialog, and by then both
                    // fields are set.
                    Tools.savePlaySound(checkBoxSound.isChecked());
                    Tools.savePlayMusic(checkBoxMusic.isChecked());

                    if (checkBoxMusic.isChecked())
                        gameUIInterface.music(1f);
                    else {
                        gameUIInterface.music(0f);
                    }
                    if(map.pause){
                        map.pause = false;
                    }
                }
            };

            pauseDialog.getContentTable().padTop(32f);
            pauseDialog.text(info);
            pauseDialog.getButtonTable().padTop(32f);

            checkBoxSound = new CheckBox(sound, skin, "blue-grey");
            checkBoxMusic = new CheckBox(music, skin, "blue-grey");
            checkBoxSound.setChecked(Tools.playSound());
            checkBoxMusic.setChecked(Tools.playMusic());

            // The checkboxes go into the button table, each on its own row, so they appear above
            // the continue button added next.
            pauseDialog.getButtonTable().add(checkBoxSound).padTop(32f).left().row();
            pauseDialog.getButtonTable().add(checkBoxMusic).left().row();

            TextButton textButton = new TextButton(continueButtonText, skin, "blue-grey");
            pauseDialog.button(textButton, true);

            pauseDialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
            pauseDialog.invalidateHierarchy();
            pauseDialog.invalidate();
            pauseDialog.layout();
            pauseDialog.show(stage);
            pauseDialog.setMovable(false);

        } catch (Exception e) {
        }
    }

    /**
     * Scratch values, reused for each antenna inside drawMinimap.
     */
    int antennaPosX ;
    int antennaPosY ;

    /**
     * Call this each frame after ui. The completion branch runs only while the map is unpaused,
     * and it sets map.pause itself, so it does not repeat on the next frame unless something
     * clears the pause.
     */
    public void update(ShapeRenderer shapeRenderer) {
        levelTitle.setText(String.valueOf(map.numberOfAntennasCaptured) + "/" + String.valueOf(Const.TOTAL_ANTENNAS));
        drawMinimap(shapeRenderer);
        if(map.friend.state == 3 && !map.pause){
            map.pause = true;
            gameUIInterface.stopLevelMusic();
            // A newly created info game is stored and the game is marked complete before the
            // credits are shown.
            Tools.saveInfoGame(Tools.newInfoGame());
            Tools.saveGameComplete();
            gameUIInterface.credits();

        }

    }

     int playerPosX ;
     int playerPosY ;
    /**
     * Recomputes the minimap layout from the spacer cell each frame, then draws in three
     * ShapeRenderer passes: the white outline, a blue circle for each uncaptured antenna, and the
     * yellow player square. Each pass begins and ends here, so the caller must not have the
     * renderer already begun. Any exception is swallowed, which can leave that frame's minimap
     * partly drawn.
     */
    private void drawMinimap(ShapeRenderer shapeRenderer) {
        try {

            // The cell's x is relative to actionTable. Adding half of the table's horizontal
            // padding, the 78 left pad, converts it into the outer table's coordinates.
            mapContainerRectangle.x =(int) ( actionTable.getCells().get(2).getActorX() +table.getPadX() / 2f);
            mapContainerRectangle.y = table.getPadY() / 2f;
            mapContainerRectangle.width = (int) actionTable.getCells().get(2).getActorWidth();

            mapRectangle.y = mapContainerRectangle.y;
            mapRectangle.height = mapContainerRectangle.height;
            // This keeps the map's aspect ratio at the fixed height of 150. For example, mapWidth
            // 200 and mapHeight 100 give (int)(150*200/100) = 300.
            mapRectangle.width = (int)((mapRectangle.height * map.mapWidth / map.mapHeight));
            // Centres the minimap horizontally inside the container, splitting any leftover width
            // equally on both sides.
            mapRectangle.x = (int) (mapContainerRectangle.x + ((mapContainerRectangle.width / 2f) - mapRectangle.width / 2f));

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.WHITE);

            Tools.renderRectangle(shapeRenderer, mapRectangle);

            Rectangle r;

            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 19; j++) {
                    r = new Rectangle();
                    r.height =(int) (mapRectangle.height / 10f);
                    r.width = (int) (mapRectangle.width / 19f);
                    r.x = mapRectangle.x + r.width * j;
                    r.y = mapRectangle.y + r.height * i;
                }
            }

            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(Color.BLUE);
            // Captured antennas are skipped, so the blue dots show only the antennas still to
            // collect.
            for (int i = 0; i < map.antennas.size; i++) {
                if (!map.antennas.get(i).isCaptured()) {
                    antennaPosX = (int) (map.antennas.get(i).bounds.x);
                    antennaPosY = (int) (map.antennas.get(i).bounds.y);
                    // Shifted down by Map.BOTTOM before scaling, the same offset the player marker uses.
                    antennaPosY -= Map.BOTTOM;
                    antennaRectangle.width = playerRectangle.width;
                    antennaRectangle.height =  playerRectangle.height;

                    // Snap the position to the minimap grid cells
                    antennaRectangle.x = mapRectangle.x + (int) ((int) (antennaPosX * mapRectangle.width / 240f) / antennaRectangle.width) * antennaRectangle.width;
                    antennaRectangle.y = mapRectangle.y + (int) ((int) (antennaPosY * mapRectangle.height / 126f) / antennaRectangle.height) * antennaRectangle.height;

                    Tools.renderCircle(shapeRenderer, antennaRectangle);
                }

            }
            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(Color.YELLOW);


            playerPosX = (int) (map.player.bounds.x);
            playerPosY = (int) (map.player.bounds.y);
            // Both marker types use the same Map.BOTTOM offset, which keeps antennas and the
            // player on the same vertical scale.
            playerPosY -= Map.BOTTOM;

            playerRectangle.width = (int) (mapRectangle.width / 19f);
            // The minimap is treated as a grid of 19 columns by 10 rows. A height of 150 gives
            // cells 15 high, and a width of 285 gives cells 15 wide.
            playerRectangle.height =(int) (mapRectangle.height / 10f);

            // World x is scaled by width/240, then floored to a whole number of cells. With width
            // 285, world x 100 gives (int)(100*285/240) = 118, and 118/15 = 7.87 floors to 7, so
            // the marker sits 105 from the left edge.
            playerRectangle.x = mapRectangle.x + (int) ((int) (playerPosX * mapRectangle.width / 240f) / playerRectangle.width) * playerRectangle.width;
            playerRectangle.y = mapRectangle.y + (int) ((int) (playerPosY * mapRectangle.height / 126f) / playerRectangle.height) * playerRectangle.height;


            Tools.renderRectangle(shapeRenderer, playerRectangle);


            shapeRenderer.end();
        } catch (Exception e) {

        }
    }

    private void configMapRectangle(ShapeRenderer shapeRenderer) {
        try {

            mapContainerRectangle.x = actionTable.getCells().get(2).getActorX() + (table.getPadX() / 2f);
            mapContainerRectangle.y = table.getPadY() / 2f;
            mapContainerRectangle.width = (int) actionTable.getCells().get(2).getActorWidth();

            mapRectangle.y = mapContainerRectangle.y;
            mapRectangle.height = mapContainerRectangle.height;
            mapRectangle.width = (int)((mapRectangle.height * map.mapWidth / map.mapHeight));
            mapRectangle.x = (int) (mapContainerRectangle.x + ((mapContainerRectangle.width / 2f) - mapRectangle.width / 2f));

            itemSize = (int) (mapRectangle.width / map.mapWidth);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.WHITE);

            int numberx = map.mapWidth / 10;
            int numbery = (int) (map.mapHeight / (10 / (map.mapWidth / map.mapHeight)));

            for (int i = 0; i < numbery; i++) {
                for (int j = 0; j < numberx; j++) {
                    Rectangle r = new Rectangle();
                    r.width = r.height = mapRectangle.width / numberx;
                    r.x = mapRectangle.x + r.width * j;
                    r.y = mapRectangle.y + r.width * i;
                    Tools.renderRectangle(shapeRenderer, r);
                }
            }

            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(Color.YELLOW);

            Vector2 pos = new Vector2(map.player.bounds.x, map.player.bounds.y);

            pos.y -= Map.BOTTOM;

            Rectangle r = new Rectangle();
            r.width = r.height = mapRectangle.width / numberx;
            r.x = mapRectangle.x + (int) (pos.x / (map.mapWidth / numberx) * r.width);
            r.y = mapRectangle.y + (int) (pos.y / (map.mapHeight / numbery) * r.width);

            r.x = mapRectangle.x;
            r.y = mapRectangle.y;

            Tools.renderRectangle(shapeRenderer, r);


            shapeRenderer.end();
            shapeRenderer.end();
        } catch (Exception e) {

        }
    }


    /**
     * Nothing is released here, because the skin and atlas come from the game's asset manager and
     * the stage and ShapeRenderer are passed in by the caller.
     */
    public void dispose() {

    }
}
