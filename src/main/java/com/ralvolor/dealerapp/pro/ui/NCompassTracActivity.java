/*
 * Looks up the points balance of a rewards card from its card number and zip code. onCreate binds
 * the views, fills both fields with the values UserPrefs holds, hands the check and reset buttons
 * to listeners built with this activity, shows the input form through resetForm and starts
 * CompassImageTask. lookupPoints checks that neither field is blank, saves both values with
 * UserPrefs.saveString and passes them to RewardPointsTask. The Check menu item leads to
 * lookupPoints as well. The three layouts for input, loading and result are shown in turn, and
 * optionsMenuEnabled decides whether Check is in the menu.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.model.SupportInfo;
import app.ui.handlers.CompassImageTask;
import app.ui.handlers.RewardPointsTask;
import app.ui.handlers.RewardsLookupClickListener;
import app.ui.handlers.RewardsResetClickListener;

/**
 * Rewards points (nCompass Trac card): the card number and zip code are looked up by
 * RewardPointsTask, which shows the balance and the card holder's name.
 */
public class NCompassTracActivity extends AppCompatActivity {

    /**
     * The views and the state are public fields, and the listeners and tasks below are given the
     * activity itself rather than single views.
     */
    public Context context;
    public SupportInfo supportInfo;
    public ImageView headerImage;
    public View inputLayout;
    public View loadingLayout;
    public View resultLayout;
    public EditText cardNumberField;
    public EditText zipCodeField;
    public Button checkButton;
    public Button resetButton;
    // phoneText shows the balance, emailText the card holder's name (as RewardPointsTask fills them)
    public TextView phoneText;
    public TextView emailText;
    public TextView rewardsNumberText;
    /**
     * onCreateOptionsMenu adds Check only while this is true, and a change to it shows in the menu
     * only after invalidateOptionsMenu rebuilds the menu, as resetForm does.
     */
    public boolean optionsMenuEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_ncompass_trac_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Rewards Points Lookup");
        AppUtils.setupActionBar(this, true, "Rewards Points");

        headerImage = (ImageView) findViewById(R.id.nCompassHeaderImage);
        inputLayout = findViewById(R.id.nCompassInputLayout);
        loadingLayout = findViewById(R.id.nCompassLoadingLayout);
        resultLayout = findViewById(R.id.nCompassResultLayout);
        cardNumberField = (EditText) findViewById(R.id.nCompassCardNumber);
        zipCodeField = (EditText) findViewById(R.id.nCompassZipCode);
        checkButton = (Button) findViewById(R.id.nCompassCheckButton);
        resetButton = (Button) findViewById(R.id.nCompassResetButton);
        phoneText = (TextView) findViewById(R.id.nCompassBalance);
        emailText = (TextView) findViewById(R.id.nCompassName);
        rewardsNumberText = (TextView) findViewById(R.id.nCompassRewardsNumber);

        // The form is filled with whatever UserPrefs holds, so a user who passed the checks in
        // lookupPoints once finds the same card number and zip code here.
        cardNumberField.setText(UserPrefs.getRewardsNumber(this));
        zipCodeField.setText(UserPrefs.getZipcode(this));

        checkButton.setOnClickListener(new RewardsLookupClickListener(this));
        resetButton.setOnClickListener(new RewardsResetClickListener(this));

        // The form starts with input showing and loading and result hidden, whatever the layout
        // XML sets.
        resetForm();

        // The task gets this activity and a null second argument, and it is started only after
        // every view field is bound.
        new CompassImageTask(this, null).execute();

        AppUtils.setupBottomNavigation(this, (BottomNavigationView) findViewById(R.id.NavigationBar));
    }

    /**
     * Screen density in dots per inch, for example 480 on an xxhdpi screen.
     */
    public int getDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Back to the input form.
     */
    public void resetForm() {
        inputLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        optionsMenuEnabled = true;
        invalidateOptionsMenu();
    }

    /**
     * Stores the card number and zip code in the profile and looks the points up.
     */
    public static void lookupPoints(NCompassTracActivity activity) {
        // Both values are trimmed first, so a field holding only spaces counts as empty, and "
        // 1234 " is checked, saved and sent as "1234".
        String cardNumber = activity.cardNumberField.getText().toString().trim();
        String zipCode = activity.zipCodeField.getText().toString().trim();
        // The card number is checked first. If both fields are empty, only the card field shows an
        // error, and the method returns before the zip code is checked.
        if (cardNumber.length() == 0) {
            activity.cardNumberField.setError("Enter your card number");
            return;
        }
        if (zipCode.length() == 0) {
            activity.zipCodeField.setError("Enter your zip code");
            return;
        }
        AnalyticsTracker.trackEvent(activity.context, "Rewards Points", "rewards_points", "button_press", "check_points", "");
        // Both values are saved before the lookup starts, so they are kept even when the lookup
        // itself fails.
        UserPrefs.saveString(activity.context, "rewards_number", cardNumber);
        UserPrefs.saveString(activity.context, "zipcode", zipCode);
        // The two strings go to the task as its execute arguments, card number first and zip code
        // second.
        new RewardPointsTask(activity, null).execute(cardNumber, zipCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (optionsMenuEnabled) {
            // Item id 1 is the id that onOptionsItemSelected matches, and the item is always shown
            // in the action bar, not in the overflow menu.
            menu.add(Menu.NONE, 1, Menu.NONE, "Check").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's home or up item, and it just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == 1) {
            lookupPoints(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
