package com.ralvolor.dealerapp.pro.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.storage.db.VehicleDataSource;
import app.dealer.inventory.LocationHelper;
import app.analytics.AppUtils;
import app.ui.adapters.ChatAdapter;
import app.model.ServiceOrder;
import app.analytics.AnalyticsTracker;
import app.analytics.MigrationCallback;
import app.ui.handlers.VdoBroadcastReceiver;
import app.ui.handlers.CancelDropOffListener;
import app.ui.handlers.EditAppointmentClickListener;
import app.ui.handlers.BackPressClickListener;
import app.ui.handlers.VehicleDropOffTask;
import app.ui.handlers.VirtualServiceClickListener;
import app.ui.handlers.VehicleDropOffTabListener;
import app.ui.handlers.VehicleDropOffSearchListener;
import com.facebook.appevents.AppEventsLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity used to show the appointment details of the Vehicle
 */
public class VehicleDropOffActivity extends AppCompatActivity implements MigrationCallback
{
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts reach it only while this
     * screen is in the foreground.
     */
    public BroadcastReceiver cancelReceiver; // Receives the app's notification broadcasts while visible
    public NestedScrollView scrollView; // A vertical scroll view
    public Context context; // This activity, used as the context
    public VehicleDataSource vehicleManager; // Used to perform DB operations on vehicles
    public ChatAdapter chatAdapter; // Adapter for the chat list
    public BottomNavigationView bottomNavigationView; // Displays links to different activities
    public BottomNavigationViewBehavior bottomNavigationBehavior; // Used to show and hide NavigationView
    public LinearLayout messageEntryLayout; // Holds the message entry field
    public LinearLayout leftButtonLayout; // The 'Pending' button
    public LinearLayout rightButtonLayout; // The 'Chat' button
    public LinearLayout serviceItemsLayout; // Stores information about service items
    public RelativeLayout progressArea; // The area holding the progress bar
    public RelativeLayout infoArea; // The Layout that stores appointment information
    public RelativeLayout btnHeader; // Is used to show the buttons
    public RelativeLayout pendingLayout; // Displayed when appointment is Pending
    public RelativeLayout loadingLayout; // Shown while the data is loading
    public TextView leftButtonText; // TextView 'Pending' Text
    public TextView rightButtonText; // TextView Right Button Text
    public TextView timeLabel; // Label for the appointment time
    public TextView dateText; // TextView to display selected date
    public TextView timeText; // TextView to display selected time
    public TextView loanerText; // TextView to show the loaner information
    public TextView notesText; // TextView to display appointment notes
    public ImageButton sendButton; // Sends the entered message
    public Button cancelButton; // Button used to cancel the drop off
    public RecyclerView chatView; // RecyclerView used to show the chat
    public EditText messageEditText; // EditText where message is entered

    public Vehicle vehicle; // The vehicle that is currently being viewed
    public MediaPlayer mediaPlayer; // The MediaPlayer being used
    public ServiceOrder eventInfo; // The booked service information
    /**
     * dropOffId comes from the stored vehicle, or from the Intent when isHistory is true.
     */
    public String vehicleName, dropOffId; // The vehicle name and its drop off id
    /**
     * Starts empty; onCreate appends "/key=value" segments, and every analytics event on this
     * screen sends the result.
     */
    public String trackingParams = ""; // Defines the parameters for tracking
    /**
     * Set to 0 in onCreate; other code changes it as the user switches tabs.
     */
    public int tabState; // Defines the state of current tab

    /**
     * Cleared in onCreate before the first load.
     */
    public boolean initialized;
    public boolean isHistory; // defines if appointment is complete
    /**
     * Read by onPrepareOptionsMenu: while false, the add-to-calendar item is removed from the
     * menu.
     */
    public boolean calendarEnabled; // defines if the add to calendar menu item is shown
    /**
     * Reset to 0 in onCreate.
     */
    public int pageIndex;

    /**
     * The receiver is created with the activity so onResume and onPause always register and
     * unregister the same instance.
     */
    public VehicleDropOffActivity()
    {
        cancelReceiver = new VdoBroadcastReceiver(this);
    }

