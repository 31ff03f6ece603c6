/*
 * Tests the per-row buttons and the menu of the news screen, each by a real touch through
 * NewsTestBase.tap, so that the RecyclerView's item listener and the buttons both see it.
 * Robolectric only records the activities the app starts. nextStarted and nextShared pop the next
 * one and check its target, and the started screen is then built from that same intent to check
 * what it shows. Shares must be a chooser wrapping a plain-text ACTION_SEND.
 */
package in.melnelin.faktnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends NewsTestBase {
    private NewsActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = startWithNews().get();
    }

    private Intent nextStarted(Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Matches by class name because the recorded intent names its component explicitly.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private Intent nextShared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    private static void assertImageLoads(Activity screen, int id) throws InterruptedException {
        ImageView image = screen.findViewById(id);
        // Picasso sets the image off the main thread, so the check polls until a drawable appears.
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void viewButtonShowsTheItemButNotForAnAd() throws Exception {
        tap(row(activity, 0).findViewById(R.id.viewnewsbtn));
        Intent view = nextStarted(ViewNews.class);
        // The date goes to ViewNews as the "Date" extra.
        assertEquals("2026-12-14", view.getStringExtra("Date"));
        ViewNews screen = Robolectric.buildActivity(ViewNews.class, view).setup().get();
        assertEquals("Rain in Pune", text(screen, R.id.newsTitle));
        assertEquals("Heavy rain fell over Pune on Monday.", text(screen, R.id.newsDesc));
        assertImageLoads(screen, R.id.newsImage);

        choose(activity, 1);
        idleUntil(() -> activity.newsArrayList.size() == 2 && row(activity, 0) != null);
        tap(row(activity, 0).findViewById(R.id.viewnewsbtn));
        nextStarted(AdActivity.class);
        // Null here shows that the ad row's view button opened only AdActivity and no ViewNews
        // after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonOffersTheItemWithThePromotion() throws Exception {
        tap(row(activity, 0).findViewById(R.id.sharenewsbtn));
        assertEquals("Rain in Pune", ShadowToast.getTextOfLatestToast());
        String text = nextShared().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a line with a single space, the description, a blank line
        // and then the promotion, ending with the link to the app.
        assertTrue(text.startsWith("Rain in Pune\n \nHeavy rain fell over Pune on Monday.\n\nघ्या मराठी रेडिओचा आनंद !"));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=in.melnelin.faktnews"));
    }

    @Test
    public void shareAdButtonOffersTheTitleAndTheDownloadLine() throws Exception {
        tap(row(activity, 3).findViewById(R.id.sharenews));
        Intent send = nextShared();
        // the tap on the ad's row opened the ad first
        nextStarted(AdActivity.class);
        assertEquals("Krishi Seva Kendra", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // An ad share's text starts with the ad title and a download line instead of a
        // description.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Krishi Seva Kendra\nDownload "));
    }

    @Test
    public void tappingAnAdRowOpensTheAd() throws Exception {
        // A plain tap on a news row starts nothing; only ad rows open a screen.
        tap(row(activity, 0).findViewById(R.id.title));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(row(activity, 3).findViewById(R.id.title));
        // AdActivity shows the contact taken from the ad item's date field, next to its address
        // and description.
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, nextStarted(AdActivity.class)).setup().get();
        assertEquals("Krishi Seva Kendra", text(screen, R.id.adTitle));
        assertEquals("9800000000", text(screen, R.id.adContact));
        assertEquals("Main Road, Satara", text(screen, R.id.adAddress));
        assertEquals("Seeds and fertilisers at fair prices.", text(screen, R.id.adDesc));
        assertImageLoads(screen, R.id.adImage);
    }

    @Test
    public void aboutMenuItemOpensAbout() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("About", menu.findItem(R.id.about).getTitle().toString());
        // performIdentifierAction runs the item as a selection would, without opening the overflow
        // menu.
        menu.performIdentifierAction(R.id.about, 0);
        About screen = Robolectric.buildActivity(About.class, nextStarted(About.class)).setup().get();
        // The about text view is the first child of the content frame.
        TextView about = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.about_text), about.getText().toString());
    }
}
