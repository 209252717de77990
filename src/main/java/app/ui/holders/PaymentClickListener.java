/*
 * Handles the Make Payment button of a chat row by opening the payment web view for that row's
 * chat item.
 */
package app.ui.holders;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.ChatItem;
import com.ralvolor.dealerapp.pro.ui.ProPaymentWebview;

public class PaymentClickListener implements View.OnClickListener {
    public final ChatViewHolder holder;
    public final ChatItem chatItem;

    public PaymentClickListener(ChatViewHolder holder, ChatItem chatItem) {
        this.holder = holder;
        this.chatItem = chatItem;
    }

    @Override
    public void onClick(View v) {
        Log.d("TEST", "Make Payment clicked");

        // Go to payment webview
        Intent intent = new Intent(holder.context, ProPaymentWebview.class);
        // The whole chat item travels as an extra, which this overload accepts only for Parcelable
        // or Serializable types.
        intent.putExtra("chat_item", chatItem);
        holder.context.startActivity(intent);
    }
}
