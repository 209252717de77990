/*
 * Shows a location's push messages in two RecyclerView lists behind a pair of tabs; the second
 * list is filled from the personal messages that LocationHelper returns. On activity creation it
 * downloads messages through PushDownloadTask if the last view is over an hour old, was never
 * recorded, or a download was requested; otherwise it reads them from storage with loadMessages.
 * loadMessages reads, processes and sorts the stored messages, binds both lists and stamps the
 * view time for the location. The host activity must be ActionBarTabs, because onStart and
 * onResume cast to it to read its showPersonalTab and refreshPushMessages flags. The tab listeners
 * and the download task all receive this fragment and work on its public fields.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.NotificationSettingsActivity;

import app.ui.adapters.PostBoardAdapter;
import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.PushMessageComparator;

import java.util.ArrayList;
import java.util.Collections;


/**
 * Fragment for the Post Board List (Pro Edition)
 */
public class PostBoardFragment extends androidx.fragment.app.Fragment {

    public RecyclerView listView;
    public RelativeLayout loadingLayout;
    /**
     * Raw list that loadMessages replaces each time and sorts with PushMessageComparator;
     * bindLists turns null into an empty list.
     */
    public ArrayList messages;
    public PostBoardAdapter adapter;
    /**
     * Set in onAttach only when the context is an Activity; later lifecycle methods cast it to
     * ActionBarTabs.
     */
    public Activity activity;
    public DealerSettings locationData;

    /**
     * Keeps bindLists, which runs on every resume, from adding a second divider decoration to the
     * lists.
     */
    public boolean dividerAdded = false;

    //New Tabs Data
    public RelativeLayout tabsHeader;
    public LinearLayout leftTabButton, rightTabButton;
    public TextView leftTabText, rightTabText;
    public PostBoardAdapter personalAdapter;
    public RecyclerView personalListView;

    public int selectedTab = 1;

    /**
     * The host activity, captured in onActivityCreated and used for the tasks and the preference
     * calls.
     */
    public Context context;
    public RelativeLayout emptyLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = getActivity();

