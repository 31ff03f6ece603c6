/*
 * Checks the main news screen against the local HTTP server that NewsTestBase starts with
 * stubs/news.json. It covers the toolbar and category spinner, loading a category and the headline
 * ticker, pull-to-refresh, row rendering and each kind of failed load. Responses arrive from
 * network threads, so each check waits with idleUntil, which steps the main looper and the real
 * clock together. Categories are picked through choose, and the list is read straight from the
 * activity's newsArrayList field.
 */
package in.melnelin.faktnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends NewsTestBase {

    @Test
    public void startShowsToolbarWithoutTitleAndTheNineCategories() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Masking with DISPLAY_SHOW_TITLE gives 0 only when the title flag is off, whatever other
        // display options are set.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Spinner spinner = activity.findViewById(R.id.spinner_categories);
        // Both ends of the nine-entry array are checked by their text, so a shifted or shortened
        // array fails here.
        assertEquals(9, spinner.getCount());
        assertEquals("ताज्या बातम्या", spinner.getItemAtPosition(0));
        assertEquals("अन बरंच काही", spinner.getItemAtPosition(8));
    }

    @Test
    public void choosingACategoryLoadsItsNewsAndTheTicker() throws Exception {
        NewsActivity activity = startWithNews().get();
        // The first category holds five items, and the one at index 3 is an ad: a News whose link
        // is "none" and whose date field carries the contact number.
        assertEquals(5, activity.newsArrayList.size());
        News ad = activity.newsArrayList.get(3);
        assertEquals("Krishi Seva Kendra", ad.getTitle());
        assertEquals("none", ad.getLink());
        assertEquals("9800000000", ad.getDate());
        assertEquals("Main Road, Satara", ad.getAdAddress());
        // The ticker joins the titles with ", ": four titles out of five items, so the ad at index
        // 3 is left out.
        assertEquals("Rain in Pune, Market prices, Cricket match, Weather today", text(activity, R.id.thalakbatmya));

        choose(activity, 7);
        // Loading is asynchronous, so the check waits until the list is replaced by the one-item
        // category at index 7.
        idleUntil(() -> activity.newsArrayList.size() == 1);
        assertEquals("Kabaddi final", activity.newsArrayList.get(0).getTitle());
    }

    @Test
    public void swipingDownLoadsTheCategoryAgain() throws Exception {
        NewsActivity activity = startWithNews().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srlMainAcitivity);
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Eleven events: a down at i = 0, nine moves and an up at i = 10, each 20 ms later and 60
        // px lower, so the finger travels 600 px, which the next assertion shows is past the
        // refresh trigger.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            refresh.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, at[0] + 50, at[1] + 10 + i * 60, 0));
        }
        assertTrue(refresh.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation never ends to call the listener:
        // this plays its end
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The list is emptied as soon as the refresh starts, before the reload returns.
        assertTrue(activity.newsArrayList.isEmpty());
        // Both conditions are needed: the reload refills all five items and then turns the spinner
        // off.
        idleUntil(() -> activity.newsArrayList.size() == 5 && !refresh.isRefreshing());
    }

    @Test
    public void rowsShowTheirItemAndEveryFourthTheShareAdButton() throws Exception {
        NewsActivity activity = startWithNews().get();
        View first = row(activity, 0);
        assertEquals("Rain in Pune", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-14", ((TextView) first.findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.playviewshare).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.sharenews).getVisibility());
        // Row 3 is the ad, so its play/view/share group is gone and the share-ad button is shown
        // in its place.
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.playviewshare).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.sharenews).getVisibility());

        ImageView loaded = first.findViewById(R.id.newsimage);
        ImageView missing = row(activity, 2).findViewById(R.id.newsimage);
        // Picasso sets images off the main thread; row 2's link fails and ends on progress_error,
        // while row 1 never receives a drawable.
        idleUntil(() -> loaded.getDrawable() != null && missing.getDrawable() != null);
        assertEquals(R.drawable.progress_error, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.progress_error);
        assertNull(((ImageView) row(activity, 1).findViewById(R.id.newsimage)).getDrawable());
    }

    @Test
    public void failedLoadsTellTheUserWhyAndStopTheRefreshSpinner() throws Exception {
        NewsActivity activity = startWithNews().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srlMainAcitivity);

        // each load starts as a swipe down leaves the spinner: turning
        refresh.setRefreshing(true);
        choose(activity, 3);
        // Category 3 returns no items, which is reported with the "No News found " toast and still
        // stops the spinner.
        idleUntil(() -> "No News found ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());

        // With the server stopped, the request itself fails, and the toast text begins with
        // "Failure1 ".
        stopServer();
        try {
            refresh.setRefreshing(true);
            choose(activity, 4);
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failure1 "));
            assertFalse(refresh.isRefreshing());

            // A server started with stubs/missing.json answers with data that the activity reports
            // as unreadable.
            startServer("stubs/missing.json");
            refresh.setRefreshing(true);
            choose(activity, 5);
            idleUntil(() -> "News cannot be read".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(refresh.isRefreshing());
        } finally {
            stopServer();
            startServer();
        }

        // With no active network, the load ends with the connectivity toast, and the spinner must
        // still be turned off.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        refresh.setRefreshing(true);
        choose(activity, 6);
        idleUntil(() -> "Internet not available. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
    }
}
