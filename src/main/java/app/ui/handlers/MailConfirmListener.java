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
        serviceHistory.customerVehicleId = ((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition())).customerVehicleId;
        serviceHistory.serviceType = activity.serviceField.getText().toString();
        serviceHistory.requestedDatetime = MailActivity.dateTimeButton.getText().toString();
        serviceHistory.completed = "false";
        serviceHistory.comments = activity.commentsField.getText().toString();
        ServiceHistoryDao dao = new ServiceHistoryDao(activity.context);
        dao.open();
        dao.insert(serviceHistory);
        dao.db.close();
        activity.submitForm();
    }
}
