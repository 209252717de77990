/*
 * Opens a chat item's attachment full screen. A tap logs an analytics event, then starts
 * ImageActivity with an image address built from a string resource and the chat item.
 */
package app.ui.holders;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;
import com.ralvolor.dealerapp.pro.ui.ImageActivity;

import app.analytics.AnalyticsTracker;

public class GarageImageClickListener implements View.OnClickListener {
    public final ChatViewHolder holder;
    public final ChatItem chatItem;

    public GarageImageClickListener(ChatViewHolder holder, ChatItem chatItem) {
        this.holder = holder;
        this.chatItem = chatItem;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(holder.context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "button_press", "attachment", "");

        Intent intent = new Intent(holder.context, ImageActivity.class);
        // The address is the appcenter string resource followed directly by rawTime, with no
        // separator added between them.
        intent.putExtra("imageUrl", holder.context.getString(R.string.appcenter) + chatItem.rawTime);
        holder.context.startActivity(intent);
    }
}
