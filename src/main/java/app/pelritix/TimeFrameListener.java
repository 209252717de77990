package app.pelritix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

/**
 * Stores the picked time-of-day option and appends it to the date already shown.
 */
public class TimeFrameListener implements AdapterView.OnItemClickListener {

  public final TimeFrameDialogFragment dialog;

  public TimeFrameListener(TimeFrameDialogFragment dialog) {
    this.dialog = dialog;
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
    // position indexes timeOfDayOptions directly, the same list that TimeFrameDialogFragment uses
    // as its adapter data.
    SchedulePelriTixStep3.selectedOption = (String) SchedulePelriTixStep3.timeOfDayOptions.get(position);

    ((TextView)SchedulePelriTixStep3.dateText).setText(SchedulePelriTixStep3.selectedTime + " - " + SchedulePelriTixStep3.selectedOption);
    dialog.getDialog().dismiss();
  }

}
