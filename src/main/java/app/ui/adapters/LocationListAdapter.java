/*
 * Lists dealer locations (DealerSettings) either as compact rows with a logo or as large rows with
 * a background banner. The constructor loads the shared app config if it is not loaded yet and
 * reads chooseLocationStyle. Only "large_images", in any letter case, turns on large images, and a
 * null style counts as "icons". getView inflates one of three layouts on first use and fills name
 * and address. It then loads either the logo from a local file or the banner through Picasso,
 * using a URL chosen by screen density.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.model.DealerSettings;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LocationListAdapter extends ArrayAdapter {
    /**
     * Elements are cast to DealerSettings in getView.
     */
    public ArrayList locations;
    public Context context;
    public boolean largeImages;


    public LocationListAdapter(Context context, int resourceId, ArrayList locations) {
        super(context, resourceId, locations);
        this.locations = locations;
        this.context = context;
        // Fills the static appConfig only when it is still null, so later readers of
        // DealerDataLoader share the same loaded config.
        if (DealerDataLoader.appConfig == null)
            DealerDataLoader.appConfig = DealerDataLoader.loadAppConfig(context);
        String style=DealerDataLoader.appConfig.chooseLocationStyle;
        if(style==null)
            style="icons";

        if ( style.equalsIgnoreCase("large_images")) {
            largeImages = true;
        }
        else {
            largeImages = false;
        }


    }

    /**
     * densityDpi is a bucket value such as DENSITY_HIGH, which getView compares exactly.
     */
    public final int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only at inflation. largeImages is fixed after construction, so
            // a recycled view always has the right kind of layout. For large images, a separate
            // layout is used when the bundle_id string resource equals one specific value.
            if (largeImages)

                if (context.getString(R.string.bundle_id).equals("com.premierncs.experience")) {
                    view = vi.inflate(R.layout.large_image_location_list_item_experience, null);
                } else {

                    view = vi.inflate(R.layout.large_image_location_list_item, null);
                }
            else
                view = vi.inflate(R.layout.lite_location_list_item, null);
        }

        if (locations != null) {
            TextView name = (TextView) view.findViewById(R.id.location_name);
            TextView address = (TextView) view.findViewById(R.id.location_address);


            if (name != null) {

                // The logo file is resolved in the app's private files directory from the location
                // id. Drawable.createFromPath returns null when the file cannot be decoded, which
                // leaves the icon empty.
                File logoLocationFile = context.getFileStreamPath(
                        app.animation.ApiUrlBuilder.getDealerLogoPath(((DealerSettings)
                                locations.get(i)).id));

                if (!largeImages) {
                    ImageView logo = (ImageView) view.findViewById(R.id.icon_location);
                    logo.setImageDrawable(Drawable.createFromPath(logoLocationFile.toString()));
                } else {

                    ImageView banner = (ImageView) view.findViewById(R.id.location_background);
                    // LOW and MEDIUM both use the mdpi URL and HIGH uses hdpi. XHIGH and every
                    // other density, including higher ones, fall back to xhdpi.
                    if (getDensityDpi()==DisplayMetrics.DENSITY_LOW) {
                        // Passing a null callback to into loads the image with no completion
                        // notice.
                        Picasso.with(context).load(((DealerSettings) locations.get(i)).backgroundMdpi).into(banner, null);
                    }

                    else if (getDensityDpi()== DisplayMetrics.DENSITY_MEDIUM)
                        Picasso.with(context).load(((DealerSettings) locations.get(i)).backgroundMdpi).into(banner, null);

                    else if (getDensityDpi()==DisplayMetrics.DENSITY_HIGH)
                        Picasso.with(context).load(((DealerSettings) locations.get(i)).backgroundHdpi).into(banner, null);

                    else if (getDensityDpi()==DisplayMetrics.DENSITY_XHIGH)
                        Picasso.with(context).load(((DealerSettings) locations.get(i)).backgroundXhdpi).into(banner, null);
                    else
                        Picasso.with(context).load(((DealerSettings) locations.get(i)).backgroundXhdpi).into(banner, null);

                }


                // Name and address are set only when the layout has a name view, and the address
                // view must then exist as well.
                name.setText(((DealerSettings)
                        locations.get(i)).name);
                address.setText(((DealerSettings) locations.get(i)).address);

            }


        }

        return view;
    }



}
