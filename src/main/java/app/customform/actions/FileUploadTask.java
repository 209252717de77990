/*
 * Uploads one attachment on a background thread and then decides whether the whole form can be
 * submitted. onPreExecute copies the upload and download URLs from the UploadUrlTask reply into
 * the attachment before doInBackground runs. doInBackground passes the transfer to
 * CustomFormFragment.uploadAttachment. onPostExecute either calls submitResponses or shows a
 * failure toast.
 */
package app.customform.actions;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.model.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadTask extends AsyncTask<Void, Void, Integer> {

    public final CustomFormFragment fragment;
    public JSONObject response;
    public ImageRequest attachment;

    public FileUploadTask(CustomFormFragment fragment, JSONObject response, ImageRequest attachment) {
        this.fragment = fragment;
        this.response = response;
        this.attachment = attachment;
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Logs the download URL that onPreExecute copied from the reply.
        Log.d("GET_URL", attachment.url);
        return CustomFormFragment.uploadAttachment(fragment,attachment);
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Only a 2xx status counts as success; for example, 204 goes on to the completeness check,
        // while 403 shows the toast.
        if (integer >= 200 && integer < 300) {
            boolean allFinished = true;
            // The flag stays true only while every attachment has both its load and decode tasks
            // finished; this task, the decode task of its own attachment, counts as finished.
            for (ImageRequest request : fragment.attachments) {
                if (request.loadTask.getStatus() != AsyncTask.Status.FINISHED || (request.decodeTask != this
                        && (request.decodeTask == null || request.decodeTask.getStatus() != AsyncTask.Status.FINISHED))) {
                    allFinished = false;
                }
            }
            // An upload that still finds another attachment unfinished returns without submitting,
            // so only an upload that sees all of them done calls submitResponses.
            if (allFinished) {
                fragment.submitResponses();
            }
        } else {
            Toast.makeText(fragment.getContext(),
                    "Upload has failed. Please check connection and try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // putUrl goes into cacheKey and getUrl into url. If a key is missing, the
            // JSONException is only printed, and any field not yet assigned keeps its previous
            // value.
            attachment.cacheKey = response.getString("putUrl");
            attachment.url = response.getString("getUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
