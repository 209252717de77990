/*
 * Holds the views of one chat list row, looked up once in the constructor so binding code can
 * reuse them each time the row is recycled. A single holder covers the info, payment, outgoing and
 * incoming message sections. When the inflated layout lacks one of these ids, findViewById leaves
 * that field null. The click and animation listeners in this package reach the row through these
 * public fields: they show dialogs and start activities from context, and they hide
 * paymentButtonLayout once a payment is declined.
 */
package app.ui.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    // General views
    public Context context;
    public RelativeLayout chatItemLayout;

    // Info views
    public TextView chatInfoText;
    public TextView chatInfoTime;
    public View bottomLine;
    public ImageView checkMark;

    // Payment views
    public TextView paymentTotal;
    public Button noThanksButton;
    public Button makePaymentButton;
    /**
     * Its text is replaced with a closing message once the user confirms declining the payment.
     */
    public TextView fasterProcessingLabel;
    /**
     * Slid out by ConfirmNoPaymentListener and then made invisible by HideAnimationListener when a
     * payment is declined.
     */
    public RelativeLayout paymentButtonLayout;
    public TextView paymentTimeStamp;
    public ImageView completedStamp;

    // Out msg views
    public TextView outMsgText;
    public TextView outMsgTime;

    // In msg views
    public TextView inMsgText;
    public TextView inMsgTime;
    public ImageView inMsgImage;

    public RelativeLayout paymentItem;
    public RelativeLayout itemImageLayout;
    public RelativeLayout inMsgItem;
    public RelativeLayout outMsgItem;

    /**
     * The view must be the inflated row. Context is stored separately rather than taken from the
     * view, and it is what the listeners use to show dialogs, start activities and log analytics.
     */
    public ChatViewHolder(final Context context, View view) {
        super(view);
        this.context = context;

        this.chatInfoText = view.findViewById(R.id.proChatListInfoText);
        this.chatInfoTime = view.findViewById(R.id.proChatListInfoTime);
        this.bottomLine = view.findViewById(R.id.proChatListItemBottomLine);
        this.checkMark = view.findViewById(R.id.proChatListitemCheckMark);

        // Payment Item views
        this.paymentTotal = view.findViewById(R.id.proChatPaymentTotal);
        this.noThanksButton = view.findViewById(R.id.proChatPaymentNoThanksBtn);
        this.makePaymentButton = view.findViewById(R.id.proChatPaymentMakePaymentBtn);
        this.fasterProcessingLabel = view.findViewById(R.id.proChatPaymentFasterProcessingLabel);
        this.paymentButtonLayout = view.findViewById(R.id.proChatPaymentBtnLayout);
        this.paymentTimeStamp = view.findViewById(R.id.proChatPaymentTimeStamp);
        this.completedStamp = view.findViewById(R.id.proChatPaymentCompletedStamp);

        // Out Msg views
        this.outMsgText = view.findViewById(R.id.proChatListOutMsgText);
        this.outMsgTime = view.findViewById(R.id.proChatListOutMsgTime);

        // In Msg views
        this.inMsgText = view.findViewById(R.id.proChatListInMsgText);
        this.inMsgTime = view.findViewById(R.id.proChatListInMsgTime);
        this.inMsgImage = view.findViewById(R.id.proChatListInMsgImage);

        // Layouts
        this.itemImageLayout = view.findViewById(R.id.proChatListItemImageLayout);
        this.chatItemLayout = view.findViewById(R.id.proChatListItem);
        this.inMsgItem = view.findViewById(R.id.proChatListInMsgItem);
        this.outMsgItem = view.findViewById(R.id.proChatListOutMsgItem);

        this.paymentItem = view.findViewById(R.id.proChatPaymentItem);
    }
}
