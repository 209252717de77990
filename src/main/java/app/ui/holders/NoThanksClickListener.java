/*
 * Handles the No Thanks button of a chat payment row by asking for confirmation before anything is
 * declined.
 */
package app.ui.holders;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

public class NoThanksClickListener implements View.OnClickListener {
    public final ChatViewHolder holder;
    public final ChatItem chatItem;

    public NoThanksClickListener(ChatViewHolder holder, ChatItem chatItem) {
        this.holder = holder;
        this.chatItem = chatItem;
    }

    @Override
    public void onClick(View v) {
        Log.d("TEST", "No Thanks clicked");

        // Show confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose. The
        // negative button confirms through ConfirmNoPaymentListener; the positive one only
        // cancels.
        builder.setMessage("Are you sure you don't want to pay right now?")
               .setCancelable(false)
               .setNegativeButton("Yes I'm sure", new ConfirmNoPaymentListener(this))
               .setPositiveButton("Cancel", new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
