/*
 * Dialog button handler for calling a contact. When a result action is set, it reports an
 * analytics event with the contact's name and number, then starts a direct call to the number. If
 * the call cannot be started, the error is shown in a short toast instead.
 */
package app.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class CallClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String category;
    public final String trackingKey;
    public final String contactName;
    public final String phoneNumber;

    public final String resultAction;

    public CallClickListener(String actionKey, Context context, String category, String trackingKey, String contactName, String phoneNumber) {
        this.resultAction = actionKey;
        this.context = context;
        this.category = category;
        this.trackingKey = trackingKey;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(resultAction != null){
            // The label reads like "name=Service/number=5551234"; null values appear as "null".
            String actionLabel = "name=" + contactName +"/number="+ phoneNumber;
            AnalyticsTracker.trackEvent(context, category, trackingKey, "action_result", resultAction, actionLabel);
        }
        String uri = "tel:" + phoneNumber;
        try {
            // ACTION_CALL needs the CALL_PHONE permission. A SecurityException, or a start from a
            // non-activity context, is caught and reported in the toast.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Couldn't place call, " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
