/*
 * Static helpers for drawing shapes, hit-testing touches in world coordinates, building a Skin
 * from loaded assets, and reading and writing settings and progress in one Preferences store. Each
 * getter returns a default when its key is missing or access throws. Each setter flushes right
 * after writing and swallows any failure. Game progress is kept as a Gson JSON string, and a fresh
 * InfoGame with a random 20-digit id replaces it when it is absent or unreadable.
 */
package com.garrenia.donmegahertz.game.utils;

import com.garrenia.donmegahertz.game.data.InfoAntenna;
import com.garrenia.donmegahertz.game.data.InfoGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;

import java.util.Random;

public class Tools {

	public static void renderRectangle(ShapeRenderer renderer, Rectangle rectangle){
		renderer.rect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
	}
	
	public static void renderCircle(ShapeRenderer renderer, Rectangle rectangle){
		// Width is used for the centre's y offset and for the radius, so height is ignored, e.g.
		// x=0, y=0, w=4 gives centre (2,2) and radius 2.
		renderer.circle(rectangle.getX()+rectangle.getWidth()/2, rectangle.getY()+rectangle.getWidth()/2, rectangle.getWidth()/2);
	}
	
	public static Color toRGB(int r, int g, int b){
		// Scales 0–255 channels to 0–1 with full alpha, e.g. (255,128,0) gives (1, about 0.502, 0,
		// 1).
		return new Color(r/255f, g/255f, b/255f, 1f);
	}
	
	public static boolean touchRectangle(Rectangle rectangle, OrthographicCamera cam){
		if (Gdx.input.isTouched()){
			// Input arrives in screen pixels with y pointing down, and unproject turns it into the
			// camera's world units, so the rectangle must be in those same units.
			Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			cam.unproject(touchPos);
			if (rectangle.contains(touchPos.x, touchPos.y)){
				return true;
			}
		}
		return false;
	}
	
