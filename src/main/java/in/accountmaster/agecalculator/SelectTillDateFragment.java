package in.accountmaster.agecalculator;

import android.widget.DatePicker;

/**
 * The date picker of the Till date: the same dialog as the From date's, handing the picked date
 * to SelectedTillDateSave.
 */
public class SelectTillDateFragment extends SelectFromDateFragment {

    public interface DateSelectInterface {
        void SelectedTillDateSave(int year, int month, int day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((DateSelectInterface) getActivity()).SelectedTillDateSave(year, month + 1, day);
    }
}
