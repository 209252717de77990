package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.StringUtils;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

/**
 * Sends the typed drop-off message and hides the keyboard.
 */
public class VehicleDropOffSearchListener implements View.OnClickListener {

    public final VehicleDropOffActivity activity;

    public VehicleDropOffSearchListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Make sure the message text box is not empty, because we will send it.
        if (!StringUtils.textEquals(activity.messageEditText, "")) {
            // Get the message text, and make an async task send the message.
            String[] messageToSend = {activity.messageEditText.getText().toString()};

            AsyncTask taskToLaunch = new SendMessageTask2(activity, null);
            taskToLaunch.execute(messageToSend);
            // The box is cleared right after the task starts, so it already holds a copy of the
            // text.
            activity.messageEditText.setText("");

            // Hide the android keyboard.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.messageEditText.getWindowToken(), 0);
        }
    }
}
