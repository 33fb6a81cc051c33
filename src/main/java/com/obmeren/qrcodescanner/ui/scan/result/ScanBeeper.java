/*
 * Gives scan feedback as a short beep from a raw resource and a 200 ms vibration, each switched by
 * a user preference. refreshSettings rereads the preferences and lazily builds the MediaPlayer
 * when beeping is on and no player exists; close releases it. onError either finishes the activity
 * or releases and rebuilds the player. The player methods are synchronized so the error callback
 * and activity calls do not interleave.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.obmeren.qrcodescanner.prefs.ScannerPrefs;

import dhy.qrcodescanner.R;

import java.io.Closeable;
import java.io.IOException;

final class ScanBeeper implements MediaPlayer.OnErrorListener, Closeable {
    private static final String TAG = "f";


    private final Activity activity;
    private MediaPlayer player;
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private boolean featureEnabled;

    ScanBeeper(Activity activity) {
        this.activity = activity;
        this.player = null;
        refreshSettings();
    }


    /**
     * Returns a prepared player at 10% volume on both channels, or null when an IOException
     * occurs, releasing the half-built player first so it is not leaked.
     */
    private MediaPlayer createPlayer(Context context) {
        final MediaPlayer mp = new MediaPlayer();

        // try-with-resources closes the file descriptor when the block exits, on success or on
        // failure.
        try (final AssetFileDescriptor file =
                     context.getResources().openRawResourceFd(R.raw.beep)) {
            mp.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mp.setOnErrorListener(ScanBeeper.this);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            mp.setVolume(0.10f, 0.10f);
            // prepare runs synchronously, so a returned player can be started without further
            // setup.
            mp.prepare();
            return mp;
        } catch (final IOException ioe) {
            Log.w(TAG, ioe);
            mp.release();
            return null;
        }
    }

    @Override
    public synchronized void close() {
        // Nulling the field after release makes repeated calls do nothing and lets refreshSettings
        // build a fresh player.
        if (null != this.player) {
            this.player.release();
            this.player = null;
        }
    }

    synchronized void playFeedback() {
        // A null player, because beeping is off, creation failed or close ran, skips the sound,
        // but vibration still follows its own setting.
        if (beepEnabled && null != this.player) {
            this.player.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }


    synchronized void refreshSettings() {
        this.beepEnabled = ScannerPrefs.isBeepOpen(activity.getApplicationContext());
        this.vibrateEnabled = ScannerPrefs.isVibrateOpen(activity.getApplicationContext());

        this.featureEnabled = ScannerPrefs.isAutoOpenLink(activity.getApplicationContext());

        // A player is built only when beeping is on and none exists; turning beeping off later
        // leaves an existing player in place, and playFeedback simply skips it.
        if (beepEnabled && null == this.player) {
            // the beep plays on the music stream, so the volume keys control it
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.player = createPlayer(activity);
        }
    }

    @Override
    public synchronized boolean onError(final MediaPlayer mp, final int what, final int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // the media server died, so finish the activity
            activity.finish();
        } else {
            // release and recreate the player
            close();
            refreshSettings();
        }
        // Returning true marks the error as handled, so the player does not go on to call a
        // completion listener.
        return true;
    }
}
