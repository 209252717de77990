/*
 * Fills each row of the roadside assistance list from a ContactForm item: street goes in the name
 * text, city in the number text, and an icon is chosen for the image. When the current location
 * has remoteIconsEnabled, items whose firstName is "uploaded" load a remote image through Picasso,
 * with getDisplayName choosing a density-matched value; all other items show the dealer logo file.
 * When remote icons are off, a locally stored manufacturer icon is looked up by matching street
 * against feed source names. If that file is missing, the same uploaded-or-logo choice applies.
 */
package app.ui.handlers;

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
import com.ralvolor.dealerapp.pro.ui.RoadsideAssistanceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dealer.inventory.LocationFilter;
import app.dealer.inventory.LocationHelper;
import app.model.ContactForm;
import app.model.DealerSettings;
import app.model.FeedSource;
import app.animation.ApiUrlBuilder;
import com.squareup.picasso.Picasso;

/**
 * The adapter of the list view for Roadside Assistance
 */
public class RoadsideAssistanceAdapter extends ArrayAdapter {

    /**
     * The same list handed to the superclass; each element is cast to ContactForm when a row is
     * drawn.
     */
    public ArrayList items;
    public Context context;

    public RoadsideAssistanceAdapter(RoadsideAssistanceActivity a, Context context, int resource,
                                     ArrayList objects) {
        super(context, resource, objects);

        items = objects;

        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused, and only a missing one is inflated. Passing a null parent
        // means the item layout's root layout parameters are not applied.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.pro_roadside_assistance_list_item, null);
        }

        Object o = items.get(position);

        if (o != null) {
            TextView name = (TextView) view.findViewById(R.id.roadsideAssistanceMake);
            TextView number = (TextView) view.findViewById(R.id.roadsideAssistanceNumber);

            ImageView imageView = (ImageView) view.findViewById(R.id.roadsideAssistanceIcon);

            // Loaded for every row, though only the branch with remote icons disabled reads it.
            List<FeedSource> feedSources = LocationFilter.getMessageLocations(getContext());

            name.setText(((ContactForm) items.get(position)).street);
            number.setText(((ContactForm) items.get(position)).city);

            DealerSettings dealerSettings = LocationHelper.getCurrentLocation(getContext());
            if (dealerSettings.remoteIconsEnabled) {
                if (((ContactForm) items.get(position)).firstName != null
                        && ((ContactForm) items.get(position)).firstName.equals("uploaded")) {
                    Picasso
                            .with(context)
                            .load(getDisplayName(position))
                            .into(imageView, null);
                } else {
                    Drawable d = Drawable.createFromPath(getContext()
                            .getFileStreamPath(ApiUrlBuilder.getDealerLogoPath(dealerSettings.id))
                            .toString());
                    imageView.setImageDrawable(d);
                }
            } else {
                // Set from the first feed source whose name equals street, ignoring case; stays
                // empty when none matches.
                String iconKey = "";
                for (int i = 0; i < feedSources.size(); i++) {
                    if (((ContactForm) items.get(position)).street
                            .equalsIgnoreCase(
                            feedSources.get(i).name)) {
                        iconKey = feedSources.get(i).id;
                        break;
                    }
                }

                // Icon files come from app-private storage, named manuIcon, then the feed source
                // id, then .png; for example, id 12 gives manuIcon12.png.
                File file = context.getFileStreamPath("manuIcon" + iconKey + ".png");
                if (file.exists()) {
                    Drawable d = Drawable.createFromPath(file.toString());
                    imageView.setImageDrawable(d);
                } else {
                    if (((ContactForm) items.get(position)).firstName != null
                            && ((ContactForm) items.get(position)).firstName.equals("uploaded")) {
                        Picasso
                                .with(context)
                                .load(getDisplayName(position))
                                .into(imageView, null);
                    } else {
                        // Same dealer logo fallback as the remote-icons branch, fetching the
                        // current location again through the context.
                        Drawable d = Drawable.createFromPath(
                                getContext().getFileStreamPath(ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id)).toString());
                        imageView.setImageDrawable(d);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Returning false makes the list ask isEnabled for each position instead of treating every row
     * as enabled.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Picks the density-specific value of the item at the given position.
     *
     * @return The value matching the device density
     */
    public final String getDisplayName(int position) {
        String name;

        // Exact densityDpi matches choose a field: low and medium give lastName, high gives email
        // and xhigh gives phone.
        int density = context.getResources().getDisplayMetrics().densityDpi;

        if(density == DisplayMetrics.DENSITY_LOW)
        {
            name = ((ContactForm)items.get(position)).lastName;
        }
        else if(density == DisplayMetrics.DENSITY_MEDIUM)
        {
            name = ((ContactForm)items.get(position)).lastName;
        }
        else if(density == DisplayMetrics.DENSITY_HIGH)
        {
            name = ((ContactForm)items.get(position)).email;
        }
        else if(density == DisplayMetrics.DENSITY_XHIGH)
        {
            name = ((ContactForm)items.get(position)).phone;
        }
        else
        {
            // Any other density, such as 480 dpi, takes the first non-empty value among phone,
            // email and lastName. With phone empty and email set, email is returned. Both phone
            // and email are dereferenced here, so they must not be null.
            ContactForm item = ((ContactForm)items.get(position));

            if(item.phone.length() > 0)
            {
                name = item.phone;
            }
            else if(item.email.length() > 0)
            {
                name = item.email;
            }
            else
            {
                name = item.lastName;
            }
        }

        return name;
    }
}
