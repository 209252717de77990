/*
 * Drawable that paints one anti-aliased filled circle in a fixed color, centered on half its width
 * and height and smaller than its bounds; setAlpha and setColorFilter have no effect.
 */
package app.ui.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    public Paint paint;

    public CircleDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = (float)(bounds.right - bounds.left);
        float height = (float)(bounds.bottom - bounds.top);

        // Shrinks the circle inside the shorter side: for 100x80 bounds, (80/2 - 1) / 1.25 = 31.2.
        float radius = ((Math.min(width, height) / (float)2) - 1) / (float)1.25;
        canvas.drawCircle(width/2, height/2, radius, paint);
    }

    public void setAlpha(int alpha) {}

    public void setColorFilter(ColorFilter colorFilter) {}

    public int getOpacity() { return 0; }
}
