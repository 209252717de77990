/*
 * Runs one HTTP request for a custom form screen off the main thread and turns the outcome into UI
 * changes. onPreExecute shows the loading overlay, doInBackground sends the request and returns an
 * Integer, and onPostExecute hides the overlay and branches on that Integer. Besides HTTP status
 * codes, the Integer can be one of the fragment's request-code constants used as a marker:
 * requestCode for a finished PDF download, galleryRequestCode for a failed download and
 * cameraRequestCode for a failed login read. Response text reaches the screen through the static
 * CustomScreenActivity.screenOverride and screenState fields, which onPostExecute reads again.
 */
package app.customform.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.analytics.AppUtils;
import app.model.ScheduleEntry;

public class FormRequestTask extends AsyncTask {
    /**
     * Fragment whose activity, settings repository, tempFile and isNewFlow flag are used
     * throughout; both constructors set it.
     */
    public final CustomScreenFormFragment host;
    /**
     * Only the two-argument constructor sets this, and the download branch of onPostExecute reads
     * tempFile and starts the viewer through it.
     */
    public CustomScreenFormFragment owner;
    public RelativeLayout loadingLayout;
    /**
     * Filled only when a download gets a status other than 200, as "[code] message", and shown in
     * the galleryRequestCode toast.
     */
    public String errorMessage = "";

    public FormRequestTask(CustomScreenFormFragment fragment, CustomScreenFormFragment owner) {
        this.host = fragment;
        this.owner = owner;
    }

