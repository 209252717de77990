package app.data;

import android.content.Context;

import app.model.ScheduleEntry;
import app.storage.db.SettingDao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-shot request builder: open sets up the connection, and isOk, readBody or readResponseMessage
 * close it.
 */
public class HttpRequest {

    public URL url;

    public boolean sendAuth;

    public HttpURLConnection connection;
    public OutputStream outputStream;
    public Context context;
    public boolean skipBody = false;

    /**
     * Class constructor
     *
     * @param ctx  Context
     * @param path URL of the HTTP request
     * @throws MalformedURLException
     */
    public HttpRequest(Context ctx, String path, boolean includeAuth) throws MalformedURLException {
        this.context = ctx;
        this.url = new URL(path);
        this.sendAuth = includeAuth;
    }

    /**
     * Class constructor
     *
     * @param path URL of the HTTP request
     */
    public HttpRequest(String path) {
        try {
            this.url = new URL(path);
        } catch (MalformedURLException e) {
            // Rethrows the checked MalformedURLException without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads file bytes
     *
     * @param file File to be read
     * @return Returns the bytes
     * @throws IOException
     */
    public static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            // An array can hold at most Integer.MAX_VALUE bytes, so a length that changes when
            // cast to int is rejected.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }


    /**
     * Closes the HTTP connection
     */
    public final void close() throws IOException {
        // Callable only after open; connection is null until then.
        connection.disconnect();
        if (outputStream != null) {
            outputStream.close();
        }
    }

    /**
     * Opens the HTTP connection
     *
     * @param method Request method
     */
    public final void open(String method, boolean setContentType) throws IOException {
        try {
            connection = (HttpURLConnection) url.openConnection();
            // "none" keeps the default method, which is GET.
            if (!method.equals("none"))
                connection.setRequestMethod(method);

            if ((method.equals("POST") || method.equals("GET")) && setContentType) {
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "application/json");
                // Auth is sent only for POST or GET with content type requested. A missing stored
                // entry sends a null Authorization value.
                if (sendAuth && this.context != null) {
                    SettingDao authDb = new SettingDao(this.context);
                    ScheduleEntry authEntry = authDb.loadSetting();
                    String authHeader = null;
                    if (authEntry != null) {
                        // The header is "<title> <description>", e.g. "Bearer abc".
                        authHeader = authEntry.title + " " + authEntry.description;
                    }
                    connection.setRequestProperty("Authorization", authHeader);
                }
            }

            // The output stream is opened unless skipBody is set or the method is DELETE or HEAD;
            // getOutputStream starts the request.
            if (!skipBody && !method.equals("DELETE") && !method.equals("HEAD")) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                outputStream = connection.getOutputStream();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates a POST HTTP request
     *
     * @return Builder
     */
    public HttpRequest post() throws IOException {
        // Sets no content type or auth, because setContentType is false.
        open("POST", false);
        return this;
    }

    /**
     * Checks the response code and closes the connection
     *
     * @return true if the response code is 200
     * @throws IOException
     */
    public boolean isOk() throws IOException {
        boolean status = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        close();
        return status;
    }

    /**
     * Reads the body of the HTTP
     * response
     *
     * @return String
     */
    public String readBody() throws IOException {
        String body = "";
        String line;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped when the body is joined.
                body += line;
            }
            close();
            return body;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns "OK" for a 200 or 204 response, otherwise the error message of the response
     *
     * @return String
     */
    public String readResponseMessage() throws IOException {
        String message = "";
        try {
            int responseCode = connection.getResponseCode();

            // 204 is treated as success like 200; any other code reads the error stream.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT ||
                    responseCode == HttpURLConnection.HTTP_OK) {
                message = "OK";
            } else {
                StringBuffer errorMessage = new StringBuffer();

                try {
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        errorMessage.append(inputLine);
                    }
                    reader.close();
                } catch (Exception e) {
                    // A missing error stream ends up here and returns this fixed text without
                    // closing the connection.
                    return "Unknown error!";
                }
                try {
                    // Uses the JSON "message" field when present, otherwise the raw error text.
                    message = new JSONObject(errorMessage.toString()).getString("message");
                } catch (JSONException e) {
                    message = errorMessage.toString();
                }
            }
            close();
            return message;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes and HTTP request's body parameters
     *
     * @param yourParameters Body parameters
     * @return Returns the HttpRequest instance
     */
    public HttpRequest writeParams(HashMap<String, String> yourParameters) throws IOException {
        String query = "";
        String concatchar = "";
        try {
            // Names and values are URL-encoded (UTF-8) as a form post's, a null value as "null";
            // the order follows HashMap iteration. E.g. {a=1,b=2} may be written as "b=2&a=1".
            for (Map.Entry<String, String> param : yourParameters.entrySet()) {
                query += concatchar + URLEncoder.encode(param.getKey(), "UTF-8")+"="+URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8");
                if(concatchar.isEmpty()) concatchar = "&";
            }
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(query);
            // Closing the writer also closes the output stream, so the body can be written only
            // once.
            writer.close();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return this;
    }

    /**
     * Rethrows a checked exception without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
