/*
 * Shows a plain text list of the location names that LocationHelper reports as unconfigured.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.dealer.inventory.LocationHelper;
import app.ui.adapters.StringArrayAdapter;

import java.util.ArrayList;

public class InventoryLocationActivity extends AppCompatActivity {
    public StringArrayAdapter locationsAdapter;

    public ListView locationsList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_inventory_locations);

        locationsList = (ListView)findViewById(R.id.inventoryLocationsList);

        ArrayList<String> locations = LocationHelper.collectUnconfiguredLocations(this);
        // The array is sized to the list, so an empty result gives an empty list view.
        locationsAdapter = new StringArrayAdapter(this, android.R.layout.simple_list_item_1, locations.toArray(new String[locations.size()]));
        locationsList.setAdapter(locationsAdapter);

    }
}
