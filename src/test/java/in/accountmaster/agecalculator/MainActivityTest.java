/*
 * Drives MainActivity under Robolectric through its on-screen controls: it picks dates and times
 * in the real dialogs, switches the mode spinner, presses Calculate and Reset, and then reads the
 * labels and the activity's fromDateTime, tillDateTime and timer fields. Every helper that clicks
 * runs the main looper afterwards, so posted work and dialog callbacks have finished before
 * anything is checked. Each test launches a new activity, and some check that the activity's timer
 * was cancelled.
 */
package in.accountmaster.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the first launch has already
     * been counted when this returns.
     */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks queued on the main looper, which include the label updates that the timer's
     * ticks post.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The month is 0-based, as the picker takes it, so 0 means January. Pressing the positive
     * button sends the date through onDateSet to the activity.
     */
    static void pickDate(MainActivity activity, int labelId, int year, int month, int day) {
        click(activity, labelId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(MainActivity activity, int labelId, int hour, int minute) {
        click(activity, labelId);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Positions follow the spinner's order: 0 ends at now, 1 is a fixed span and 2 starts at now.
     */
    static void selectMode(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.SelectTypeSpinner)).setSelection(position);
        idle();
    }

    /**
     * The defaults are a From date of today and a Till date of tomorrow, both at midnight, with a
     * dash in place of every result.
     */
    static void assertDefaults(MainActivity activity) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        Calendar calendar = Calendar.getInstance();
        assertEquals(sdf.format(calendar.getTime()), text(activity, R.id.FromDateTimeSelect));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(sdf.format(calendar.getTime()), text(activity, R.id.TillDateTimeSelect));
        assertEquals("12:00 AM", text(activity, R.id.FromTimeSelect));
        assertEquals("12:00 AM", text(activity, R.id.TillTimeSelect));
        assertEquals("-\nYears", text(activity, R.id.YearsTextView));
        assertEquals("-\nSeconds", text(activity, R.id.SecondsTextView));
        assertEquals(" -\n -\n -\n -\n -\n -", text(activity, R.id.CalculationResult));
    }

    /** A cancelled Timer refuses new tasks. */
    static void assertTickingStopped(MainActivity activity) {
        // The scheduled task does nothing, so if the timer is still running the call only queues
        // it and the assertion fails.
        assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void opensMainScreenWithDefaults() {
        MainActivity activity = launch();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        assertNotNull(toolbar.getLogo());
        Spinner spinner = (Spinner) activity.findViewById(R.id.SelectTypeSpinner);
        assertEquals(3, spinner.getCount());
        View selected = spinner.getSelectedView();
        assertEquals("From Date to Now", ((TextView) selected.findViewById(R.id.text1)).getText().toString());
        assertEquals("(time still running like age.)", ((TextView) selected.findViewById(R.id.text2)).getText().toString());
        assertDefaults(activity);
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdSize());
        assertEquals(1L, activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0));
    }

    @Test
    public void eachModeShowsItsRowsAndStopsTheTicking() {
        MainActivity activity = launch();
        int[] rows = {R.id.FromDateTimeNowLayout, R.id.FromDateTimeLayout, R.id.TillDateTimeNowLayout, R.id.TillDateTimeLayout};
        int[][] visible = {{View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE},
                {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE},
                {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE}};
        // Starts away from mode 0, the selection at launch, and ends back on it, so each check
        // follows a real change of selection. The rows of the table are indexed by mode.
        for (int mode : new int[] {1, 2, 0}) {
            selectMode(activity, mode);
            for (int row = 0; row < rows.length; row++) {
                assertEquals("mode " + mode + " row " + row, visible[mode][row], activity.findViewById(rows[row]).getVisibility());
            }
        }

        // Calculate in mode 0 starts the ticking; the switch to mode 1 after it must cancel the
        // timer.
        click(activity, R.id.CalculateButton);
        selectMode(activity, 1);
        assertTickingStopped(activity);
    }

    @Test
    public void pickedDatesOpenOnTheLabelAndSetTheInstants() {
        MainActivity activity = launch();
        pickDate(activity, R.id.FromDateTimeSelect, 2020, 0, 31);
        pickDate(activity, R.id.TillDateTimeSelect, 2021, 1, 28);

        assertEquals("31 Jan, 2020", text(activity, R.id.FromDateTimeSelect));
        assertEquals("28 Feb, 2021", text(activity, R.id.TillDateTimeSelect));
        assertEquals("2020-01-31", activity.fromDateTime.toLocalDate().toString());
        assertEquals("2021-02-28", activity.tillDateTime.toLocalDate().toString());

        // Opening the picker again shows that it parses its start date back from the label, "31
        // Jan, 2020", with the month again 0-based.
        click(activity, R.id.FromDateTimeSelect);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(2020, picker.getYear());
        assertEquals(0, picker.getMonth());
        assertEquals(31, picker.getDayOfMonth());
    }

    @Test
    public void pickedTimesOpenOnTheLabelAndSetHourAndMinute() {
        MainActivity activity = launch();
        pickTime(activity, R.id.FromTimeSelect, 14, 30);
        pickTime(activity, R.id.TillTimeSelect, 0, 5);

        assertEquals("02:30 PM", text(activity, R.id.FromTimeSelect));
        assertEquals("12:05 AM", text(activity, R.id.TillTimeSelect));
        assertEquals(14, activity.fromDateTime.getHourOfDay());
        assertEquals(30, activity.fromDateTime.getMinuteOfHour());
        assertEquals(0, activity.tillDateTime.getHourOfDay());
        assertEquals(5, activity.tillDateTime.getMinuteOfHour());

        // The time picker likewise starts from its label, "02:30 PM", read back as 14:30.
        click(activity, R.id.FromTimeSelect);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(14, shadowOf(dialog).getHourOfDay());
        assertEquals(30, shadowOf(dialog).getMinute());
    }

    @Test
    public void calculatesPartsAndTotalsOfAFixedSpan() {
        MainActivity activity = launch();
        // Mode 1 fixes both ends: from 1 Jan 2021 at 00:00 to 18 Feb 2021 at 03:04, with the Till
        // date still at its midnight default before the time is picked.
        selectMode(activity, 1);
        pickDate(activity, R.id.FromDateTimeSelect, 2021, 0, 1);
        pickDate(activity, R.id.TillDateTimeSelect, 2021, 1, 18);
        pickTime(activity, R.id.TillTimeSelect, 3, 4);
        click(activity, R.id.CalculateButton);

        // 1 month 17 days: Joda's weeks are folded back into the days.
        assertEquals("0\nYears", text(activity, R.id.YearsTextView));
        assertEquals("1\nMonths", text(activity, R.id.MonthsTextView));
        assertEquals("17\nDays", text(activity, R.id.DaysTextView));
        assertEquals("3\nHours", text(activity, R.id.HoursTextView));
        assertEquals("4\nMinutes", text(activity, R.id.MinutesTextView));
        assertEquals("0\nSeconds", text(activity, R.id.SecondsTextView));
        // Each total is built from the one before it: 31 + 17 = 48 days, 48 * 24 + 3 = 1155 hours,
        // 1155 * 60 + 4 = 69304 minutes and 69304 * 60 = 4158240 seconds.
        assertEquals(" 0\n 1\n 48\n 1155\n 69304\n 4158240", text(activity, R.id.CalculationResult));
        // Cancels the activity's timer so that none of its tasks run after the test ends.
        activity.timer.cancel();
    }

    @Test
    public void negativeSpanShowsTheErrorOfEachMode() {
        MainActivity activity = launch();
        String[] messages = {"From Date and Time should be before current Date and Time.",
                "From Date and Time should be before Till Date and Time.",
                "Current Date and Time should be before Till Date and Time."};
        // A From date of 2100 and a Till date of 2000 make the span negative in every mode: From
        // is after now, From is after Till, and now is after Till.
        pickDate(activity, R.id.FromDateTimeSelect, 2100, 0, 1);
        pickDate(activity, R.id.TillDateTimeSelect, 2000, 0, 1);
        for (int mode = 0; mode < 3; mode++) {
            selectMode(activity, mode);
            click(activity, R.id.CalculateButton);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Error", shadowOf(dialog).getTitle().toString());
            assertEquals(messages[mode], shadowOf(dialog).getMessage().toString());
            assertEquals(" -\n -\n -\n -\n -\n -", text(activity, R.id.CalculationResult));
            // Dismissing the dialog means the latest dialog in the next round is the new error.
            dialog.dismiss();
        }
    }

    @Test
    public void runningSpanTicksEverySecondUntilDestroyed() throws InterruptedException {
        // Keeps the controller so the test can take the activity to destroy at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        click(activity, R.id.CalculateButton);
        String first = text(activity, R.id.CalculationResult);
        // The last number on the result, after its final space, is the total in seconds.
        long seconds = Long.parseLong(first.substring(first.lastIndexOf(' ') + 1));

        // The timer runs on its own thread in real time, so the test waits past two ticks and then
        // runs the updates posted to the main looper.
        Thread.sleep(2100);
        idle();
        String later = text(activity, R.id.CalculationResult);
        assertNotEquals(first, later);
        long laterSeconds = Long.parseLong(later.substring(later.lastIndexOf(' ') + 1));
        // The longs widen to doubles, so the delta of 1 accepts a gain of one to three seconds.
        assertEquals(seconds + 2, laterSeconds, 1);

        // Destroying the activity must cancel the timer.
        controller.pause().stop().destroy();
        assertTickingStopped(activity);
    }

    @Test
    public void resetRestoresTheDefaults() {
        MainActivity activity = launch();
        selectMode(activity, 1);
        pickDate(activity, R.id.FromDateTimeSelect, 2020, 5, 1);
        pickTime(activity, R.id.FromTimeSelect, 9, 15);
        pickTime(activity, R.id.TillTimeSelect, 10, 0);
        click(activity, R.id.CalculateButton);

        click(activity, R.id.ResetButton);

        assertDefaults(activity);
        // Reset puts From at midnight today and Till exactly one day later.
        assertEquals(0, activity.fromDateTime.getMillisOfDay());
        assertEquals(activity.fromDateTime.plusDays(1), activity.tillDateTime);
        assertTickingStopped(activity);
    }
}
