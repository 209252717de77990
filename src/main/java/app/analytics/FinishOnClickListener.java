/*
 * Dialog button listener that either finishes the Activity given as context or only dismisses the
 * dialog, as the constructor flag chooses.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class FinishOnClickListener
  implements android.content.DialogInterface.OnClickListener
{
  public final Context context;
  public final boolean finishActivity;

  public FinishOnClickListener(boolean param, Context context)
  {
    finishActivity = param;
    this.context = context;
    return;
  }

  public void onClick(DialogInterface dialog, int id)
  {
    // When the flag is true the context must be an Activity, or the cast fails.
    if(finishActivity) {
      ((Activity)context).finish();
    } else {
      dialog.dismiss();
    }
  }
}
