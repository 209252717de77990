package app.pelritix;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

/**
 * Handles the three date choices on step 3: next available (0), a specific date (1), or a specific
 * date and time (2).
 */
public class DateTimeOptionListener implements AdapterView.OnItemClickListener {

  public final SchedulePelriTixStep3 activity;

  public DateTimeOptionListener(SchedulePelriTixStep3 activity) {
    this.activity = activity;
  }

  /**
   * Callback method to be invoked when an item in this AdapterView has
   * been clicked.
   * <p/>
   * Implementers can call getItemAtPosition(position) if they need to access the
   * data associated with the selected item.
   *
   * @param parent   The AdapterView where the click happened.
   * @param view     The view within the AdapterView that was clicked (this
   *                 will be a view provided by the adapter)
   * @param position The position of the view in the adapter.
   * @param id       The row id of the item that was clicked.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // remove date field
    SchedulePelriTixStep3.datePickerShown = false;
    // All earlier date and time state is cleared before a branch runs, so switching choices leaves
    // no stale values behind.
    SchedulePelriTixStep3.dateLayout.setVisibility(View.GONE);
    SchedulePelriTixStep3.timeLayout.setVisibility(View.GONE);
    SchedulePelriTixStep3.selectedDate = "";
    SchedulePelriTixStep3.timePickerShown = false;
    // Positions beyond 2 only clear the state. selectedDate stays "", and Step3NextListener treats
    // that as no selection.
    if (position == 0) {
      // next available
      SchedulePelriTixStep3.selectedTime = activity.nextBestOption;
      SchedulePelriTixStep3.selectedDate = "next_best";
      SchedulePelriTixStep3.selectedNote = "";
    } else if (position == 1) {
      // populate specific date
      SchedulePelriTixStep3.showDatePickerDialog(activity.findViewById(android.R.id.content));
      // This is set after the picker is shown; only the later onDateSet callback reads it.
      SchedulePelriTixStep3.selectedDate = "specific_date";
    } else if (position == 2) {
      // populate specific date/time
      SchedulePelriTixStep3.selectedDate = "specific_date_time";
      // This flag tells DatePickerFragment to open the time picker next, instead of the
      // time-of-day list.
      SchedulePelriTixStep3.datePickerShown = true;
      SchedulePelriTixStep3.showDatePickerDialog(activity.findViewById(android.R.id.content));
    }
  }
}
