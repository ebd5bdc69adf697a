package com.garrenia.donmegahertz.game.utils;

/**
 * Constantes del juego: rutas de recursos, fuentes, música, sonidos y claves de preferencias.
 */
public class Const {

	/** Ancho mínimo de la pantalla de carga */
	public static final int SCREEN_MIN_WIDTH = 1280;

	// Gráficos
	public static final String PATH_GAME_GRAPHICS = "graphics/game.atlas";
	public static final String PATH_GAME_GRAPHICS_JSON = "graphics/game.json";

	// Textos del juego (I18NBundle)
	public static final String PATH_BUNDLE = "i18n/strings";

	// Nivel: un carácter por casilla
	public static final String PATH_LEVEL = "maps/level.txt";

	// Fuentes (el nombre del recurso es el del fichero .ttf)
	public static final String MINI_FONT = "fonts/DejaVuSansCondensed.ttf";
	public static final String DEFAULT_FONT = "fonts/DejaVuSans.ttf";
	public static final String BIG_FONT = "fonts/DejaVuSans-Bold.ttf";
	public static final String EXTRA_BIG_FONT = "fonts/DejaVuSansCondensed-Bold.ttf";
	public static final int MINI_FONT_SIZE = 32;
	public static final int DEFAULT_FONT_SIZE = 40;
	public static final int BIG_FONT_SIZE = 56;
	public static final int EXTRA_BIG_FONT_SIZE = 96;

	/** Every character the texts use, Spanish accents included */
	public static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ " \"!?'.,;:()[]<>/@-%+=#_&*ÁÉÍÓÚÜÑáéíóúüñ¿¡«»";

	// Música
	public static final String PATH_MUSIC = "music/";
	public static final String MUSIC_TITLE = "title.ogg";
	public static final String MUSIC_NEWS = "news.ogg";
	public static final String MUSIC_LEVEL = "level.ogg";
	public static final String MUSIC_CREDITS = "credits.ogg";

	// Sonidos
	public static final String PATH_SOUNDS = "sounds/";
	public static final String SOUND_EXPLOSION = "explosion.ogg";
	public static final String SOUND_GET_ANTENNA = "get_antenna.ogg";
	public static final String SOUND_GET_FLAG = "get_flag.ogg";

	// Preferencias
	public static final String GAME_PREFERENCES = "donmegahertz";
	public static final String GAME_PLAY_SOUND = "play_sound";
	public static final String GAME_PLAY_MUSIC = "play_music";
	public static final String GAME_NOW_PLAYING = "now_playing";
	public static final String GAME_COMPLETE = "game_complete";
	public static final String PLAYER_SAVE_POS_X = "player_save_pos_x";
	public static final String PLAYER_SAVE_POS_Y = "player_save_pos_y";
	public static final String SAVE_ANTENNA_ID = "antenna_";
	public static final String STORAGE_INFO_GAME_JSON = "info_game";

	/** Antenas del nivel (maps/level.txt) */
	public static final int TOTAL_ANTENNAS = 10;

	// Enemigo de la pantalla de título
	public static final float ENEMY_WIDTH = 128f;
	public static final float ENEMY_HEIGHT = 128f;
}
