/*
 * Dialog cancel handler that, when the dialog is cancelled, passes the stored activity to the
 * static method a of DefaultRequirementsCheckerCallback$Activity and does nothing else.
 */
package proximity.scan;

import android.content.DialogInterface;

import com.estimote.sdk.DefaultRequirementsCheckerCallback$Activity;

public class RequirementsCancelListener implements DialogInterface.OnCancelListener {
  public final DefaultRequirementsCheckerCallback$Activity activity;

  public RequirementsCancelListener(DefaultRequirementsCheckerCallback$Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    DefaultRequirementsCheckerCallback$Activity.a(activity);
  }
}