	public static void removeActions( Actor actor ) {
		if (actor != null) {
			// Any exception during removal is swallowed, so the actor may keep some actions.
			try {
				Array<Action> actions = actor.getActions();
				if ( actions != null ) {
					int size = actions.size;
					if ( size > 0 ) {
						// walk backwards, removing shrinks the array
						for ( int i = size - 1; i >= 0; i-- ) {
							Action act = actions.get( i );
							actor.removeAction( act );
						}
					}
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * The AssetManager must already have loaded the atlas and all four fonts, or get throws. The
	 * fonts are registered before load so the JSON styles can refer to them by these names.
	 */
	public static Skin getUISkin(AssetManager manager){
		TextureAtlas atlas = manager.get(Const.PATH_GAME_GRAPHICS);
		Skin skin = new Skin();
		skin.addRegions(atlas);
		skin.add("default-font", manager.get(Const.DEFAULT_FONT), BitmapFont.class);
		skin.add("big-font", manager.get(Const.BIG_FONT), BitmapFont.class);
		skin.add("mini-font", manager.get(Const.MINI_FONT), BitmapFont.class);
		skin.add("extra-big-font", manager.get(Const.EXTRA_BIG_FONT), BitmapFont.class);
		skin.load(Gdx.files.internal(Const.PATH_GAME_GRAPHICS_JSON));
		return skin;
	}
	
	public static Image image(TextureAtlas atlas, String regionName){
		try {
			// A missing region makes findRegion return null and the TextureRegion constructor
			// throw, so callers get null and must check it. The origin is centred so rotation and
			// scaling pivot on the middle.
			Image image = new Image(new TextureRegion(atlas.findRegion(regionName)));
			image.setOrigin(image.getWidth()/2, image.getHeight()/2);
			return image;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static float[] getPosition(){
		try {
			float[] playerPosition = new float[2];
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			// Both coordinates fall back to 0 when nothing has been saved.
			playerPosition[0] = prefs.getFloat(Const.PLAYER_SAVE_POS_X, 0);
			playerPosition[1] = prefs.getFloat(Const.PLAYER_SAVE_POS_Y, 0);
			return playerPosition;
		} catch (Exception e) {
			return new float[]{0,0};
		}
	}

	public static boolean playSound(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			// Defaults to true when never saved, but reads false if the preferences can't be
			// opened.
			return prefs.getBoolean(Const.GAME_PLAY_SOUND, true);
		} catch (Exception e) {
			return false;
		}
	}
	
	public static void savePlaySound(boolean playSound){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			prefs.putBoolean(Const.GAME_PLAY_SOUND, playSound);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static boolean isNowPlaying(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			return prefs.getBoolean(Const.GAME_NOW_PLAYING, false);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Writes only true, and nothing here sets it back to false.
	 */
	public static void saveNowPlaying(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			prefs.putBoolean(Const.GAME_NOW_PLAYING, true);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static boolean isGameComplete(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			return prefs.getBoolean(Const.GAME_COMPLETE, false);
		} catch (Exception e) {
			return false;
		}
	}
	
	public static void saveGameComplete(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			prefs.putBoolean(Const.GAME_COMPLETE, true);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static boolean playMusic(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			return prefs.getBoolean(Const.GAME_PLAY_MUSIC, true);
		} catch (Exception e) {
			return false;
		}
	}

	public static void savePlayMusic(boolean playMusic){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			prefs.putBoolean(Const.GAME_PLAY_MUSIC, playMusic);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static void saveAntenna(int antenna){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			// Each antenna gets its own key, the prefix plus its number, e.g. antenna 3 uses
			// SAVE_ANTENNA_ID + "3". Only true is ever stored.
			prefs.putBoolean(Const.SAVE_ANTENNA_ID+String.valueOf(antenna), true);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static boolean getCapturedAntenna(int antenna){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			return prefs.getBoolean(Const.SAVE_ANTENNA_ID+String.valueOf(antenna), false);
		} catch (Exception e) {
			return false;
		}
	}
	
	public static InfoGame getInfoGame(){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			String data = prefs.getString(Const.STORAGE_INFO_GAME_JSON, null);
			// A missing or empty string and a failed parse both yield a new game. That game is not
			// written back until saveInfoGame is called.
			if (data == null || data.length() == 0){
				return newInfoGame();
			} else {
				Gson gson = new Gson();
				return gson.fromJson(data, InfoGame.class);
			}
		} catch (Exception e) {
			return newInfoGame();
		}
	}
	
	public static void saveInfoGame(InfoGame info){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			Gson gson = new Gson();
			String data = gson.toJson(info);
			prefs.putString(Const.STORAGE_INFO_GAME_JSON, data);
			prefs.flush();
		} catch (Exception e) {}
	}

	/**
	 * Antennas are numbered from 1 to TOTAL_ANTENNAS with a false flag, and both counters start at
	 * 0. Any exception gives null instead.
	 */
	public static InfoGame newInfoGame(){
		try {
			String randomId = randomKey();
			InfoAntenna[] antennas = new InfoAntenna[Const.TOTAL_ANTENNAS];
			for (int i = 0; i < Const.TOTAL_ANTENNAS; i++) {
				antennas[i] = new InfoAntenna(i+1, false);
			}
			return new InfoGame(randomId, 0, 0, antennas);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Builds 20 characters, each drawn uniformly from the ten digits with a new Random on every
	 * call, giving 10^20 possible keys.
	 */
	public static String randomKey(){
		Random rnd = new Random();
		String digits = "0123456789";
	    StringBuilder sb = new StringBuilder(20);
	    for (int i = 0; i < 20; i++)
	      sb.append(digits.charAt(rnd.nextInt(digits.length())));
	    return sb.toString();
	}
	
	public static void savePosition(float x, float y){
		try {
			Preferences prefs = Gdx.app.getPreferences(Const.GAME_PREFERENCES);
			prefs.putFloat(Const.PLAYER_SAVE_POS_X, x);
			prefs.putFloat(Const.PLAYER_SAVE_POS_Y, y);
			prefs.flush();
		} catch (Exception e) {}
	}
	
	public static double distance(Vector2 fromPos, Vector2 toPos) {
		// Straight-line distance computed in double, e.g. from (0,0) to (3,4) gives 5.
		return Math.sqrt(Math.pow(toPos.x - fromPos.x, 2) + Math.pow(toPos.y - fromPos.y, 2));
	}
	
	public static TextureRegion randomTile(TextureRegion[] sprites){
		try {
			// Both bounds of MathUtils.random are inclusive, so every element can be chosen, and a
			// one-element array always returns index 0.
			return sprites[MathUtils.random(0, sprites.length-1)];
		} catch (Exception e) {
			return sprites[0];
		}
	}
	
}
