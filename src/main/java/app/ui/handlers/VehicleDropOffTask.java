/*
 * Fetches a vehicle drop-off order in the background and renders it on the drop-off screen.
 * onPreExecute copies the activity's context and puts an empty ServiceOrder in place, and
 * doInBackground replaces that order with the fetched status. When the order's isRead flag is set,
 * onPostExecute fills the text fields, chooses panels by order status, rebuilds the service item
 * buttons and refreshes the chat. When isRead is false and this is not a history view, it shows
 * the migrate-profile dialog instead. The unread message count is reset to 0 in both cases.
 */
package app.ui.handlers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.AnalyticsTracker;
import app.analytics.MigrationCallback;
import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.analytics.AppUtils;
import app.model.OrderStatus;
import app.model.ServiceOrder;
import app.ui.adapters.ChatAdapter;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.MyWidgetProvider;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class VehicleDropOffTask extends AsyncTask<Void, Void, Boolean> {
	
	public final VehicleDropOffActivity activity;

	public VehicleDropOffTask(VehicleDropOffActivity activity, VirtualServiceClickListener unusedGroupListener) {
		this.activity = activity;
	}

	/**
	 * Copied from the activity in onPreExecute so the background fetch has a context to use.
	 */
	public Context context;

	@Override
	public Boolean doInBackground(Void... params) {
		Thread.currentThread().setName("VehicleDropOffActivity - fetchData (AsyncTask)");
		// Replaces the placeholder order set in onPreExecute with one fetched using the drop-off
		// id, vehicle and history flag.
		activity.eventInfo = DealerDataLoader.fetchDropOffStatus(context, activity.dropOffId, activity.vehicle, activity.isHistory);
		return true;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// doInBackground always returns true, so this branch runs on every completion.
		if (result) {
			if (activity.eventInfo.isRead) {
				if (activity.eventInfo.customerName != null) {
					// Shortens long month names in customerName, e.g. "September 5" becomes "Sept
					// 5". Months such as June or March are left as they are.
					activity.eventInfo.customerName = activity.eventInfo.customerName.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug").replace("September", "Sept").replace("October", "Oct").replace("November", "Nov").replace("December", "Dec");
				}
				activity.dateText.setText(activity.eventInfo.customerName);
				// A missing or empty vehicleDescription falls back to the order's date before it
				// fills the time text.
				if (activity.eventInfo.vehicleDescription == null || activity.eventInfo.vehicleDescription.equalsIgnoreCase("")) {
					activity.eventInfo.vehicleDescription = activity.eventInfo.date;
				}
				activity.timeText.setText(activity.eventInfo.vehicleDescription);
				activity.loanerText.setText(activity.eventInfo.phone);
				activity.notesText.setText(activity.eventInfo.email);
				
				// Turned off by default; only the non-urgent PENDING branch below turns it back
				// on.
				activity.calendarEnabled = false;
				activity.pendingLayout.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
				if (activity.chatView.getVisibility() != View.VISIBLE) {
					activity.chatView.startAnimation(anim);
					activity.chatView.setVisibility(View.VISIBLE);
				}
				
				// The condition reduces to !isUrgent || status != PENDING, so the button header is
				// hidden only for an urgent order that is still pending.
				if ((activity.eventInfo.status != OrderStatus.PENDING && activity.eventInfo.isUrgent) || !activity.eventInfo.isUrgent) {
					if (activity.btnHeader.getVisibility() != View.VISIBLE) {
						activity.btnHeader.startAnimation(anim);
						activity.btnHeader.setVisibility(View.VISIBLE);
					}
				}
				
				// CONFIRMING shows the info area and the chat. Outside history views it also
				// rewrites the special location values into the date text and updates the home
				// screen widget.
				if (activity.eventInfo.status == OrderStatus.CONFIRMING) {
					activity.infoArea.setVisibility(View.VISIBLE);//activity info layout
					activity.showChat();
					activity.progressArea.setVisibility(View.GONE);
					activity.timeLabel.setVisibility(View.VISIBLE);
					if (!activity.isHistory) {
						if (activity.eventInfo.location.equalsIgnoreCase("next_best"))
						{
							activity.dateText.setText("Next Best Date/Time");
							activity.timeLabel.setVisibility(View.INVISIBLE);
							activity.timeText.setText("");
							// Only next_best also writes its label into the vehicle's appointment
							// time.
							activity.vehicle.appointmentTime = "Next Best Date/Time";
						} else if (activity.eventInfo.location.equalsIgnoreCase("right_now")) {
							activity.dateText.setText("Right Now");
							activity.timeLabel.setVisibility(View.INVISIBLE);
							activity.timeText.setText("");
						}

						// Updating by ComponentName pushes the Confirming status to every instance
						// of MyWidgetProvider. Tapping the widget opens the drop-off activity.
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity.context);
						RemoteViews remoteViews = new RemoteViews(activity.context.getPackageName(), R.layout.pro_widget);
						ComponentName watchWidget;

						watchWidget = new ComponentName(activity.context, MyWidgetProvider.class);

						remoteViews.setTextViewText(R.id.proWidgetBlank,"");
						remoteViews.setTextViewText(R.id.proWidgetStatus,"Vehicle Status");
						remoteViews.setTextViewText(R.id.proWidgetText, "Confirming");
						remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);

						Intent launchIntent = new Intent(activity.context, VehicleDropOffActivity.class);
						PendingIntent pendingIntent = PendingIntent.getActivity(activity.context, 0, launchIntent, 0);
						remoteViews.setOnClickPendingIntent(R.id.proWidgetLayout, pendingIntent);
						appWidgetManager.updateAppWidget(watchWidget, remoteViews);

						// An incoming message marks the screen as initialized, which makes the
						// message entry show further down.
						if (activity.eventInfo.hasIncomingMessage()) {
							activity.initialized = true;
						}
					}
				} else if (activity.eventInfo.status == OrderStatus.PENDING) {
					// A non-urgent pending order looks like a confirming one and enables the
					// calendar. An urgent one logs drop_off_requested, hides the other panels and
					// fades in only the pending layout.
					if (!activity.eventInfo.isUrgent) {
						activity.infoArea.setVisibility(View.VISIBLE);//activity info layout
						activity.showChat();
						activity.progressArea.setVisibility(View.GONE);
						activity.timeLabel.setVisibility(View.VISIBLE);
						activity.calendarEnabled = true;
					} else {
						AnalyticsTracker.trackEvent(activity.context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "action_result", "drop_off_requested", "");
						activity.progressArea.setVisibility(View.GONE);
						activity.loadingLayout.setVisibility(View.GONE);
						activity.btnHeader.setVisibility(View.GONE);
						activity.chatView.setVisibility(View.GONE);
						anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
						if (activity.pendingLayout.getVisibility() != View.VISIBLE) {
							activity.pendingLayout.startAnimation(anim);
							activity.pendingLayout.setVisibility(View.VISIBLE);
						}
					}
					if (activity.eventInfo.hasIncomingMessage()) {
						activity.initialized = true;
					}
				} else if (activity.eventInfo.status == OrderStatus.DROPPED_OFF) {
					activity.infoArea.setVisibility(View.GONE);//activity info layout
					activity.showMessageEntry();
					activity.progressArea.setVisibility(View.VISIBLE);
					activity.initialized = true;
				} else if (activity.eventInfo.status == OrderStatus.IN_PROGRESS) {
					activity.infoArea.setVisibility(View.GONE);//activity info layout
					activity.showMessageEntry();
					activity.progressArea.setVisibility(View.VISIBLE);
					activity.updateProgressSteps(2);
					activity.initialized = true;
				} else if (activity.eventInfo.status == OrderStatus.READY_FOR_PICKUP) {
					activity.infoArea.setVisibility(View.GONE);//activity info layout
					activity.showMessageEntry();
					activity.progressArea.setVisibility(View.VISIBLE);
					activity.updateProgressSteps(3);
					activity.initialized = true;
				} else if (activity.eventInfo.status == OrderStatus.CLOSED) {
					activity.infoArea.setVisibility(View.GONE);//activity info layout
					activity.showChat();
					activity.progressArea.setVisibility(View.VISIBLE);
					activity.updateProgressSteps(3);
					activity.initialized = false;
				} else if (activity.eventInfo.status == OrderStatus.CANCELLED || activity.eventInfo.status == OrderStatus.DELETED) {
					Intent intent = new Intent(activity.context, ActionBarTabs.class);
					intent.putExtra("tab", "my_garage");
					activity.context.startActivity(intent);
				}
				
				// initialized can still be true from an earlier refresh, because among the
				// statuses here only CLOSED sets it to false.
				if (activity.initialized) {
					activity.showMessageEntry();
				}

				activity.invalidateOptionsMenu();
				
				// Rebuilds the service list from scratch on each run. Each pair's first value is
				// the button label, and its second value picks the icon: item_complete,
				// in_progress, or a blank icon for any other value.
				activity.serviceItemsLayout.removeAllViews();
				for (int k = 0; k < activity.eventInfo.services.size(); k++)
				{
					Drawable left;
					Button service = new Button(activity);
					if (activity.eventInfo.services.get(k).second.equalsIgnoreCase("item_complete")) 
						left = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_item_complete);
					else if (activity.eventInfo.services.get(k).second.equalsIgnoreCase("in_progress")) 
						left = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_in_progress);
					else 
						left = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_blank);

							// Compound drawables need explicit bounds to be drawn, so each icon is
							// sized to 125 by 125 pixels.
							left.setBounds(0,0, 125, 125);
							service.setCompoundDrawables(left, null, null, null);
							service.setCompoundDrawablePadding(10);
							service.setBackgroundResource(R.drawable.drop_off_info);
							service.setText(activity.eventInfo.services.get(k).first);
							service.setTextSize(16);
							service.setTypeface(Typeface.DEFAULT_BOLD);
							service.setGravity(Gravity.LEFT);
							service.setGravity(Gravity.CENTER_VERTICAL);
							service.setPadding(20, 5, 20, 5);
							service.setTextColor(Color.BLACK);
							activity.serviceItemsLayout.addView(service);
				}
				
				// tabState holds the message count from the last rebuild, and the chat is rebuilt
				// only when that count grows. For example, 3 stored and 5 fetched rebuilds the
				// chat and then stores 5.
				if (activity.eventInfo.messages.size() > activity.tabState) {
					activity.chatAdapter = new ChatAdapter(activity, R.layout.pro_chat_list_item, activity.eventInfo.messages);
					activity.chatView.setAdapter(activity.chatAdapter);

					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.context);
					// Stacking from the end keeps the newest messages at the bottom and in view.
					linearLayoutManager.setStackFromEnd(true);
					activity.chatView.setLayoutManager(linearLayoutManager);

					// The first load, where tabState is 0, is silent. Later growth plays the
					// received-message sound, with ReleasePlayerListener set as its completion
					// listener.
					if (activity.tabState != 0) {
						activity.mediaPlayer = MediaPlayer.create(activity, R.raw.drop_off_message_received);
						activity.mediaPlayer.start();
						activity.mediaPlayer.setOnCompletionListener(new ReleasePlayerListener(activity));
					}

					activity.tabState = activity.eventInfo.messages.size();

					// Scrolls to the last message index, e.g. index 4 for 5 messages.
					activity.chatView.smoothScrollToPosition(activity.eventInfo.messages.size() - 1);
				}
				activity.bottomNavigationBehavior.showView(activity.bottomNavigationView);
				// The loading layout fades out only when it is not already gone, so later
				// refreshes don't replay the animation.
				if (activity.loadingLayout.getVisibility() != View.GONE) {
					Animation animFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_anim);
					activity.loadingLayout.startAnimation(animFadeOut);
					activity.loadingLayout.setVisibility(View.GONE);
				}
			} else {
				if (!activity.isHistory) {
					Context dialogContext = activity.context;
					// The activity context must implement MigrationCallback, or this cast throws a
					// ClassCastException. It is stored in the static AppUtils.callback before the
					// dialog opens.
					AppUtils.callback = (MigrationCallback) dialogContext;
					AppUtils.showMigrateProfileDialog(dialogContext, "There was an issue finding this appointment on the server.");
				}
			}
			// Runs in both the found and not-found cases.
			UserPrefs.setInt(activity.context, "unread_vdo_messages", 0);
		}
	}

	@Override
	public void onPreExecute() {
		context = activity.context;
		// An empty ServiceOrder keeps eventInfo non-null until the background fetch replaces it.
		activity.eventInfo = new ServiceOrder();
	}
}
