package in.melnelin.faktnews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs the news server stand-in (stubs/news-server.js) on the app's port for the tests, and acts
 * as the system around the app: it idles the main looper and sends real touches.
 */
@Config(qualifiers = "w400dp-h900dp")
abstract class NewsTestBase {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        startServer("stubs/news.json");
    }

    static void startServer(String dataFile) throws Exception {
        server = new ProcessBuilder("node", "stubs/news-server.js", "4580", dataFile).redirectErrorStream(true).start();
        // its first line tells that it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the clock goes on too, for the delayed messages of other threads' loopers
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app as its launcher does and waits for the first category's list. */
    static ActivityController<NewsActivity> startWithNews() throws InterruptedException {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        idleUntil(() -> row(controller.get(), 0) != null);
        return controller;
    }

    /**
     * Chooses a category as the user does; the one-argument setSelection would call the listener
     * twice here, once from Robolectric's shadow and once from the layout.
     */
    static void choose(NewsActivity activity, int category) {
        activity.spinnerCategories.setSelection(category, false);
    }

    static View row(NewsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerviewplaylist);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        // apart from the tap before, so that the two make no double tap
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // held past the tap timeout, as a finger is, so that the view is pressed when it comes up
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
