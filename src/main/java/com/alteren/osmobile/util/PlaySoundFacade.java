/*
 * Plays a looping alert sound through one lazily created MediaPlayer held by a lazily created
 * singleton, which both the play and stop methods share.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.alteren.osmobile.R;

public class PlaySoundFacade {

	private static PlaySoundFacade instance;

	private MediaPlayer mediaPlayer;

	private PlaySoundFacade() {}

	public static PlaySoundFacade getInstance() {

		if(instance == null) {
			instance = new PlaySoundFacade();
		}

		return instance;
	}

	public void playSoundOnNewOS(Context context) {
		// The player is built from the first caller's context only and reused afterwards; since
		// stopping only pauses, a later call resumes from where it paused.
		if(mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(context, R.raw.canceled_os);
			playAndPutInLoop(mediaPlayer);
		}else {
			playAndPutInLoop(mediaPlayer);
		}
	}

	public void stopSoundWhenRequiredByTheUser() {
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	private void playAndPutInLoop(MediaPlayer player) {
		player.setLooping(true);
		player.start();
	}
}
