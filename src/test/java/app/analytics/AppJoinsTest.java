/*
 * Tests that URL building and the per-location feature checks read the app's saved settings. Each
 * test starts from the same apps.xml, selects a location through the saved "location_selected"
 * preference, and checks what the app's helpers derive from it.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.animation.ApiUrlBuilder;
import app.data.ModelsTest;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

/**
 * The rules that the app's own classes carry once their several names are joined: URLs built from
 * the settings, and the per-location feature checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJoinsTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The locations file holds locations 7 and 8 from ModelsTest.APPS_XML, and the lookups
        // below depend on it.
        FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE);
        out.write(ModelsTest.APPS_XML.getBytes("UTF-8"));
        out.close();
        // The shared location list is cleared so that a list loaded by an earlier test does not
        // carry into this one.
        LocationHelper.locations = null;
    }

    @Test
    public void urlsComeFromTheServerSettings() {
        assertEquals("http://127.0.0.1:18080/appcenter/api/vehicle_drop_offs/process_payment?api_key=standin-api-key"
                + "&bundle_id=com.ralvolor.dealerapp&message_id=55", ApiUrlBuilder.getProcessPaymentUrl(context, "55"));
        UserPrefs.setInt(context, "location_selected", 8);
        // The logo file name carries the selected location's id, which gives "DealerLogo8.png" for
        // location 8.
        assertEquals("DealerLogo8.png", ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
    }

    @Test
    public void featureChecksFollowTheSelectedLocation() {
        UserPrefs.setInt(context, "location_selected", 7);
        // Only location 7 lists vin_scanning under disabled_features, and ymm_selection is listed
        // nowhere.
        assertTrue(AppUtils.isFeatureDisabled(context, "vin_scanning"));
        assertFalse(AppUtils.isFeatureDisabled(context, "ymm_selection"));

        // Location 8 has no disabled_features element, so the same feature is enabled once it is
        // selected.
        UserPrefs.setInt(context, "location_selected", 8);
        assertFalse(AppUtils.isFeatureDisabled(context, "vin_scanning"));
    }
}
