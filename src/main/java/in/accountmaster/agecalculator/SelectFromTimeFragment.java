package in.accountmaster.agecalculator;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows a time picker that opens on the time in the "timeAsText" argument ("hh:mm aa", the form
 * of MainActivity's time labels) and hands the picked hour and minute to the activity.
 */
public class SelectFromTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface TimeSelectInterface {
        void SelectedFromTimeSave(int hour, int minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("hh:mm aa").parse(getArguments().getString("timeAsText")));
        } catch (ParseException e) {
            // An unreadable label leaves the picker on the current time.
        }
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ((TimeSelectInterface) getActivity()).SelectedFromTimeSave(hourOfDay, minute);
    }
}
