/*
 * Hosts a configurable form screen: it picks a form id, wraps it in a CustomScreenFormFragment and
 * puts that fragment into the main container. showScreen takes the id from a static override,
 * otherwise from the cached screenId or the launching intent. For log-in-now it also packs bundle
 * id, phone country code, phone and location into JSON for the fragment. Static fields are shared
 * with other classes: screenState decides what back does, from finishing with result code 4, 5 or
 * 6 to redisplaying a form. onCreate sets the layout first, then calls showScreen.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvolor.dealerapp.R;

import app.data.UserPrefs;
import app.customform.actions.CustomScreenFormFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomScreenActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and kept across launches in the same process; when
     * non-null it takes precedence over any screen id in showScreen.
     */
    public static String screenOverride;
    /**
     * State code read by onBackPressed; showScreen resets it to 0 each time it runs.
     */
    public static int screenState;
    public static String screenData;

    /**
     * Cached id; once non-null it is not re-read from the intent, which lets onBackPressed set it
     * to switch forms before calling showScreen.
     */
    public String screenId = null;
    public Fragment currentFragment;
    /**
     * Fetched from getSupportFragmentManager on first use in whichever branch of showScreen runs.
     */
    public FragmentManager fragmentManager;

    public final void showScreen() {
        screenState = 0;

        Bundle extras = getIntent().getExtras();
        try {
            if (screenId == null) {
                // Reads the extra stored under a null key, only while screenId is still null; if
                // the intent has no extras the exception is caught and screenId stays null, which
                // leads to the closing branch below.
                screenId = (String) extras.get(null);
            }
        } catch (Exception e) {
            screenId = null;
        }
        String sId = screenId;

		// With an override set, its string goes to the fragment constructor with true and no
		// arguments bundle is attached.
		if(screenOverride != null){
            if(fragmentManager == null){
                fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
            }

            currentFragment = new CustomScreenFormFragment(screenOverride, true);
            FragmentTransaction txn = fragmentManager.beginTransaction();
            txn.replace(R.id.mainFragment, currentFragment);
            txn.commit();

		} else {
        // Each known id builds a fragment carrying the id under CUSTOM_SCREEN_FORM_ID and replaces
        // the content of R.id.mainFragment with it; the boolean differs by id, true for log-in and
        // false for my-accounts.
        if (sId != null && !sId.isEmpty()) {
                switch (sId) {
                    case "log-in": {
                        if(fragmentManager == null){
                            fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
                        }

                        sId = "log-in";
                        Bundle b = new Bundle();
                        b.putString("CUSTOM_SCREEN_FORM_ID", sId);

                        currentFragment = new CustomScreenFormFragment(true);
                        currentFragment.setArguments(b);
                        FragmentTransaction txn = fragmentManager.beginTransaction();
                        txn.replace(R.id.mainFragment, currentFragment);
                        txn.commit();
                        break;
                    }
                    case "log-in-now": {
                        if(fragmentManager == null){
                            fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
                        }

                        sId = "log-in-now";
                        Bundle b = new Bundle();
                        b.putString("CUSTOM_SCREEN_FORM_ID", sId);

                        // Device and location details handed to the log-in form
                        String json = "";
                        // On a JSONException json stays empty and the fragment is still created
                        // with it; the plus sign is stripped, so a stored "+1" is sent as "1", and
                        // the location id is sent as a string.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("bundleIdentifier", (String) getString(R.string.bundle_id));
                            jsonObject.put("phoneCountryCode", UserPrefs.getCodePhone(this).replace("+",""));
                            jsonObject.put("phone",UserPrefs.getPhone(this));
                            jsonObject.put("locationId",Integer.toString(UserPrefs.getLocationSelected(this)));
                            json = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        currentFragment = new CustomScreenFormFragment(json, true);
                        currentFragment.setArguments(b);
                        FragmentTransaction txn = fragmentManager.beginTransaction();
                        txn.replace(R.id.mainFragment, currentFragment);
                        txn.commit();
                        break;
                    }
                    case "my-accounts": {
                        if(fragmentManager == null){
                            fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
                        }

                        sId = "my-accounts";
                        Bundle b = new Bundle();
                        b.putString("CUSTOM_SCREEN_FORM_ID", sId);
                        if (screenOverride == null) {
                            currentFragment = new CustomScreenFormFragment(false);
                            currentFragment.setArguments(b);
                            FragmentTransaction txn = fragmentManager.beginTransaction();
                            txn.replace(R.id.mainFragment, currentFragment);
                            txn.commit();
                        }
                        else{
                            currentFragment = new CustomScreenFormFragment(false);
                            currentFragment.setArguments(b);
                            FragmentTransaction txn = fragmentManager.beginTransaction();
                            txn.replace(R.id.mainFragment, currentFragment);
                            txn.commit();
                        }
                        break;
                    }
                    case "my-customer-profile-details": {

                        if(fragmentManager == null){
                            fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
                        }

                        sId = "my-customer-profile-details";
                        Bundle b = new Bundle();
                        b.putString("CUSTOM_SCREEN_FORM_ID", sId);

                        currentFragment = new CustomScreenFormFragment(true);
                        currentFragment.setArguments(b);
                        FragmentTransaction txn = fragmentManager.beginTransaction();
                        txn.replace(R.id.mainFragment, currentFragment);
                        txn.commit();
                        break;
                    }
                    // Any other non-empty id is passed through unchanged as the form id.
                    default: {

                        if(fragmentManager == null){
                            fragmentManager = CustomScreenActivity.this.getSupportFragmentManager();
                        }

                        Bundle b = new Bundle();
                        b.putString("CUSTOM_SCREEN_FORM_ID", screenId);

                        currentFragment = new CustomScreenFormFragment(false);
                        currentFragment.setArguments(b);
                        FragmentTransaction txn = fragmentManager.beginTransaction();
                        txn.replace(R.id.mainFragment, currentFragment);
                        txn.commit();

                    }
                }
            } else {
                // With no id and no override, result 6 is set and onBackPressed runs. screenState
                // was just reset to 0, so this takes the state-0 branch: it reloads as log-in-now
                // when the welcome flag is set, otherwise it replaces the result with 4 and
                // finishes.
                setResult(6);
                onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_screen);
        // Runs after setContentView because the fragment transactions target R.id.mainFragment in
        // that layout.
        showScreen();
    }

    @Override
    public void onBackPressed() {
    	// Branches on the static screenState; codes 4, 5 and 6 are handed to the caller as result
    	// codes.
    	if(CustomScreenActivity.screenState == 0){
    		// Back from state 0 shows the log-in-now form when the static
    		// WelcomeActivity.welcomeShown flag is true.
    		if (WelcomeActivity.welcomeShown) {
                screenId = "log-in-now";
                showScreen();
            }else{
                setResult(4);
                finish();
            }
    	}else if(CustomScreenActivity.screenState == 5){
    	    if (CustomScreenFormFragment.finishOnBack) {
    	        setResult(5);
    	        finish();
    	    } else {
                setResult(5);
                finish();
    	    }
        } else if(CustomScreenActivity.screenState == 6){
            setResult(6);
            finish();
        } else if(CustomScreenActivity.screenState == 3 ||
                CustomScreenActivity.screenState == 10 ||
                CustomScreenActivity.screenState == 11 ||
                CustomScreenActivity.screenState == 13 ||
                CustomScreenActivity.screenState == 14) {
            // States 3, 10, 11, 13 and 14 rebuild the screen instead of leaving; showScreen resets
            // screenState to 0, so the next back press goes through the state-0 branch.
            showScreen();
        } else {
            // Finishes without setting a result, so the caller gets whatever was last set,
            // RESULT_CANCELED by default.
            finish();
    	}
    }
}
