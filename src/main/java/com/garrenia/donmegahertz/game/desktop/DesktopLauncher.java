/*
 * Configures the LWJGL3 desktop backend with the game's title and a 1280x720 window, then runs a
 * new DonMegahertzGame in it; the Lwjgl3Application constructor blocks while the game loop runs.
 */
package com.garrenia.donmegahertz.game.desktop;

import com.garrenia.donmegahertz.game.DonMegahertzGame;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: a 1280x720 window on the game.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Don Megahertz");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new DonMegahertzGame(), config);
	}
}
