/*
 * Shows push messages in a RecyclerView, where every row inflates one layout holding four
 * containers. The container shown depends on whether the message has an image and whether
 * PostBoardViewHolder reports actionable content. Each bind fills the chosen container's title and
 * body, wires its share and call buttons, and loads its image with Picasso at a computed height.
 * Titles are then styled as read or unread, using the current location's accent colour. The
 * constructor also places the item list in one of two static data-source holders, chosen by
 * viewType.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.ui.badge.CircleDrawable;
import app.ui.holders.CallClickListener;
import app.ui.holders.PostBoardViewHolder;
import app.ui.holders.PushDetailClickListener;
import app.ui.holders.ShareClickListener;
import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.imageloader.PushMessageDataSourceHolder;
import app.imageloader.PushMessageListDataSourceHolder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PostBoardAdapter extends RecyclerView.Adapter {

	/**
	 * These row kinds are used only inside onBindViewHolder; they are never returned as view
	 * types, so every row shares one inflated layout.
	 */
	private static final int LAYOUT_TEXT_ONLY = 0;
	private static final int LAYOUT_ACTIONABLE_TEXT_ONLY = 1;
	private static final int LAYOUT_IMAGE_ONLY = 2;
	private static final int LAYOUT_ACTIONABLE_IMAGE_ONLY = 3;

	public Context context;
	public ArrayList items;
	public int layoutId;
  public ImageLoader helper;

  public PostBoardAdapter(Context context, int layoutId, List items, int viewType) {
    this.context = context;
    // The cast requires an ArrayList; any other List type throws ClassCastException here.
    this.items = (ArrayList)items;
    this.layoutId = layoutId;
    // An ImageCache is created but not used in binding; image loads below go through Picasso.
    this.helper = new ImageCache(context, 0);

    // The list goes into a static holder, so the adapter built most recently for each viewType
    // decides what that holder exposes.
    if (viewType == 1) {
      PushMessageListDataSourceHolder.pushMessages = this.items;
      helper.dataSource = PushMessageListDataSourceHolder.source;
    } else {
      PushMessageDataSourceHolder.pushMessages = this.items;
      helper.dataSource = PushMessageDataSourceHolder.source;
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PostBoardViewHolder vh = (PostBoardViewHolder)holder;
    PushMessage item = (PushMessage)items.get(position);

    // Stored first because PushDetailClickListener and both Picasso loads read the message from
    // the holder rather than from item; item.imageUrl must be non-null, because choosing the
    // layout calls equalsIgnoreCase on it, and an empty value means no image.
    vh.pushMessage = item;
    // get correct type of layout to show

    int layoutToUse;

    // First test if there is an image
    if (item.imageUrl.equalsIgnoreCase("")) {
      // No image
      if (vh.hasActionableContent(item)) {
        // Actionable text
        layoutToUse = LAYOUT_ACTIONABLE_TEXT_ONLY;
      } else {
        // Text only
        layoutToUse = LAYOUT_TEXT_ONLY;
      }
    } else {
      // Image
     if (vh.hasActionableContent(item)) {
       // Has actionable content
       layoutToUse = LAYOUT_ACTIONABLE_IMAGE_ONLY;
     } else {
       // No actionable content
       layoutToUse = LAYOUT_IMAGE_ONLY;
     }
    }

    // Now set the visibility of the desired layout
    TextView titleText;
    // Each case points these at its own section's views, so the styling after the switch reaches
    // whichever section is visible.
    ImageView unreadDot;

    // Every case sets all four containers, because a holder recycled from another kind of message
    // keeps the old visibility.
    switch (layoutToUse) {
      case LAYOUT_IMAGE_ONLY:
        vh.imageContainer.setVisibility(View.VISIBLE);
        vh.imageWithButtonsContainer.setVisibility(View.GONE);
        vh.textContainer.setVisibility(View.GONE);
        vh.textWithButtonsContainer.setVisibility(View.GONE);

        // Image size and load
        float imgWidth = Float.valueOf(item.imageWidth);
        // Both dimensions must parse as floats; computeScaledWidth receives height first and width
        // second, and its result becomes the image's height in pixels.
        float imgHeight = Float.valueOf(item.imageHeight);
        int imgMaxHeight = AppUtils.computeScaledWidth(imgHeight, imgWidth, vh.context);

        // Buttons
        vh.imgOnlyShareButton.setOnClickListener(new ShareClickListener(vh, item));
        // The listeners are replaced on each bind, so they always act on the current item.
        vh.imgOnlyCallButton.setOnClickListener(new CallClickListener(vh, item));

        // Text
        if( item.body!=null && item.body.length()>0 )
          vh.imgOnlyCallText.setText(item.body);
        else
          vh.imgOnlyCallText.setText("");

        // Image source
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgMaxHeight);
        // New params replace those of the earlier bind, keeping the image full width and below the
        // top border.
        lp2.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
        vh.imgOnlyImage.setLayoutParams(lp2);
        com.squareup.picasso.Picasso.with(vh.context).load(vh.pushMessage.imageUrl).into(vh.imgOnlyImage, null);

        // Text and unread
        titleText = vh.imgOnlyTitle;
        unreadDot = vh.imgOnlyUnreadDot;
        break;

      case LAYOUT_TEXT_ONLY:
        vh.imageContainer.setVisibility(View.GONE);
        vh.imageWithButtonsContainer.setVisibility(View.GONE);
        vh.textContainer.setVisibility(View.VISIBLE);
        vh.textWithButtonsContainer.setVisibility(View.GONE);

        // buttons
        vh.txtOnlyShareButton.setOnClickListener(new ShareClickListener(vh, item));
        vh.txtOnlyCallButton.setOnClickListener(new CallClickListener(vh, item));

        // Text
        if(item.body!=null && item.body.length()>0)
          vh.txtOnlyCallText.setText(item.body);
        else
          vh.txtOnlyCallText.setText("");

        // Text and unread
        titleText = vh.txtOnlyTitle;
        unreadDot = vh.txtOnlyUnreadDot;
        break;

      case LAYOUT_ACTIONABLE_TEXT_ONLY:
        vh.imageContainer.setVisibility(View.GONE);
        vh.imageWithButtonsContainer.setVisibility(View.GONE);
        vh.textContainer.setVisibility(View.GONE);
        vh.textWithButtonsContainer.setVisibility(View.VISIBLE);
        // Only the two actionable sections have an action button, so only their cases bind one.
        vh.bindActionButton(vh.txtBtnsActionButton, item);

        // Buttons
        vh.txtBtnsShareButton.setOnClickListener(new ShareClickListener(vh, item));
        vh.txtBtnsCallButton.setOnClickListener(new CallClickListener(vh, item));

        // Text and unread
        titleText = vh.txtBtnsTitle;
        unreadDot = vh.txtBtnsUnreadDot;
        break;

      case LAYOUT_ACTIONABLE_IMAGE_ONLY:
      // Sharing this case with default means titleText and unreadDot are assigned on every path,
      // which the compiler requires before they are used after the switch.
      default:
        vh.imageContainer.setVisibility(View.GONE);
        vh.imageWithButtonsContainer.setVisibility(View.VISIBLE);
        vh.textContainer.setVisibility(View.GONE);
        vh.textWithButtonsContainer.setVisibility(View.GONE);

        // Bind the action button
        vh.bindActionButton(vh.imgBtnsActionButton, item);

        // Buttons
        vh.imgBtnsShareButton.setOnClickListener(new ShareClickListener(vh, item));
        vh.imgBtnsCallButton.setOnClickListener(new CallClickListener(vh, item));

        // Image size and load
        float imgWithBtnWidth = Float.valueOf(item.imageWidth);
        float imgWithBtnHeight = Float.valueOf(item.imageHeight);
        // Sized the same way as the image-only case: the computed value becomes the image height
        // under the top border.
        int imgWithBtnMaxHeight = AppUtils.computeScaledWidth(imgWithBtnHeight, imgWithBtnWidth, vh.context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgWithBtnMaxHeight);
        lp.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
        vh.imgBtnsImage.setLayoutParams(lp);
        com.squareup.picasso.Picasso.with(vh.context).load(vh.pushMessage.imageUrl).into(vh.imgBtnsImage, null);

        // Text and unread
        titleText = vh.imgBtnsTitle;
        unreadDot = vh.imgBtnsUnreadDot;
        break;
    }

    // Text and unread
    titleText.setText(item.subject);

    //Styling
    if (!item.isRead(vh.context)) {
      // Unread
      titleText.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(vh.context).getAccentColor()));
      // The accent colour string is looked up twice, once for the title and once for the dot;
      // Color.parseColor throws IllegalArgumentException if it is not a valid colour.
      titleText.setTypeface(null, Typeface.BOLD);
      unreadDot.setBackground(new CircleDrawable(Color.parseColor(LocationHelper.getCurrentLocation(vh.context).getAccentColor())));
      unreadDot.setVisibility(View.VISIBLE);
    } else {
      // Read
      titleText.setTextColor(Color.BLACK);
      // Read rows reset colour, weight and dot because a recycled holder may still carry unread
      // styling; INVISIBLE keeps the dot's space in the layout.
      titleText.setTypeface(null, Typeface.NORMAL);
      unreadDot.setVisibility(View.INVISIBLE);
    }

    // Set secondary click lister
    vh.itemView.setOnClickListener(new PushDetailClickListener(vh));

    // Hide [ ? ] if there's no moreInfo
    if(vh.pushMessage.moreInfo!=null && vh.pushMessage.moreInfo.length()>0)
      vh.txtOnlyMoreInfo.setVisibility(View.VISIBLE);
    else
      vh.txtOnlyMoreInfo.setVisibility(View.GONE);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View postBoardItem = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    // viewType is ignored; every row gets the same layout and the adapter's context rather than
    // the parent's.
    return new PostBoardViewHolder(context, postBoardItem);
  }
}
