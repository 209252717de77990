/*
 * Dialog-confirm handler that records the mail screen's service request as a ServiceHistory row
 * and then submits the form. It reads the selected vehicle, service text, date button label and
 * comments straight from the activity's widgets, inserts through ServiceHistoryDao, closes the
 * database, and only then calls submitForm.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.storage.db.ServiceHistoryDao;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailConfirmListener implements DialogInterface.OnClickListener {
    public final MailActivity activity;

    public MailConfirmListener(MailActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //insert into ServiceHistory table
        ServiceHistory serviceHistory = new ServiceHistory();
        // The spinner position indexes the activity's vehicles list, so both must stay in the same
        // order.
        serviceHistory.serviceHistoryName = ((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition())).customerVehicleId;
        serviceHistory.service = activity.serviceField.getText().toString();
        serviceHistory.serviceDate = MailActivity.dateTimeButton.getText().toString();
        // The flag is stored as the string "false", not as a boolean.
        serviceHistory.flag = "false";
        serviceHistory.comments = activity.commentsField.getText().toString();
        ServiceHistoryDao dao = new ServiceHistoryDao(activity.context);
        dao.open();
        dao.insert(serviceHistory);
        dao.database.close();
        activity.submitForm();
    }
}
