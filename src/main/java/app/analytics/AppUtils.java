/*
 * Static helpers used across the app's screens. They cover colour math on #rrggbb strings, dp and
 * bitmap scaling, downloads and reads of files in the app's private storage, content URI
 * resolution, alert and permission dialogs, network checks, and the routing that turns a tapped
 * menu, tile or toolkit feature into an analytics event plus a started screen. openFeature is the
 * hub: it reports the tap, then calls openWebView, openMainTab, dialPhoneNumber or builds a screen
 * intent, and these end in startActivity, which adds FLAG_ACTIVITY_NEW_TASK for non-activity
 * contexts. Static fields carry state between calls: appContext is written just before
 * DropOffSaveTask starts, and callback must be set before the migrate-profile dialog is shown.
 */
package app.analytics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.Base64;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import app.animation.ApiUrlBuilder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;
import com.ralvolor.dealerapp.pro.ui.FlashlightActivity;
import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;
import com.ralvolor.dealerapp.pro.ui.NCompassTracActivity;
import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;
import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyActivity;
import com.ralvolor.dealerapp.pro.ui.RoadsideAssistanceActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.WebViewActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesActivity;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.data.DealerDataLoader;
import app.dealer.data.AppFeature;
import app.dealer.data.UpdateCheckTask;
import app.dealer.data.UpdateState;
import app.model.DealerSettings;
import app.model.MenuItem2;
import app.model.OrderStatus;
import app.privinix.LoyaltyLedgerFetchTask;
import app.dealer.inventory.LocationHelper;
import app.net.api.ApiRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppUtils {
    /**
     * Written by startBackgroundFetch right before DropOffSaveTask is started. The static
     * reference keeps the last context passed in until the next call replaces it.
     */
    public static Context appContext;

    static {
        new ArrayList<>();
    }

    /**
     * This only reports whether an active network exists. It does not contact any host;
     * hasInternetConnection adds that step.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates. At density 1.5, 10
     * dp gives 15 px and 3 dp gives 4.5, which becomes 4.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Every query is logged under the "TEST" tag before the PackageManager answer is returned
     * unchanged.
     */
    public static final boolean hasSystemFeature(Context mContext, String feature) {
        Log.d("TEST", "testing :" + feature);
        final PackageManager pm = mContext.getPackageManager();
        if (pm.hasSystemFeature(feature)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the view's layout height so the drawable fills the screen width at its own aspect
     * ratio. Only the view is null-checked, so it must already have a drawable. The height and
     * width are passed in the order computeScaledWidth expects.
     */
    public static void scaleImageViewHeight(ImageView image, Context context) {

        if (image != null) {
            int imageHeight = image.getDrawable().getIntrinsicHeight();
            int imageWidth = image.getDrawable().getIntrinsicWidth();
            int newHeight = computeScaledWidth(imageHeight,
                    imageWidth, context);
            LayoutParams params = image.getLayoutParams();
            // Only the height field of the existing LayoutParams object is changed; the width
            // stays as it was.
            params.height = newHeight;

        }

    }

    /**
     * Returns a height: the screen width times imgHeight / imgWidth. The float division keeps the
     * ratio from truncating to zero. Example: on a 1080 px wide screen, an image 400 high and 800
     * wide gives 1080 * 0.5 = 540.
     */
    public static int computeScaledWidth(float imgHeight, float imgWidth, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;

        return Integer.valueOf((int) (width * (imgHeight / imgWidth)));
    }

    /**
     * Moves each channel the fraction percent of the way toward 255. Example: red 100 at percent
     * 0.5 gives 0.5 * 155 + 100 = 177.5, truncated to 177. Percent 0 keeps the colour and 1 gives
     * white. The result always has alpha 128, so it is half transparent.
     */
    public static int lightenColor(String hexColor, float percent) {
        // convert to decimal
        int rgb = parseHexColor(hexColor);
        // The shifts and the 0xFF mask take the red, green and blue bytes out of the packed ARGB
        // int that parseHexColor returns.
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = (rgb >> 0) & 0xFF;

        //get difference to saturation
        red = (int) (percent * (255.0f - red) + red);
        green = (int) (percent * (255.0f - green) + green);
        blue = (int) (percent * (255.0f - blue) + blue);

        return Color.argb(128, red, green, blue);
    }

    /**
     * Scales each channel by percent toward black. Example: 200 at 0.5 gives 100. Like
     * lightenColor, the result has alpha 128.
     */
    public static int darkenColor(String hexColor, float percent) {
        int rgb = parseHexColor(hexColor);
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = (rgb >> 0) & 0xFF;

        red =  (int) (percent*red);
        green = (int) (percent*green);
        blue = (int) (percent*blue);

        return Color.argb(128, red, green, blue);
    }

    // convert #rrggbb to rgb

    public static int parseHexColor(String hexColor) {
        // Reads characters 1 to 6 after the leading '#' as two hex digits per channel, and the
        // result is opaque. A shorter string throws StringIndexOutOfBoundsException and non-hex
        // digits throw NumberFormatException. An #aarrggbb input would be read as its first six
        // digits, that is alpha, red and green.
        int redColor = Integer.valueOf(hexColor.substring(1, 3), 16);
        int greenColor = Integer.valueOf(hexColor.substring(3, 5), 16);
        int blueColor = Integer.valueOf(hexColor.substring(5, 7), 16);

        return Color.rgb(redColor, greenColor, blueColor);
    }

    public static String formatCurrency(Context c, String val) {
        // The current location's currency symbol is put in front of a grouping pattern with up to
        // three optional decimals. With "$" and "12345.5" the output is "$12,345.5". A non-numeric
        // val throws NumberFormatException from Double.valueOf.
        String pattern = LocationHelper.getCurrentLocation(c).getCurrencySymbol() + "###,###.###";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(Double.valueOf(val));
    }

    public static void startBackgroundFetch(String taskParams[], Context c) {
        // A first parameter of "0" means nothing is started. The first parameter must not be null,
        // because equalsIgnoreCase is called on it.
        if(!taskParams[0].equalsIgnoreCase("0")){
            // The context is stored in the static field before the task is executed, and all
            // parameters are passed to the task unchanged.
            appContext = c;
            new DropOffSaveTask().execute(taskParams);

        }

    }

    /**
     * Packs the id and the task id as strings for startBackgroundFetch, so an id of "0" starts
     * nothing.
     */
    public static void startTaskWithId(String id, long taskId, Context c){
        String[] taskParams = {id, String.valueOf(taskId)};
        startBackgroundFetch(taskParams, c);
    }

    /**
     * Splits on underscores, upper-cases the first letter of each part and lower-cases the rest,
     * then joins the parts with spaces. Example: "READY_FOR_PICKUP" becomes "Ready For Pickup". An
     * empty first part, as in "" or "_x", gives "". Trailing underscores are dropped by split. An
     * empty part in the middle, as in "a__b", throws on charAt(0).
     */
    public static String toTitleCase(String in) {
        StringBuilder sb;
        String tmp = in.toString();
        String[] split = tmp.split("_");
        sb = new StringBuilder();
        if (split[0].length() > 0) {
            sb.append(Character.toUpperCase(split[0].charAt(0)) + split[0].subSequence(1, split[0].length()).toString().toLowerCase());
            for (int i = 1; i < split.length; i++) {
                sb.append((" "));
                sb.append(Character.toUpperCase(split[i].charAt(0)) + split[i].subSequence(1, split[i].length()).toString().toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * Maps each listed status to its lowercase snake_case name. A null or unlisted status falls
     * through every branch and returns null.
     */
    public static String orderStatusName(OrderStatus os) {
        String result = null;

        if(os == OrderStatus.CANCELLED){
            result = "cancelled";
        }else if(os == OrderStatus.CLOSED){
            result = "closed";
        }else if(os == OrderStatus.CONFIRMING){
            result = "confirming";
        }else if(os == OrderStatus.DELETED){
            result = "deleted";
        }else if(os == OrderStatus.DROPPED_OFF){
            result = "dropped_off";
        }else if(os == OrderStatus.IN_PROGRESS){
            result = "in_progress";
        }else if(os == OrderStatus.PENDING){
            result = "pending";
        }else if(os == OrderStatus.READY_FOR_PICKUP){
            result = "ready_for_pickup";
        }

        return result;
    }

    /**
     * Relies on List.toString producing "[a, b, c]". With ';' that becomes "a;b;c", and an empty
     * list gives "". Brackets or ", " inside an element are stripped or replaced too.
     */
    public static String joinList(List list, char separator) {
        String listString = list.toString();
        listString = listString.replace("[", "");
        listString = listString.replace("]", "");
        listString = listString.replace(", ", String.valueOf(separator));
        return listString;
    }

    /**
     * Reads MainData.json from the app's private files as UTF-8. The buffer is sized by
     * available() and filled by a single read call. A missing file or any IOException is printed,
     * and null is returned.
     */
    public static String readMainData(Context c) {
        String filename = "MainData.json";
        FileInputStream inputStream;

        try {
            inputStream = c.openFileInput(filename);

            byte[] reader = new byte[inputStream.available()];

            inputStream.read(reader);
            inputStream.close();

            return new String(reader, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Downloads appUrl into the private file apps.xml. Failures are only printed, so the caller
     * gets no signal that the download failed.
     */
    public static void saveAppsXml(String appUrl, Context c) {
       String filename = "apps.xml";

        try {
            downloadToFile(filename, appUrl, c);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the local path of the saved image, or null on any failure, because the outer catch
     * takes every Throwable. Only vehicles with a non-null status are fetched. The API first
     * returns a signed image URL; the image is then downloaded once to check that it decodes, and
     * a second time to be written to external storage as img_<vehicleId>.<extension>.
     */
    public static String downloadVehicleImage(Context c, Vehicle v) {

        try {


            if (v.status != null) {
                String params = new Long(v.vehicleId).toString();
                String requestUrl = ApiUrlBuilder.getVehicleImageSignedGetUrl(c, params);
                ApiRequest req = new ApiRequest(
                        c,
                        requestUrl,
                        "GET",
                        null,
                        true,
                        false,
                        true);

                if (req.isSuccess()) {

                    // The response body is the URL as a JSON string, so the surrounding quotes are
                    // removed.
                    String imageSrc = req.responseBody.replace("\"", "");
                    // The content type is guessed from the part before the query string. A URL
                    // without '?' makes indexOf return -1 and substring throw. An unknown type
                    // returns null and split throws. Both cases end in the outer catch and return
                    // null.
                    String resolvedType = URLConnection.guessContentTypeFromName(imageSrc.substring(0, imageSrc.indexOf("?")));
                    // The MIME subtype becomes the file extension. For example, "image/jpeg" gives
                    // "jpeg".
                    String extension = resolvedType.split("/")[1];

                    try {
                        // This decode only tests that the URL yields an image. A null bitmap or
                        // any exception returns null before anything is written.
                        Bitmap image = BitmapFactory.decodeStream(new URL(imageSrc).openStream());
                        if (image == null) {
                            return null;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                        return null;

                    }

                    // Builds the vehicle and vehicle/images folders under the external storage
                    // root. mkdirs leaves folders that already exist untouched.
                    File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/vehicle");
                    folder.mkdirs();
                    folder = new File(Environment.getExternalStorageDirectory().getPath() + "/vehicle/images");
                    folder.mkdirs();
                    String destName = Environment.getExternalStorageDirectory().getPath() + "/vehicle/images/img_" + v.vehicleId + "." + extension;

                    InputStream is = null;
                    FileOutputStream fos = null;
                    int len1 = 0;
                    try {
                        is = new URL(imageSrc).openConnection().getInputStream();
                        fos = new FileOutputStream(destName);
                        byte[] buffer = new byte[1024];

                        // Copies the raw bytes in 1024-byte chunks, so the file keeps the server's
                        // encoding rather than a re-encoded bitmap.
                        while ((len1 = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len1);
                        }

                        is.close();
                        fos.close();

                        return destName;
                    } finally {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    }

                }

            }
        } catch (Throwable t) {
            // Any failure, including a missing status result or a write error, is only logged, and
            // the method falls through to return null.
            Log.e("ERROR: ", "FALHA AO GRAVAR ARQUIVO");
        }


        return null;
    }

    /**
     * Copies the URL body into a private app file in 1 KB chunks. MODE_PRIVATE without append
     * truncates an existing file. Exceptions while opening or copying are caught and printed, so
     * the declared IOException can come only from the closes in finally. A failed download can
     * leave a partial file behind.
     */
    public static void downloadToFile(String filename, String url, Context c) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        int len1 = 0;

        try {
            is = new BufferedInputStream(new URL(url).openStream());
            fos = c.openFileOutput(filename, Context.MODE_PRIVATE);
            byte data[] = new byte[1024];

            while ((len1 = is.read(data, 0, 1024)) != -1) {
                fos.write(data, 0, len1);
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (is != null) is.close();
            if (fos != null) fos.close();
        }

    }

    /**
     * Same copy loop as downloadToFile, but it reads the caller's stream. Closing the
     * BufferedInputStream wrapper also closes that stream, so the caller must not use it
     * afterwards.
     */
    public static void writeStreamToFile(Context context, InputStream is, String file) throws IOException {
        InputStream in = null;
        FileOutputStream fos = null;
        int len1 = 0;

        try {
            in = new BufferedInputStream(is);
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            byte data[] = new byte[1024];

            while ((len1 = in.read(data, 0, 1024)) != -1) {
                fos.write(data, 0, len1);
            }
        }catch(IOException e){
            e.printStackTrace();
        } finally {
            if (in != null) in.close();
            if (fos != null) fos.close();
        }

    }

    public static Bitmap loadBitmapFromUrl(String src) {
        Bitmap image = null;

        try {
            // For an image URL, getContent yields an InputStream that is decoded directly. The
            // result is null when the URL fails or the data is not a decodable image.
            image = BitmapFactory.decodeStream((InputStream) new URL(src).getContent());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * A null stream gives an empty string. Otherwise the whole stream is read as UTF-8 in
     * 1024-char chunks; the stream is left open.
     */
    public static String readStream(java.io.InputStream is) throws IOException {
        if(is == null){
            return "";
        }
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(
                new InputStreamReader(is, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    public static Boolean fetchAndCompareXml(Context c, boolean newXML) {
        Boolean result = false;
        SharedPreferences prefs = c.getSharedPreferences(
                "MyPrefsFile", c.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String description = "";
        // The request URL is built from string resources: the app center base, the last-updated
        // path, then api_key and bundle_id as query parameters.
        String url = c.getString(R.string.appcenter) + c.getString(R.string.api_last_updated) + "api_key=" + c.getString(R.string.api_key) + "&bundle_id=" + c.getString(R.string.bundle_id);
        try {

            URL updateURL = new URL(url);
            InputStream content = (InputStream) updateURL.getContent();

            Scanner scanner = new Scanner(content);
            // The \A delimiter matches only the start of input, so next() returns the whole
            // response body. An empty body throws NoSuchElementException, which the generic catch
            // turns into false.
            description = scanner.useDelimiter("\\A").next();
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            // Any other failure also returns false. This includes NetworkOnMainThreadException
            // when the method is called on the main thread.
            return false;
        }

        // True means the server value equals the stored XMLDate (default "0"). On a mismatch with
        // newXML set, the new value is saved with commit, which writes synchronously, and false is
        // still returned for this call.
        if (description.equalsIgnoreCase(prefs.getString("XMLDate", "0"))) {
            result = true;
        } else {
            if (newXML) {
                editor.putString("XMLDate", description);
                editor.commit();
            }
            result = false;
        }

        return result;
    }

    public static JSONObject mergeJson(JSONObject jsonLeft, JSONObject jsonRight) {

        // Every key of jsonRight is written into jsonLeft, overwriting equal keys. jsonLeft is
        // changed in place and returned.
        Iterator itr = jsonRight.keys();

        while (itr.hasNext()) {
            String key = (String) itr.next();

            try {
                // optString turns every value into text, so {"a":1} on the right becomes "a":"1"
                // on the left, and nested objects become their JSON string.
                jsonLeft.put(key, jsonRight.optString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonLeft;
    }

    public static StateListDrawable createPressedSelector(String color) {

        // Inserts alpha digits right after '#': "#112233" gives "#99112233" for the normal state
        // and "#55112233" when pressed. The input must be #rrggbb. An eight-digit input would
        // become ten digits, and parseColor would throw IllegalArgumentException.
        String backTint = new StringBuilder(color).insert(1, "99").toString();
        String btnTint = new StringBuilder(color).insert(1, "55").toString();

        StateListDrawable statelistdrawable = new StateListDrawable();
        // The pressed state is added before the empty catch-all state. The first state set that
        // matches wins, so the reverse order would never show the pressed colour.
        statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(btnTint)));
        statelistdrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor(backTint)));
        return statelistdrawable;

    }

    public static String themeColorHex(Context c) {
        // The accent colour is halved toward black, then the alpha byte is masked off and
        // formatted as #RRGGBB, because lightenColor needs the six-digit form. Example: #C86432
        // darkens to #643219.
        String lightenColor = String.format("#%06X", (0xFFFFFF & AppUtils.darkenColor(LocationHelper.getCurrentLocation(c).getAccentColor(), 0.5f)));

        // Lightening by half then gives 177, 152 and 140, which is #B1988C. The alpha byte from
        // lightenColor is masked off again.
        return String.format("#%06X", (0xFFFFFF & AppUtils.lightenColor(lightenColor, 0.5f)));
    }

    /**
     * Only the HSV value (brightness) is scaled by f, so hue and saturation stay the same.
     * HSVToColor returns an opaque colour, so any alpha in colorStr is lost.
     */
    public static int darkenColorHsv(String colorStr, float f){
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(colorStr), hsv);
        hsv[2] *= f;
        return Color.HSVToColor(hsv);
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // Available bytes divided by 1048576 gives whole mebibytes, rounded down by integer
        // division.
        return memoryInfo.availMem / 1048576L;
    }

    /**
     * Returns the "_data" column of the first matching row, or null when the query returns no
     * cursor or no rows. The finally block closes the cursor on every path, including the early
     * return.
     */
    public static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String PATH_COLUMN = "_data";
        final String[] path_cols = {PATH_COLUMN};

        try {
            cursor = context.getContentResolver().query(contentUri, path_cols, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int path_col_index = cursor.getColumnIndexOrThrow(PATH_COLUMN);
                return cursor.getString(path_col_index);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Turns a picked URI into a file system path where it can. Document URIs on API 19 and later
     * are resolved by provider authority. Other content URIs are queried for "_data". File URIs
     * give their path directly, and everything else gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if((Build.VERSION.SDK_INT >= 19) && DocumentsContract.isDocumentUri(context, uri)) {

            if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];

                if("primary".equalsIgnoreCase(type)) {
                    // A document id such as "primary:DCIM/a.jpg" becomes the external storage root
                    // plus "/DCIM/a.jpg". Ids for other storage volumes skip this branch and reach
                    // the final null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id must be numeric. A non-numeric id throws
                // NumberFormatException from Long.valueOf.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return queryDataColumn(context, contentUri, null, null);
            }else if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;

                if("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if("audio".equals(type)) {
                    contentUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The part after ':' is the media row id, so "image:42" queries the images
                // collection for _id 42.
                String selection = "_id=?";
                String[] selectionArgs = new String[] {split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);

            }else{
                return null;
            }

        }else if("content".equalsIgnoreCase(uri.getScheme())){
            return queryDataColumn(context, uri, null, null);

        }else if("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Set by the screen that opens the migrate-profile dialog; the dialog's buttons report to it.
     */
    public static MigrationCallback callback;

    /**
     * Plain alert with an OK button. A null title shows the message alone.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Asks whether to retry the migration; the buttons report through callback, which the caller
     * must set first.
     */
    public static void showMigrateProfileDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // A non-cancelable dialog cannot be dismissed with the back key or an outside tap, so one
        // of the two buttons must be chosen.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.retry, new CompleteListener());
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener());
        builder.show();
    }

    /**
     * Shown after a permission was denied. With askAgain the request is repeated from the dialog,
     * otherwise the dialog leads to the app's system settings.
     */
    public static void showPermissionRationale(final Context context, final int requestCode, final String permission, boolean askAgain) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only the part after the last '.' is shown, so "android.permission.CAMERA" reads as
        // "CAMERA". A name without any '.' is shown whole, since lastIndexOf returns -1.
        builder.setMessage("This feature needs the permission " + permission.substring(permission.lastIndexOf('.') + 1) + ".");
        // requestPermissions needs an Activity. A non-activity context gets the settings button
        // even when askAgain is true.
        if (askAgain && context instanceof Activity) {
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
            });
        } else {
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system details screen for this app's package, where the user can
                    // grant the permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(context, intent);
                }
            });
        }
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Runs off the main thread: true when a network is up and the app center host answers.
     * requireServer false accepts any connected network when the host cannot be reached.
     */
    public static boolean hasInternetConnection(Context context, boolean requireServer) {
        if (!isNetworkConnected(context)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // A HEAD request to the app center base URL with 5 s connect and read timeouts, so a
            // dead host can take about 10 s. Any HTTP status counts as reachable, including error
            // codes.
            connection = (HttpURLConnection) new URL(context.getString(R.string.appcenter)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            return true;
        } catch (IOException e) {
            // Timeouts and other I/O errors count as offline only when requireServer is set. Other
            // runtime exceptions propagate to the caller. The connection is disconnected in
            // finally on every path.
            return !requireServer;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean hasInternetConnection(Context context) {
        // With requireServer false, the only way to get false is having no connected network.
        return hasInternetConnection(context, false);
    }

    /**
     * True when the current location lists the key (vin_decoding, ymm_selection, vin_scanning ...)
     * among its disabled_features.
     */
    public static boolean isFeatureDisabled(Context context, String key) {
        String[] disabled = LocationHelper.getCurrentLocation(context).disabledFeatures;
        if (disabled != null) {
            for (String feature : disabled) {
                // The match trims and ignores case, so " VIN_Scanning " matches "vin_scanning".
                // Null arrays and null entries never match.
                if (feature != null && feature.trim().equalsIgnoreCase(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dealer option flags (retail_price_strikethrough, rewards_program, ncompasstrac, ...) come in
     * the same per-location type list of apps.xml as the disabled features; a listed key is on.
     */
    public static boolean isOptionEnabled(Context context, String key) {
        return isFeatureDisabled(context, key);
    }

    /**
     * Opens the url in the app's web view; screenTitle is the screen name it reports to analytics.
     */
    public static void openWebView(Context context, String url, String screenTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // The url and the analytics screen title travel as the extras "url" and "ganScreenTitle".
        intent.putExtra("ganScreenTitle", screenTitle);
        startActivity(context, intent);
    }

    /**
     * Reports the event (screen, category, action, label) when one is given, then calls the
     * number, or opens the dialer when the call permission is not granted.
     */
    public static void dialPhoneNumber(Context context, String phone, String screen, String category, String action, String label) {
        // The event is sent only when a screen is given; the call or dialer opens either way.
        if (screen != null) {
            AnalyticsTracker.trackEvent(context, screen, category, action, label, "");
        }
        // Keeps only digits and the dial characters + * # , ;, so "(555) 123-4567" becomes
        // "5551234567". phone must not be null.
        String number = phone.replaceAll("[^0-9+*#,;]", "");
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL places the call directly but needs CALL_PHONE. Without the permission,
        // ACTION_DIAL only fills in the dialer.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(context, intent);
    }

    /**
     * Opens the screen of a menu, tile or toolkit feature. data is the feature's link, phone
     * number, form id or screen id; category and action name the analytics event.
     */
    public static void openFeature(Context context, AppFeature feature, String data, String category, String action) {
        if (feature == null) {
            return;
        }
        // Every non-null feature is reported before routing, even those that open nothing in the
        // default branch.
        AnalyticsTracker.trackEvent(context, category, action, "button_press", feature.value, data == null ? "" : data);
        Intent intent;
        switch (feature) {
            case URL:
            case KBB:
            case LOCAL_GAS_PRICES:
                // An item without its own url opens the app's kbb / gas prices page from apps.xml.
                if ((data == null || data.length() == 0) && feature != AppFeature.URL) {
                    if (DealerDataLoader.appConfig == null) {
                        DealerDataLoader.appConfig = DealerDataLoader.loadAppConfig(context);
                    }
                    data = feature == AppFeature.KBB ? DealerDataLoader.appConfig.kbbUrl : DealerDataLoader.appConfig.gasPricesUrl;
                }
                // If the fallback url is also empty, nothing is opened.
                if (data != null && data.length() > 0) {
                    openWebView(context, data, "WebView " + feature.value);
                }
                break;
            case SCHEDULE_SERVICE:
                startActivity(context, new Intent(context, SchedulePelriTixStep1.class));
                break;
            case WELCOME_TILE:
                startActivity(context, new Intent(context, ProfileActivity.class));
                break;
            case HOMESCREEN:
                // Tab indices 0, 1 and 3 match the item ids that setupBottomNavigation gives to
                // Home, Inventory and My Garage.
                openMainTab(context, "tab", 0, null);
                break;
            case INVENTORY:
                openMainTab(context, "tab", 1, null);
                break;
            case MY_GARAGE:
                openMainTab(context, "tab", 3, null);
                break;
            case EXPRESS_DROP_OFF:
                intent = new Intent();
                // openMainTab merges this extra into the tab intent, so the garage tab opens with
                // loadDropOff set.
                intent.putExtra("loadDropOff", true);
                openMainTab(context, "tab", 3, intent);
                break;
            case TOOLKIT:
            case MENU:
            case LINKS:
            case ABOUT_US:
            case CONTACT_US:
            case POSTBOARD:
            case SETTINGS:
            case SEVEN_HUNDRED_CREDIT:
            case DEALER_NEWS:
            case MANUFACTURER_NEWS:
            case STAFF_DIRECTORY:
            case CUSTOM_FORM:
                // These screens show in the tab activity's content frame; from another screen the
                // tab activity is opened on the one named here.
                if (context instanceof com.ralvolor.dealerapp.pro.ui.ActionBarTabs) {
                    ((com.ralvolor.dealerapp.pro.ui.ActionBarTabs) context).showFeature(feature.value, data);
                } else {
                    intent = new Intent();
                    // data is always sent as CUSTOM_FORM_ID, and the feature's value selects the
                    // initial fragment by name.
                    intent.putExtra("CUSTOM_FORM_ID", data);
                    openMainTab(context, "initialFragment", feature.value, intent);
                }
                break;
            case CUSTOM_SCREEN_FORM:
                intent = new Intent(context, CustomScreenActivity.class);
                intent.putExtra(null, data);
                startActivity(context, intent);
                break;
            case CREDIT_FORM:
            case SIMPLE_CREDIT_FORM:
            case REFERRAL_FORM:
            case EXPRESS_PICKUP:
                intent = new Intent(context, MailActivity.class);
                // The form type comes from the feature value and the screen title from data.
                intent.putExtra("typeOfMessage", feature.value);
                intent.putExtra("actionBarTitle", data);
                startActivity(context, intent);
                break;
            case INVENTORY_VIN_SCANNER:
                // The chooser is created with the "inventory" scope and not stored.
                new VinEntryChooser(context, "inventory");
                break;
            case FLASHLIGHT:
                startActivity(context, new Intent(context, FlashlightActivity.class));
                break;
            case DIAL_PHONE_NUMBER:
                // category is passed as the screen argument, so a non-null category reports a
                // second event besides the one above.
                dialPhoneNumber(context, data, category, action, "button_press", "dial_phone_number");
                break;
            case TEXT_MESSAGE:
                startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data)));
                break;
            case SHARE_THIS_APP:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Download this app!");
                // The store link is built from this app's bundle_id resource.
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getString(R.string.bundle_id));
                startActivity(context, Intent.createChooser(intent, "Share with"));
                break;
            case UPDATE:
                // The same static-context handoff as startBackgroundFetch: the context is stored
                // before the update task starts.
                UpdateState.appContext = context;
                new UpdateCheckTask(null).execute(new String[0]);
                break;
            case CHANGE_LOCATION:
                startActivity(context, new Intent(context, com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity.class));
                break;
            case ROADSIDE:
                // The accident guide holds the roadside assistance numbers behind its own button.
                startActivity(context, new Intent(context, AccidentGuideMainActivity.class));
                break;
            case PARKING_ASSISTANT:
                startActivity(context, new Intent(context, ParkingAssistantActivity.class));
                break;
            case LOAN_CALCULATORS:
                startActivity(context, new Intent(context, LoanCalculatorActivity.class));
                break;
            case REWARDS_POINTS:
                startActivity(context, new Intent(context, NCompassTracActivity.class));
                break;
            case PRIVACY_POLICY:
                startActivity(context, new Intent(context, PrivacyPolicyActivity.class));
                break;
            case PACKAGES:
                startActivity(context, new Intent(context, ServicePackagesActivity.class));
                break;
            case LOYALTY_REWARDS:
                // The ledger screen is the loyalty entry; it is opened with the downloaded ledger.
                new LoyaltyLedgerFetchTask(context).execute();
                break;
            case BANKS:
                // The location's bank links, listed in a dialog; a tap opens the bank's page.
                ArrayList<app.model.LinkItem> banks = new ArrayList<app.model.LinkItem>();
                // Only non-null links of type "bank" are listed. The location's links list itself
                // must not be null.
                for (app.model.LinkItem link : LocationHelper.getCurrentLocation(context).links) {
                    if (link != null && "bank".equals(link.type)) {
                        banks.add(link);
                    }
                }
                new AlertDialog.Builder(context).setTitle(R.string.banks)
                        .setAdapter(new app.ui.adapters.BankDialogAdapter((Activity) context, R.layout.bank_dialog_list_item, banks),
                                new app.ui.adapters.BankDialogClickListener(context, banks))
                        .show();
                break;
            default:
                // IMAGE_ONLY, HEADER and DEMO_FEATURE_NAME open nothing.
                break;
        }
    }

    /**
     * Opens the main tab screen with one extra (tab index or initial fragment) plus the extras of
     * more, when given.
     */
    public static void openMainTab(Context context, String key, Object value, Intent more) {
        Intent intent = new Intent(context, com.ralvolor.dealerapp.pro.ui.ActionBarTabs.class);
        if (more != null) {
            // The extras of more are copied first, so the key written afterwards overrides an
            // equal key in more.
            intent.putExtras(more);
        }
        // An Integer becomes an int extra. Any other value is cast to String, so passing another
        // type throws ClassCastException.
        if (value instanceof Integer) {
            intent.putExtra(key, ((Integer) value).intValue());
        } else {
            intent.putExtra(key, (String) value);
        }
        startActivity(context, intent);
    }

    /**
     * Starts the service scheduling flow with the package, for the garage vehicle with this name.
     */
    public static void scheduleService(Context context, ServicePackage servicePackage, String vehicleName) {
        Intent intent = new Intent(context, SchedulePelriTixStep1.class);
        intent.putExtra("servicePackage", servicePackage);
        intent.putExtra("vehicleName", vehicleName);
        startActivity(context, intent);
    }

    /**
     * Colours the support action bar with the location's theme colour, sets the up arrow and,
     * when given, the title. Returns the action bar (null when the theme has none).
     */
    public static ActionBar setupActionBar(AppCompatActivity activity, boolean showHomeAsUp, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            // The accent colour must be a string that Color.parseColor accepts, or
            // IllegalArgumentException is thrown.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LocationHelper.getCurrentLocation(activity).getAccentColor())));
            if (title != null) {
                actionBar.setTitle(title);
            }
        }
        return actionBar;
    }

    /**
     * Fills an empty bottom navigation with home, inventory, messages and My Garage, colours it
     * with the theme, shows every item's title and opens the matching tab of the main screen on a tap.
     */
    public static void setupBottomNavigation(final Context context, BottomNavigationView navigationView) {
        if (navigationView == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        // The menu is filled only when it is empty, so repeated calls do not add duplicate items.
        // Each id equals its position.
        if (menu.size() == 0) {
            menu.add(Menu.NONE, 0, 0, "Home").setIcon(R.drawable.menu_icon_home);
            menu.add(Menu.NONE, 1, 1, R.string.inventory).setIcon(R.drawable.dashboard_toolkit_icon_inventory);
            menu.add(Menu.NONE, 2, 2, "Messages").setIcon(R.drawable.push_msg_badge_drawable_layer_list);
            menu.add(Menu.NONE, 3, 3, "My Garage").setIcon(R.drawable.menu_icon_my_garage);
        }
        int themeColor = Color.parseColor(LocationHelper.getCurrentLocation(context).getAccentColor());
        navigationView.setBackgroundColor(themeColor);
        // One white colour is used for all states, so selected and unselected items share the same
        // icon and text tint.
        ColorStateList itemColors = ColorStateList.valueOf(Color.WHITE);
        navigationView.setItemIconTintList(itemColors);
        navigationView.setItemTextColor(itemColors);
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                // The Messages item opens the tab by the string "messages" as a String extra. The
                // other items pass their id as an int tab index.
                if (item.getItemId() == 2) {
                    openMainTab(context, "tab", "messages", null);
                } else {
                    openMainTab(context, "tab", item.getItemId(), null);
                }
                return true;
            }
        });
    }

    /**
     * Reports a screen view; trackAsEvent also sends it as a button press event.
     */
    public static void trackState(Context context, boolean trackAsEvent, String screen) {
        AnalyticsTracker.trackScreenView(context, screen);
        if (trackAsEvent) {
            // The screen name is used as both the category and the action of the event.
            AnalyticsTracker.trackEvent(context, screen, screen, "button_press", "screen_view", "");
        }
    }

    /**
     * Inventory search-fields request (new/used, make, model, body, year, price ranges) for the
     * given query string, which starts with "&".
     */
    public static String buildInventoryUrl(Context context, String queryString) {
        // queryString is appended verbatim without encoding. For example, "&make=Ford" ends the
        // URL as "...&bundle_id=<id>&make=Ford".
        return context.getString(R.string.appcenter) + "/api/inventory_fields.xml?api_key=" + context.getString(R.string.api_key)
                + "&bundle_id=" + context.getString(R.string.bundle_id) + queryString;
    }

    /**
     * A push message names a location; its inventory id is used when the location has one,
     * otherwise the given id is passed on.
     */
    public static String getInventoryParam(Context context, String inventoryId) {
        // The list is raw and each entry is cast to DealerSettings. The first location whose id
        // equals inventoryId and has a non-empty inventory id wins. For example, id "12" with
        // inventory id "inv-7" gives "inv-7". inventoryId must not be null.
        List locations = LocationHelper.getLocations(context);
        if (locations != null) {
            for (Object location : locations) {
                DealerSettings settings = (DealerSettings) location;
                if (inventoryId.equals(settings.id) && settings.inventoryId != null && settings.inventoryId.length() > 0) {
                    return settings.inventoryId;
                }
            }
        }
        return inventoryId;
    }

    /**
     * Buttons added to the auth code screen: resend the code and change the number.
     */
    public static String buildAuthCodeSuffix(String linkCloud, String bundleId) {
        // Both suffix builders start with a comma and end with "]}", so their output is appended
        // after the last element of a JSON document whose element array is still open. linkCloud
        // and bundleId are inserted without escaping, so they must not contain quotes.
        return ",{\"elementType\":\"button\",\"label\":\"Resend Code\",\"alignment\":\"center\",\"action\":{\"uri\":\""
                + linkCloud + "/api/v1/authentication/log-in\",\"command\":\"POST\"}}"
                + ",{\"elementType\":\"button\",\"label\":\"Change Number\",\"alignment\":\"center\",\"action\":{\"uri\":\""
                + linkCloud + "/api/v1/authentication/log-in?bundleIdentifier=" + bundleId + "\",\"command\":\"GET\"}}]}";
    }

    /**
     * Buttons added when the phone was not found: create an account or enter as a guest.
     */
    public static String buildSignInSuffix(String linkCloud) {
        return ",{\"elementType\":\"button\",\"label\":\"Create an Account\",\"alignment\":\"center\",\"action\":{\"uri\":\""
                + linkCloud + "/api/v1/authentication/log-in\",\"command\":\"POST\"}}"
                + ",{\"elementType\":\"button\",\"label\":\"Enter as Guest\",\"alignment\":\"center\",\"action\":{\"uri\":\""
                + linkCloud + "/api/v1/authentication/guest-logins\",\"command\":\"POST\"}}]}";
    }

    /**
     * Splits a comma-separated list; an empty string gives one empty entry.
     */
    public static String[] splitList(String list) {
        // split drops trailing empty strings, so "a,b," gives two entries and "a,,b" keeps the
        // empty middle one. Spaces around entries are kept.
        return list.split(",");
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqSize pixels.
     */
    public static Bitmap decodeScaledBitmap(File file, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        if (reqSize > 0) {
            // Doubles the sample size while both halved sides still reach reqSize. Example:
            // 4000x3000 with reqSize 700 stops at 4, which decodes to about 1000x750. A reqSize of
            // zero or less decodes at full size, and an unreadable file decodes to null.
            while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Scales to the screen width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmapToScreen(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The multiplication is done in long so large sizes cannot overflow int, and the height is
        // kept at least 1 px. Example: 800 wide and 600 high on a 1080 px screen gives 810. A
        // bitmap with zero width throws ArithmeticException.
        int height = Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Draws the overlay centred on a copy of the base. A missing overlay gives the base, a missing
     * base the overlay.
     */
    public static Bitmap overlayBitmaps(Context context, Bitmap base, Bitmap overlay) {
        if (base == null) {
            return overlay;
        }
        if (overlay == null) {
            return base;
        }
        // Drawing happens on a mutable ARGB_8888 copy, so the base bitmap is left unchanged.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Offsets centre the overlay: 100 px of base and 60 px of overlay give 20. A larger
        // overlay gets negative offsets and is cropped evenly on both sides.
        float left = (result.getWidth() - overlay.getWidth()) / 2f;
        float top = (result.getHeight() - overlay.getHeight()) / 2f;
        canvas.drawBitmap(overlay, left, top, null);
        return result;
    }

    /**
     * Scales to the screen width when resize is set; without it there is nothing to resize and
     * null is returned.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, boolean resize, Context context) {
        if (!resize) {
            return null;
        }
        return scaleBitmapToScreen(bitmap, context);
    }

    public static Bitmap copyBitmap(Bitmap bitmap, Context context) {
        // Bitmap.copy returns an immutable ARGB_8888 copy, or null if the copy cannot be made.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Writes the bitmap as a PNG into the app's files under fileName.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, Context context) throws IOException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            // PNG is lossless, so the quality value 100 has no effect. An existing file of the
            // same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            fos.close();
        }
    }

    /**
     * Copy of the bitmap with corners rounded by radiusDp.
     */
    public static Bitmap roundBitmap(Context context, Bitmap bitmap, int radiusDp) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float radius = dpToPx(radiusDp, context);
        // The opaque rounded rectangle is drawn first as a mask.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask is opaque, so the corners end up
        // transparent. Drawing the bitmap before the mask would not clip it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Decodes a picked image; an image that cannot be read throws.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
    }

    /**
     * The image is given as a URL or as base64 data.
     */
    public static Bitmap getBitmap(String image) {
        if (image == null || image.length() == 0) {
            return null;
        }
        // Only http and https prefixes count as URLs. Any other text is taken as raw base64; a
        // "data:" prefix is not stripped, and invalid base64 makes Base64.decode throw
        // IllegalArgumentException.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return loadBitmapFromUrl(image);
        }
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Messages of the cached pushmsgs.xml for every location.
     */
    public static ArrayList<PushMessage> loadPushMessages(Context context) {
        // A null location name turns off location filtering in the overload below.
        return loadPushMessages(context, null);
    }

    /**
     * Messages of the cached pushmsgs.xml; with a location name, only those whose locations list
     * names it (or that name no location). Null when the file is missing or unreadable.
     */
    public static ArrayList<PushMessage> loadPushMessages(Context context, String locationName) {
        ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("pushmsgs.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");
            PushMessage message = null;
            String locations = null;
            int event = parser.getEventType();
            // A small state machine: message is non-null only between a push_message start tag and
            // its end tag. Tags outside a message are skipped, and locations is reset for each
            // message.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equalsIgnoreCase("push_message")) {
                        message = new PushMessage();
                        locations = null;
                    } else if (message != null) {
                        // nextText consumes the element's text and moves to its end tag, so the
                        // following parser.next() goes on to the next sibling. A child element
                        // with nested tags makes it throw XmlPullParserException, and the method
                        // returns null.
                        String text = parser.nextText();
                        if (tag.equalsIgnoreCase("locations")) {
                            locations = text;
                        } else {
                            setPushMessageField(message, tag, text);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("push_message") && message != null) {
                    // contains is a substring test, so the name "North" also matches a locations
                    // text such as "North Side". Messages without a locations entry are kept for
                    // every location.
                    if (locationName == null || locations == null || locations.length() == 0 || locations.contains(locationName)) {
                        messages.add(message);
                    }
                    message = null;
                }
                event = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file throws FileNotFoundException and returns null, unlike a readable file
            // with no messages, which returns an empty list.
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Messages are sorted with PushMessageComparator before they are returned.
        Collections.sort(messages, new PushMessageComparator());
        return messages;
    }

    /**
     * The cached messages of every location, as last downloaded.
     */
    public static ArrayList<PushMessage> loadCachedMessages(Context context) {
        return loadPushMessages(context, null);
    }

    /**
     * Stores one pushmsgs.xml element under its PushMessage field.
     */
    public static void setPushMessageField(PushMessage m, String tag, String text) {
        // Tags are lower-cased, so matching ignores case. Unknown tags are ignored, and
        // "locations" never reaches here because the parser keeps it for filtering.
        String t = tag.toLowerCase();
        if (t.equals("id")) m.messageId = text;
        else if (t.equals("subject")) m.subject = text;
        else if (t.equals("message")) m.body = text;
        else if (t.equals("terms_and_conditions")) m.termsAndConditions = text;
        else if (t.equals("message_type")) m.type = text;
        else if (t.equals("vehicle_stock_numbers")) m.stockNumber = text;
        else if (t.equals("vehicle_vins")) m.vin = text;
        else if (t.equals("coupon_code")) m.couponCode = text;
        else if (t.equals("updated_at")) m.updatedAt = text;
        else if (t.equals("location_ids")) m.locationIds = text;
        else if (t.equals("attachment")) m.attachmentPath = text;
        else if (t.equals("image")) m.imageUrl = text;
        else if (t.equals("image_width")) m.imageWidth = text;
        else if (t.equals("image_height")) m.imageHeight = text;
        else if (t.equals("date")) m.date = text;
        else if (t.equals("duration_days")) m.durationDays = text;
        else if (t.equals("latitude")) m.latitude = text;
        else if (t.equals("longitude")) m.longitude = text;
        else if (t.equals("radius")) m.radius = text;
        else if (t.equals("custom_action")) m.customAction = text;
        else if (t.equals("custom_action_text")) m.customActionText = text;
        else if (t.equals("extra_action_1")) m.extraAction1 = text;
        else if (t.equals("extra_action_2")) m.extraAction2 = text;
        else if (t.equals("extra_action_3")) m.extraAction3 = text;
        else if (t.equals("extra_action_4")) m.extraAction4 = text;
        else if (t.equals("extra_action_5")) m.extraAction5 = text;
        else if (t.equals("extra_action_6")) m.extraAction6 = text;
        else if (t.equals("footer")) m.footer = text;
        else if (t.equals("inventory_id")) m.inventoryId = text;
        else if (t.equals("make")) m.make = text;
        else if (t.equals("model")) m.model = text;
        else if (t.equals("year")) m.year = text;
        else if (t.equals("new_used")) m.newUsed = text;
        else if (t.equals("phone")) m.phone = text;
        else if (t.equals("url")) m.url = text;
        else if (t.equals("more_info")) m.moreInfo = text;
    }

    /**
     * The main menu of the current location from MainData.json, after a header row that shows
     * the location.
     */
    public static MenuItem2[] loadMenuItems(Context context) {
        JSONArray menu = DealerDataLoader.loadMenu(context);
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        MenuItem2 locationItem = new MenuItem2();
        // The header row always sits at index 0, so menu entries start at index 1.
        locationItem.type = AppFeature.HEADER;
        locationItem.locationHeader = true;
        items.add(locationItem);
        // Entries that are not JSON objects are skipped. optString gives "" for missing keys, and
        // Type is trimmed before setType. loadMenu must not return null.
        for (int i = 0; i < menu.length(); i++) {
            JSONObject json = menu.optJSONObject(i);
            if (json == null) {
                continue;
            }
            MenuItem2 item = new MenuItem2();
            item.label = json.optString("Title");
            item.setType(json.optString("Type").trim());
            item.link = json.optString("Url");
            item.text = json.optString("CustomFormId");
            items.add(item);
        }
        return items.toArray(new MenuItem2[items.size()]);
    }

    /**
     * Throws NullPointerException with the given message when object is null, and does nothing
     * otherwise.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Starts the activity, from outside an activity in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw. Every helper here that opens a screen goes through this method.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
