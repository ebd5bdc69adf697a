/*
 * Declares four void callbacks, back, music with a float volume, credits and stopLevelMusic, with
 * no behaviour of their own.
 */
package com.garrenia.donmegahertz.game.utils;

public interface GameUIInterface {

	public void back();
	
	public void music(float volume);
	
	public void credits();
	
	public void stopLevelMusic();
	
}
