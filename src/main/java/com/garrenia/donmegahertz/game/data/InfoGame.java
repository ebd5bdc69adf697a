package com.garrenia.donmegahertz.game.data;

/**
 * The saved game that Tools stores as JSON: the player's last saved position (0, 0 when none is
 * saved) and the state of every antenna.
 */
public class InfoGame {

	private String id;
	private float x;
	private float y;
	private InfoAntenna[] antennas;

	public InfoGame(String id, float x, float y, InfoAntenna[] antennas) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.antennas = antennas;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public InfoAntenna[] getAntennas() {
		return antennas;
	}
}
