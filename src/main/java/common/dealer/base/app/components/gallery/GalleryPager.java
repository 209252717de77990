package common.dealer.base.app.components.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that leaves the touches on a page's horizontal gallery (the view with id galleryId)
 * to the gallery, so swiping the photos doesn't turn the page.
 */
public class GalleryPager extends ViewPager {
    /**
     * This must be set to the gallery view's id in each page before touches are checked.
     */
    public int galleryId;

    /**
     * With only this constructor, the pager is built in code and not inflated from layout XML.
     */
    public GalleryPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isOnGallery(event)) {
            // Returning false leaves the whole gesture with the gallery, so the pager never starts
            // a page swipe.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Whether the touch is on the gallery of the page now on screen; galleries of pages off
     * screen have no visible rect.
     */
    public boolean isOnGallery(MotionEvent event) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View gallery = getChildAt(i).findViewById(galleryId);
            // getGlobalVisibleRect is false for a gallery off screen, so only the shown page's
            // gallery can match.
            if (gallery != null && gallery.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
