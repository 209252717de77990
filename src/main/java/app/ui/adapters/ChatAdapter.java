/*
 * Shows a list of chat entries in a RecyclerView, using one layout that holds four sections:
 * status, incoming message, outgoing message and payment. onCreateViewHolder inflates that layout
 * and saves the stamp's starting drawable in its tag. onBindViewHolder shows the one section that
 * matches the entry's ChatItemType and fills it in. Payment rows read their status from imageUrl
 * and attach PaymentClickListener and NoThanksClickListener while the status is pending. Incoming
 * messages can also load an image attachment with Picasso.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppUtils;
import app.model.ChatItemType;
import app.ui.holders.ChatViewHolder;
import app.ui.holders.GarageImageClickListener;
import app.ui.holders.NoThanksClickListener;
import app.ui.holders.PaymentClickListener;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    /**
     * Holds ChatItem objects; onBindViewHolder casts each entry, so any other element type throws
     * ClassCastException when bound.
     */
    public List items;
    public Context context;
    /**
     * One layout serves every row type, so it must carry the status, incoming, outgoing and
     * payment sections that onBindViewHolder toggles.
     */
    public int layoutId;

    public ChatAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder)holder;
        ChatItem chatItem = (ChatItem)items.get(position);

        // Incoming and outgoing messages and payments have their own layouts; every other type uses the status layout
        switch (chatItem.state) {
            // Each case sets all four sections because a recycled holder keeps whatever visibility
            // its previous item left.
            case MSG_IN:
                viewHolder.chatItemLayout.setVisibility(View.GONE);
                viewHolder.outMsgItem.setVisibility(View.GONE);
                viewHolder.inMsgItem.setVisibility(View.VISIBLE);
                viewHolder.paymentItem.setVisibility(View.GONE);
                break;
            case MSG_OUT:
                viewHolder.chatItemLayout.setVisibility(View.GONE);
                viewHolder.outMsgItem.setVisibility(View.VISIBLE);
                viewHolder.inMsgItem.setVisibility(View.GONE);
                viewHolder.paymentItem.setVisibility(View.GONE);
                break;
            case PAYMENT:
                viewHolder.chatItemLayout.setVisibility(View.GONE);
                viewHolder.outMsgItem.setVisibility(View.GONE);
                viewHolder.inMsgItem.setVisibility(View.GONE);
                viewHolder.paymentItem.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.chatItemLayout.setVisibility(View.VISIBLE);
                viewHolder.outMsgItem.setVisibility(View.GONE);
                viewHolder.inMsgItem.setVisibility(View.GONE);
                viewHolder.paymentItem.setVisibility(View.GONE);
                break;
        }

        ChatItemType type = chatItem.state;
        // The state is tested a second time to fill the section just made visible: non-message
        // states split into payment rows and status rows, and then MSG_OUT and MSG_IN each fill
        // their own section.
        if (type != ChatItemType.MSG_IN && type != ChatItemType.MSG_OUT) {
            if (type == ChatItemType.PAYMENT) {
                viewHolder.paymentTimeStamp.setText(chatItem.displayTime);
                String message = chatItem.message;
                // A null or empty message leaves the label with the text it already holds.
                if (message != null && !message.equals("")) {
                    viewHolder.fasterProcessingLabel.setText(chatItem.message);
                }
                String amount = chatItem.subtitle;
                if (amount != null) {
                    viewHolder.paymentTotal.setText(AppUtils.formatCurrency(viewHolder.context, amount));
                }
                // For payment rows, imageUrl carries the payment status and subtitle carries the
                // amount; imageUrl must be non-null because equals is called on it.
                String paymentStatus = chatItem.imageUrl;
                // Both controls are hidden first, so a row recycled from a pending or approved
                // entry, or a status other than the four handled below, shows neither the button
                // bar nor a stamp.
                viewHolder.paymentButtonLayout.setVisibility(View.GONE);
                viewHolder.completedStamp.setVisibility(View.GONE);
                if (paymentStatus.equals("pending")) {
                    viewHolder.paymentButtonLayout.setVisibility(View.VISIBLE);
                    viewHolder.makePaymentButton.setOnClickListener(new PaymentClickListener(viewHolder, chatItem));
                    viewHolder.noThanksButton.setOnClickListener(new NoThanksClickListener(viewHolder, chatItem));
                } else if (paymentStatus.equals("user_declined")) {
                    viewHolder.fasterProcessingLabel.setText("We look forward to seeing you when you come in to pick up your vehicle.");
                    // Swapping the drawable here stays on the recycled ImageView, which is why the
                    // approved branch below restores the saved one.
                    viewHolder.completedStamp.setImageResource(R.drawable.service_history_declined_stamp);
                    viewHolder.completedStamp.setVisibility(View.VISIBLE);
                } else if (paymentStatus.equals("payment_declined")) {
                    viewHolder.fasterProcessingLabel.setText("Please contact your service writer to handle payment");
                } else if (paymentStatus.equals("payment_approved")) {
                    viewHolder.fasterProcessingLabel.setText("Thank you for your payment");
                    // The stamp image is reset to the layout's original drawable kept in its tag.
                    viewHolder.completedStamp.setImageDrawable((Drawable) viewHolder.completedStamp.getTag());
                    viewHolder.completedStamp.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.chatInfoText.setText(chatItem.message);
                viewHolder.chatInfoTime.setText(chatItem.displayTime);
                // The check mark is reset on every bind, so only ITEM_COMPLETE shows it.
                viewHolder.checkMark.setVisibility(View.INVISIBLE);
                ChatItemType status = chatItem.state;
                // Line colour by state: CONFIRMING and CONFIRMED are gray, PENDING and DROPPED_OFF
                // fall to the blue branch at the end, IN_PROGRESS and ITEM_COMPLETE are yellow,
                // READY_FOR_PICKUP and PAYMENT_APPROVED are green, USER_DECLINED_PAYMENT is red,
                // and CLOSED and any unlisted state are black.
                if (status == ChatItemType.CONFIRMING) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (status == ChatItemType.CONFIRMED) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (status != ChatItemType.PENDING && status != ChatItemType.DROPPED_OFF) {
                    if (status == ChatItemType.IN_PROGRESS) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
                    } else if (status == ChatItemType.ITEM_COMPLETE) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
                        viewHolder.checkMark.setVisibility(View.VISIBLE);
                    } else if (status == ChatItemType.READY_FOR_PICKUP) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
                    } else if (status == ChatItemType.CLOSED) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
                    } else if (status == ChatItemType.USER_DECLINED_PAYMENT) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_red);
                    } else if (status == ChatItemType.PAYMENT_APPROVED) {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
                    } else {
                        viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
                    }
                } else {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_blue);
                }
            }
        } else if (chatItem.state == ChatItemType.MSG_OUT) {
            viewHolder.outMsgText.setText(chatItem.message);
            // Outgoing times are prefixed, so a displayTime of "10:30" shows as "You - 10:30".
            viewHolder.outMsgTime.setText("You - " + chatItem.displayTime);
        } else {
            viewHolder.inMsgText.setText(chatItem.message);
            viewHolder.inMsgTime.setText(chatItem.displayTime);
            // The image section is hidden before the test, so a recycled holder never shows an
            // earlier item's attachment.
            viewHolder.itemImageLayout.setVisibility(View.GONE);
            // An image is shown only when both rawTime and attachmentUrl are non-null and
            // non-empty.
            boolean hasAttachment = chatItem.rawTime != null && !chatItem.rawTime.equalsIgnoreCase("")
                    && chatItem.attachmentUrl != null && !chatItem.attachmentUrl.equalsIgnoreCase("");
            if (hasAttachment) {
                viewHolder.itemImageLayout.setVisibility(View.VISIBLE);
                viewHolder.inMsgImage.setPadding(0, 0, 0, 0);
                viewHolder.inMsgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The full URL is the appcenter string resource followed by attachmentUrl; the
                // null callback means nothing is told when the load ends or fails.
                com.squareup.picasso.Picasso.with(viewHolder.context).load(viewHolder.context.getString(R.string.appcenter) + chatItem.attachmentUrl).into(viewHolder.inMsgImage, null);
                // The click listener receives both the holder and the chat item for the image that
                // was tapped.
                viewHolder.inMsgImage.setOnClickListener(new GarageImageClickListener(viewHolder, chatItem));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot takes layout params from the parent but leaves the
        // attaching to RecyclerView.
        View chatItem = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        ChatViewHolder viewHolder = new ChatViewHolder(context, chatItem);
        // The layout's starting stamp drawable is saved before any bind changes it, so the
        // payment_approved branch can put it back.
        viewHolder.completedStamp.setTag(viewHolder.completedStamp.getDrawable());
        return viewHolder;
    }
}
