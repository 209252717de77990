/*
 * Sends a blocking HTTP request to a URL, using the connection's default method, and returns the
 * response text, optionally with an Authorization header built from a stored setting. The
 * connection, the reader and the settings DAO are static fields shared by every call. A 2xx status
 * returns the body. Any other status returns null. A malformed URL, an I/O failure or a failing
 * credential lookup returns an empty string.
 */
package app.data;

import android.content.Context;
import android.util.Log;

import app.model.ScheduleEntry;
import app.storage.db.SettingDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFetcher {

    public static HttpURLConnection connection;
    public static BufferedReader reader;
    public static SettingDao authHelper;

    public static String fetchUrl(String uri, Context context, boolean includeAuth) {
        try {
            // Defined URL for the request
            URL url = new URL(uri);
            // Open the connection
            connection = (HttpURLConnection) url.openConnection();

            try {
                // Created on the first call only, with that call's context; later calls reuse it.
                if (authHelper == null)
                    authHelper = new SettingDao(context);

                if (includeAuth) {
                    ScheduleEntry authEntry = authHelper.loadSetting();
                    String authHeader = null;
                    if (authEntry != null) {
                        // E.g. title "Bearer" and description "abc" give the header "Bearer abc";
                        // with no stored setting no header is sent.
                        authHeader = authEntry.title + " " + authEntry.description;
                        connection.setRequestProperty("Authorization", authHeader);
                    }
                }
            } catch (Exception e) {
                // A failure while setting the credentials ends the request
                return "";
            }

            connection.connect();

            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back and the result
                    // always ends with one.
                    buffer.append(line+"\n");
                    Log.d("Response: ", "> " + line);

                }

                return buffer.toString();
            }
            // Non-2xx responses return null
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Runs on every exit, including after the 2xx return value has been built.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       // Reached only after a caught MalformedURLException or IOException.
       return "";
    }
}