    /**
     * Deselects every tab button except the given one
     *
     * @param activity the activity holding the tab buttons
     * @param tab      the tab to leave untouched ("left" or "right")
     */
    public static void selectTab(VehicleDropOffActivity activity, String tab)
    {
        // Deselect the left button
        if (!tab.equalsIgnoreCase("left")) {
            // Deselected style: normal weight, grey text and a transparent background. This is the
            // opposite of the bold, white-on-black default set in onCreate.
            activity.leftButtonText.setTypeface(null, Typeface.NORMAL);
            activity.leftButtonText.setTextColor(Color.parseColor("#bebebe"));
            activity.leftButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Deselect the right button
        if (!tab.equalsIgnoreCase("right")) {
            activity.rightButtonText.setTypeface(null, Typeface.NORMAL);
            activity.rightButtonText.setTextColor(Color.parseColor("#bebebe"));
            activity.rightButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }



    /**
     * Hides the message entry and lets the chat reach down to the bottom
     * */
    public final void showChat()
    {
        messageEntryLayout.setVisibility(View.GONE);

        // The new params replace the layout's own for chatView, so every margin must be given
        // here.
        CoordinatorLayout.LayoutParams chatLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // Bottom margin 0 lets the chat reach the screen edge while the entry row is gone.
        // showMessageEntry uses 60dp instead. The 180dp top margin leaves room for the header area
        // and must match in both methods.
        chatLayoutParams.setMargins(AppUtils.dpToPx(16, context), AppUtils.dpToPx(180, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(0, context));
        chatView.setLayoutParams(chatLayoutParams);
    }


    /**
     * Update the progress status
     */
    public final void updateProgressSteps(int stepNumber)
    {
        TextView progressStep2 = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep2);
        TextView progressStep3 = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep3);

        // Both steps are made visible first, so every branch below only has to set colours.
        progressStep2.setVisibility(View.VISIBLE);
        progressStep3.setVisibility(View.VISIBLE);

        if (stepNumber == 1)
        {
            // Resource 0 clears the background, so an earlier yellow or green highlight is removed
            // when the step goes back.
            progressStep2.setBackgroundResource(0);
            progressStep2.setTextColor(Color.GRAY);

            progressStep3.setBackgroundResource(0);
            progressStep3.setTextColor(Color.GRAY);
        }
        else if (stepNumber == 2)
        {
            // Step 2 is highlighted yellow while step 3 is reset, which marks step 2 as the
            // current step.
            progressStep2.setTextColor(Color.WHITE);
            progressStep2.setBackgroundResource(R.color.yellow);
            progressStep2.setVisibility(View.VISIBLE);

            progressStep3.setBackgroundResource(0);
            progressStep3.setTextColor(Color.GRAY);

        }
        else if (stepNumber == 3)
        {
            progressStep2.setTextColor(Color.WHITE);
            progressStep2.setBackgroundResource(R.color.yellow);
            progressStep2.setVisibility(View.VISIBLE);

            // Step 3 only turns green in this branch, once step 2 is already yellow.
            progressStep3.setTextColor(Color.WHITE);
            progressStep3.setBackgroundResource(R.color.green);
            progressStep3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the message entry and leaves room for it below the chat
     */
    public final void showMessageEntry()
    {
        messageEntryLayout.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams chatLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // The 60dp bottom margin keeps the last chat messages from sitting under the now-visible
        // message entry row.
        chatLayoutParams.setMargins(AppUtils.dpToPx(16, context), AppUtils.dpToPx(180, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(60, context));
        chatView.setLayoutParams(chatLayoutParams);
    }


    /**
     * Called once the migration has completed
     */
    @Override
    public void onMigrationComplete()
    {
        // Load the drop off data
        new VehicleDropOffTask(this, null).execute();
    }

    /**
     * Called when the migration is cancelled
     */
    @Override
    public void onMigrationSkipped()
    {
        // Opens the tab screen on its My Garage tab. Unlike the back key handling, this activity
        // is not finished.
        Log.d("TEST", "onCancel getting called");
        // If the user cancels then we just go back to the MyGarage screen
        Intent intent = new Intent(context, ActionBarTabs.class);
        intent.putExtra("tab", "my_garage");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_vehicle_drop_off);
        // Many helpers and listeners read this field as the activity's context, so it is set
        // before anything else uses it.
        context = this;

        // Clears the window background, since the full-screen background image drawn below covers
        // it.
        getWindow().setBackgroundDrawable(null);

        // Record the screen view
        AnalyticsTracker.trackScreenView(this, "Virtual Service Manager");
        AppEventsLogger.newLogger(this).logEvent("Virtual Service Manager");

        // Reset the page state and create the vehicle data source
        pageIndex = 0;
        tabState = 0;
        initialized = false;

        vehicleManager  = new VehicleDataSource(context);
        // When true, the drop off id comes from the Intent rather than from the stored vehicle.
        isHistory        = getIntent().getBooleanExtra("isHistory", false);

        // Get the vehicle name from the Intent or from SharedPreferences
        vehicleName = getIntent().getStringExtra("vehicleName");
        // With no name in the Intent, the last chosen vehicle is read back from the "UserData"
        // preferences. If none was saved, the name is "".
        if (vehicleName == null)
        {
            UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
            vehicleName = UserPrefs.prefs.getString("chosenVehicle", "");
        }
        else if (isHistory == false)
        {
            // Only a live (non-history) visit updates the remembered vehicle, so opening a history
            // entry does not change the choice.
            UserPrefs.saveString(context, "chosenVehicle", vehicleName);
        }

        // Load the vehicle and its drop off id
        vehicleManager.open();
        // The result is used right away with no null check, so vehicleName must match a stored
        // vehicle.
        vehicle  = vehicleManager.getVehicleByName(vehicleName);
        // String.valueOf always gives text here, so the Intent value replaces it only for history
        // visits.
        dropOffId = String.valueOf(vehicle.dropOffId);

        if (isHistory == true)
        {
            // This may be null if the Intent has no "vehicleDropOffId" extra. The empty check
            // below then leaves the id out of the tracking parameters.
            dropOffId = getIntent().getStringExtra("vehicleDropOffId");
        }

        // Formulate the tracking parameters that we will be using throughout this class
        StringBuilder trackingParamsBuilder = new StringBuilder(trackingParams);
		if (dropOffId != null && dropOffId.length() > 0)
		{
			trackingParamsBuilder.append("/vehicle_drop_off_id=" + dropOffId);
		}
        if (vehicle.year != null && vehicle.year.length() > 0)
        {
            trackingParamsBuilder.append("/year=" + vehicle.year);
        }
        if (vehicle.make != null && vehicle.make.length() > 0)
        {
            trackingParamsBuilder.append("/make=" + vehicle.make);
        }
        if (vehicle.model != null && vehicle.model.length() > 0)
        {
            trackingParamsBuilder.append("/model=" + vehicle.model);
        }
        if (vehicle.customerVehicleId > 0)
        {
            trackingParamsBuilder.append("/customer_vehicle_id=" + vehicle.customerVehicleId);
        }
        trackingParams = trackingParamsBuilder.toString();

        Log.d("TEST", "Drop off ID in VDO: " + dropOffId);

        // Create the toolbar at the top of the page
        Toolbar toolbar = (Toolbar) findViewById(R.id.proVehicleDropOffToolbar);
        toolbar.setTitle("My Car");

        // Create and set an onclick listener to deal with the back press
        BackPressClickListener backPress = new BackPressClickListener(this);
        toolbar.setNavigationOnClickListener(backPress);

        // The toolbar is set up before it becomes the support action bar, and the action bar is
        // only read after this call.
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button

        // Load and set the background image for this screen
        ImageView background = (ImageView) findViewById(R.id.proVehicleDropOffBackground);
        Bitmap bitmap = DealerDataLoader.loadBackgroundBitmap(context);
        background.setImageBitmap(bitmap);

        // Create and apply the Bottom Navigation.
        this.bottomNavigationView = (BottomNavigationView) findViewById(R.id.proVehicleDropOffNavigationBar);
        AppUtils.setupBottomNavigation(context, bottomNavigationView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        this.bottomNavigationBehavior = new BottomNavigationViewBehavior();
        // Attaching the behaviour through the CoordinatorLayout params lets the layout drive it as
        // content scrolls.
        layoutParams.setBehavior(bottomNavigationBehavior);

        progressArea      = (RelativeLayout) findViewById(R.id.proVehicleDropOffProgressArea);
        LinearLayout progressBar        = (LinearLayout) findViewById(R.id.proVehicleDropOffProgressBar);
        messageEntryLayout  = (LinearLayout) findViewById(R.id.proVehicleDropOffMessageEntry);
        infoArea            = (RelativeLayout) findViewById(R.id.proVehicleDropOffInfoArea);
        btnHeader           = (RelativeLayout) findViewById(R.id.proVehicleDropOffBtnHeader);
        leftButtonLayout    = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnLeft);
        rightButtonLayout   = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnRight);
        pendingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffPendingLayout);
        leftButtonText      = (TextView) findViewById(R.id.proVehicleDropOffBtnLeftText);
        rightButtonText     = (TextView) findViewById(R.id.proVehicleDropOffBtnRightText);
        sendButton       = (ImageButton) findViewById(R.id.proVehicleDropOffMessageEntrySendBtn);
        messageEditText     = (EditText) findViewById(R.id.proVehicleDropOffMessageEntryEditText);
        cancelButton        = (Button) findViewById(R.id.proVehicleDropOffCancelBtn);
        chatView            = (RecyclerView) findViewById(R.id.proVehicleDropOffChat);

        // Set the pending tab to be the default
        leftButtonText.setTypeface(null, Typeface.BOLD);
        leftButtonText.setTextColor(Color.WHITE);
        leftButtonLayout.setBackgroundColor(Color.BLACK);

        // Set fields for Pending Layout
        timeLabel = (TextView) findViewById(R.id.proVehicleDropOffTimeLabel);
        dateText = (TextView) findViewById(R.id.proVehicleDropOffDateText);
        timeText = (TextView) findViewById(R.id.proVehicleDropOffTimeText);
        TextView loanerLabel = (TextView) findViewById(R.id.proVehicleDropOffLoanerLabel);
        loanerText = (TextView) findViewById(R.id.proVehicleDropOffLoanerText);
        notesText = (TextView) findViewById(R.id.proVehicleDropOffNotesText);
        serviceItemsLayout = (LinearLayout) findViewById(R.id.proVehicleDropOffServiceItems);

        // Set fields for Chat Layout
        scrollView          = (NestedScrollView) findViewById(R.id.proVehicleDropOffScrollView);

        // Show the loading indicator
        loadingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffLoadingLayout);
        // Shown before the load task starts. The task and its callbacks are expected to hide it
        // again.
        loadingLayout.setVisibility(View.VISIBLE);

        // Create and add the listeners to the buttons
        leftButtonLayout.setOnClickListener(new VirtualServiceClickListener(this));
        rightButtonLayout.setOnClickListener(new VehicleDropOffTabListener(this));
        sendButton.setOnClickListener(new VehicleDropOffSearchListener(this));
        cancelButton.setOnClickListener(new CancelDropOffListener(this));

        // Create and add the listener on the Info Area
        infoArea.setOnClickListener(new EditAppointmentClickListener(this));

        // Load the drop off data
        new VehicleDropOffTask(this, null).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back always goes to the My Garage tab. CLEAR_TOP removes activities above an existing
        // tab screen, and finish() removes this one from the stack.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(this, ActionBarTabs.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab", "my_garage");
            startActivity(intent);
            finish();
            return true;
        }
        // Returning false without calling super skips the default handling for every other key.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent(this, ActionBarTabs.class);
                intent.putExtra("tab", "my_garage");
                // Unlike the back key, this screen is not finished when the home button is
                // pressed.
                startActivityForResult(intent, 0);
                break;
            case R.id.menu_vdo_add_calendar:
                // Record the action
                AnalyticsTracker.trackEvent(context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "button_press", "add_to_calendar", trackingParams);

