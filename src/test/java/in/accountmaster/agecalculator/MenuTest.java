/*
 * Exercises MainActivity's options menu: select clicks an item and returns the intent it started,
 * or null when nothing started. The store items are checked in three setups: the normal setup,
 * with no app taking market: links so that the code falls back to http, and with no active
 * network, which shows a dialog instead. The other items are checked by the intents they build.
 */
package in.accountmaster.agecalculator;

import static in.accountmaster.agecalculator.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The package id as it appears at the end of every store link.
     */
    static final String DETAILS = "details?id=in.accountmaster.agecalculator";

    static Intent select(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the http store pages open while no app takes market: links. */
    static void browserOnly() {
        // With this set, startActivity fails with ActivityNotFoundException when no activity
        // resolves the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("browser", "Browser"), filter);
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        MainActivity activity = launch();
        Intent intent = select(activity, R.id.RateButton);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://" + DETAILS), intent.getData());
        // The menu's Rate item also sets the flag that stops RateMyApp's prompt.
        assertTrue(activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void storeItemsFallBackToHttpWithoutAStoreApp() {
        MainActivity activity = launch();
        browserOnly();
        assertEquals(Uri.parse("http://play.google.com/store/apps/" + DETAILS), select(activity, R.id.RateButton).getData());
        assertEquals(Uri.parse("http://play.google.com/store/search?q=pub:sample.publisher"),
                select(activity, R.id.MoreAppsButton).getData());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        MainActivity activity = launch();
        assertEquals(Uri.parse("market://search?q=pub:sample.publisher"), select(activity, R.id.MoreAppsButton).getData());
    }

    @Test
    public void storeItemsWithoutAConnectionShowTheDialog() {
        MainActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes isConnectingToInternet false for both store items.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int item : new int[] {R.id.RateButton, R.id.MoreAppsButton}) {
            // No activity is started; the No Internet Connection dialog appears in its place.
            assertNull(select(activity, item));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
            dialog.dismiss();
        }
        // With no connection Rate never reaches the store, so the prompt flag stays unset.
        assertFalse(activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void shareSendsTheStoreLinkAsText() {
        Intent intent = select(launch(), R.id.ShareButton);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The text is checked only for containing the https store link, so other wording around
        // the link may change.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/" + DETAILS));
    }

    @Test
    public void feedbackOffersAChooserOverAMail() {
        Intent intent = select(launch(), R.id.FeedbackButton);
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aboutOpensItsScreen() {
        Intent intent = select(launch(), R.id.AboutButton);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // Takes the root view of the inflated layout and checks its first two TextViews, which
        // hold the name and the version.
        ViewGroup screen = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Age Calculator", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals("Version 1.0", ((TextView) screen.getChildAt(1)).getText().toString());
    }
}
