package app.garage.detail;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.MyGarageFragment;

import app.analytics.VinEntryChooser;

/**
 * Starts adding a vehicle from the My Garage list (the chooser acts on construction).
 */
public class GarageAddClickListener implements View.OnClickListener {

    public final MyGarageFragment fragment;

    public GarageAddClickListener(MyGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The chooser is not kept; constructing it is enough to start, with source my_garage.
        new VinEntryChooser(fragment.context, "my_garage");
    }
}
