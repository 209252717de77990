/*
 * Starts the entry form for a new witness or other driver, picking the form variant and request
 * code from the activity's current witnessType.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideWitnessActivity;

public class WitnessAddClickListener implements View.OnClickListener {

  public final AccidentGuideWitnessActivity activity;

  public WitnessAddClickListener(AccidentGuideWitnessActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    // The accidentId extra tells the form which accident the new entry belongs to.
    Intent i = new Intent(activity.context, AccidentGuideFormActivity.class);
    i.putExtra("accidentId", activity.accidentId);
    // Only WITNESS and OTHER_DRIVER start the form; any other type makes the click do nothing.
    if (activity.witnessType == WitnessType.WITNESS) {
      i.putExtra("witnessType", "witness");
      // request code 100: witness form
      activity.startActivityForResult(i, 100);
    } else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
      i.putExtra("witnessType", "otherDriver");
      // request code 101: other driver form
      activity.startActivityForResult(i, 101);
    }
  }
}
