/*
 * Requests upload and download URLs for an attachment, then starts the upload itself.
 * doInBackground builds a file-access URL from the attachment's path plus an extension and MIME
 * type chosen by fallbackUrl, fetches it and parses the reply as JSON. onPostExecute passes that
 * JSON to a new FileUploadTask and stores the running task in attachment.decodeTask, which
 * FileUploadTask checks when deciding whether every upload has finished.
 */
package app.customform.actions;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.data.HttpFetcher;
import app.model.ImageRequest;

import app.animation.ApiUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUrlTask extends AsyncTask<Void, Void, Void> {

    public final CustomFormFragment fragment;
    public JSONObject response;
    public ImageRequest attachment;

    public UploadUrlTask(CustomFormFragment fragment, ImageRequest attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            String url = "";
            // "image_attachment" appends ".jpg" with image/jpeg, and "video_attachment" appends
            // ".mp4" with video/mp4.
            if(attachment.fallbackUrl.equals("image_attachment")) {
                url = ApiUrlBuilder.getFileAccessUrl(fragment.getContext(), attachment.path +
                        ".jpg", "image/jpeg");
            }else  if(attachment.fallbackUrl.equals("video_attachment")) {
                url = ApiUrlBuilder.getFileAccessUrl(fragment.getContext(), attachment.path +
                        ".mp4", "video/mp4");
            }
            String t = HttpFetcher.fetchUrl(url, fragment.getContext(), true);
            // If the reply is not valid JSON, the exception is caught and response stays null,
            // which onPostExecute reports as a failed upload.
            response = new JSONObject(t);
            Log.d("GET_URL", response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (response == null) {
            Toast.makeText(fragment.getContext(),
                    "Upload has failed. Please check connection and try again.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Storing the task in decodeTask lets FileUploadTask recognise itself when it loops over
        // the fragment's attachments.
        attachment.decodeTask = new FileUploadTask(fragment, response, attachment).execute();
    }
}
