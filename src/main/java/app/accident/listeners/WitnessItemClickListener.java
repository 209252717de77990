/*
 * Opens the same form in edit mode for the tapped list row, copying that record's fields into
 * intent extras so the form can be prefilled. Which list is read depends on the activity's
 * witnessType: witnesses for WITNESS, otherDrivers for OTHER_DRIVER, and any other type does
 * nothing. The request codes match the ones used when adding an entry.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideWitnessActivity;

public class WitnessItemClickListener implements AdapterView.OnItemClickListener {

  public final AccidentGuideWitnessActivity activity;

  public WitnessItemClickListener(AccidentGuideWitnessActivity activity) {
    this.activity = activity;
  }

  /**
   * position indexes straight into the activity's list, so that list must hold rows in the same
   * order as the adapter; otherwise the wrong record is opened or get throws
   * IndexOutOfBoundsException.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if (activity.witnessType == WitnessType.WITNESS) {

      Intent i = new Intent(activity.context, AccidentGuideFormActivity.class);

      // The isEdit flag separates this request from the add path, which sends only accidentId and
      // witnessType.
      i.putExtra("isEdit", true);
      i.putExtra("witnessType", "witness");
      // A witness has no separate id here, so its createdTime is sent as "witnessId"; other
      // drivers send their id field instead.
      i.putExtra("witnessId", activity.witnesses.get(position).createdTime);
      i.putExtra("name", activity.witnesses.get(position).title);
      i.putExtra("address", activity.witnesses.get(position).description);
      i.putExtra("phone", activity.witnesses.get(position).subtitle);
      i.putExtra("email", activity.witnesses.get(position).location);
      i.putExtra("accidentId", activity.accidentId);
      // request code 100: witness form
      activity.startActivityForResult(i, 100);
    } else if (activity.witnessType == WitnessType.OTHER_DRIVER) {

      Intent i = new Intent(activity.context, AccidentGuideFormActivity.class);

      i.putExtra("isEdit", true);
      i.putExtra("witnessType", "otherDriver");
      i.putExtra("witnessId", activity.otherDrivers.get(position).id);
      i.putExtra("name", activity.otherDrivers.get(position).name);
      i.putExtra("address", activity.otherDrivers.get(position).address);
      i.putExtra("phone", activity.otherDrivers.get(position).phone);
      i.putExtra("email", activity.otherDrivers.get(position).email);
      i.putExtra("year", activity.otherDrivers.get(position).year);
      i.putExtra("make", activity.otherDrivers.get(position).make);
      i.putExtra("model", activity.otherDrivers.get(position).model);
      // These keys are shortened and differ from the field names ("licNumber", "licPlate",
      // "insName", "policyNum", "insPhone"), so the form must read these exact strings.
      i.putExtra("licNumber", activity.otherDrivers.get(position).licenseNumber);
      i.putExtra("licPlate", activity.otherDrivers.get(position).licensePlate);
      i.putExtra("insName", activity.otherDrivers.get(position).insuranceName);
      i.putExtra("policyNum", activity.otherDrivers.get(position).policyNumber);
      i.putExtra("insPhone", activity.otherDrivers.get(position).insurancePhone);
      i.putExtra("accidentId", activity.accidentId);
      // request code 101: other driver form
      activity.startActivityForResult(i, 101);
    }
  }
}
