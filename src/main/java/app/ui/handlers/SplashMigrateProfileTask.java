/*
 * Creates a customer through CustomerApi when no customer id is stored and registers the device
 * when a registration id is stored, then hands control back to the splash screen. compute reads
 * both ids from the "UserData" preferences, where "0" stands for an absent value. It always
 * returns true, so onResult always calls SplashScreen.onMigrationFinished with the owning screen.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import app.analytics.AnalyticsTracker;
import app.analytics.CustomerApi;
import app.analytics.MigrationHelper;
import app.async.BackgroundTask;

public class SplashMigrateProfileTask extends BackgroundTask<Boolean> {

    public final SplashScreen screen;


    public SplashMigrateProfileTask(SplashScreen parent, PermissionRequestClickListener waiter){
        this.screen = parent;
    }

    @Override
    public Boolean compute() {
        // Names the worker thread so it can be identified in logs and thread dumps.
        Thread.currentThread().setName("SplashScreen - MigrateUserProfile (AsyncTask)");
        MigrationHelper migrationHelper = screen.migrationHelper;
        SharedPreferences prefs = migrationHelper.context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", "0");
        String customerId = prefs.getString("customerId", "0");
        // Logs "empty" rather than "0" when no customer id is stored, unlike the default used for
        // the check below.
        Log.d("CustId", prefs.getString("customerId", "empty"));
        // A stored value of "0" is treated the same as a missing one.
        if (customerId.equalsIgnoreCase("0")) {
            CustomerApi.createCustomer(migrationHelper.context);
            AnalyticsTracker.trackEvent(migrationHelper.context, "My Garage - Vehicle Migration", "vehicle_migration",
                    "action_result", "success", "");
        }
        // The device is registered whether or not a customer was just created.
        if (!regId.equals("0")) {
            CustomerApi.registerDevice(migrationHelper.context);
        }
        // The result is always true, so onResult cannot tell whether the calls above did anything.
        return true;
    }

    @Override
    public void onStart(){
        screen.loadingText.setText("Migrating user profile...");
    }

    @Override
    public void onResult(Boolean param) {
        SplashScreen.onMigrationFinished(screen);
    }
}
