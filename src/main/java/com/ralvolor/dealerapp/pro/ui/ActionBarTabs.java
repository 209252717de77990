/*
 * Main activity that swaps screens in R.id.content_frame above a bottom navigation bar. The launch
 * intent and every new intent go through openFromIntent, which picks a tab through showTab or a
 * feature screen through showFeature, and both end in showFragment. onCreate also binds to
 * BeaconService through a ServiceClient whose callbacks are set before binding. It may also start
 * a welcome screen whose result leads to a staff prompt or the garage tutorial.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.estimote.sdk.service.BeaconService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.customform.actions.CustomFormFragment;
import app.dealer.data.AppFeature;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.inventory.detail.InventoryMainActivity;
import app.storage.db.VehicleDataSource;
import app.ui.handlers.AboutUsFragment;
import app.ui.handlers.BeaconMonitorStarter;
import app.ui.handlers.ContactUsFragment;
import app.ui.handlers.Credit700Form;
import app.ui.handlers.BeaconRangingListener;
import app.ui.handlers.DismissDialogListener2;
import app.ui.handlers.HomeScreenFragment;
import app.ui.handlers.LinksFragment;
import app.ui.handlers.MainMenuFragment;
import app.ui.handlers.PostBoardFragment;
import app.ui.handlers.RegisterFcmTask;
import app.ui.handlers.RssFeedFragment;
import app.ui.handlers.SettingsFragment;
import app.ui.handlers.StaffDirectoryFragment;
import app.ui.handlers.StaffPromptTask;
import app.ui.handlers.ToolkitFragment;
import app.ui.handlers.TutorialDialogClickListener2;
import proximity.scan.ServiceClient;

import java.util.List;

/**
 * The main screen: hosts the home tiles, inventory, messages and My Garage tabs (and the screens
 * that features open) in R.id.content_frame above the bottom navigation.
 */
public class ActionBarTabs extends AppCompatActivity {

    /**
     * Tab indexes read by showTab and by an integer tab extra; any other value shows the home tab.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_INVENTORY = 1;
    public static final int TAB_MESSAGES = 2;
    public static final int TAB_MY_GARAGE = 3;

    /**
     * Request codes told apart in onActivityResult.
     */
    public static final int REQUEST_WELCOME = 2;
    public static final int REQUEST_STAFF_TUTORIAL = 3;

