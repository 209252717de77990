/*
 * Performs one blocking HTTP exchange entirely inside the constructor and exposes the outcome
 * through public fields, so a caller builds the object and then reads responseCode, responseBody
 * or isSuccess(). Accept and Content-Type are fixed to JSON. When useAuth is set, an Authorization
 * header is built from the stored setting. DELETE requests skip the auth header, the body write
 * and the response read.
 */
package app.net.api;

import android.content.Context;

import app.model.ScheduleEntry;
import app.storage.db.SettingDao;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiRequest {
    public String url;
    public String method;
    public String body;
    public String contentType;
    public String accept;
    public boolean doOutput;
    public boolean doInput;
    public boolean useAuth;
    public SettingDao settingDao;
    /**
     * Stays 0 when an exception escapes before getResponseCode returns, so isSuccess() then
     * reports false; it is forced to 401 when reading a response stream fails.
     */
    public int responseCode;
    /**
     * Filled only for a 2xx non-DELETE response with doInput set; otherwise it stays null.
     */
    public String responseBody;
    public Context context;

    public ApiRequest(Context context, String url, String method, String body, boolean doInput, boolean doOutput, boolean useAuth) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.body = body;
        this.doOutput = doOutput;
        this.doInput = doInput;
        this.useAuth = useAuth;
        this.contentType = "application/json";
        this.accept = "application/json";
        // The field is never assigned before this point, so a fresh SettingDao is created for
        // every request.
        if (this.settingDao == null) {
            this.settingDao = new SettingDao(this.context);
        }

        try {
            URL urlConnection = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setRequestMethod(this.method);
            if(this.accept != null)
            {
                connection.setRequestProperty("Accept", accept);
            }

            if(this.contentType != null)
            {
                connection.setRequestProperty("Content-Type", contentType);
            }

            // For DELETE the I/O flags, Authorization header and body are all skipped, so useAuth
            // and body have no effect.
            if (!"DELETE".equals(this.method)) {

                connection.setDoOutput(this.doOutput);
                connection.setDoInput(doInput);

                if(this.useAuth)
                {
                    // The header value is the setting's title and description joined by one space,
                    // e.g. title "Token" and description "abc" give "Token abc"; with no stored
                    // setting the request goes out without the header.
                    ScheduleEntry setting = settingDao.loadSetting();
                    if(setting != null)
                    {
                        connection.setRequestProperty("Authorization", setting.title + " " + setting.description);
                    }
                }

                // The body is sent as UTF-8 only when output is enabled and the body is non-empty;
                // an empty string sends nothing.
                if (this.doOutput && this.body != null && !this.body.isEmpty()) {
                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.write(this.body.getBytes(StandardCharsets.UTF_8));

                    os.flush();
                    os.close();
                }
            }


            // getResponseCode sends the request if it has not gone out yet, so for requests
            // without a body this is where the exchange actually happens.
            this.responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

            // Only a 2xx code with doInput set reads the success stream; every other case,
            // including a 2xx without doInput, goes to the error-stream branch.
            if(this.responseCode >= 200 && this.responseCode < 300 && doInput) {
                StringBuilder content = null;
                if (!"DELETE".equals(this.method)) {

                    try {
                        if(connection.getInputStream() != null){
                            try (BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(connection.getInputStream()))) {

                                String line;
                                content = new StringBuilder();

                                while ((line = reader.readLine()) != null) {
                                    content.append(line);
                                    // Every line gets the platform separator appended, so the
                                    // stored text ends with a separator even if the server's last
                                    // line had none.
                                    content.append(System.lineSeparator());
                                }
                            }
                        }
                    } catch (IOException e) {
                        System.out.println("Error: " + e.getMessage());
                        // A failed read is reported as 401 whatever status the server actually
                        // returned.
                        this.responseCode = 401;
                    }
                    // Keeps whatever was read, even after a read error
                    this.responseBody = content.toString();
                }
            }
            else{
                // The error stream is read to the end, but its text is not stored, so responseBody
                // stays null for non-2xx responses.
                if(connection.getErrorStream() != null){
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getErrorStream()))) {

                        String line;
                        StringBuilder content = new StringBuilder();

                        while ((line = reader.readLine()) != null) {
                            content.append(line);
                            content.append(System.lineSeparator());
                        }

                    } catch (IOException e) {
                        System.out.println("Error: " + e.getMessage());
                        this.responseCode = 401;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the status range 200 to 299, not at responseBody.
     */
    public boolean isSuccess() {

        return this.responseCode >= 200 && this.responseCode < 300;
    }
}
