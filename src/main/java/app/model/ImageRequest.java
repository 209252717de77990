/*
 * Mutable holder for one image load: the target view, the decode and load tasks, the source
 * locations and the resulting bitmap.
 */
package app.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

/*
 * Data structure for asynchronous image requests.
 */
public class ImageRequest {

    public ImageView target;
    public AsyncTask decodeTask;
    public AsyncTask loadTask;
    public String url;
    public String fallbackUrl;
    public String cacheKey;
    public Uri uri;
    public String path;
    public Bitmap bitmap;
}
