/*
 * Plays one audio URL at a time in a service that the news screen binds. The "media" extra of a
 * start intent and the registered broadcast both go to playMedia, which reuses a single
 * MediaPlayer, resets it and prepares the new source asynchronously; onPrepared then starts
 * playback. The public completion flag is set by onCompletion or by a failed setDataSource, and
 * cleared on each new source. The bound client pauses, resumes, seeks and reads the position
 * through the LocalBinder's service reference.
 */
package in.melnelin.faktnews;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the "media" URL of the intent that starts it, and of every Broadcast_PLAY_NEW_AUDIO,
 * replacing what played before. NewsActivity binds it for the player bar's controls.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    private final IBinder iBinder = new LocalBinder();
    MediaPlayer mediaPlayer;
    // turns true when a track ends; NewsActivity clears it when it moves on
    public boolean completion = false;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playMedia(intent.getStringExtra("media"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(playNewAudio, new IntentFilter(NewsActivity.Broadcast_PLAY_NEW_AUDIO));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("media")) {
            playMedia(intent.getStringExtra("media"));
        }
        // If the process is killed, the system does not recreate the service until another start
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    private void playMedia(String media) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        // reset returns the player to its idle state whatever it was doing, which setDataSource
        // needs; without it a second URL would be refused while the first is prepared or playing.
        mediaPlayer.reset();
        completion = false;
        try {
            mediaPlayer.setDataSource(media);
            // Returns at once; playback begins only in onPrepared, so isPlaying stays false until
            // preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // as MediaPlayer does on an error without an error listener: the track is over
            Log.e("MediaPlayerService", "cannot play " + media, e);
            completion = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completion = true;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pauseMedia() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumeMedia() {
        // Continues from the position where pauseMedia left it, since pause keeps the position.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so that isPlaying and the other null checks see no player after release.
            mediaPlayer = null;
        }
        unregisterReceiver(playNewAudio);
    }
}
