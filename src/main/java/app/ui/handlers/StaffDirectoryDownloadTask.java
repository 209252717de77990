/*
 * Downloads the staff directory for the current location into an app-private file, then refreshes
 * the fragment's list. onPreExecute shows the loading layout and hides the recycler view.
 * doInBackground picks a URL with or without the customer id and copies the response stream to the
 * file. onPostExecute repopulates the list, swaps the views back and records the download time per
 * dealer code.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.animation.ApiUrlBuilder;

/**
 * Downloads the staff directory file for the current location and stores it locally.
 */
public class StaffDirectoryDownloadTask extends AsyncTask<Void, Void, Void> {

    public final StaffDirectoryFragment fragment;
    public RelativeLayout loadingLayout;

    public StaffDirectoryDownloadTask(StaffDirectoryFragment fragment, PlaceholderHolder holder){
        this.fragment = fragment;
    }


    @Override
    public Void doInBackground(Void... params) {

        try {

            URL url;

            // The fallback is the literal string "null", so a stored id equal to "null" in any
            // letter case is also treated as no customer.
            String customerId = UserPrefs.getCustomerIdOr(fragment.context, "null");

            if(customerId.equalsIgnoreCase("null")) {
                url = new URL(ApiUrlBuilder.getStaffGroupedUrl(fragment.context, LocationHelper.getCurrentLocation(fragment.context).id));
            }
            else
            {
                url = new URL(ApiUrlBuilder.getStaffProfileGroupedUrl(fragment.context, LocationHelper.getCurrentLocation(fragment.context).id,UserPrefs.getCustomerId(fragment.context)));
            }

            // Nested finally blocks close the output stream and then the input stream, even when
            // reading or writing throws.
            BufferedInputStream in = new BufferedInputStream(url.openStream());
            try {

            FileOutputStream out = fragment.context.openFileOutput(ApiUrlBuilder.getStaffDirectoryPath(LocationHelper.getCurrentLocation(fragment.context).id), Context.MODE_PRIVATE);
            try {

            // Copies in 1024-byte chunks until read returns -1 at end of stream; only count bytes
            // are written, which matters for a shorter final chunk.
            byte data[] = new byte[1024];
            int count;
            while ((count = in.read(data, 0, 1024)) != -1) {
                out.write(data, 0, count);
            }
            } finally {
                out.close();
            }
            } finally {
                in.close();
            }

        } catch (IOException ev) {
            // A failed download is only printed; onPostExecute still runs, repopulates the list
            // and stamps the download time.
            ev.printStackTrace();
        }

        return null;
    }
    @Override
    public void onPostExecute(Void nothing) {
            fragment.populateList();

            // loadingLayout was looked up in onPreExecute, which AsyncTask runs before
            // doInBackground and onPostExecute.
            loadingLayout.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);

            Context context = fragment.context;
            String dealerCode = LocationHelper.getCurrentLocation(context).id;
            long curTime = System.currentTimeMillis();

            // Keyed by dealer code, so each location keeps its own last-download time in epoch
            // milliseconds.
            UserPrefs.setLong(context, "lastStaffDirectoryDownload"+ dealerCode, curTime);

        super.onPostExecute(nothing);
    }

    @Override
    public void onPreExecute() {

        // Looked up through the hosting activity, so the fragment must be attached when the task
        // is executed.
        loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.StaffDirectoryFragmentLoadingLayout);

        loadingLayout.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);

        super.onPreExecute();
    }
}
