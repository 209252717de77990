/*
 * Builds the About Us screen. It inflates the layout, logs the screen view, picks a
 * density-matched image URL from the current location's DealerSettings and hands it to Picasso for
 * delivery into a BackgroundImageTarget, then fills the text view. The fields context, config and
 * imageTarget are set in onActivityCreated, so getDensityDpi and onDestroy rely on that call
 * having run first.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;

import com.ralvolor.dealerapp.R;

public class AboutUsFragment extends androidx.fragment.app.Fragment {

    public Context context;
    public DealerSettings config;

    /**
     * Kept in a field so the target stays reachable while Picasso loads into it, and so onDestroy
     * can cancel that same request.
     */
    public com.squareup.picasso.Target imageTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container the fragment shows no view, so nothing is inflated.
        if ( container == null ) {
            return null;
        }

        return inflater.inflate(R.layout.fragment_about_us, container, false) ;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        AnalyticsTracker.trackScreenView(context, "About Us");
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("About Us");

        final ImageView aboutUsImage = (ImageView) getActivity().findViewById(R.id.dashBoardAboutUsImage);

        config = LocationHelper.getCurrentLocation(getActivity());
        imageTarget = new BackgroundImageTarget(this, aboutUsImage);

        final String imageUrl;
        // Low and medium densities share the mdpi image, high uses hdpi, and extra-high and every
        // higher bucket fall through to xhdpi; a 480 dpi screen, for example, gets
        // aboutUsImageXhdpi.
        if ( getDensityDpi() == DisplayMetrics.DENSITY_LOW ) { //120
            imageUrl = config.aboutUsImageMdpi;
        }
        else if ( getDensityDpi() == DisplayMetrics.DENSITY_MEDIUM ) { // 160
            imageUrl = config.aboutUsImageMdpi;
        }
        else if ( getDensityDpi() == DisplayMetrics.DENSITY_HIGH ) { // 240
            imageUrl = config.aboutUsImageHdpi;
        }
        else if ( getDensityDpi() == DisplayMetrics.DENSITY_XHIGH ) { //320
            imageUrl = config.aboutUsImageXhdpi;
        }
        else {
            imageUrl = config.aboutUsImageXhdpi;
        }

        // into(Target) checks the memory cache first; on a miss it shows the placeholder and
        // queues the load into the target.
        com.squareup.picasso.Picasso.with(context).load(imageUrl).into(imageTarget);

        final TextView aboutUsText = (TextView) getActivity().findViewById(R.id.dashBoardAboutUsText);
        aboutUsText.setText(config.aboutText);

    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so it is not delivered into a target tied to a destroyed
        // fragment.
        com.squareup.picasso.Picasso.with(context).cancelRequest(imageTarget);
        super.onDestroy();
    }

    public final int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

}