        ((ImageView) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardBgLayout)).setImageBitmap(DealerDataLoader.loadBackgroundBitmap(getActivity()));
        loadingLayout = ((RelativeLayout) getActivity().findViewById(com.ralvolor.dealerapp.R.id.ProPostBoardLoadingLayout));
            
       
        emptyLayout = ((RelativeLayout) getActivity().findViewById(com.ralvolor.dealerapp.R.id.proPostBoardEmpty));
        listView = (RecyclerView) getActivity().findViewById(com.ralvolor.dealerapp.R.id.proPostBoardListView);
        personalListView = (RecyclerView) getActivity().findViewById(com.ralvolor.dealerapp.R.id.proPostBoardPersonalListView);
        // Location whose id keys both the stored messages and the last-view timestamp.
        locationData = LocationHelper.getCurrentLocation(getActivity());


        //New Tabs Stuff
        tabsHeader = (RelativeLayout) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardTabsHeader);
        leftTabButton = (LinearLayout) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardTabsBtnLeft);
        rightTabButton = (LinearLayout) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardTabsBtnRight);
        leftTabText = (TextView) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardTabsBtnLeftText);
        rightTabText = (TextView) getActivity().findViewById(com.ralvolor.dealerapp.R.id.postBoardTabsBtnRightText);

        //Tab setup
        leftTabText.setTypeface(null, Typeface.BOLD);
        leftTabText.setTextColor(Color.WHITE);
        leftTabButton.setBackgroundColor(Color.BLACK);
        leftTabButton.setOnClickListener(new LeftTabClickListener(this));
        // Both listeners receive the fragment so they can reach its tabs and lists.
        rightTabButton.setOnClickListener(new TabSelectListener(this));
        //Check if we need to redownload the data
        if ((UserPrefs.getLastPushMessageView(context, locationData.id) < System.currentTimeMillis() - (1000 * 60 * 60) || UserPrefs.getLastPushMessageView(context, locationData.id) == 0) || (UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getBoolean("requestPushMessageDownload", false)) {
            new PushDownloadTask(PostBoardFragment.this, null).execute();
            // Clears the request flag right after starting the download, so the same request does
            // not start another download on the next creation.
            UserPrefs.setPushDownloadRequested(context, false);
        } else loadMessages();

    }


    /**
     * Resets every tab except the named one to grey, normal-weight text on a transparent
     * background; a name matching neither "left" nor "right" resets both tabs. It then downloads
     * or reloads with the same one-hour rule as onActivityCreated, but ignores the request flag.
     */
    public static void selectTab(PostBoardFragment hf, String tab) {
        //Reset the styling of the tab that was not selected
        if (!tab.equalsIgnoreCase("left")) {
            hf.leftTabText.setTypeface(null, Typeface.NORMAL);
            hf.leftTabText.setTextColor(Color.parseColor("#bebebe"));
            hf.leftTabButton.setBackgroundColor(Color.TRANSPARENT);

        }
        if (!tab.equalsIgnoreCase("right")) {
            hf.rightTabText.setTypeface(null, Typeface.NORMAL);
            hf.rightTabText.setTextColor(Color.parseColor("#bebebe"));
            hf.rightTabButton.setBackgroundColor(Color.TRANSPARENT);
        }
        //Check if we need to redownload the data
        if (UserPrefs.getLastPushMessageView(hf.context, hf.locationData.id) < System.currentTimeMillis() - (1000 * 60 * 60) || UserPrefs.getLastPushMessageView(hf.context, hf.locationData.id) == 0) {
            new PushDownloadTask(hf, null).execute();
        } else hf.loadMessages();
    }

    /**
     * Static wrapper around loadMessages for callers that only hold the fragment.
     */
    public static void reloadMessages(PostBoardFragment sb) {
        sb.loadMessages();
    }


 

    public final void loadMessages() {


        // Needs context and locationData, so this must not run before onActivityCreated has set
        // them.
        messages = PushMessageStore.readPushMessages(context, locationData.id);
        // Processing runs before the sort, so the comparator sees the processed entries.
        PushMessageStore.processPushMessages(context, messages, locationData.id);

        Collections.sort(messages, new PushMessageComparator());

        bindLists();

        //Refresh last push message view
        Context context = this.context;
        String location_id = locationData.id;
        long currentTimeMillis = System.currentTimeMillis();
        // Stores the current time under a key built from the location id, so each location keeps
        // its own timestamp.
        UserPrefs.setLong(context, "last_push_message_view" + location_id, currentTimeMillis);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.ralvolor.dealerapp.R.menu.postboard_menu, menu);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container the fragment has no place in the layout, so no view is inflated.
        if (container == null) {
            return null;
        }
    	// Required for onCreateOptionsMenu to be called for this fragment.
    	setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(com.ralvolor.dealerapp.R.layout.pro_postboard_tab, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case com.ralvolor.dealerapp.R.id.menu_refresh:
                AnalyticsTracker.trackEvent(context, "Push Messages", "push_messages_list", "button_press", "refresh", "");
                // A manual refresh always downloads, whatever the one-hour rule says.
                new PushDownloadTask(this, null).execute();
                return true;


            case com.ralvolor.dealerapp.R.id.notification_settings:
                AnalyticsTracker.trackEvent(context, "Push Messages", "push_messages_list", "button_press", "notification_settings", "");
                Intent intent = new Intent(context, NotificationSettingsActivity.class);
                activity.startActivity(intent);
                return true;
            default:
                // Returning false lets the activity or other fragments handle the item.
                return false;
        }


    }


    /**
     * Builds a new main adapter on every call instead of updating the existing one.
     */
    public final void bindLists() {

        if (messages == null) messages = new ArrayList();
        adapter = new PostBoardAdapter(activity, com.ralvolor.dealerapp.R.layout.post_message_item, messages, 1);

        if (!dividerAdded) {
            androidx.recyclerview.widget.DividerItemDecoration divider =
                    new androidx.recyclerview.widget.DividerItemDecoration(context, 1);
            divider.setDrawable(getResources().getDrawable(com.ralvolor.dealerapp.R.drawable.standard_card_list_divider));
            listView.addItemDecoration(divider);
            // Both lists share the same decoration instance.
            personalListView.addItemDecoration(divider);
            dividerAdded = true;
        }


        //Controller
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, com.ralvolor.dealerapp.R.anim.layout_animation_from_bottom);
        listView.setLayoutAnimation(animation);
        personalListView.setLayoutAnimation(animation);

        LinearLayoutManager rlayoutManager = new LinearLayoutManager(context);
        listView.setAdapter(adapter);
        listView.setLayoutManager(rlayoutManager);


        //Setup personal stuff
        if (LocationHelper.getPushMessages(context) != null) {
            if (LocationHelper.getPushMessages(context).size() > 0) {
                personalAdapter = new PostBoardAdapter(activity, com.ralvolor.dealerapp.R.layout.post_message_item, LocationHelper.getPushMessages(context), 2);
                personalListView.setAdapter(personalAdapter);
                LinearLayoutManager perssonalLayoutManager = new LinearLayoutManager(context);
                personalListView.setLayoutManager(perssonalLayoutManager);

            }
        }


    }

    @Override
    public void onResume() {

        bindLists();
        // Switches to the personal tab through its click listener when the host asks for that tab.
        if (((ActionBarTabs) this.activity).showPersonalTab) {
            rightTabButton.performClick();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
    	super.onStart();
        // On a fresh start both onStart and onResume perform this click.
        if (((ActionBarTabs) this.activity).showPersonalTab) {
            rightTabButton.performClick();
        }

        // A pending request flag or the host's refreshPushMessages flag reloads messages from
        // storage here, without a download. Both flags are then cleared so the reload happens only
        // once.
        if ((UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getBoolean("requestPushMessageDownload", false) || ((ActionBarTabs) this.activity).refreshPushMessages) {
            UserPrefs.setPushDownloadRequested(context, false);
            loadMessages();
            ((ActionBarTabs) this.activity).refreshPushMessages = false;
        }
        AnalyticsTracker.trackScreenView(context, "Push Messages List");


        // Initialize the SDK first if needed, then log the screen
        if (com.facebook.FacebookSdk.isInitialized()) {
            com.facebook.appevents.AppEventsLogger.newLogger(this.activity).logEvent("Push Messages List");
        } else {
            com.facebook.FacebookSdk.sdkInitialize(this.activity);
            com.facebook.appevents.AppEventsLogger.newLogger(this.activity).logEvent("Push Messages List");
        }
    }

    @Override
    public void onStop() {
    	super.onStop();
    }


}
