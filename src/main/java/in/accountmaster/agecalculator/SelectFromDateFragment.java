package in.accountmaster.agecalculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows a date picker that opens on the date in the "dateAsText" argument ("dd MMM, yyyy", the
 * form of MainActivity's date labels) and hands the picked date to the activity.
 */
public class SelectFromDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateSelectInterface {
        void SelectedFromDateSave(int year, int month, int day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd MMM, yyyy").parse(getArguments().getString("dateAsText")));
        } catch (ParseException e) {
            // An unreadable label leaves the picker on today.
        }
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The picker's month counts from zero; the activity takes it 1-based, as Joda does. */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((DateSelectInterface) getActivity()).SelectedFromDateSave(year, month + 1, day);
    }
}
