package com.garrenia.donmegahertz.game.data;

/**
 * An antenna of the saved game: its id (from 1, in the level's reading order) and whether it is
 * captured.
 */
public class InfoAntenna {

	private int id;
	private boolean captured;

	public InfoAntenna(int id, boolean captured) {
		this.id = id;
		this.captured = captured;
	}

	public boolean isCaptured() {
		return captured;
	}

	public void setCaptured(boolean captured) {
		this.captured = captured;
	}
}
