/*
 * Downloads a bitmap in the background and returns it as the task result. Only the first URL
 * passed to execute is read, through AppUtils.loadBitmapFromUrl.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.analytics.AppUtils;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
    public ThumbnailLoadTask(final PushMessageDetailActivity activity, final PushVideoItemClickListener pushVideoItemClickListener) {
    }

    public Bitmap doInBackground(String... url) {
        Thread.currentThread().setName("PushMessageDetailActivity - GetThumbNail (AsyncTask)");
        return AppUtils.loadBitmapFromUrl(url[0]);
    }
}
