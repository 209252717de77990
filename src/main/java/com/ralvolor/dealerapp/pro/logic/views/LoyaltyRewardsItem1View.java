/*
 * Row view for one loyalty reward. Each constructor inflates loyalty_rewards_item1 into itself and
 * caches its child views, and bind then fills them from a RewardItem and the user's point balance.
 */
package com.ralvolor.dealerapp.pro.logic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.model.RewardItem;
import com.squareup.picasso.Picasso;

public class LoyaltyRewardsItem1View extends RelativeLayout
{
	public LinearLayout rowLayout;
	public TextView titleView;
	public TextView descriptionView;
	public TextView pointsView;
	public ImageView imageView;
	public ProgressBar progressBar;
	public Context context;
	/**
	 * Must run before bind, which reads these fields. The layout is inflated with this as parent,
	 * so its children become this view's children.
	 */
	public final void init(final Context ctx)
	{
		((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loyalty_rewards_item1, this);
		
		context = ctx;
		rowLayout = (LinearLayout)findViewById(R.id.LoyaltyRewardsItem1Row);
		titleView = (TextView)findViewById(R.id.LoyaltyRewardsItem1Title);
		descriptionView = (TextView)findViewById(R.id.LoyaltyRewardsItem1Description);
		pointsView = (TextView)findViewById(R.id.LoyaltyRewardsItem1Points);
		imageView = (ImageView)findViewById(R.id.LoyaltyRewardsItem1Image);
		progressBar = (ProgressBar)findViewById(R.id.LoyaltyRewardsItem1ProgressBar);
		
	}
	public LoyaltyRewardsItem1View(final Context ctx) 
	{
		super(ctx);
		init(ctx);
	}
	public LoyaltyRewardsItem1View(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public LoyaltyRewardsItem1View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public void bind(RewardItem rewardItem, int userLoyaltyPoints)
	{
		titleView.setText(rewardItem.title);
		descriptionView.setText(rewardItem.description);
		pointsView.setText(rewardItem.points);
		// points must be a decimal integer string or parseInt throws. The bar shows the balance
		// against the reward's cost, so 200 of 500 points fills it 40%, and ProgressBar clamps a
		// larger balance to a full bar.
		progressBar.setMax(Integer.parseInt(rewardItem.points));
		progressBar.setProgress(userLoyaltyPoints);
		Picasso imageLoader = Picasso.with(context);
		// Picasso loads the image asynchronously into imageView, with no completion callback.
		imageLoader.load(rewardItem.imageUrl).into(imageView, null);
	}
}
