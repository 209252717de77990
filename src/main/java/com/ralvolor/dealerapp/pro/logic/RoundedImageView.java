/*
 * Draws its bitmap drawable through a mask so the image appears with rounded right-hand corners.
 * Each onDraw copies the bitmap, builds a mask the size of the view and draws the result at the
 * top-left corner, replacing the default ImageView drawing.
 */
package com.ralvolor.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		// The drawable must be a BitmapDrawable for this cast; a null drawable or a null bitmap
		// draws nothing.
		Bitmap b = ((BitmapDrawable) drawable).getBitmap();
		if (b == null) {
			return;
		}
		// A mutable ARGB_8888 copy is made on every draw.
		Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

		int w = getWidth();

		int h = getHeight();
		Bitmap roundBitmap = getCroppedBitmap(bitmap, w, h);
		canvas.drawBitmap(roundBitmap, 0, 0, null);

	}

	public Bitmap getCroppedBitmap(Bitmap bitmap, int width, int height) {
		Bitmap sbmp = bitmap;
		Bitmap output = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		float density = getContext().getResources().getDisplayMetrics().density;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		// Corner radius of 10 dp in pixels, e.g. 20 px on a screen with density 2.
		final float roundPx = 10 * density;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// These two rectangles fill the left half of the mask, squaring the left corners so only
		// the right ones stay rounded.
		canvas.drawRect(0, 0, width / 2, height / 2, paint);
		canvas.drawRect(0, height / 2, width / 2, height, paint);
		paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER));
		// SRC_IN keeps bitmap pixels only where the mask is opaque; the bitmap is drawn unscaled
		// at 0,0, so any part larger than the view is cut off.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, 0, 0, paint);

		return output;
	}

}
