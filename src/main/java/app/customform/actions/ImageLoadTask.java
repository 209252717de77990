/*
 * Downloads an image from a URL off the main thread and shows it in the given ImageView when done.
 */
package app.customform.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.net.URL;

public class ImageLoadTask extends AsyncTask {
    public ImageView imageView = null;
    public ImageLoadTask(CustomScreenFormFragment homeScreenFragment, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The task must be executed with a String[] whose first element is the full image URL.
        String imgpath = ((String[])params)[0];
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgpath);
            bitmap = BitmapFactory.decodeStream(url.openStream());
        } catch (Exception e) {
            // Log.e throws on a null message, so the message is logged through String.valueOf.
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        // On any failure the bitmap is null, and onPostExecute then clears the image view rather
        // than keeping an old picture.
        return bitmap;
    }
    @Override
    public void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap)o;
        this.imageView.setImageBitmap(bitmap);
    }
}
