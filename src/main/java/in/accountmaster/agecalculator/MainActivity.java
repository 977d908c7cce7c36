/*
 * Hosts an interval calculator with three modes chosen in a spinner: from a picked date and time
 * to now, between two picked moments, or from now to a picked moment. Date and time picker
 * fragments call back into the Selected*Save methods, which update a label and the shared
 * fromDateTime or tillDateTime. The Calculate button checks that the interval runs forwards, shows
 * calendar parts from a Joda Period and running totals from a Duration, then starts a one-second
 * Timer whose task redoes that work on the UI thread. Every picker click, mode change, reset and
 * onDestroy cancels the running timer first.
 */
package in.accountmaster.agecalculator;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;

/**
 * The four implemented interfaces are the callback contracts through which the date and time
 * picker fragments hand back the user's choice.
 */
public class MainActivity extends AppCompatActivity implements SelectFromDateFragment.DateSelectInterface,
        SelectTillDateFragment.DateSelectInterface, SelectFromTimeFragment.TimeSelectInterface, SelectTillTimeFragment.TimeSelectInterface {

    /**
     * Start and end of the interval, both immutable Joda values that are replaced, not changed in
     * place. They begin at midnight today and midnight tomorrow; each picker callback swaps in a
     * copy with some fields changed.
     */
    DateTime fromDateTime;
    DateTime tillDateTime;
    /**
     * Position of the chosen spinner mode: 0 = from date to now, 1 = date to date, 2 = now to
     * date. The calculation and the timer task both branch on it.
     */
    int selectedIndex = 0;
    /**
     * Formats dates as two-digit day, short month name, comma, four-digit year. The same text is
     * passed to the date pickers as their starting value.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
    /**
     * Twelve-hour clock with AM/PM marker; for example hour 14, minute 5 formats as "02:05 PM".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

    /**
     * Live-update timer, replaced on each Calculate click. A cancelled Timer cannot be
     * rescheduled, so a new one is made each time rather than reused.
     */
    Timer timer;
    MyTimerTask myTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Force the overflow menu to show even on devices with a hardware menu key
        try {
            // The field is static, so config only acts as the receiver argument. Any exception,
            // such as the field not existing on some platform version, is swallowed and the menu
            // keeps its default behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }

        final Spinner SelectTypeSpinner = (Spinner) findViewById(R.id.SelectTypeSpinner);

        // One map per spinner row. The row order must match the case numbers used by selectedIndex
        // in the listener, the calculation and the timer task.
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        Map<String, String> item;

        item = new HashMap<String, String>(2);
        item.put("text", "From Date to Now");
        item.put("subText", "(time still running like age.)");
        items.add(item);

        item = new HashMap<String, String>(2);
        item.put("text", "From Date to Date");
        item.put("subText", "(fixed time/time with fixed duration.)");
        items.add(item);

        item = new HashMap<String, String>(2);
        item.put("text", "From Now to Date");
        item.put("subText", "(time remaining like countdown, etc.)");
        items.add(item);

        // Maps each row's "text" and "subText" values into the two TextViews of the row layout.
        SimpleAdapter adapter = new SimpleAdapter(SelectTypeSpinner.getContext(),
                items,
                R.layout.my_spinner_textview,
                new String[] {"text", "subText"},
                new int[] {R.id.text1, R.id.text2});

        adapter.setDropDownViewResource(R.layout.my_spinner_listitem);
        SelectTypeSpinner.setAdapter(adapter);


        final LinearLayout fromDateTimeNow = (LinearLayout) findViewById(R.id.FromDateTimeNowLayout);
        final LinearLayout fromDateTimeSelect = (LinearLayout) findViewById(R.id.FromDateTimeLayout);
        final LinearLayout tillDateTimeNow = (LinearLayout) findViewById(R.id.TillDateTimeNowLayout);
        final LinearLayout tillDateTimeSelect = (LinearLayout) findViewById(R.id.TillDateTimeLayout);
        // Must run before any picker callback, because the Selected*Save methods build their new
        // values from the existing fromDateTime and tillDateTime and would fail on null.
        SetInitialDate();
        SelectTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the mode; results on screen stay as they were until Calculate is
                // pressed again.
                selectedIndex=position;
                // Stops live updates so the old mode's interval is not kept refreshing under a new
                // mode.
                if(timer!=null) {
                    timer.cancel();
                }
                // Each pair of layouts shows either a picker or a "now" label for that end of the
                // interval. INVISIBLE rather than GONE keeps the hidden layout's space, so the
                // screen does not shift between modes.
                switch (position) {
                    case 0:
                        fromDateTimeNow.setVisibility(View.INVISIBLE);
                        fromDateTimeSelect.setVisibility(View.VISIBLE);
                        tillDateTimeNow.setVisibility(View.VISIBLE);
                        tillDateTimeSelect.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        fromDateTimeNow.setVisibility(View.INVISIBLE);
                        fromDateTimeSelect.setVisibility(View.VISIBLE);
                        tillDateTimeNow.setVisibility(View.INVISIBLE);
                        tillDateTimeSelect.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        fromDateTimeNow.setVisibility(View.VISIBLE);
                        fromDateTimeSelect.setVisibility(View.INVISIBLE);
                        tillDateTimeNow.setVisibility(View.INVISIBLE);
                        tillDateTimeSelect.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hands the activity to the rate prompt helper at every launch.
        RateMyApp.app_launched(MainActivity.this); //Rate My App
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setLogo(R.mipmap.icon_inside);

        // Loads a banner ad into the layout's AdView with a default request.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread from posting updates to views of a destroyed
        // activity.
        if(timer!=null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.RateButton){
            // Both store actions first check connectivity and show an alert instead of launching
            // when there is none.
            CheckInternetConnection check = new CheckInternetConnection(getApplicationContext());
            Boolean thereIsConnection = check.isConnectingToInternet();
            if(thereIsConnection) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // Records in the "apprater" preferences that the user has gone to rate. commit()
                // writes synchronously before the store is opened.
                SharedPreferences pref = getSharedPreferences("apprater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                // NO_HISTORY keeps the store screen off the back stack, while NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task or document.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // ActivityNotFoundException means no installed app handles the market: scheme, so
                // the same page is opened as a web URL instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
            } else {
                showAlertDialog(this,"No Internet Connection","Please check your internet connection.");
            }
        }

        if(id == R.id.MoreAppsButton){
            CheckInternetConnection check = new CheckInternetConnection(getApplicationContext());
            Boolean thereIsConnection = check.isConnectingToInternet();
            if(thereIsConnection) {
                // Same launch and fallback pattern as the rate action, but for a publisher search
                // rather than this app's page; no preference is written here.
                Uri uri = Uri.parse("market://search?q=pub:sample.publisher");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:sample.publisher")));
                }
            } else {
                showAlertDialog(this,"No Internet Connection","Please check your internet connection.");
            }
        }


        // Shares a plain-text invitation built from this app's package name through the system
        // share sheet.
        if(id == R.id.ShareButton){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id="
                    +this.getPackageName()+" \nThis app calculates your age with accuracy upto seconds. This is a must have app. Just 1 MB in size.");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // createChooser always asks the user to pick an email or messaging app instead of using a
        // default.
        if(id == R.id.FeedbackButton){
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@developer.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Suggestion/Feedback for Age Calculator(Android)");
            i.putExtra(Intent.EXTRA_TEXT   , "");
            startActivity(Intent.createChooser(i,"Send Email"));
        }

        if(id == R.id.AboutButton){
            Intent i = new Intent(this,AboutActivity.class);
            startActivity(i);
        }


        // The branches are separate ifs, not else-ifs, but the ids are distinct, so at most one
        // runs before the superclass also gets the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback from the till-time picker with a 24-hour hour (0 to 23) and a minute.
     */
    public void SelectedTillTimeSave(int hour, int minute){
        TextView tillTimeSelect = (TextView) findViewById(R.id.TillTimeSelect);
        // The date part is a dummy; only the time fields reach the "hh:mm aa" formatter.
        Date date1 = new Date(0,0,0,hour,minute);
        tillTimeSelect.setText(timeFormat.format(date1));

        // setCopy returns a new DateTime, so each result must be reassigned. The date part and the
        // seconds are left as they were.
        tillDateTime=tillDateTime.hourOfDay().setCopy(hour);
        tillDateTime=tillDateTime.minuteOfHour().setCopy(minute);
    }

    /**
     * Mirror of SelectedTillTimeSave for the start of the interval.
     */
    public void SelectedFromTimeSave(int hour, int minute){
        TextView fromTimeSelect = (TextView) findViewById(R.id.FromTimeSelect);
        Date date1 = new Date(0,0,0,hour,minute);
        fromTimeSelect.setText(timeFormat.format(date1));

        fromDateTime=fromDateTime.hourOfDay().setCopy(hour);
        fromDateTime=fromDateTime.minuteOfHour().setCopy(minute);
    }

    /**
     * Callback from the from-date picker; month is 1-based here, as the month - 1 in the next Date
     * shows.
     */
    public void SelectedFromDateSave(int year, int month, int day) {
        TextView tvDate = (TextView) findViewById(R.id.FromDateTimeSelect);
        // The legacy Date constructor counts years from 1900 and months from 0, hence the two
        // offsets.
        Date date1 = new Date(year - 1900, month - 1, day);
        tvDate.setText(sdf.format(date1));

        // Year, then month, then day. Joda clamps the day when an intermediate month is too short,
        // and the final day setCopy overwrites it, so the stored date is exactly the picked one.
        fromDateTime=fromDateTime.year().setCopy(year);
        fromDateTime=fromDateTime.monthOfYear().setCopy(month);
        fromDateTime=fromDateTime.dayOfMonth().setCopy(day);
    }

    /**
     * Same as SelectedFromDateSave, applied to the end of the interval and its label.
     */
    public void SelectedTillDateSave(int year, int month, int day) {
        TextView tillDateTimeSelect = (TextView) findViewById(R.id.TillDateTimeSelect);
        Date date1 = new Date(year - 1900, month - 1, day);
        tillDateTimeSelect.setText(sdf.format(date1));

        tillDateTime=tillDateTime.year().setCopy(year);
        tillDateTime=tillDateTime.monthOfYear().setCopy(month);
        tillDateTime=tillDateTime.dayOfMonth().setCopy(day);
    }

    /**
     * Defaults the interval to today 00:00 up to tomorrow 00:00, matching the "12:00 AM" time
     * labels that reset writes.
     */
    private void SetInitialDate() {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get the 1-based month Joda expects.
        int mm = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        TextView fromDateTimeSelect = (TextView) findViewById(R.id.FromDateTimeSelect);
        Date fromDate = new Date(yy - 1900, mm - 1, dd);
        fromDateTimeSelect.setText(sdf.format(fromDate));
        fromDateTime = new DateTime(yy, mm, dd, 0, 0);
        // Calendar.add carries over month and year ends, so the last day of a month becomes the
        // first of the next, and of a year the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        yy = calendar.get(Calendar.YEAR);
        mm = calendar.get(Calendar.MONTH) + 1;
        dd = calendar.get(Calendar.DAY_OF_MONTH);

        TextView tillDateTimeSelect = (TextView) findViewById(R.id.TillDateTimeSelect);
        Date tillDate = new Date(yy - 1900, mm - 1, dd);
        tillDateTimeSelect.setText(sdf.format(tillDate));
        tillDateTime = new DateTime(yy, mm, dd, 0, 0);
    }

    /**
     * Each picker is seeded with its label's current text, so it opens at the shown value. Its
     * result comes back later through the matching Selected*Save callback.
     */
    public void OnFromDateTimeSelectClick(View v){
        if(timer!=null) {
            timer.cancel();
        }
        DialogFragment newFragment = new SelectFromDateFragment();
        TextView tvDate = (TextView) findViewById(R.id.FromDateTimeSelect);
        Bundle bundle = new Bundle();
        // Key the date fragment reads to preset the picker; the time pickers use "timeAsText".
        bundle.putString("dateAsText", tvDate.getText().toString());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    public void OnTillDateTimeSelectClick(View v){
        if(timer!=null) {
            timer.cancel();
        }
        DialogFragment newFragment = new SelectTillDateFragment();
        TextView tillDateTimeSelect = (TextView) findViewById(R.id.TillDateTimeSelect);
        Bundle bundle = new Bundle();
        bundle.putString("dateAsText", tillDateTimeSelect.getText().toString());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Time pickers follow the same pattern, with the label text in "timeAsText".
     */
    public void OnFromTimeSelectClick(View v){
       if(timer!=null) {
            timer.cancel();
        }
        DialogFragment newFragment = new SelectFromTimeFragment();
        TextView fromTimeSelect = (TextView) findViewById(R.id.FromTimeSelect);
        Bundle bundle = new Bundle();
        bundle.putString("timeAsText", fromTimeSelect.getText().toString());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "TimePicker");
    }

    public void OnTillTimeSelectClick(View v){
        if(timer!=null) {
            timer.cancel();
        }
        DialogFragment newFragment = new SelectTillTimeFragment();
        TextView tillTimeSelect = (TextView) findViewById(R.id.TillTimeSelect);
        Bundle bundle = new Bundle();
        bundle.putString("timeAsText", tillTimeSelect.getText().toString());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "TimePicker");
    }

    /**
     * Shows the interval for the current mode once, then starts a timer that refreshes it every
     * second. Invalid intervals show an error and return with no timer.
     */
    @SuppressWarnings("deprecation")
    public void OnCalculateButtonClick(View v){
        if(timer!=null) {
            timer.cancel();
        }
        final TextView CalculationResult = (TextView) findViewById(R.id.CalculationResult);
        final TextView YearsTextView = (TextView) findViewById(R.id.YearsTextView);
        final TextView MonthsTextView = (TextView) findViewById(R.id.MonthsTextView);
        final TextView DaysTextView = (TextView) findViewById(R.id.DaysTextView);
        final TextView HoursTextView = (TextView) findViewById(R.id.HoursTextView);
        final TextView MinutesTextView = (TextView) findViewById(R.id.MinutesTextView);
        final TextView SecondsTextView = (TextView) findViewById(R.id.SecondsTextView);


        // These defaults only survive in the default branch, which the three-row spinner never
        // selects.
        Period period = new Period();
        Duration duration = new Duration(fromDateTime, DateTime.now());
        // Shared error dialog; the placeholder message is replaced in every branch that shows it.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Error");
        builder1.setMessage("Write your message here.");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // Each case first checks the interval is not negative. Equal instants pass and give all
        // zeros, so from = now yields 0 seconds rather than an error.
        switch (selectedIndex) {
            case 0:
                if(fromDateTime.getMillis()<=DateTime.now().getMillis()) {
                    // Period splits the interval into calendar fields (years, months, weeks, days
                    // and so on) in the default zone. Duration is the plain millisecond length
                    // used for the totals.
                    period = new Period(fromDateTime, DateTime.now());
                    duration = new Duration(fromDateTime, DateTime.now());
                    break;
                } else {
                    builder1.setMessage("From Date and Time should be before current Date and Time.");
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    return;
                }

            case 1:
                if(fromDateTime.getMillis()<=tillDateTime.getMillis()) {
                    period = new Period(fromDateTime, tillDateTime);
                    duration = new Duration(fromDateTime, tillDateTime);
                    break;
                } else {
                    builder1.setMessage("From Date and Time should be before Till Date and Time.");
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    return;
                }

            case 2:
                if(DateTime.now().getMillis()<=tillDateTime.getMillis()) {
                    period = new Period(DateTime.now(), tillDateTime);
                    duration = new Duration(DateTime.now(), tillDateTime);
                    break;
                } else {
                    builder1.setMessage("Current Date and Time should be before Till Date and Time.");
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    return;
                }

            default:
                break;
        }


        // Period's standard type keeps weeks apart from days.
        int years = period.getYears();
        int months = period.getMonths();
        int weeks = period.getWeeks();
        int days = period.getDays();
        // Folds weeks back into days: 2 weeks and 3 days show as 17 days.
        days = days + weeks * 7;
        int hours = period.getHours();
        int minutes = period.getMinutes();
        int seconds = period.getSeconds();

        // Whole months across the interval: 25 years 3 months gives 25 * 12 + 3 = 303.
        long totalMonths = years * 12 + months;

        // Each total is the full Duration truncated to its unit with 24-hour days. For 90061
        // seconds: 1 day, 25 hours, 1501 minutes, 90061 seconds.
        long totalDays = duration.getStandardDays();
        long totalHours = duration.getStandardHours();
        long totalMinutes = duration.getStandardMinutes();
        long totalSeconds = duration.getStandardSeconds();

        YearsTextView.setText(years+"\nYears");
        MonthsTextView.setText(months+"\nMonths");
        DaysTextView.setText(days+"\nDays");
        HoursTextView.setText(hours+"\nHours");
        MinutesTextView.setText(minutes+"\nMinutes");
        SecondsTextView.setText(seconds+"\nSeconds");

        // Lines in order: years, total months, days, hours, minutes, seconds. The leading space on
        // each line matches the dash placeholders written by reset.
        CalculationResult.setText(" "+years+"\n "+totalMonths+"\n "+ totalDays+"\n "+totalHours+"\n "+totalMinutes+"\n "+ totalSeconds);


        // First tick after one second, then one per second. For the "to now" and "from now" modes
        // each tick moves the values; in date-to-date mode they stay the same.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 1000, 1000);
    }

    /**
     * Restores the startup state: today-to-tomorrow at midnight, both time labels "12:00 AM", and
     * dashes in every result field. The selected mode is left unchanged.
     */
    public void OnResetButtonClick(View v){
        if(timer!=null) {
            timer.cancel();
        }
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        TextView fromDateTimeSelect = (TextView) findViewById(R.id.FromDateTimeSelect);
        Date fromDate = new Date(yy - 1900, mm - 1, dd);
        fromDateTimeSelect.setText(sdf.format(fromDate));
        // Zero hour and minute agree with the "12:00 AM" labels set below, so what is shown
        // matches what is stored.
        fromDateTime = new DateTime(yy, mm, dd, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        yy = calendar.get(Calendar.YEAR);
        mm = calendar.get(Calendar.MONTH) + 1;
        dd = calendar.get(Calendar.DAY_OF_MONTH);

        TextView tillDateTimeSelect = (TextView) findViewById(R.id.TillDateTimeSelect);
        Date tillDate = new Date(yy - 1900, mm - 1, dd);
        tillDateTimeSelect.setText(sdf.format(tillDate));
        tillDateTime = new DateTime(yy, mm, dd, 0, 0);

        TextView fromTimeSelect = (TextView) findViewById(R.id.FromTimeSelect);
        fromTimeSelect.setText("12:00 AM");

        TextView tillTimeSelect = (TextView) findViewById(R.id.TillTimeSelect);
        tillTimeSelect.setText("12:00 AM");

        final TextView CalculationResult = (TextView) findViewById(R.id.CalculationResult);
        final TextView YearsTextView = (TextView) findViewById(R.id.YearsTextView);
        final TextView MonthsTextView = (TextView) findViewById(R.id.MonthsTextView);
        final TextView DaysTextView = (TextView) findViewById(R.id.DaysTextView);
        final TextView HoursTextView = (TextView) findViewById(R.id.HoursTextView);
        final TextView MinutesTextView = (TextView) findViewById(R.id.MinutesTextView);
        final TextView SecondsTextView = (TextView) findViewById(R.id.SecondsTextView);

        // Dashes keep the same two-line layout as real results.
        YearsTextView.setText("-\nYears");
        MonthsTextView.setText("-\nMonths");
        DaysTextView.setText("-\nDays");
        HoursTextView.setText("-\nHours");
        MinutesTextView.setText("-\nMinutes");
        SecondsTextView.setText("-\nSeconds");

        CalculationResult.setText(" -\n -\n -\n -\n -\n -");
    }

    /**
     * Simple alert with a title, message and an OK button.
     */
    public void showAlertDialog(Context context, String title, String message)
    {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // The listener does nothing; pressing an AlertDialog button dismisses the dialog by
        // itself.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }

    /**
     * Inner class, so each tick reads the activity's current fields; a picker change takes effect
     * on the next tick if the timer is still running.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            // TimerTask runs on the timer's background thread, and views may only be changed on
            // the main thread, so all work is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TextView CalculationResult = (TextView) findViewById(R.id.CalculationResult);
                    final TextView YearsTextView = (TextView) findViewById(R.id.YearsTextView);
                    final TextView MonthsTextView = (TextView) findViewById(R.id.MonthsTextView);
                    final TextView DaysTextView = (TextView) findViewById(R.id.DaysTextView);
                    final TextView HoursTextView = (TextView) findViewById(R.id.HoursTextView);
                    final TextView MinutesTextView = (TextView) findViewById(R.id.MinutesTextView);
                    final TextView SecondsTextView = (TextView) findViewById(R.id.SecondsTextView);


                    Period period = new Period();
                    Duration duration = new Duration(fromDateTime, DateTime.now());
                    // Same checks and arithmetic as OnCalculateButtonClick, with no dialog on
                    // failure.
                    switch (selectedIndex) {
                        case 0:
                            if(fromDateTime.getMillis()<=DateTime.now().getMillis()) {
                                period = new Period(fromDateTime, DateTime.now());
                                duration = new Duration(fromDateTime, DateTime.now());
                                break;
                            } else {
                                // Ends live updates once the interval turns negative, such as a
                                // countdown passing its target. The last shown values stay on
                                // screen.
                                timer.cancel();
                                return;
                            }

                        case 1:
                            if(fromDateTime.getMillis()<=tillDateTime.getMillis()) {
                                period = new Period(fromDateTime, tillDateTime);
                                duration = new Duration(fromDateTime, tillDateTime);
                                break;
                            } else {
                                timer.cancel();
                                return;
                            }

                        case 2:
                            if(DateTime.now().getMillis()<=tillDateTime.getMillis()) {
                                period = new Period(DateTime.now(), tillDateTime);
                                duration = new Duration(DateTime.now(), tillDateTime);
                                break;
                            } else {
                                timer.cancel();
                                return;
                            }

                        default:
                            break;
                    }


                    // Same breakdown as in the click handler: weeks folded into days, months
                    // totalled over the years.
                    int years = period.getYears();
                    int months = period.getMonths();
                    int weeks = period.getWeeks();
                    int days = period.getDays();
                    days = days + weeks * 7;
                    int hours = period.getHours();
                    int minutes = period.getMinutes();
                    int seconds = period.getSeconds();

                    long totalMonths = years * 12 + months;

                    long totalDays = duration.getStandardDays();
                    long totalHours = duration.getStandardHours();
                    long totalMinutes = duration.getStandardMinutes();
                    long totalSeconds = duration.getStandardSeconds();

                    YearsTextView.setText(years + "\nYears");
                    MonthsTextView.setText(months + "\nMonths");
                    DaysTextView.setText(days + "\nDays");
                    HoursTextView.setText(hours + "\nHours");
                    MinutesTextView.setText(minutes + "\nMinutes");
                    SecondsTextView.setText(seconds + "\nSeconds");

                    // Same six-line layout as the click handler, so the first tick continues the
                    // display seamlessly.
                    CalculationResult.setText(" " + years + "\n " + totalMonths + "\n " + totalDays + "\n " + totalHours + "\n " + totalMinutes + "\n " + totalSeconds);
                }
            });
        }
    }

}
