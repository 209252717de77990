/*
 * Shows the stored customer id, the registration id and the chosen location's id in three text
 * views, each behind a fixed label.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

/*
Test Activity to output critical debugging data to the screen
 */

public class DebugActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_debug);

        TextView customerIdTxt =(TextView) findViewById(R.id.debugCustomerIdTxt);
        TextView regIdTxt =(TextView) findViewById(R.id.debugRegistrationIdTxt);
        TextView chosenLocationTxt = (TextView) findViewById(R.id.debugChosenLocation);

        customerIdTxt.setText("Customer ID: "+ UserPrefs.getCustomerId(this));
        regIdTxt.setText("Registration ID: "+UserPrefs.getRegId(this));
        // Reads id straight from the location LocationHelper returns, so a null location there
        // ends onCreate with an exception.
        chosenLocationTxt.setText("Chosen Location ID: " + LocationHelper.getCurrentLocation(this).id);
    }

}
