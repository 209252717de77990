package app.update;

import android.content.Context;
import android.os.AsyncTask;

import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import app.animation.ApiUrlBuilder;

/**
 * AsyncTask - applies the default or the current location
 */
public class LocationUpdateTask
extends AsyncTask
{

  public Object doInBackground(Object[] params) {
    Context c = (Context)params[0];
    // use the default location if the startup screen asks for it and no location was selected
    Boolean hasDefaultLoc = (DealerDataLoader.getStartupScreen(c).equals("default_location")) ? true : false;

    // The default location is used only when startup asks for it and the user has not chosen one;
    // otherwise the current location applies.
    if (hasDefaultLoc && !LocationHelper.isLocationSelected(c)) {
      ApiUrlBuilder.saveBackgroundBitmap(LocationHelper.getDefaultLocation(c), c);
    } else {
      ApiUrlBuilder.saveBackgroundBitmap(LocationHelper.getCurrentLocation(c), c);
    }

    return null;
  }
}
