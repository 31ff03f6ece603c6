/*
 * Tests the news screen's audio player bar together with MediaPlayerService without real audio.
 * Before each test, ShadowMediaPlayer is given media for four clip URLs. The service is created by
 * hand and registered as the answer to the app's bindService, and the activity starts with the
 * first category loaded. Robolectric only records the service starts the app requests, so
 * deliverStart hands the next one to the service. Playback time follows the main looper's clock,
 * which play advances.
 */
package in.melnelin.faktnews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends NewsTestBase {
    private static final String MEDIA = "http://127.0.0.1:4580/media/";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MediaPlayerService> service;
    private ActivityController<NewsActivity> controller;
    private NewsActivity activity;

    @Before
    public void startAppAndPlayer() throws Exception {
        // the audio device: each clip lasts 20 s
        for (String name : new String[] {"rain", "market", "cricket", "weather"}) {
            // MediaInfo(20000, 0) means a duration of 20 000 ms and no preparation delay, so
            // prepareAsync completes on the next looper idle.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + name + ".wav"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        // the system: the service that the app's bindService reaches
        service = Robolectric.buildService(MediaPlayerService.class).create();
        // onBind is called directly to get the LocalBinder that the app receives when it binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.get().onBind(null));
        controller = startWithNews();
        activity = controller.get();
    }

    /** Delivers the start that the app asked for, as the system does. */
    private Intent deliverStart() {
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with flags 0 and startId 1, which plays the
        // intent's media extra.
        service.withIntent(start).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        return start;
    }

    private void tapPlay(int position) {
        tap(row(activity, position).findViewById(R.id.playnewsbtn1));
    }

    private void assertPlaying(String name) {
        assertTrue(service.get().isPlaying());
        // Comparing the shadow's data source with the clip URL proves which track is loaded, not
        // only that something plays.
        assertEquals(DataSource.toDataSource(MEDIA + name + ".wav"), shadowOf(service.get().mediaPlayer).getDataSource());
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static void play(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playButtonPlaysItsRowAndAnAdRowPlaysNothing() throws Exception {
        tapPlay(0);
        Intent start = deliverStart();
        assertEquals(MEDIA + "rain.wav", start.getStringExtra("media"));
        assertEquals("Rain in Pune", start.getStringExtra("title"));
        assertEquals("Rain in Pune", text(activity, R.id.textViewCurrentNews));
        assertPlaying("rain");

        // No deliverStart is needed here: once the service runs, the track switches through the
        // Broadcast_PLAY_NEW_AUDIO receiver.
        tapPlay(1);
        assertEquals("Market prices", text(activity, R.id.textViewCurrentNews));
        assertPlaying("market");

        choose(activity, 1);
        idleUntil(() -> activity.newsArrayList.size() == 2 && row(activity, 0) != null);
        // Row 0 of category 1 is an ad, and its play button leaves the current title and track
        // unchanged.
        tapPlay(0);
        assertEquals("Market prices", text(activity, R.id.textViewCurrentNews));
        assertPlaying("market");
    }

    @Test
    public void playPauseButtonPausesAndResumesWhereItStopped() throws Exception {
        ImageButton button = activity.findViewById(R.id.playpausebtn);
        tap(button);
        // Before any track is chosen, the button only asks the user to tap a news row.
        assertEquals("Please click on news to listen", ShadowToast.getTextOfLatestToast());

        tapPlay(0);
        deliverStart();
        play(3000);
        tap(button);
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.play_button, icon(button));
        int paused = service.get().getCurrentPosition();
        play(3000);
        // Advancing 3 s while paused leaves the position unchanged, so pause holds the playback
        // clock.
        assertEquals(paused, service.get().getCurrentPosition());

        tap(button);
        play(1000);
        assertPlaying("rain");
        assertEquals(R.drawable.pause, icon(button));
        // the clock may run a few milliseconds over
        assertEquals(paused + 1000, service.get().getCurrentPosition(), 100);
    }

    @Test
    public void playAllPlaysTheListToItsEndPastItsAds() throws Exception {
        ImageButton playAll = activity.findViewById(R.id.playallbtn);
        // maz kirtan's ad comes first
        choose(activity, 1);
        idleUntil(() -> activity.newsArrayList.size() == 2 && row(activity, 0) != null);
        tap(playAll);
        // Play-all passes over the leading ad and starts at the first news item.
        assertEquals(MEDIA + "market.wav", deliverStart().getStringExtra("media"));
        assertPlaying("market");
        // A second tap on play-all pauses the track.
        tap(playAll);
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.play_button, icon(playAll));

        choose(activity, 0);
        idleUntil(() -> activity.newsArrayList.size() == 5 && row(activity, 0) != null);
        // Category 0 runs rain, market, cricket, the ad, then weather.
        tap(playAll);
        play(1000);
        assertPlaying("rain");
        assertEquals(R.drawable.pause, icon(playAll));
        // the ad between cricket and weather is passed over
        for (String name : new String[] {"market", "cricket", "weather"}) {
            // Each 21 s step carries the clock past exactly one 20 s clip end, so the next news
            // item must be playing by then.
            play(21000);
            assertPlaying(name);
        }
        assertEquals("Weather today", text(activity, R.id.textViewCurrentNews));
        // After the last item nothing plays, and both play-all and play/pause show the play icon
        // again.
        play(21000);
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.play_button, icon(playAll));
        assertEquals(R.drawable.play_button, icon((ImageButton) activity.findViewById(R.id.playpausebtn)));
        // No broadcast ever carries the ad's "none" link as media, so ads were skipped rather than
        // sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("none", sent.getStringExtra("media"));
        }
    }

    @Test
    public void seekBarAndTimeFollowThePlaybackAndDraggingSeeks() throws Exception {
        tapPlay(0);
        deliverStart();
        play(5000);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        // the bar's update runs every half second
        assertTrue(text(activity, R.id.textViewProgressTime).matches("0:0[45]/0:20"));
        // 5 s of 20 s is 25 percent; if the last half-second update read 4 s, the bar shows 20.
        assertTrue(bar.getProgress() == 20 || bar.getProgress() == 25);

        tap(bar);
        // The tap lands in the bar's middle, seeking to 50 percent of 20 000 ms, which is 10 000
        // ms; the 150 ms that tap holds the finger down then plays on, giving 10 150 with 20 ms of
        // slack.
        assertEquals(10000 + 150, service.get().getCurrentPosition(), 20);
        play(600);
        // After the next half-second update, the label reads 0:10 of 0:20 and the bar reads 50.
        assertEquals("0:10/0:20", text(activity, R.id.textViewProgressTime));
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void leavingWhenTheNewsHasEndedEndsThePlayerAndItsUpdates() throws Exception {
        tapPlay(0);
        deliverStart();
        play(21000);
        // The player is kept here because the service's onDestroy releases it and sets its field
        // to null.
        MediaPlayer player = service.get().mediaPlayer;
        // Destroying the activity must leave the released player in END and remove the pending
        // update task from seekHandler.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(activity.seekHandler.hasCallbacks(activity.mUpdateTimeTask));
    }
}
