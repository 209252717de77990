/*
 * Checks whether the selected location matches the user's preferred one and, when it does not,
 * shows a dialog with three choices. Startup on the default location and a missing preference both
 * count as correct. Otherwise the stored selected and preferred indices are compared.
 * showLocationDialog passes itself and the dialog to three click listeners, which read its context
 * and may set its ignored flag.
 */
package app.analytics;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

/**
 *
 * Dialog which alerts the location is incorrect.
 */
public class LocationDialog {
    //has the user ignored this dialog before?
    public boolean ignored;
    public Context context;

    public LocationDialog(Context c){
        context = c;
    }

    public boolean isLocationCorrect(){
        if(DealerDataLoader.isDefaultLocationStartup(context)){
            return true;
        }
        // 9876 is passed as the fallback and compared straight back, so getting it returned counts
        // as correct without comparing indices.
        int pref = UserPrefs.getPreferredLocationOr(context, 9876);
        if(pref == 9876){
            return true;
        }

        int locationSelected = UserPrefs.getLocationSelected(context);
        int preferredLocation = UserPrefs.getPreferredLocation(context);
        // Example: selected 2 and preferred 2 gives true; selected 2 and preferred 0 gives false.
        return locationSelected == preferredLocation;
    }

    public void showLocationDialog(final boolean launchHome){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.pro_location_dialog);
        dialog.setTitle("Correct Location?");

        TextView text = (TextView) dialog.findViewById(R.id.proLocationDialogText);
        Button changeLocationButton = (Button) dialog.findViewById(R.id.proLocationDialogChangeLocation);
        Button openProfileButton = (Button) dialog.findViewById(R.id.proLocationDialogOpenProfile);
        Button ignoreButton = (Button) dialog.findViewById(R.id.proLocationDialogIgnore);

        // The preferred location's name is kept final because it appears in the text, on the
        // button label and in the switch listener's toast.
        final String prefLocName = LocationHelper.getSavedLocation(context).name;
        text.setText("Your \"Preferred Location\" is currently set to " + prefLocName + ".\nYour currently selected location is: \"" + LocationHelper.getCurrentLocation(context).name + "\"\nIn order to perform this action, you must either switch back to \"" + prefLocName + "\" or change the \"Preferred Location\" in your \"Profile\"");

        changeLocationButton.setText("Go to " + prefLocName);
        // launchHome is passed on so the switch listener can reopen the home tab after switching.
        changeLocationButton.setOnClickListener(new LocationSetClickListener(this, launchHome, dialog, prefLocName));

        openProfileButton.setOnClickListener(new OpenProfileClickListener(this, dialog));

        ignoreButton.setOnClickListener(new IgnoreLocationClickListener(this, dialog));

        dialog.show();
    }
}
