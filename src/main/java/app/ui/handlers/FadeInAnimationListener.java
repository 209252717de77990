/*
 * Makes an image visible at the moment its animation begins, so a view kept hidden beforehand
 * appears together with the animation rather than before it; the end and repeat callbacks do
 * nothing.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

public class FadeInAnimationListener implements Animation.AnimationListener {
    public final ImageView imageView;

    public FadeInAnimationListener(SplashScreen splashScreen, ImageView image) {
        imageView = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // show the image when the animation starts
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
