/*
 * Dialog cancel handler that behaves exactly like RequirementsCancelListener: on cancel it passes
 * the stored activity to the static method a of DefaultRequirementsCheckerCallback$Activity.
 */
package proximity.scan;

import android.content.DialogInterface;

import com.estimote.sdk.DefaultRequirementsCheckerCallback$Activity;

public class RequirementsCancelListenerAlt implements DialogInterface.OnCancelListener {
  public final DefaultRequirementsCheckerCallback$Activity activity;

  public RequirementsCancelListenerAlt(DefaultRequirementsCheckerCallback$Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    DefaultRequirementsCheckerCallback$Activity.a(activity);
  }
}
