/*
 * Submits a payment request off the main thread and shows the server's answer. doInBackground
 * sends the data as a JSON body with the stored authorization value, records the status in
 * responseCode and returns the body as text. onPostExecute parses that text's message field and
 * either shows an alert or records a confirmation and leaves the screen. responseCode is written
 * on the background thread and read in onPostExecute, which AsyncTask runs after doInBackground
 * returns.
 */
package app.customform.actions;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.analytics.AppUtils;
import app.model.ScheduleEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSubmitTask extends AsyncTask {
    public final CustomScreenFormFragment owner;
    public RelativeLayout loadingLayout;
    /**
     * Zero until doInBackground gets a status; only a 200 leads to the confirmation path.
     */
    private int responseCode;

    public PaymentSubmitTask(CustomScreenFormFragment fragment, CustomScreenFormFragment owner) {
        // All UI work goes through the first argument.
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        this.loadingLayout = this.owner.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        this.loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        URL url;
        // Expects a String array of request body, HTTP method and endpoint URL.
        String[] strArr = (String[]) objects;
        String data = strArr[0];
        String method = strArr[1];
        String endpoint = strArr[2];
        StringBuilder response = null;
        HttpURLConnection connection = null;
        try {
            String token;
            ScheduleEntry authInstance = this.owner.customerRepository.loadSetting();
            if (authInstance != null) {
                // The setting's title and description joined by a space form the Authorization
                // value.
                token = authInstance.title + " " + authInstance.description;
            } else {
                token = null;
            }


            url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream, which opens the connection and sends
            // the body.
            connection.setDoOutput(true);connection.setDoInput(true);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Authorization", token);
            connection.setRequestProperty("Content-Type", "application/json");
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(data.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();

            String result = null;
            try {
                InputStream responseStream;
                // Reading the status first lets a non-200 answer come from getErrorStream, so the
                // server's error JSON is kept instead of getInputStream throwing.
                this.responseCode = connection.getResponseCode();
                if (this.responseCode == 200) {
                    responseStream = connection.getInputStream();
                } else {
                    responseStream = connection.getErrorStream();
                }

                if (responseStream != null) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream))) {
                        response = new StringBuilder();
                        String currentLine;
                        while ((currentLine = reader.readLine()) != null) {
                            response.append(currentLine).append(System.lineSeparator());
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("Error: " + e.getMessage());
                // The text "401" is not a JSON object, so onPostExecute ends in the parse-failure
                // toast.
                result = "401";
            }

            if (response != null) {
                String aux = response.toString();
                return aux;
            } else {
                // Null when no stream was available and nothing failed; onPostExecute then shows
                // the connection toast.
                return result;
            }

        } catch (IOException err) {
            err.printStackTrace();
            // A connection or write failure also ends in the connection toast.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(Object objectResponse) {
        String screenMessage;
        String response = (String) objectResponse;
        this.loadingLayout.setVisibility(View.GONE);

        if (response != null && !response.isEmpty()) {

            try {
                JSONObject jObject = new JSONObject(response);

                // Every body must be a JSON object with a message field; otherwise the toast shows
                // the parse error and the method returns without calling super.
                screenMessage = jObject.getString("message");
            } catch (JSONException err) {
                this.loadingLayout.setVisibility(View.GONE);
                Toast.makeText(owner.getActivity(), "Something went wrong: " + err.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            //check errors
            if(response.contains("ValidationError") || response.contains("ConflictError")){
                this.loadingLayout.setVisibility(View.GONE);
                String title = "Information";

                if(response.contains("ValidationError")){
                    title = "Validation Error";
                } else if(response.contains("ConflictError")){
                    title = "Conflict Error";
                }

                AppUtils.showAlert(owner.getActivity(), title, screenMessage);
            } else if (this.responseCode != 200) {
                AppUtils.showAlert(owner.getActivity(), "Error", screenMessage);
            } else {
                // Success stores state 14 and the confirmation payload with the server's message,
                // then leaves the form.
                CustomScreenActivity.screenState = 14;
                owner.buildMessagePayload("my-account-payment-confirmed","Payment Confirmed",screenMessage,"Sucess");
                owner.getActivity().onBackPressed();
            }

        } else {
            this.loadingLayout.setVisibility(View.GONE);
            Toast.makeText(owner.getActivity(), "Something went wrong! Please check your connection and try again.", Toast.LENGTH_LONG).show();
            screenMessage = "";
        }

        super.onPostExecute(screenMessage);
    }
}
