/*
 * Dialog button handler that opens the system location-source settings screen from the stored
 * activity. The button index is ignored, so every button it is attached to behaves the same.
 */
package proximity.scan;

import android.content.DialogInterface;
import android.content.Intent;

import com.estimote.sdk.DefaultRequirementsCheckerCallback$Activity;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  public final DefaultRequirementsCheckerCallback$Activity activity;

  public LocationSettingsClickListener(DefaultRequirementsCheckerCallback$Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    Intent gpsOptionsIntent = new Intent(
            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    activity.startActivity(gpsOptionsIntent);

  }
}
