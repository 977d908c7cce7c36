/*
 * Drives RateMyApp through real launches of MainActivity. Before each launch the test writes the
 * stored launch count and a first-launch time some days back into the "apprater" preferences, so
 * each case decides whether the prompt appears. Pressing the prompt's buttons then shows which
 * answers store the stop flag.
 */
package in.accountmaster.agecalculator;

import static in.accountmaster.agecalculator.MainActivityTest.idle;
import static in.accountmaster.agecalculator.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateMyAppTest {

    static final long DAY = 24L * 60 * 60 * 1000;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Starts the app after the given earlier launches, the first of them the given days ago. */
    static AlertDialog launchAfter(long launches, long daysAgo) {
        // Clears the record of shown dialogs, so a null result means this launch showed no prompt.
        ShadowDialog.reset();
        // The launch itself adds one, so 4 stored launches become the fifth launch, which is the
        // threshold.
        prefs().edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
        launch();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void promptAppearsOnlyPastBothThresholds() {
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, prefs().getLong("launch_count", 0));
        assertTrue(prefs().getLong("date_firstlaunch", 0) > 0);

        // 3 earlier launches make this the fourth launch, one short of the threshold even after 30
        // days; 30 launches fail in turn because 2 days is too soon.
        assertNull(launchAfter(3, 30));
        assertNull(launchAfter(30, 2));
        // Five launches and a first launch just over three days ago meet both conditions at once.
        AlertDialog prompt = launchAfter(4, 3);
        assertEquals("Rate Age Calculator", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void rateOpensTheStoreAndEndsThePrompt() {
        launchAfter(10, 10).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=in.accountmaster.agecalculator"), intent.getData());
        assertTrue(prefs().getBoolean("dontshowagain", false));
    }

    @Test
    public void laterWaitsAndNoThanksEndsThePrompt() {
        launchAfter(10, 10).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(prefs().getBoolean("dontshowagain", false));

        launchAfter(10, 10).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("dontshowagain", false));
        // Once the flag is set, app_launched returns before it counts, so the count stored by
        // launchAfter stays at 10.
        assertNull(launchAfter(10, 10));
        assertEquals(10, prefs().getLong("launch_count", 0));
    }
}
