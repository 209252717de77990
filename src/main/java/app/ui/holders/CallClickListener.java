/*
 * Handles a tap on a push message's call control: on devices with telephony it either asks for the
 * call permission or dials, otherwise it shows a toast. The dialled number is the message's own
 * phone, or the current location's phone when that is missing, and the message id, subject and
 * number go into the dial call's event label.
 */
package app.ui.holders;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

public class CallClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;
    public final PushMessage message;

    public CallClickListener(PostBoardViewHolder fragment, PushMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onClick(View v) {
        if (AppUtils.hasSystemFeature(fragment.context, "android.hardware.telephony")) {

            // Check for call permission
            if ((ActivityCompat.checkSelfPermission(fragment.context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= 23)) {
                String[] permissionsRequired = { "android.permission.CALL_PHONE" };
                // The context must be an Activity for this cast; after asking, the tap ends
                // without dialling, so the user taps again once granted.
                ActivityCompat.requestPermissions((Activity)fragment.context, permissionsRequired, 3);
            }
            else {
                // Handle phone number action
                String phNumber;
                // Null and empty both count as no number, so either case uses the location's
                // phone.
                if ((message.phone != null) && (message.phone.length() > 0)) {
                    phNumber = message.phone;
                }
                else {
                    phNumber = LocationHelper.getCurrentLocation(fragment.context).phone;
                }
                AppUtils.dialPhoneNumber(fragment.context, phNumber, "Push Messages", "push_messages_list", "button_press", "dial_phone_number/message_id=" + message.messageId + "/subject=" + message.subject + "/number=" + phNumber);
            }
        }
        else {
            Toast.makeText(fragment.context, fragment.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}
