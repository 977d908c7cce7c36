/*
 * Decides on each launch whether to ask for a rating. app_launched updates the stored counters
 * with one synchronous commit, then passes that same editor to showRateDialog, whose Rate and
 * No-thanks buttons write the stop flag through it. Remind-me-later stores nothing, so the prompt
 * comes back on the next launch that still meets both thresholds.
 */
package in.accountmaster.agecalculator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and the days since its first launch in the "apprater" preferences,
 * and once both pass their thresholds asks the user to rate the app, until "dontshowagain" is set
 * (here or by MainActivity's Rate item).
 */
public class RateMyApp {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;
    /**
     * Declared long so that DAYS_UNTIL_PROMPT * DAY_MILLIS is worked out in long arithmetic; three
     * days come to 259,200,000 ms.
     */
    private final static long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the flag is set, launches stop being counted as well, so launch_count stays at its
        // last value.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet. The first call records the current time and
        // later calls keep it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.commit();

        // Both conditions must hold. If the first launch was at time t, the fifth launch prompts
        // only if it comes at or after t plus three days; if it comes earlier, the next launch
        // that meets both conditions prompts instead.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, editor);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before the store is opened, so the prompt stops
                        // even if the user leaves the store without rating.
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        // Tries the store app's market: link first. When no activity handles that
                        // scheme, it opens the http store page for the same package.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                })
                .show();
    }
}
