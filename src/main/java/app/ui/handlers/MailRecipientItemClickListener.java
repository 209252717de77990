/*
 * Handles a pick from the service list dialog. It appends the chosen service type to the service
 * field as a comma-separated list, moves the cursor to the end and closes the dialog.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

import app.util.StringUtils;

public class MailRecipientItemClickListener implements AdapterView.OnItemClickListener {
    public final MailActivity activity;

    public MailRecipientItemClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long giconInt) {
        // A pick swaps the selector button's background and makes the field visible in case it was
        // hidden.
        activity.serviceSelectorButton.setBackgroundResource(R.drawable.message_form_add_button_bg_trans);
        activity.serviceField.setVisibility(View.VISIBLE);
        String currPhoneNumValue = activity.serviceField.getText().toString();

        // matches("") is true only for an empty field. An empty field gets the choice alone;
        // otherwise it is joined with ", ". Picking "Brakes" then "Tires" yields "Brakes, Tires".
        if (currPhoneNumValue.matches("")) {
            // position indexes getServiceTypes directly, so that list must be in the same order as
            // the dialog's items.
            activity.serviceField.setText((CharSequence) activity.getServiceTypes().get(position));
        } else {
            activity.serviceField.setText(StringUtils.newBuilder(currPhoneNumValue, ", ").append((String) activity.getServiceTypes().get(position)).toString());
        }

        // Placing the cursor after the last character lets typing continue after the appended
        // text.
        int pos = StringUtils.textLength(activity.serviceField);
        activity.serviceField.setSelection(pos);

        activity.serviceDialog.dismiss();
    }

}