    public FormRequestTask(CustomScreenFormFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onPreExecute() {
        // Looked up on the main thread so onPostExecute can hide it; the activity layout must
        // contain this view or the next line throws.
        this.loadingLayout = this.host.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        this.loadingLayout.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Callers pass a String array: the request body, the HTTP method, the endpoint URL and an
        // optional fourth element parsed as the download flag.
        String[] strArr = (String[]) objects;
        String data = strArr[0];
        String method = strArr[1];
        String endpoint = strArr[2];
        String token;
        boolean isNeedGet = false;
        HttpURLConnection connection = null;


        try {
            URL url;
            // The stored setting's title and description are joined with one space to form the
            // Authorization value, so title "A" and description "B" give "A B".
            ScheduleEntry authInstance = this.host.customerRepository.loadSetting();
            if (authInstance != null) {
                token = authInstance.title + " " + authInstance.description;

                try {
                    // The download flag is read only when a setting exists; a missing fourth
                    // element throws an index exception, which is caught and leaves the flag
                    // false.
                    isNeedGet = Boolean.parseBoolean(strArr[3]);
                } catch (Exception err) {
                    System.out.println(err.getMessage());
                }
            } else {
                token = null;
            }

            url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept","application/json");

            //GET REQUEST
            if (isNeedGet) {
                if (token != null) {
                    connection.setRequestProperty("Authorization", token);
                }  else {
                    return 401;
                }

                // Downloads go to a cache folder under the public Downloads directory, which is
                // created on first use.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/cache");

                if (!dir.exists()) {
                  dir.mkdirs();
                }

                if (connection.getResponseCode() == 200) {
                    // Every download writes to this same fixed name, replacing the previous file.
                    String fileName = "file.pdf";

                    if (connection.getInputStream() != null) {
                        // Only a Content-Type of exactly application/pdf is written; other types
                        // still reach the tempFile assignment below, and onPostExecute opens the
                        // file only if isFile() holds.
                        if(connection.getContentType().equals("application/pdf")){
                            FileOutputStream file = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/cache"+"/"+fileName);

                            // Copies in 1 MiB chunks until read returns 0 or less.
                            byte[] buffer = new byte[1024*1024];

                            int len = 0;
                            while ((len = connection.getInputStream().read(buffer)) > 0) {
                                file.write(buffer, 0, len);
                            }
                            file.close();
                        }
                    }
                    host.tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/cache"+"/"+fileName);
                    // A marker telling onPostExecute to open the downloaded PDF, not an HTTP
                    // status.
                    return CustomScreenFormFragment.requestCode;
                }

                errorMessage = "[" + connection.getResponseCode() + "] " + connection.getResponseMessage();
                // Non-200 downloads return this marker so onPostExecute shows errorMessage instead
                // of the generic failure text.
                return CustomScreenFormFragment.galleryRequestCode;
                //END GET REQUEST
            } else {
                // Every request that is not a download declares a JSON body.
                connection.setRequestProperty("Content-Type","application/json");
            }


            //Check if is my-account (payment) endpoint
            String pathUrl = url.openConnection().toString();
            // Most endpoints get the data as a UTF-8 body with no Authorization header. Endpoints
            // containing my-accounts get the Authorization header instead, and a body only when
            // the endpoint also contains payments.
            if (!pathUrl.contains("my-accounts")) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(data.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
                outputStream.close();
            } else {
                try {
                    connection.setRequestProperty("Authorization", token);
                    if (endpoint.contains("payments")) {
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.write(data.getBytes(StandardCharsets.UTF_8));
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (Exception err) {
                    // Any failure while preparing or writing a my-accounts request returns
                    // whatever status code the connection then reports.
                    return connection.getResponseCode();
                }
            }

            // Stays null when reading fails, so only the status code is returned below.
            StringBuilder response = null;
            try {
                // HttpURLConnection throws IOException from getInputStream for error statuses, so
                // 4xx and 5xx answers land in the catch with no body.
                if (connection.getInputStream() != null) {
                    try (BufferedReader reader =
                                 new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        response = new StringBuilder();
                        String currentLine;
                        while ((currentLine = reader.readLine()) != null) {
                            response.append(currentLine).append(System.lineSeparator());
                        }
                    }
                }
            } catch (IOException e) {
                // A failed read on the customer-login endpoint returns cameraRequestCode, which
                // onPostExecute shows as an invalid code.
                if(endpoint.contains("authentication/customer-logins")){
                    return CustomScreenFormFragment.cameraRequestCode;
                }
                connection.getResponseCode();
                System.out.println("Error: " + e.getMessage());
            }

            // nothing could be read, so only the status code is reported
            if (response == null) {
                return connection.getResponseCode();
            }

            String aux = response.toString();

            // For custom-screen bodies in two cases, every newline becomes the text REPLACE. That
            // lets "]}" followed by a newline be matched as "]}REPLACE" and replaced by a suffix
            // built from resource strings. The Auth Code case skips bodies that also contain
            // Create an Account.
            if (aux != null && aux.contains("custom-screen")) {
                Context context = this.host.getActivity();
                String bundle = context.getString(R.string.bundle_id);
                String linkCloud = context.getString(R.string.mLinkCloud);
                if (aux.contains("Auth Code") && !aux.contains("Create an Account")) {
                    aux = aux.replace("\n", "REPLACE");
                    aux = aux.replace("]}REPLACE", AppUtils.buildAuthCodeSuffix(linkCloud, bundle));
                }
                else if (aux.contains("Sign In") && aux.contains("Your phone was not found. Please try again.")) {
                    aux = aux.replace("\n", "REPLACE");
                    aux = aux.replace("]}REPLACE", AppUtils.buildSignInSuffix(linkCloud));
                }
            }

            // Dealer-socket payment responses set state 14 and build a confirmation or error
            // message through the host instead of overriding the screen; a body containing
            // ConflictError selects the error text.
            if(endpoint.contains("integrations/dealer-socket/my-accounts") && endpoint.contains("payments")){
                CustomScreenActivity.screenState = 14;
                if(aux.contains("ConflictError")){
                    host.buildMessagePayload("my-account-payment-confirmed","Payment Error","Unprocessed Payment","Error");
                } else {
                    host.buildMessagePayload("my-account-payment-confirmed","Payment Confirmed","Payment Processed","Sucess");
                }
            }  else {
                // Every other response body becomes the stored screen content that onPostExecute
                // inspects.
                CustomScreenActivity.screenOverride = aux;
            }

            // A 201 whose stored screen content mentions credentials also reloads the customer
            // profile for the host.
            if(connection.getResponseCode() == 201 && CustomScreenActivity.screenOverride.contains("credentials")){
                CustomScreenFormFragment.loadCustomerProfile(this.host);
            }

            return connection.getResponseCode();

        } catch (IOException err) {
            err.printStackTrace();
            // null marks a connection or IO failure; onPostExecute treats it as an error.
            return null;
        }
        finally {
            if(connection != null){
                // Runs on every return path, including the early marker returns.
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(Object objectResponse) {
        Integer httpCode = (Integer) objectResponse;
        this.loadingLayout.setVisibility(View.GONE);
        // requestCode is recognised only in the success branch below, and galleryRequestCode and
        // cameraRequestCode only in this error branch, so each marker works only on the side of
        // 300 that its value falls on.
        if ((httpCode == null) || (httpCode != null && httpCode >= 300)) {
            if (httpCode != null && httpCode == CustomScreenFormFragment.galleryRequestCode) {
                this.loadingLayout.setVisibility(View.GONE);
                Toast.makeText(this.host.getActivity(), "Something went wrong! Error: " + errorMessage, Toast.LENGTH_LONG).show();
                super.onPostExecute(httpCode);
                return;
            }

            if (httpCode != null && httpCode == CustomScreenFormFragment.cameraRequestCode) {
                this.loadingLayout.setVisibility(View.GONE);
                Toast.makeText(this.host.getActivity(), "Invalid code", Toast.LENGTH_LONG).show();
                super.onPostExecute(httpCode);
                return;
            }

            //Error form
            if (this.host.isNewFlow) {
                this.host.getActivity().setResult(4);
            }

            Toast.makeText(this.host.getActivity(), "Something went wrong! Please check your connection and try again.", Toast.LENGTH_LONG).show();
            this.host.getActivity().onBackPressed();
        } else {

            if ( httpCode == CustomScreenFormFragment.requestCode) {
                this.loadingLayout.setVisibility(View.GONE);
                // owner, not host, supplies the file and launches the viewer; nothing happens when
                // no PDF file exists.
                if(owner.tempFile != null && owner.tempFile.isFile()){
                    Intent viewIntent = null;
                    // From API 24 the file is shared as a FileProvider content URI with read
                    // permission granted. Older versions pass the raw path with an explicit PDF
                    // type through a chooser.
                    if(Build.VERSION.SDK_INT>=24){
                        Uri uri = FileProvider.getUriForFile(owner.getActivity(),"com.ralvolor.dealerapp.provider",owner.tempFile);
                        viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(uri);
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setDataAndType(Uri.parse(owner.tempFile.getAbsolutePath()),"application/pdf");
                        viewIntent = Intent.createChooser(viewIntent, "Open File");
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    owner.startActivity(viewIntent);
                }
            } else {
                // The new flow picks the next state from the stored response: 14 for payment
                // results, 3 when it contains title, otherwise 5 with the override cleared. It
                // then goes back.
                if(this.host.isNewFlow){
                    if ((
                            (CustomScreenActivity.screenOverride != null) && (
                                (CustomScreenActivity.screenOverride.contains("Payment Error")) || CustomScreenActivity.screenOverride.contains("Payment Confirmed")
                            )
                        )
                    ) {
                        CustomScreenActivity.screenState = 14;
                    }

                    else if ((CustomScreenActivity.screenOverride != null) && (CustomScreenActivity.screenOverride.contains("title"))) {
                        CustomScreenActivity.screenState = 3;
                    }

                    else {
                        CustomScreenActivity.screenOverride = null;

                        CustomScreenActivity.screenState = 5;
                    }

                    this.host.getActivity().onBackPressed();
                } else if (CustomScreenActivity.screenOverride != null) {
                    // The old flow with a stored response uses state 10 and goes back; with none,
                    // the user sees a toast and stays on the form.
                    CustomScreenActivity.screenState = 10;
                    host.getActivity().onBackPressed();
                } else {
                    this.loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(this.host.getActivity(), "Form sent!", Toast.LENGTH_LONG).show();
                }
            }

        }

        // Reached by every path except the two marker cases, which return after calling super
        // themselves.
        super.onPostExecute(httpCode);
    }
}
