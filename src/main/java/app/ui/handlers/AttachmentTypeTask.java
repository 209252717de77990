/*
 * Background task that sends a HEAD request for the push message's attachment to learn its content
 * type. Then, on the main thread, it passes the attachment URL to AppUtils.openWebView, routing
 * PDFs through the Google Docs viewer.
 */
package app.ui.handlers;

import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import java.io.IOException;

import app.data.HttpRequest;
import app.analytics.AppUtils;

public class AttachmentTypeTask extends AsyncTask<Void, Void, String> {

    public final PushMessageDetailActivity activity;

    public AttachmentTypeTask(PushMessageDetailActivity activity, PushVideoItemClickListener pushVideoItemClickListener) {
        super();
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String type;
        try {
            HttpRequest request = new HttpRequest(activity.pushMessage.attachmentPath);

            // HEAD request: only the content type of the attachment is needed
            request.open("HEAD", false);
            request.connection.connect();

            type = request.connection.getContentType();
            request.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure yields an empty type, so the raw attachment URL is opened.
            type = "";
        }
        return type;
    }

    @Override
    public void onPostExecute(String type) {
        String url = activity.pushMessage.attachmentPath;
        // Exact match only: a null type, or one with parameters such as "application/pdf;
        // charset=binary", opens the raw URL.
        if ("application/pdf".equals(type)) {
            final String googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=";
            url = googleDocsUrl + activity.pushMessage.attachmentPath;
        }
        AppUtils.openWebView(activity.context, url,
                "WebView Push Message Attachment");
    }
}
