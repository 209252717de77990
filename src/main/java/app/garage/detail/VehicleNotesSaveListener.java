/*
 * On save, copies the notes field into the vehicle and writes it through the data source. It then
 * finishes with RESULT_OK and returns the notes under "notes".
 */
package app.garage.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleNotesActivity;

/**
 * Stores the typed notes on the vehicle and closes the notes screen, returning the notes.
 */
public class VehicleNotesSaveListener implements View.OnClickListener {

    public final VehicleNotesActivity activity;

    public VehicleNotesSaveListener(VehicleNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vehicle.notes = activity.notesField.getText().toString();
        // The data source is opened before the update, and this handler does not close it.
        activity.vehicleDataSource.open();
        activity.vehicleDataSource.updateNotes(activity.vehicle, activity.vehicle.notes);

        Intent result = new Intent();
        result.putExtra("notes", activity.vehicle.notes);
        // setResult must come before finish so that the calling screen receives the notes.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
