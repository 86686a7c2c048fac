/*
 * Plays short task sounds through a single MediaPlayer held by one shared instance. Each sound
 * method builds a player for its sound and passes it to start. start releases any player still
 * held before keeping and starting the new one, and onCompletion releases a player when its sound
 * ends. start and onCompletion synchronize on the instance, so both see the same mediaPlayer.
 */
package com.alteren.osmobile.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;

/**
 * Short sounds for task events: a task arriving, a task being canceled and a task being finished.
 * One sound plays at a time; a new one stops the one still playing.
 */
public class TaskSongsUtil {

    /**
     * Kotlin reads this field as TaskSongsUtil.instance; Java code calls getInstance().
     */
    public static final TaskSongsUtil instance = new TaskSongsUtil();

    private MediaPlayer mediaPlayer;

    private TaskSongsUtil() {
    }

    public static TaskSongsUtil getInstance() {
        return instance;
    }

    public void makeSoundNewTask() {
        // New and finished tasks both use the device's default notification sound; only a canceled
        // task has its own raw sound.
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    public void makeSoundCanceledTask() {
        Context context = ApplicationContext.getAppContext();
        if (context != null) {
            start(MediaPlayer.create(context, R.raw.canceled_os));
        }
    }

    public void makeSoundFinishTask() {
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void play(Uri uri) {
        Context context = ApplicationContext.getAppContext();
        if (context != null && uri != null) {
            start(MediaPlayer.create(context, uri));
        }
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be opened; then nothing plays. A sound
     * failing never stops the caller's work.
     */
    private synchronized void start(MediaPlayer player) {
        releaseCurrent();
        if (player == null) {
            return;
        }
        mediaPlayer = player;
        try {
            // Ties each player to its own release, so a player that finishes on its own does not
            // stay open.
            player.setOnCompletionListener(this::onCompletion);
            player.start();
        } catch (IllegalStateException e) {
            FirebaseCrashlyticsUtils.saveException(e);
            releaseCurrent();
        }
    }

    private synchronized void onCompletion(MediaPlayer player) {
        // A player replaced before it finished is no longer held, so the field is cleared only
        // when it still points to this player.
        if (player == mediaPlayer) {
            mediaPlayer = null;
        }
        player.release();
    }

    private void releaseCurrent() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
