/*
 * Holds the views of one push-message board row, which carries four alternative layouts: image or
 * text, each with or without buttons. The constructor looks every view up once from the same item
 * view, so later binding can reach any of them without further lookups. hasActionableContent tells
 * whether a message offers any action at all. bindActionButton picks the label and click listener
 * of an action button from the message's custom action, type and url, in a fixed order of
 * precedence.
 */
package app.ui.holders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

public class PostBoardViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * The constructor does not set this or pushMessage, so both stay null until assigned from
     * outside.
     */
    public String pushBoardTitle;
    public PushMessage pushMessage;

    /**
     * Outer containers of the four row layouts, one per combination of image or text with or
     * without buttons.
     */
    public final RelativeLayout imageContainer;
    public final RelativeLayout imageWithButtonsContainer;
    public final LinearLayout textContainer;
    public final RelativeLayout textWithButtonsContainer;

    //Text only WITHOUT buttons Views
    public final TextView txtOnlyMoreInfo;
    public final ImageView txtOnlyUnreadDot;
    public final TextView txtOnlyTitle;
    public final TextView txtOnlyCallText;
    public final RelativeLayout txtOnlyShareButton;
    public final RelativeLayout txtOnlyCallButton;

    //Text only WITH buttons Views
    public final ImageView txtBtnsUnreadDot;
    public final TextView txtBtnsTitle;
    public final TextView txtBtnsActionButton;
    public final ImageView txtBtnsCallButton;
    public final ImageView txtBtnsShareButton;

    //Image only WITHOUT buttons Views
    public final ImageView imgOnlyImage;
    public final ImageView imgOnlyUnreadDot;
    public final TextView imgOnlyTitle;
    public final TextView imgOnlyCallText;
    public final RelativeLayout imgOnlyShareButton;
    public final RelativeLayout imgOnlyCallButton;

    //Image only WITH buttons Views
    public final ImageView imgBtnsImage;
    public final ImageView imgBtnsUnreadDot;
    public final TextView imgBtnsTitle;
    public final TextView imgBtnsActionButton;
    public final ImageView imgBtnsCallButton;
    public final ImageView imgBtnsShareButton;


    /**
     * Every view is looked up once from itemView; findViewById returns null for an id not present
     * under itemView, so a field is non-null only when the inflated row contains that id.
     */
    public PostBoardViewHolder(final Context context, final View itemView) {
        super(itemView);

        this.context = context;
        this.imageContainer = itemView.findViewById(R.id.postBoardItemImage);
        this.imageWithButtonsContainer = itemView.findViewById(R.id.postBoardItemImageWithButtons);
        this.textContainer = itemView.findViewById(R.id.postBoardItemText);
        this.textWithButtonsContainer = itemView.findViewById(R.id.postBoardItemTextWithButtons);

        this.txtOnlyMoreInfo = itemView.findViewById(R.id.postBoardMessageMoreInfo);
        this.txtOnlyUnreadDot = itemView.findViewById(R.id.postBoardMessageTxtOnlyUnreadDot);
        this.txtOnlyTitle = itemView.findViewById(R.id.postBoardMessageTxtOnlyTitle);
        this.txtOnlyCallText = itemView.findViewById(R.id.postBoardTxtOnlyCallBtnTxt);
        this.txtOnlyShareButton = itemView.findViewById(R.id.postBoardTxtOnlyShareBtn);
        this.txtOnlyCallButton = itemView.findViewById(R.id.postBoardTxtOnlyCallBtn);

        this.txtBtnsUnreadDot = itemView.findViewById(R.id.postBoardMessageTxtBtnsUnreadDot);
        this.txtBtnsTitle = itemView.findViewById(R.id.postBoardMessageTxtBtnsTitle);
        this.txtBtnsActionButton = itemView.findViewById(R.id.postBoardMessageTxtBtnsActionBtn);
        this.txtBtnsShareButton = itemView.findViewById(R.id.postBoardMessageTxtBtnsShareBtn);
        this.txtBtnsCallButton = itemView.findViewById(R.id.postBoardMessageTxtBtnsCallBtn);

        this.imgOnlyImage = itemView.findViewById(R.id.postBoardMessageImgOnlyImage);
        this.imgOnlyUnreadDot = itemView.findViewById(R.id.postBoardMessageImgOnlyUnreadDot);
        this.imgOnlyTitle = itemView.findViewById(R.id.postBoardMessageImgOnlyTitle);
        this.imgOnlyCallText = itemView.findViewById(R.id.postBoardImgOnlyCallBtnTxt);
        this.imgOnlyShareButton = itemView.findViewById(R.id.postBoardImgOnlyShareBtn);
        this.imgOnlyCallButton = itemView.findViewById(R.id.postBoardImgOnlyCallBtn);

        this.imgBtnsImage = itemView.findViewById(R.id.postBoardMessageImgBtnsImage);
        this.imgBtnsUnreadDot = itemView.findViewById(R.id.postBoardMessageImgBtnsUnreadDot);
        this.imgBtnsTitle = itemView.findViewById(R.id.postBoardMessageImgBtnsTitle);
        this.imgBtnsActionButton = itemView.findViewById(R.id.postBoardMessageImgBtnsActionBtn);
        this.imgBtnsShareButton = itemView.findViewById(R.id.postBoardMessageImgBtnsShareBtn);
        this.imgBtnsCallButton = itemView.findViewById(R.id.postBoardMessageImgBtnsCallBtn);

    }

    /**
     * Returns true as soon as one check succeeds: a non-empty url, a type of service or sales in
     * any letter case, any non-empty extraAction1 to extraAction6, or a non-empty customAction.
     * url, type and the six extra actions are dereferenced without a null check, so they must be
     * non-null; only customAction may be null. For example, type "info" with empty url, empty
     * extra actions and a null customAction gives false.
     */
    public final boolean hasActionableContent(PushMessage pushMessage) {
        if (!pushMessage.url.equalsIgnoreCase("")) { //check if message has website url
            return true;
        } else if (pushMessage.type.equalsIgnoreCase("service")) { //check if message is service
            return true;
        } else if (pushMessage.type.equalsIgnoreCase("sales")) { //check if message is sales
            return true;
        } else if (!pushMessage.extraAction1.equalsIgnoreCase("")) {
            return true;
        } else if (!pushMessage.extraAction2.equalsIgnoreCase("")) {
            return true;
        } else if (!pushMessage.extraAction3.equalsIgnoreCase("")) {
            return true;
        } else if (!pushMessage.extraAction4.equalsIgnoreCase("")) {
            return true;
        } else if (!pushMessage.extraAction5.equalsIgnoreCase("")) {
            return true;
        } else if (!pushMessage.extraAction6.equalsIgnoreCase("")) {
            return true;
        } else if (pushMessage.customAction != null) {
            if (pushMessage.customAction.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the text and click listener of the given button; the first matching rule wins, so a
     * custom action overrides both type and url. A service message that has a url skips the
     * service rule and becomes "View Website"; type "SERVICE" with an empty url gives "Schedule
     * Service Now". The last branch sets only text and attaches no listener.
     */
    public final void bindActionButton(TextView actionButton , PushMessage push)
    {
        PushMessage pushMessage = push;

        final String TYPE = pushMessage.type;
        final String URL = pushMessage.url;
        Log.d("TEST", URL);

        // Uses the same non-null, non-empty test on customAction as hasActionableContent, so a
        // message matching here also counts as actionable there.
        if (pushMessage.customAction != null && pushMessage.customAction.length() > 0) {
            actionButton.setText(pushMessage.customActionText);
            actionButton.setOnClickListener(new CallClickListener(this, pushMessage));
        } else if (TYPE.equalsIgnoreCase("service") && URL.equalsIgnoreCase("")) { //checks for service and no website
            actionButton.setText("Schedule Service Now");
            actionButton.setOnClickListener(new ScheduleClickListener(this, pushMessage));
        } else if (TYPE.equalsIgnoreCase("sales") && (URL == null || URL.equalsIgnoreCase(""))) { //checks for sale
            actionButton.setText("View Inventory");
            actionButton.setOnClickListener(new InventorySearchClickListener(this, pushMessage));
        } else if (!URL.equalsIgnoreCase("")) { //for when we just have website
            actionButton.setText("View Website");
            actionButton.setOnClickListener(new UrlClickListener(this, pushMessage));
        } else { //After no other buttons are satisfied, we just give it a generic text prompt.
            actionButton.setText("View Details");
        }


    }

}
