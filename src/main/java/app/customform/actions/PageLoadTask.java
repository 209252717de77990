/*
 * Fetches a form page in the background while a loading overlay is visible, then hides the overlay
 * and passes the fetched text to the fragment for rendering.
 */
package app.customform.actions;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import app.data.HttpFetcher;

import com.ralvolor.dealerapp.R;

public class PageLoadTask extends AsyncTask<String, Void, String> {

    public final CustomFormFragment fragment;
    public RelativeLayout loadingLayout;

    public PageLoadTask(CustomFormFragment fragment, FormActionClickListener formActionClickListener) {
        super();
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(String... params) {
        // Only the first parameter is used, as the URL to fetch.
        return HttpFetcher.fetchUrl(params[0], fragment.getContext(), true);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // loadingLayout is assigned in onPreExecute, which AsyncTask runs on the UI thread before
        // the background work, so it is set by the time this runs.
        loadingLayout.setVisibility(View.GONE);
        fragment.renderForm(s);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The overlay is looked up in the activity's layout, so the fragment must be attached to
        // an activity when execute is called.
        loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }
}
