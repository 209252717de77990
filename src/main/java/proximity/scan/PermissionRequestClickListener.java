/*
 * Dialog button handler that asks the stored activity for the coarse location permission for any
 * button pressed. Request code 1002 is the value that identifies this request in the activity's
 * permission-result callback.
 */
package proximity.scan;

import android.Manifest;
import android.content.DialogInterface;

import com.estimote.sdk.DefaultRequirementsCheckerCallback$Activity;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {
  public final DefaultRequirementsCheckerCallback$Activity activity;

  public PermissionRequestClickListener(DefaultRequirementsCheckerCallback$Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.requestPermissions(
            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
            1002);
  }
}
