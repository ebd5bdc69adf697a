package com.garrenia.donmegahertz.game;

import com.garrenia.donmegahertz.game.screens.LoadingScreen;
import com.garrenia.donmegahertz.game.utils.Const;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Clase principal del juego: guarda el AssetManager y los textos, y empieza por la pantalla de carga.
 */
public class DonMegahertzGame extends Game {

	/** Gestor de recursos compartido por todas las pantallas */
	private AssetManager assetManager;

	/** Textos del juego */
	public I18NBundle bundle;

	@Override
	public void create() {
		assetManager = new AssetManager();
		bundle = I18NBundle.createBundle(Gdx.files.internal(Const.PATH_BUNDLE));
		setScreen(new LoadingScreen(this));
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	@Override
	public void dispose() {
		super.dispose();
		assetManager.dispose();
	}
}
