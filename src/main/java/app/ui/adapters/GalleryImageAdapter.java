/*
 * Supplies one ImageView per bitmap in images, built fresh on each getView call, while getItem and
 * getItemId both return the position itself.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.push.AttrIds;

public class GalleryImageAdapter extends BaseAdapter {
	public Context mContext;
    public Bitmap[] images;
    public boolean disabled = false;

    public GalleryImageAdapter(Context c, Bitmap[] images) {
        mContext = c;
        this.images = images;

        // The TypedArray is recycled right after it is read, as the framework requires.
        TypedArray typedArray = c.obtainStyledAttributes(AttrIds.attrsOne);
        typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }


    public int getCount() {
        if (disabled) {
			throw new NullPointerException();
		}
		return images.length;
    }


    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made on every call, so convertView is never reused.
        ImageView iv = new ImageView(mContext);
        if (disabled) {
			throw new NullPointerException();
		}
		iv.setImageBitmap(images[position]);
        // CENTER_INSIDE keeps the aspect ratio and only shrinks a bitmap to fit, never enlarging
        // it.
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return iv;
    }
}