    public Context context;
    public Context appContext;
    public ImageLoader imageLoader;
    public ServiceClient serviceClient;
    public BottomNavigationView bottomNavigation;
    public boolean showPersonalTab;
    public boolean refreshPushMessages;
    /**
     * -1 until the first showTab call, then always one of the TAB_ values, since showTab turns
     * unknown indexes into TAB_HOME.
     */
    public int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_tabs);
        context = this;
        appContext = getApplicationContext();
        imageLoader = new ImageCache(this, 0);

        AppUtils.setupActionBar(this, false, LocationHelper.getCurrentLocation(this).name);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.actionBarTabsBottomNavigation);
        AppUtils.setupBottomNavigation(this, bottomNavigation);

        // The launch intent is handled the same way onNewIntent handles later ones.
        openFromIntent(getIntent());

        new RegisterFcmTask(this, null).execute();

        serviceClient = new ServiceClient(this);
        // Both callbacks are set before bindService so they are in place whenever the connection
        // comes up; BIND_AUTO_CREATE starts the service if it is not running.
        serviceClient.connectedCallback = new BeaconMonitorStarter(this);
        serviceClient.monitoringListener = new BeaconRangingListener(this);
        bindService(new Intent(this, BeaconService.class), serviceClient.connector, Context.BIND_AUTO_CREATE);

        // Defaults to true, so a first run shows the welcome screen; its result arrives in
        // onActivityResult under REQUEST_WELCOME.
        if (getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("showWelcomeScreen", true)) {
            startActivityForResult(new Intent(this, WelcomeActivity.class), REQUEST_WELCOME);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService in onCreate; the same connector object has to be passed.
        unbindService(serviceClient.connector);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, so showTab hands the new extras to My
        // Garage rather than the launch ones.
        setIntent(intent);
        openFromIntent(intent);
    }

    /**
     * Shows the tab (an int index, or "messages" / "my_garage") or the push message the intent asks for.
     */
    public final void openFromIntent(Intent intent) {
        // Precedence: an Integer tab extra wins, then the string "messages", then "my_garage" from
        // either tab or initialFragment. Only when none of these match does another
        // initialFragment open a feature screen and return, skipping the push and drop-off
        // handling. E.g. tab "messages" with initialFragment "links" shows messages and ignores
        // links.
        int tab = TAB_HOME;
        // getExtras is null when the intent carries no extras at all, which leaves the home tab.
        Object tabExtra = intent.getExtras() == null ? null : intent.getExtras().get("tab");
        if (tabExtra instanceof Integer) {
            tab = ((Integer) tabExtra).intValue();
        } else if ("messages".equals(tabExtra)) {
            tab = TAB_MESSAGES;
        } else if ("my_garage".equals(tabExtra) || "my_garage".equals(intent.getStringExtra("initialFragment"))) {
            tab = TAB_MY_GARAGE;
        } else if (intent.getStringExtra("initialFragment") != null) {
            showFeature(intent.getStringExtra("initialFragment"), intent.getStringExtra("CUSTOM_FORM_ID"));
            return;
        }
        // A push message action overrides any tab chosen above and also sets showPersonalTab and
        // refreshPushMessages.
        if ("LOAD_USER_PUSH_MESSAGE".equals(intent.getAction())) {
            tab = TAB_MESSAGES;
            showPersonalTab = true;
            refreshPushMessages = true;
        }
        showTab(tab);

        // The detail screen opens on top of the messages tab just shown, only when the intent also
        // carries the message.
        if ("LOAD_USER_PUSH_MESSAGE".equals(intent.getAction()) && intent.getParcelableExtra("pushMessage") != null) {
            Intent detail = new Intent(this, PushMessageDetailActivity.class);
            detail.putExtra("pushMessage", (Parcelable) intent.getParcelableExtra("pushMessage"));
            startActivity(detail);
        }
        if (intent.getBooleanExtra("loadDropOff", false)) {
            // The vehicle last chosen, or the garage's default one for a user who never chose one;
            // with an empty garage, as the My Garage tab does, only the tab shows.
            VehicleDataSource vehicles = new VehicleDataSource(this);
            vehicles.open();
            List garage = vehicles.getVehiclesDefaultFirst();
            if (garage.size() > 0) {
                startActivity(new Intent(this, VehicleDropOffActivity.class).putExtra("vehicleName", getSharedPreferences("UserData", Context.MODE_PRIVATE)
                        .getString("chosenVehicle", ((Vehicle) garage.get(0)).name)));
            }
        }
    }

    public final void showTab(int tab) {
        Fragment fragment;
        if (tab == TAB_INVENTORY) {
            fragment = new InventoryMainActivity();
        } else if (tab == TAB_MESSAGES) {
            fragment = new PostBoardFragment();
        } else if (tab == TAB_MY_GARAGE) {
            fragment = new com.ralvolor.dealerapp.pro.ui.mygarage.MyGarageFragment();
            // My Garage gets the activity's current intent extras, so flags such as loadDropOff
            // reach it too.
            fragment.setArguments(getIntent().getExtras());
        } else {
            // Any index outside 1–3 lands here and is normalised, e.g. showTab(7) records
            // currentTab 0.
            tab = TAB_HOME;
            fragment = new HomeScreenFragment();
        }
        currentTab = tab;
        showFragment(fragment);
    }

    /**
     * Shows the screen of a feature that lives in the content frame (toolkit, menu, links, about
     * us, contact us, messages, settings, 700Credit, news, staff directory, custom form).
     */
    public final void showFeature(String feature, String customFormId) {
        Fragment fragment;
        Bundle args = new Bundle();
        // Features that are tabs go through showTab below so currentTab stays in step; the others
        // replace the content but leave currentTab as it was.
        switch (AppFeature.fromLabel(feature)) {
            case TOOLKIT: fragment = new ToolkitFragment(); break;
            case MENU: fragment = new MainMenuFragment(); break;
            case LINKS: fragment = new LinksFragment(); break;
            case ABOUT_US: fragment = new AboutUsFragment(); break;
            case CONTACT_US: fragment = new ContactUsFragment(); break;
            case SETTINGS: fragment = new SettingsFragment(); break;
            case SEVEN_HUNDRED_CREDIT: fragment = new Credit700Form(); break;
            case STAFF_DIRECTORY: fragment = new StaffDirectoryFragment(); break;
            case DEALER_NEWS:
            case MANUFACTURER_NEWS:
                fragment = new RssFeedFragment();
                // Both news features share RssFeedFragment; only the feed argument, "dealer" or
                // "manufacturer", differs between them.
                args.putString("feed", AppFeature.fromLabel(feature) == AppFeature.DEALER_NEWS ? "dealer" : "manufacturer");
                break;
            case CUSTOM_FORM:
                fragment = new CustomFormFragment();
                // customFormId is null when the intent had no CUSTOM_FORM_ID, and it is passed on
                // as is.
                args.putString("CUSTOM_FORM_ID", customFormId);
                break;
            case POSTBOARD: showTab(TAB_MESSAGES); return;
            case MY_GARAGE: showTab(TAB_MY_GARAGE); return;
            case INVENTORY: showTab(TAB_INVENTORY); return;
            default: showTab(TAB_HOME); return;
        }
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * Puts a screen into the content frame, in place of the one shown.
     */
    public final void showFragment(Fragment fragment) {
        // No addToBackStack, so Back does not return to the previous screen; commit is
        // asynchronous and throws IllegalStateException if called after the activity's state is
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the welcome screen, a LOAD_STAFF_DIRECTORY extra leads to the staff prompt.
        // Anything else, including a null result, goes straight to the garage tutorial.
        if (requestCode == REQUEST_WELCOME) {
            if (data != null && data.getBooleanExtra("LOAD_STAFF_DIRECTORY", false)) {
                new StaffPromptTask(this, null).execute();
            } else {
                loadTutorial();
            }
        } else if (requestCode == REQUEST_STAFF_TUTORIAL) {
            loadTutorial();
        }
    }

    /**
     * Offers, once and while the garage is empty, to add the first vehicle.
     */
    public void loadTutorial() {
        // The flag is set only when the dialog is actually shown. A user who already has vehicles
        // is therefore not marked and can still be offered it if the garage later becomes empty.
        if (getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("garageTutorialShown", false)) {
            return;
        }
        VehicleDataSource vehicles = new VehicleDataSource(this);
        vehicles.open();
        boolean empty = vehicles.getAllVehicles().isEmpty();
        if (!empty) {
            return;
        }
        // Marked before showing, so the dialog appears at most once whichever button is pressed.
        UserPrefs.setBoolean(this, "garageTutorialShown", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tutorial_title));
        builder.setMessage(getString(R.string.tutorial_message));
        builder.setPositiveButton(getString(R.string.tutorial_add_vehicle), new TutorialDialogClickListener2(this));
        builder.setNegativeButton(getString(R.string.tutorial_not_now), new DismissDialogListener2(this));
        builder.create().show();
    }

    /**
     * "Not Now" on the staff prompt: go on to the garage tutorial.
     */
    public static void onDialogConfirmed(ActionBarTabs tabs) {
        tabs.loadTutorial();
    }
}
