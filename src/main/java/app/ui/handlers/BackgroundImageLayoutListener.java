/*
 * Builds the background image once the fragment's layout is first measured. The grid's measured
 * height is stored in fragment.selectedPosition and sets where a vertical gradient mask falls on
 * the overlay bitmap. DST_OUT drawing erases the overlay from its top down to that band and fades
 * it out across the band. The masked overlay and the base bitmap are merged by
 * AppUtils.overlayBitmaps, and the result goes into fragment.bgImage. If the overlay bitmap
 * doesn't load, the view is left unchanged.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.ViewTreeObserver;

import app.data.DealerDataLoader;
import app.analytics.AppUtils;

/**
 * Once the layout is measured, fades out the lower part of the background overlay
 * and sets the combined image on the background view.
 */
public class BackgroundImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ToolkitFragment fragment;

    public BackgroundImageLayoutListener(ToolkitFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing the listener first means only the first layout pass that reaches this runs it.
        // Later passes, such as one caused by setting the image, don't rebuild the bitmap.
        fragment.rootView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        // Measured sizes exist only after layout, which is why this work sits in a global layout
        // callback.
        fragment.selectedPosition = fragment.gridView.getMeasuredHeight();

        Bitmap bg = DealerDataLoader.loadBackgroundFromFile(fragment.getActivity());

        Bitmap gradient = DealerDataLoader
                .loadBackgroundBitmap(fragment.context);

        int bgImageHeight = fragment.bgImage.getMeasuredHeight();
        // Counts the icons the grid shows, defaults included, and rounds up: 10 icons in 3 columns
        // gives 4 rows, and fewer icons than columns gives 1 row.
        int iconRows = (fragment.gridView.getCount()
                + fragment.gridView.getNumColumns() - 1)
                / fragment.gridView.getNumColumns();

        int iconsVisibleHeight = fragment.selectedPosition;
        // This is the visible height less half of one row's height. For example, 600 px over 3
        // rows gives 600 - 600/6 = 500.
        int startPixel = iconsVisibleHeight
                - (iconsVisibleHeight / (2 * iconRows));

        Bitmap bitmapOverlay = null;

        if (gradient != null) {
            int gradientOpaqueW = gradient.getWidth();
            int gradientOpaqueH = gradient.getHeight();
            bitmapOverlay = Bitmap.createBitmap(gradientOpaqueW,
                    gradientOpaqueH, Bitmap.Config.ARGB_8888);
            Canvas gradientCanvas = new Canvas(bitmapOverlay);
            gradientCanvas.drawBitmap(gradient, 0f, 0f, null);
            // This converts the start pixel into a fraction of the overlay's height for the shader
            // stops. With a 1000 px bgImage and startPixel 500 it is 0.5. The fraction comes from
            // bgImage's height, but it is applied along the gradient bitmap's own height.
            float shaderStart = (1f - startPixel / (float) bgImageHeight);
            int[] colors = new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT,
                    Color.TRANSPARENT};

            float full = shaderStart;
            // This is 60% of shaderStart, so 0.5 gives 0.3. The mask is solid black from 0 to 0.3,
            // fades to transparent at 0.5, and stays transparent to the bottom.
            float alphaStart = full - (full * 0.4f);

            float[] stops = new float[]{0.0f, alphaStart,

                    shaderStart, 1.0f};
            Shader gradientMask = new LinearGradient(0f, 0f, 0f, gradientOpaqueH, colors,
                    stops, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(gradientMask);
            paint.setColor(Color.BLACK);
            // DST_OUT scales the overlay's alpha by one minus the mask's alpha. Black areas are
            // erased, transparent areas are kept, and the ramp fades between them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            gradientCanvas.drawRect(0f, 0f, gradientOpaqueW, gradientOpaqueH, paint);
            // The source is drawn into bitmapOverlay above, so recycling it here doesn't affect
            // the copy.
            gradient.recycle();
        }
        if (bitmapOverlay != null) {
            Bitmap finalResult = AppUtils.overlayBitmaps(fragment.context, bg,
                    bitmapOverlay);
            fragment.bgImage.setImageBitmap(finalResult);
        }
    }
}
