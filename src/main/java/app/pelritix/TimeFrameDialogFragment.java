/*
 * DatePickerFragment creates this fragment with an empty Bundle and a title-less style. Its view
 * binds the shared static timeOfDayOptions list, and TimeFrameListener stores the tapped option
 * and dismisses the dialog.
 */
package app.pelritix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

/**
 * A dialog that lists the time-of-day options from SchedulePelriTixStep3.timeOfDayOptions as
 * single-choice rows.
 */
public class TimeFrameDialogFragment extends DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must be set before the fragment is shown, as DatePickerFragment does, because
    // getArguments() is dereferenced here.
    getArguments().getInt("num");

  }

  // Inflate the view for the fragment based on layout XML
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      View view = inflater.inflate(R.layout.schedule_service_guide4, container, false);
      ListView options = (ListView) view.findViewById(R.id.SchedulePelriTix4ListView);
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.basic_radial_list_item, SchedulePelriTixStep3.timeOfDayOptions);
      // With row focus off, taps reach the list's item click listener instead of views inside the
      // rows.
      options.setItemsCanFocus(false);
      // Single-choice mode keeps at most one row checked at a time.
      options.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      options.setAdapter(adapter);
      options.setOnItemClickListener(new TimeFrameListener(this));

      return view;

  }
}
