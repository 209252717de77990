/*
 * Refreshes the splash image and then shows it with a fade-in. compute runs in the background and
 * fetches an XML description from the app center API, but only when
 * SplashScreen.shouldDownloadSplash allows it. It parses the update marker and three image URLs
 * into an Option, then downloads a density-matched image only when the marker differs from the one
 * saved under splashScreenDate. onResult loads whatever splash drawable the screen has cached, so
 * the fade runs even when nothing was downloaded, and FadeInAnimationListener takes over when the
 * animation ends.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import app.async.BackgroundTask;
import app.data.UserPrefs;
import app.model.Option;
import app.analytics.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SplashImageTask extends BackgroundTask {
    public final SplashScreen screen;
    /**
     * Parsed data after compute: label holds the updated_at marker, value the small URL,
     * description the mid URL and icon the high URL.
     */
    public Option splashData;

    public SplashImageTask(SplashScreen splashScreen, SplashScreenAccess marker) {
        super();
        this.screen = splashScreen;
    }

    @Override
    public Bitmap compute() {
        Thread.currentThread().setName("SplashScreen - downloadSplashScreenData (AsyncTask)");
        if (SplashScreen.shouldDownloadSplash(this.screen)) {
            Context context = this.screen.context;
            // Every part comes from string resources; the query carries api_key, app_type=pro,
            // bundle_id and version.
            String url = context.getString(R.string.appcenter) + "/api/splash_screen?api_key=" + context.getString(R.string.api_key) + "&app_type=pro" + "&bundle_id=" + context.getString(R.string.bundle_id) + "&version=" + context.getString(R.string.version);
            Option splashData = new Option();
            try {
                Option dataObject;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Without an explicit charset, InputStreamReader decodes the response with the
                // platform default.
                xpp.setInput(new InputStreamReader((InputStream) new URL(url).getContent()));
                // For each tag of interest, next() moves onto its text node; the loop's own next()
                // then steps past that node.
                for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (xpp.getName().equalsIgnoreCase("updated_at")) {
                                xpp.next();
                                // An empty updated_at element gives null text, which becomes the
                                // marker "no_image".
                                if (xpp.getText() != null) {
                                    splashData.label = xpp.getText();
                                    break;
                                }
                                splashData.label = "no_image";
                                break;
                            } else if (xpp.getName().equalsIgnoreCase("backdrop")) {
                                xpp.next();
                                xpp.getText();
                                break;
                            } else if (xpp.getName().equalsIgnoreCase("small")) {
                                xpp.next();
                                dataObject = splashData;
                                dataObject.value = xpp.getText();
                                break;
                            } else if (xpp.getName().equalsIgnoreCase("mid")) {
                                xpp.next();
                                dataObject = splashData;
                                dataObject.description = xpp.getText();
                                break;
                            } else if (xpp.getName().equalsIgnoreCase("high")) {
                                xpp.next();
                                dataObject = splashData;
                                dataObject.icon = xpp.getText();
                                break;
                            } else {
                                break;
                            }
                        default:
                            break;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.splashData = splashData;
            Context context2 = this.screen.context;
            boolean downloadPush = false;
            // Assigning UserPrefs.prefs here also refreshes the shared preferences handle.
            String oldDate = (UserPrefs.prefs = context2.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getString("splashScreenDate", "");
            // When the marker is missing or matches the stored one, the cached splash image is
            // reused. Otherwise the new marker is saved and the image is downloaded again.
            if (this.splashData.label == null || this.splashData.label.equalsIgnoreCase(oldDate)) {
                // Here downloadPush being true means the download is skipped.
                downloadPush = true;
            } else {
                // Example: with "a" stored and "b" in the feed, "b" is saved and the image below
                // is downloaded; on the next run the feed's "b" matches, so nothing is downloaded.
                UserPrefs.saveString(context2, "splashScreenDate", this.splashData.label);
            }
            if (!downloadPush) {
                Context context3 = this.screen.context;
                Option path = this.splashData;
                // Example: 120 or 160 dpi use value, 240 uses description, and 320 or a value
                // matching no case, such as 480, use icon.
                int currentDensity = context3.getResources().getDisplayMetrics().densityDpi;
                String imageUrl;
                if (currentDensity == 120) {
                    imageUrl = path.value;
                } else if (currentDensity == 160) {
                    imageUrl = path.value;
                } else if (currentDensity == 240) {
                    imageUrl = path.description;
                } else if (currentDensity == 320) {
                    imageUrl = path.icon;
                } else {
                    imageUrl = path.icon;
                }
                Bitmap bitmap = AppUtils.loadBitmapFromUrl(imageUrl);
                SplashScreen splashScreen = this.screen;
                // The image is saved under the fixed file name splashScreenMainImage.png.
                splashScreen.saveBitmap(bitmap, "splashScreenMainImage.png");
            }
        }
        // Always null; the image reaches the UI through the saved file, not through this return
        // value.
        return null;
    }

    @Override
    public void onResult(Object bitmap) {
        ImageView image = (ImageView) this.screen.findViewById(R.id.splashMainImage);
        Drawable drawable = SplashScreen.loadSplashDrawable(this.screen);
        // With no cached drawable, the view keeps the image it already has but still fades in.
        if (drawable != null) {
            image.setImageDrawable(drawable);
        }
        Animation anim1 = AnimationUtils.loadAnimation(this.screen.context, R.anim.fade_in_anim);
        anim1.setAnimationListener(new FadeInAnimationListener(this.screen, image));
        image.startAnimation(anim1);
    }
}
