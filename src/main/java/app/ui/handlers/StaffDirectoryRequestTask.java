/*
 * Sends one staff-directory request for the current customer in the background. It is a POST, or a
 * DELETE when delete is true, to a URL built from path. onPreExecute shows the loading layout and
 * hides the list. onPostExecute always starts StaffDirectoryDownloadTask to reload the directory,
 * because an IOException is only logged and the task still finishes.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;

import app.data.HttpRequest;
import app.data.UserPrefs;

import java.io.IOException;

public class StaffDirectoryRequestTask extends AsyncTask<Void, Void, Void> {
    public final StaffDirectoryFragment fragment;
    public Context context;
    public String path;
    public boolean delete;
    public RelativeLayout loadingLayout;

    public StaffDirectoryRequestTask(StaffDirectoryFragment fragment, Context context, String path, boolean delete, PlaceholderHolder holder) {
        this.fragment = fragment;
        this.context = context;
        this.path = path;
        this.delete = delete;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Host settings come from the fragment's context, and the customer id from the context
            // passed in.
            String webAddr = app.animation.ApiUrlBuilder.getCustomerStaffUrl(fragment.context, UserPrefs.getCustomerId(context), path);

            HttpRequest request = new HttpRequest(webAddr);
            if (!delete) {
                request.post();
                request.isOk();
            } else {
                request.open("DELETE", false);
                request.isOk();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        new StaffDirectoryDownloadTask(fragment, null).execute(new Void[0]);

    }

    @Override
    protected void onPreExecute() {

        // This runs on the UI thread before the request, so the list is hidden while the request
        // is in flight.
        loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.StaffDirectoryFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);

        super.onPreExecute();
    }

}
