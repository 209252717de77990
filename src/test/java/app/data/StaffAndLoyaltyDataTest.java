package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.animation.ApiUrlBuilder;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.OrderDetails;
import app.model.RewardItem;

@RunWith(RobolectricTestRunner.class)
public class StaffAndLoyaltyDataTest {

    /**
     * The saved directory becomes rows: My Team first, then one header per department; a
     * department whose list has a member without a last name is left out whole, and no saved
     * directory gives no rows.
     */
    @Test
    public void staffRowsGroupTeamAndDepartments() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DealerSettings location = new DealerSettings();
        location.id = "101";
        // The shared list is kept before it is replaced, for restoreLocations to put back.
        knownLocations = LocationHelper.locations;
        LocationHelper.locations = new ArrayList();
        LocationHelper.locations.add(location);
        // The file name for the id of the only location set above.
        String file = ApiUrlBuilder.getStaffDirectoryPath("101");
        // Before the file exists the result is empty, not an error.
        assertTrue(DealerDataLoader.loadStaffContacts(context).isEmpty());

        // Mode 0 is MODE_PRIVATE.
        FileOutputStream out = context.openFileOutput(file, 0);
        out.write(("{\"favorites\":[{\"Id\":\"2\",\"FirstName\":\"Bo\",\"LastName\":\"Li\",\"Department\":\"Sales\",\"Favorite\":true}],"
                + "\"staff\":[{\"Staff\":[{\"Id\":\"1\",\"FirstName\":\"Al\",\"LastName\":\"Fox\",\"Department\":\"Service\",\"Phone\":\"555\"}]},"
                + "{\"Staff\":[{\"Id\":\"3\",\"FirstName\":\"Cy\",\"Department\":\"Parts\"}]},"
                + "{\"Staff\":[]}]}").getBytes("UTF-8"));
        out.close();
        List rows = DealerDataLoader.loadStaffContacts(context);
        // My Team header, Bo, Service header, Al. The Parts list drops out because Cy has no
        // LastName, and the empty Staff list adds nothing.
        assertEquals(4, rows.size());
        assertEquals("My Team", ((OrderDetails) rows.get(0)).street);
        assertTrue(((OrderDetails) rows.get(1)).completed);
        assertEquals("Service", ((OrderDetails) rows.get(2)).street);
        assertTrue(((OrderDetails) rows.get(2)).urgent);
        assertEquals("555", ((OrderDetails) rows.get(3)).location);
    }

    public List knownLocations;

    // The locations are shared by the app's classes; the ones other tests loaded are put back.
    @After
    public void restoreLocations() {
        LocationHelper.locations = knownLocations;
    }

    /**
     * Ledger entries come from "dtos"; a broken entry ends the list but keeps those before it.
     */
    @Test
    public void ledgerKeepsEntriesBeforeABrokenOne() {
        // The 7 is not an object, so the list stops there with the one entry read before it.
        List entries = DealerDataLoader.parseSocialFeeds("{\"dtos\":[{\"id\":\"t1\",\"title\":\"Oil change visit\",\"points\":\"100\"},7]}");
        assertEquals(1, entries.size());
        assertEquals("100", ((RewardItem) entries.get(0)).points);
        // Empty text gives an empty list.
        assertTrue(DealerDataLoader.parseSocialFeeds("").isEmpty());
    }
}
