/*
 * Lazily creates one shared Player whose public MediaPlayer all callers reuse. getInstance is
 * synchronized, so concurrent first calls still create one.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

import android.media.MediaPlayer;

/**
 * 录音播放：全应用共用一个MediaPlayer
 */
public class Player {

	private static Player player;
	public MediaPlayer mediaPlayer;

	private Player() {
		mediaPlayer = new MediaPlayer();
	}

	public static synchronized Player getInstance() {
		if (player == null) {
			player = new Player();
		}
		return player;
	}
}
