package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.s.b.o1;

import app.analytics.AppUtils;
import app.model.ChatItemType;
import app.ui.holders.ChatViewHolder;
import app.ui.holders.GarageImageClickListener;
import app.ui.holders.NoThanksClickListener;
import app.ui.holders.PaymentClickListener;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import java.util.List;

/**
 * RecyclerView-style adapter over a list of ChatItem objects; every row uses the same layout, and
 * bind shows one of four containers by item type.
 */
public class ChatAdapter extends b.s.b.q0 {
    public List items;
    public Context context;
    public int layoutId;

    /**
     * The list is kept by reference, so changes made to it by the caller show up on the next bind.
     */
    public ChatAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void d(o1 holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder)holder;
        ChatItem chatItem = (ChatItem)items.get(position);

        // Item types with ordinals 8, 9 and 10 have their own layouts; every other type uses the status layout
        switch (chatItem.type.ordinal()) {
            case 8:
                viewHolder.statusContainer.setVisibility(View.GONE);
                viewHolder.outgoingContainer.setVisibility(View.GONE);
                viewHolder.incomingContainer.setVisibility(View.VISIBLE);
                viewHolder.paymentContainer.setVisibility(View.GONE);
                break;
            case 9:
                viewHolder.statusContainer.setVisibility(View.GONE);
                viewHolder.outgoingContainer.setVisibility(View.VISIBLE);
                viewHolder.incomingContainer.setVisibility(View.GONE);
                viewHolder.paymentContainer.setVisibility(View.GONE);
                break;
            case 10:
                viewHolder.statusContainer.setVisibility(View.GONE);
                viewHolder.outgoingContainer.setVisibility(View.GONE);
                viewHolder.incomingContainer.setVisibility(View.GONE);
                viewHolder.paymentContainer.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.statusContainer.setVisibility(View.VISIBLE);
                viewHolder.outgoingContainer.setVisibility(View.GONE);
                viewHolder.incomingContainer.setVisibility(View.GONE);
                viewHolder.paymentContainer.setVisibility(View.GONE);
                break;
        }

        // The status branch runs for every type that is not MSG_IN or MSG_OUT, including PAYMENT,
        // which has its own layout above.
        ChatItemType type = chatItem.type;
        if (type != ChatItemType.MSG_IN && type != ChatItemType.MSG_OUT) {
            if (type == ChatItemType.PAYMENT) {
                viewHolder.paymentDate.setText(chatItem.date);
                String message = chatItem.message;
                // An empty or null message leaves the previous row's text in place on a recycled
                // holder.
                if (message != null && !message.equals("")) {
                    viewHolder.paymentMessage.setText(chatItem.message);
                }
                String amount = chatItem.amount;
                // A null amount likewise leaves the stale amount text showing.
                if (amount != null) {
                    viewHolder.paymentAmount.setText(AppUtils.formatAmount(viewHolder.context, amount));
                }
                String paymentStatus = chatItem.paymentStatus;
                // Buttons and stamp start hidden so that only the matching status below turns them
                // back on.
                viewHolder.paymentButtons.setVisibility(View.GONE);
                viewHolder.paymentStamp.setVisibility(View.GONE);
                // paymentStatus is dereferenced without a null check; a null status throws here.
                // An unknown status leaves buttons and stamp hidden.
                if (paymentStatus.equals("pending")) {
                    viewHolder.paymentButtons.setVisibility(View.VISIBLE);
                    viewHolder.payButton.setOnClickListener(new PaymentClickListener(viewHolder, chatItem));
                    viewHolder.noThanksButton.setOnClickListener(new NoThanksClickListener(viewHolder, chatItem));
                } else if (paymentStatus.equals("user_declined")) {
                    viewHolder.paymentMessage.setText("We look forward to seeing you when you come in to pick up your vehicle.");
                    viewHolder.paymentStamp.setImageResource(R.drawable.service_history_declined_stamp);
                    viewHolder.paymentStamp.setVisibility(View.VISIBLE);
                } else if (paymentStatus.equals("payment_declined")) {
                    viewHolder.paymentMessage.setText("Please contact your service writer to handle payment");
                } else if (paymentStatus.equals("payment_approved")) {
                    viewHolder.paymentMessage.setText("Thank you for your payment");
                    // The stamp image is not set here, so it shows whatever resource the view last
                    // held, possibly the declined stamp from a recycled row.
                    viewHolder.paymentStamp.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.statusMessage.setText(chatItem.message);
                viewHolder.statusDate.setText(chatItem.date);
                // The complete icon is hidden by default and shown again only for ITEM_COMPLETE.
                viewHolder.statusCompleteIcon.setVisibility(View.INVISIBLE);
                ChatItemType status = chatItem.type;
                if (status == ChatItemType.CONFIRMING) {
                    viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (status == ChatItemType.CONFIRMED) {
                    viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (status != ChatItemType.PENDING && status != ChatItemType.DROPPED_OFF) {
                    if (status == ChatItemType.IN_PROGRESS) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_yellow);
                    } else if (status == ChatItemType.ITEM_COMPLETE) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_yellow);
                        viewHolder.statusCompleteIcon.setVisibility(View.VISIBLE);
                    } else if (status == ChatItemType.READY_FOR_PICKUP) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_green);
                    } else if (status == ChatItemType.CLOSED) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_black);
                    } else if (status == ChatItemType.USER_DECLINED_PAYMENT) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_red);
                    } else if (status == ChatItemType.PAYMENT_APPROVED) {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_green);
                    } else {
                        viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_black);
                    }
                } else {
                    viewHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_blue);
                }
            }
        } else if (chatItem.type == ChatItemType.MSG_OUT) {
            viewHolder.outgoingMessage.setText(chatItem.message);
            // Outgoing rows prefix the date with "You - ", e.g. "You - 10:42".
            viewHolder.outgoingDate.setText("You - " + chatItem.date);
        } else {
            viewHolder.incomingMessage.setText(chatItem.message);
            viewHolder.incomingDate.setText(chatItem.date);
            viewHolder.incomingImageContainer.setVisibility(View.GONE);
            // An image shows only when both the attachment id and path are non-empty.
            boolean hasAttachment = chatItem.attachmentId != null && !chatItem.attachmentId.equalsIgnoreCase("")
                    && chatItem.attachmentPath != null && !chatItem.attachmentPath.equalsIgnoreCase("");
            if (hasAttachment) {
                viewHolder.incomingImageContainer.setVisibility(View.VISIBLE);
                viewHolder.incomingImage.setPadding(0, 0, 0, 0);
                viewHolder.incomingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image URL is the string resource appcenter followed directly by the path,
                // with no separator added.
                d.g.a.q0.h(viewHolder.context).f(viewHolder.context.getString(R.string.appcenter) + chatItem.attachmentPath).d(viewHolder.incomingImage, null);
                viewHolder.incomingImage.setOnClickListener(new GarageImageClickListener(viewHolder, chatItem));
            }
        }
    }

    @Override
    public o1 e(ViewGroup viewGroup, int viewType) {
        View chatItem = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ChatViewHolder(context, chatItem);
    }
}
