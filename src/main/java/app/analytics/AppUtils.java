package app.analytics;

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

import base.web.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.model.OrderStatus;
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
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static Context appContext;

    static {
        new ArrayList<>();
    }

    /**
     * Returns true while a connection is still being set up, not only once it is fully connected.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Rounds toward zero, so a value like 2.625 px becomes 2.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public static final boolean hasSystemFeature2(Context mContext, String feature) {
        Log.d("TEST", "testing :" + feature);
        final PackageManager pm = mContext.getPackageManager();
        if (pm.hasSystemFeature(feature)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the height to the screen width times the image's height/width ratio. Example: a 200x100
     * drawable on a 1080 px wide screen gets height 540. The params are changed in place and no
     * layout request is made, so the new height shows at the next layout pass.
     */
    public static void scaleImageViewHeight(ImageView image, Context context) {

        if (image != null) {
            // The ImageView must already have a drawable and layout params; only a null view is
            // checked.
            int imageHeight = image.getDrawable().getIntrinsicHeight();
            int imageWidth = image.getDrawable().getIntrinsicWidth();
            int newHeight = computeScaledWidth(imageHeight,
                    imageWidth, context);
            LayoutParams params = image.getLayoutParams();
            params.height = newHeight;

        }

    }

    /**
     * Despite its name, this returns a height: screen width times imgHeight/imgWidth. The
     * parameters are floats so the ratio is not cut to an integer. A zero width gives infinity,
     * which the int cast turns into Integer.MAX_VALUE.
     */
    public static int computeScaledWidth(float imgHeight, float imgWidth, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;

        return Integer.valueOf((int) (width * (imgHeight / imgWidth)));
    }

    /**
     * Moves each channel toward 255 by the given fraction. Example: red 100 at 0.5 becomes 100 +
     * 0.5*155 = 177. The result always has alpha 128.
     */
    public static int lightenColor(String hexColor, float percent) {
        // convert to decimal
        int rgb = parseHexColor(hexColor);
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
     * Scales each channel by the fraction, so 0.5 turns red 200 into 100. A fraction above 1 can
     * push a channel past 255. The result always has alpha 128.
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
        int redColor = Integer.valueOf(hexColor.substring(1, 3), 16);
        int greenColor = Integer.valueOf(hexColor.substring(3, 5), 16);
        int blueColor = Integer.valueOf(hexColor.substring(5, 7), 16);

        return Color.rgb(redColor, greenColor, blueColor);
    }

    public static String formatCurrency(Context c, String val) {
        // The currency symbol from the current location is placed literally in front of the
        // digits, with up to three decimals and no zero padding. Example: 1234.5 becomes
        // "$1,234.5" when the symbol is "$".
        String pattern = LocationHelper.getCurrentLocation(c).getCurrencySymbol() + "###,###.###";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(Double.valueOf(val));
    }

    /**
     * A first parameter of "0" means nothing to fetch. The context is kept in a static field for
     * the task to use, so it should be the application context.
     */
    public static void startBackgroundFetch(String taskParams[], Context c) {
        if(!taskParams[0].equalsIgnoreCase("0")){
            appContext = c;
            new DropOffSaveTask(null).execute(taskParams);

        }

    }

    public static void startTaskWithId(String id, long taskId, Context c){
        String[] taskParams = {id, String.valueOf(taskId)};
        startBackgroundFetch(taskParams, c);
    }

    /**
     * Turns "READY_FOR_PICKUP" into "Ready For Pickup". Empty inner or trailing parts, as in
     * "a__b", throw on charAt(0). An empty first part gives "".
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
     * Returns null for any status not listed here, including null.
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
     * Relies on List.toString formatting. Any "[", "]" or ", " inside the elements is also
     * stripped or replaced.
     */
    public static String joinList(List list, char separator) {
        String listString = list.toString();
        listString = listString.replace("[", "");
        listString = listString.replace("]", "");
        listString = listString.replace(", ", String.valueOf(separator));
        return listString;
    }

    public static String readMainData(Context c) {
        String filename = "MainData.json";
        FileInputStream inputStream;

        try {
            inputStream = c.openFileInput(filename);

            // available() is taken as the whole file size and one read() call is expected to fill
            // the buffer.
            byte[] reader = new byte[inputStream.available()];

            inputStream.read(reader);
            inputStream.close();

            return new String(reader, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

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
     * Returns the local path of the saved image, or null. The image URL is fetched twice: once to
     * check that it decodes as a bitmap, and again to copy the raw bytes. Any failure, including a
     * URL with no "?" or an unknown content type, is logged and gives null.
     */
    public static String downloadVehicleImage(Context c, Vehicle v) {

        try {


            if (v.status != null) {
                String params = new Long(v.id).toString();
                String requestUrl = ApiUrlBuilder.buildVehicleImageUrl(c, params);
                ApiRequest req = new ApiRequest(
                        c,
                        requestUrl,
                        "GET",
                        null,
                        true,
                        false,
                        true);

                if (req.isSuccess()) {

                    String imageSrc = req.responseBody.replace("\"", "");
                    // The query string is cut off before guessing the type, so the URL must
                    // contain "?".
                    String resolvedType = URLConnection.guessContentTypeFromName(imageSrc.substring(0, imageSrc.indexOf("?")));
                    // The file extension is taken from the MIME subtype, so "image/jpeg" gives
                    // "jpeg".
                    String extension = resolvedType.split("/")[1];

                    try {
                        Bitmap image = BitmapFactory.decodeStream(new URL(imageSrc).openStream());
                        if (image == null) {
                            return null;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                        return null;

                    }

                    // Both directory levels are created one after the other. mkdirs() results are
                    // ignored; a failure shows up when the file is opened.
                    File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/vehicle");
                    folder.mkdirs();
                    folder = new File(Environment.getExternalStorageDirectory().getPath() + "/vehicle/images");
                    folder.mkdirs();
                    String destName = Environment.getExternalStorageDirectory().getPath() + "/vehicle/images/img_" + v.id + "." + extension;

                    InputStream is = null;
                    FileOutputStream fos = null;
                    int len1 = 0;
                    try {
                        is = new URL(imageSrc).openConnection().getInputStream();
                        fos = new FileOutputStream(destName);
                        byte[] buffer = new byte[1024];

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
            Log.e("ERROR: ", "FALHA AO GRAVAR ARQUIVO");
        }


        return null;
    }

    /**
     * Errors inside the copy are only printed, so a failed download can leave a partial or empty
     * file without telling the caller.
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
     * The stream the caller passes in is closed here, through the wrapper.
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
            image = BitmapFactory.decodeStream((InputStream) new URL(src).getContent());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * A null stream gives an empty string rather than an error.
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

    /**
     * Returns true only when the server's last-updated value equals the stored "XMLDate". A stored
     * value is updated only when newXML is set. A malformed URL leaves the description empty, and
     * that is still compared.
     */
    public static Boolean fetchAndCompareXml(Context c, boolean newXML) {
        Boolean result = false;
        SharedPreferences prefs = c.getSharedPreferences(
                "MyPrefsFile", c.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String description = "";
        String url = c.getString(R.string.appcenter) + c.getString(R.string.api_last_updated) + "api_key=" + c.getString(R.string.api_key) + "&bundle_id=" + c.getString(R.string.bundle_id);
        try {

            URL updateURL = new URL(url);
            InputStream content = (InputStream) updateURL.getContent();

            Scanner scanner = new Scanner(content);
            // The "\\A" delimiter makes next() return the whole response as one token.
            description = scanner.useDelimiter("\\A").next();
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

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

    /**
     * Changes jsonLeft in place. Values from the right overwrite the left and are always stored as
     * strings, so nested objects and numbers become text.
     */
    public static JSONObject mergeJson(JSONObject jsonLeft, JSONObject jsonRight) {

        Iterator itr = jsonRight.keys();

        while (itr.hasNext()) {
            String key = (String) itr.next();

            try {
                jsonLeft.put(key, jsonRight.optString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonLeft;
    }

    public static StateListDrawable createPressedSelector(String color) {

        // Puts an alpha byte after the '#', so the input must be "#rrggbb". Unpressed is 0x99
        // alpha; pressed is the fainter 0x55.
        String backTint = new StringBuilder(color).insert(1, "99").toString();
        String btnTint = new StringBuilder(color).insert(1, "55").toString();

        StateListDrawable statelistdrawable = new StateListDrawable();
        statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(btnTint)));
        // The empty state set matches everything, so it must come after the pressed state.
        statelistdrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor(backTint)));
        return statelistdrawable;

    }

    public static String themeColorHex(Context c) {
        // Darkens the theme color by half, then lightens that by half. The alpha 128 from both
        // helpers is masked off before formatting.
        String lightenColor = String.format("#%06X", (0xFFFFFF & AppUtils.darkenColor(LocationHelper.getCurrentLocation(c).getThemeColor(), 0.5f)));

        return String.format("#%06X", (0xFFFFFF & AppUtils.lightenColor(lightenColor, 0.5f)));
    }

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
        // Converts bytes to whole mebibytes, rounding down.
        return memoryInfo.availMem / 1048576L;
    }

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

    public static String getFilePathFromUri(Context context, Uri uri) {
        // For document URIs this maps provider ids back to file paths. Only the primary external
        // volume is handled, and a media type other than image, video or audio leaves a null query
        // URI.
        if((Build.VERSION.SDK_INT >= 19) && DocumentsContract.isDocumentUri(context, uri)) {

            if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];

                if("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id must be numeric, or Long.valueOf throws.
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


}
