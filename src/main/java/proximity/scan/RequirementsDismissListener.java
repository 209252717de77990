/*
 * Dialog button handler that, for any button index, passes the stored activity to the static
 * method a of DefaultRequirementsCheckerCallback$Activity, the same call the cancel handlers make.
 */
package proximity.scan;

import android.content.DialogInterface;

import com.estimote.sdk.DefaultRequirementsCheckerCallback$Activity;

public class RequirementsDismissListener implements DialogInterface.OnClickListener {
  public final DefaultRequirementsCheckerCallback$Activity activity;

  public RequirementsDismissListener(DefaultRequirementsCheckerCallback$Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DefaultRequirementsCheckerCallback$Activity.a(activity);
  }
}
