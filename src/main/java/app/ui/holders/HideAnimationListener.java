/*
 * Finishes the slide-out of a chat row's payment buttons by setting their layout invisible when
 * the animation ends.
 */
package app.ui.holders;

import android.view.View;
import android.view.animation.Animation;

public class HideAnimationListener implements Animation.AnimationListener {
    public final ChatViewHolder holder;

    public HideAnimationListener(ChatViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the layout's space, so the row does not change height.
        this.holder.paymentButtonLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
