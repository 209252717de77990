/*
 * Lets the user edit a street address, city, state and zip that arrive as intent extras, and
 * returns the edited values to the caller as an activity result. onCreate fills the four fields
 * from extras keyed address, city, state and zip. It gives the cancel and OK buttons listener
 * objects that receive the activity itself. returnAddressAndFinish reads the same four fields back
 * under the same keys with RESULT_OK, so the caller gets back the shape it sent.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.ui.handlers.AddressCloseListener;
import app.ui.handlers.AddressSaveListener;
import com.facebook.appevents.AppEventsLogger;

/**
 * Activity to handle the address portion.
 */

public class AddressActivity extends Activity{
    public Context context;
    public EditText addressField;
    public EditText cityField;
    public EditText stateField;
    public EditText zipField;

    public Button cancelButton;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        AnalyticsTracker.trackScreenView(this, "Address Entry");
        AppEventsLogger.newLogger(context).logEvent("Address Entry");

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pro_address_activity);

        // Assigned only after the two analytics calls above, so any earlier use of context sees
        // the value it had before this line.
        context= this;

        addressField = findViewById(R.id.proAddressActivityAddress);
        cityField = findViewById(R.id.proAddressActivityCity);
        stateField = findViewById(R.id.proAddressActivityState);
        zipField = findViewById(R.id.proAddressActivityZip);

        cancelButton = findViewById(R.id.proAddressActivityCancelBtn);
        cancelButton.setOnClickListener(new AddressCloseListener(this));

        okButton = findViewById(R.id.proAddressActivityOkBtn);
        okButton.setOnClickListener(new AddressSaveListener(this));

        // A missing extra yields null, which setText shows as an empty field.
        addressField.setText(getIntent().getStringExtra("address"));
        cityField.setText(getIntent().getStringExtra("city"));
        stateField.setText(getIntent().getStringExtra("state"));
        zipField.setText(getIntent().getStringExtra("zip"));

    }

    /**
     * Takes the activity explicitly and needs onCreate to have run first, since it reads the four
     * fields bound there.
     */
    public static void returnAddressAndFinish(AddressActivity activity){
        Intent data = new Intent();

        data.putExtra("address", activity.addressField.getText().toString());
        data.putExtra("city",activity.cityField.getText().toString());
        data.putExtra("state",activity.stateField.getText().toString());
        data.putExtra("zip", activity.zipField.getText().toString());

        // The result is set before finish, so the caller receives RESULT_OK together with the four
        // extras.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
