/*
 * Posts the completed form as JSON on a background thread and reports the result on the UI thread.
 * onPreExecute shows the loading overlay. doInBackground sends the body and records the status
 * and, for a 200 reply, the response text. onPostExecute hides the overlay and either passes that
 * text to the fragment's onFormSent or shows an error toast. responseBody is written on the worker
 * thread and read only in onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package app.customform.actions;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubmitFormTask extends AsyncTask<String, Void, Integer> {
    public RelativeLayout loadingLayout;
    public final CustomFormFragment fragment;
    public String responseBody;


    public SubmitFormTask(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer doInBackground(String... params) {
        // params[0] holds the request body.
        String context = params[0];

        Integer status = null;
        URL url = null;
        HttpURLConnection conn = null;

        try {
            // When the fragment's formData is set, it is used as the full target URL; when it is
            // null, the completed-forms path is appended to the mLinkAppCenter string resource.
            url = new URL(fragment.formData == null ? fragment.getActivity().getString(R.string.mLinkAppCenter) + "/api/custom-forms/completed-forms" : fragment.formData);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The body is encoded as UTF-8 to match the declared charset.
            dos.write(context.getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // Only an exact 200 has its body read; a 201 or 204 still counts as success in
            // onPostExecute, but responseBody stays null, so onFormSent receives null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line = "";

                // readLine drops line breaks, so a multi-line reply is joined into a single line.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                responseBody = sb.toString();
            }

            status = conn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released whether the request finished or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return status;
    }

    @Override
    public void onPreExecute() {
        // The overlay must exist in the activity's layout, because onPostExecute hides it on both
        // outcomes.
        loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Integer s) {
        // a null status means the request failed before a response arrived
        if (s != null && s >= 200 && s < 300) {
            loadingLayout.setVisibility(View.GONE);
            fragment.onFormSent(responseBody);
        } else {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Something went wrong! Please check your connection and try again.", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(s);
    }
}