                // Fill in the event data.
                Calendar beginTime = Calendar.getInstance();
                Calendar endTime;
                Date date = null;
                // The calendar date is parsed from the service order's note, so the note must hold
                // a date in the pattern below.
                String str = this.eventInfo.note;

                // Create a date from the string
                try {
                    // Example text for this pattern: "2024-03-01 09:30:00GMT". The zone name is
                    // read with the device's default locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.getDefault());
                    date = format.parse(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                beginTime.setTime(date);
                endTime = Calendar.getInstance();
                endTime.setTime(date);
                // Every event is four hours long. For example, a 09:30 start ends at 13:30.
                endTime.add(Calendar.HOUR, 4);

                intent = new Intent(Intent.ACTION_EDIT);
                // This generic event item type plus ACTION_EDIT opens the calendar app's event
                // editor with these fields filled in. The user still has to save the event.
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title", this.context.getResources().getString(R.string.app_name));
                intent.putExtra("description", "Scheduled Service");
                intent.putExtra("beginTime", beginTime.getTimeInMillis());
                intent.putExtra("endTime", endTime.getTimeInMillis());
                intent.putExtra("eventLocation", LocationHelper.getCurrentLocation(this.context).address);

                startActivity(intent);
                break;
        }

        // The super call also runs after the cases handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Must match the registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(cancelReceiver);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated each time it is prepared, so the calendar item can be added or
        // removed as calendarEnabled changes.
        menu.clear();
        inflater.inflate(R.menu.actionbar_vdo_activity, menu);

        if (this.calendarEnabled == false) {
            menu.removeItem(R.id.menu_vdo_add_calendar);
        }

        return true;
    }

    @Override
    public void onResume()
    {
        // Create an intent filter to listen to the broadcast sent with the notifications
        IntentFilter filter = new IntentFilter("com.ralvolor.dealerapp.BROADCAST");
        // Priority 1000 makes this receiver run early among receivers of this ordered broadcast
        // while the screen is visible.
        filter.setPriority(1000);

        // Now register the receiver
        registerReceiver(cancelReceiver, filter);

        // grab the notification manager and cancel any vdo notifications
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes the posted notification with id 1337 once the user is on this screen, since
            // it is no longer needed.
            notificationManager.cancel(1337);
        }

        super.onResume();
    }
}
