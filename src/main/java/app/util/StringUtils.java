/*
 * Static one-line helpers that build strings, read TextView and EditText text, append string
 * resources to a caller's StringBuilder, and wrap a single key and value in ContentValues. None of
 * them keeps state.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

/**
 * Small string and StringBuilder helpers shared by the URL builders, forms and adapters.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder(a);
    }

    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, long b) {
        return a + b;
    }

    /**
     * Appends to the caller's builder, so sb still holds a and b afterwards; e.g. sb "x", a "y", b
     * "z" returns "xyz".
     */
    public static String finish(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * sb is changed as well as shown, so two calls with "!" on a builder holding "Hi" show "Hi!"
     * and then "Hi!!".
     */
    public static void appendAndSetText(StringBuilder sb, String s, TextView tv) {
        tv.setText(sb.append(s).toString());
    }

    public static boolean textEquals(TextView tv, String s) {
        return tv.getText().toString().equals(s);
    }

    /**
     * Replaces every literal occurrence, not a pattern, and leaves the TextView's own text
     * unchanged.
     */
    public static String replaceInText(TextView tv, String from, String to) {
        return tv.getText().toString().replace(from, to);
    }

    public static int textLength(TextView tv) {
        return tv.getText().toString().length();
    }

    /**
     * An existing value under key is overwritten.
     */
    public static void putText(EditText et, Map<String, String> m, String key) {
        m.put(key, et.getText().toString());
    }

    /**
     * Appends the string resource, then path and tail.
     */
    public static void getBaseUrl(Context context, int resId, StringBuilder sb, String path, String tail) {
        sb.append(context.getString(resId)).append(path).append(tail);
    }

    /**
     * Appends the string resource, then mid, then the second string resource.
     */
    public static void getBaseUrlWithKey(Context context, int resId, StringBuilder sb, String mid, int resId2) {
        // Both resources are resolved through the given context; an unknown id throws
        // Resources.NotFoundException.
        sb.append(context.getString(resId)).append(mid).append(context.getString(resId2));
    }

    public static ContentValues toValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }
}
