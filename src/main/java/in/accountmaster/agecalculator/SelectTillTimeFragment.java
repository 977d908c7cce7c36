package in.accountmaster.agecalculator;

import android.widget.TimePicker;

/**
 * The time picker of the Till time: the same dialog as the From time's, handing the picked time
 * to SelectedTillTimeSave.
 */
public class SelectTillTimeFragment extends SelectFromTimeFragment {

    public interface TimeSelectInterface {
        void SelectedTillTimeSave(int hour, int minute);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ((TimeSelectInterface) getActivity()).SelectedTillTimeSave(hourOfDay, minute);
    }
}
