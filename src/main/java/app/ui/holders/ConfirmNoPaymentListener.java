/*
 * Runs when the user confirms declining a payment. It starts a DevCenterDeclineTask with the chat
 * item's ownerId, replaces the label text, and slides the payment buttons out to the right;
 * HideAnimationListener then makes them invisible.
 */
package app.ui.holders;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import app.offer.sync.ContextHolder;
import app.offer.sync.DevCenterDeclineTask;

public class ConfirmNoPaymentListener implements DialogInterface.OnClickListener {
    public final NoThanksClickListener noThanksListener;

    public ConfirmNoPaymentListener(NoThanksClickListener listener) {
        this.noThanksListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Holder and chat item come from the listener that opened the dialog, so they match the
        // row whose button was pressed.
        ChatViewHolder holder = noThanksListener.holder;
        ChatItem chatItem = noThanksListener.chatItem;

        DevCenterDeclineTask task = new DevCenterDeclineTask(new ContextHolder(holder.context), null);
        task.execute(new String[]{ chatItem.ownerId });

        // Change screen text and animate button view out of sight
        holder.fasterProcessingLabel.setText("We look forward to seeing you in the Service Dept!");

        // Animate out payment button layout
        Animation outToRightAnimation = AnimationUtils.makeOutAnimation(holder.context, true);
        // Without this listener the layout would show again once the animation ends, because a
        // view animation does not change the view's own visibility.
        HideAnimationListener hideAnimationListener = new HideAnimationListener(holder);
        outToRightAnimation.setAnimationListener(hideAnimationListener);
        holder.paymentButtonLayout.startAnimation(outToRightAnimation);
    }
}
