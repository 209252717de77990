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

/**
 * Shows the dealer's About Us image and text, choosing the image URL by screen density.
 */
public class AboutUsFragment extends b.l.a.j {

    public Context context;
    public DealerSettings config;

    public d.g.a.f1 imageTarget;

    @Override
    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is no view to inflate into, so null is returned.
        if ( container == null ) {
            return null;
        }

        return inflater.inflate(R.layout.fragment_about_us, container, false) ;

    }

    @Override
    public void D(Bundle savedInstanceState) {

        super.D(savedInstanceState);

        context = g();
        AnalyticsTracker.trackScreenView(context, "About Us");
        d.e.v1.u.h(context).g("About Us");

        final ImageView aboutUsImage = (ImageView) g().findViewById(R.id.dashBoardAboutUsImage);

        config = LocationHelper.getCurrentLocation(g());
        imageTarget = new BackgroundImageTarget(this, aboutUsImage);

        final String imageUrl;
        // Low and medium density share the mdpi image; anything above xhigh falls back to the
        // xhdpi image.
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

        d.g.a.x0 builder = d.g.a.q0.h(context).f(imageUrl);

        long start = System.nanoTime();
        // This image request must start on the main thread; the start time is kept for the request
        // timing.
        d.g.a.n1.c();

        if (imageTarget == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        if (builder.c) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        Drawable placeHolderDrawable = null;
        // A request with neither a URL nor a resource id only clears the target and shows the
        // placeholder, or null if none is set.
        boolean hasImage = builder.b.a != null || builder.b.b != 0;

        if (!hasImage) {
            builder.a.a(imageTarget);
            imageTarget.b(builder.d_3 ? builder.c() : placeHolderDrawable);
        } else {

            d.g.a.w0 data = builder.b(start);
            String requestKey = d.g.a.n1.h(data);

            Bitmap bitmap = null;
            // The memory cache is checked first; a hit is delivered at once with MEMORY as its
            // source.
            if (d.g.a.d0.a(0)) {
                bitmap = builder.a.g(requestKey);
            }
            if (bitmap != null) {
                builder.a.a(imageTarget);
                imageTarget.c(bitmap, d.g.a.m0.MEMORY);
            } else {
                // On a miss the placeholder is shown first, then the request is queued to load the
                // image into the target.
                imageTarget.b(builder.d_3 ? builder.c() : placeHolderDrawable);

                d.g.a.g1 request = new d.g.a.g1(builder.a, imageTarget, data, 0, 0, null, requestKey, builder.g, builder.f);
                builder.a.c(request);
            }
        }

        final TextView aboutUsText = (TextView) g().findViewById(R.id.dashBoardAboutUsText);
        aboutUsText.setText(config.aboutUsText);

    }

    @Override
    public void O() {
        // Cancels any pending load into imageTarget so it is not delivered after the view is
        // destroyed.
        d.g.a.q0.h(context).a(imageTarget);
        super.O();
    }

    public final int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

}
