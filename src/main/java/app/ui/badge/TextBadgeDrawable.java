/*
 * Drawable that paints a small white circle in the top-right corner of its bounds, with short text
 * in the badge color centered on it. Nothing is drawn until visible is set to true, and text is
 * read at every draw.
 */
package app.ui.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextBadgeDrawable extends Drawable {

    public Paint circlePaint;

    public Paint textPaint;

    public Rect textBounds = new Rect();

    public String text = "";

    public boolean visible = false;

    /**
     * Read only in the constructor; changing it later does not resize the text already configured
     * on textPaint.
     */
    public float textSize = 130;

    public TextBadgeDrawable(int badgeColor) {
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(badgeColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) return;

        Rect bb = getBounds();
        float width = (bb.right - bb.left);
        float height = (bb.bottom - bb.top);

        // Position the badge in the top-right quadrant of the drawable.
        float radius = ((Math.min(width, height) / (float)2) - 1) / (float)2;
        // For 100x100 bounds: radius (50 - 1) / 2 = 24.5 and center (74.5, 25.5), so the circle
        // sits 1 pixel in from the top and right edges.
        float centerX = width - radius - 1;
        float centerY = radius + 1;

        // Draw the badge.
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // Draw the text.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // The baseline goes half the measured glyph height below the circle's center; for example,
        // glyphs 40 high give a baseline at centerY + 20.
        float textVerticalPosition = textHeight / (float)2 + centerY;

        canvas.drawText(text, centerX, textVerticalPosition, textPaint);
    }

    public void setAlpha(int alpha) {}

    public void setColorFilter(ColorFilter colorFilter) {}

    public int getOpacity() { return 0; }
}
