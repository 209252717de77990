/*
 * Tests the models as the app fills them. DealerDataLoader.parseLocations turns APPS_XML, read
 * from private storage, into one DealerSettings per location element, including its service
 * advisors and disabled features. A PushMessage is written to a Parcel and read back through its
 * CREATOR. APPS_XML is public so that AppJoinsTest can write the same locations file.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DealerSettings;
import app.model.OrderDetails;

/**
 * The models as the code that fills them uses them: the apps.xml parser and a push message's
 * Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Two locations in document order. Location 7 is the default and has a phone, address,
     * website, one service advisor and one disabled feature. Location 8 has only an id, name and
     * phone and is not the default.
     */
    public static final String APPS_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><app><locations>"
            + "<location><location_id>7</location_id><actual_location_id>7</actual_location_id>"
            + "<name>North Motors</name><main_phone>5550101</main_phone><main_address>1 North Rd</main_address>"
            + "<website_url>http://127.0.0.1:18080/pages/north.html</website_url><default_location>true</default_location>"
            + "<service_advisors><service_advisor><advisor_id>31</advisor_id><advisor_name>Ann Lee</advisor_name>"
            + "<advisor_phone>5550111</advisor_phone><advisor_email>ann@north.example</advisor_email></service_advisor></service_advisors>"
            + "<disabled_features><type>vin_scanning</type></disabled_features></location>"
            + "<location><location_id>8</location_id><actual_location_id>8</actual_location_id>"
            + "<name>South Motors</name><main_phone>5550202</main_phone><default_location>false</default_location></location>"
            + "</locations></app>";

    @Test
    public void appsXmlFillsOneDealerSettingsPerLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // parseLocations reads apps.xml from private storage, so the file must be written before
        // the call.
        FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE);
        out.write(APPS_XML.getBytes("UTF-8"));
        out.close();

        List locations = DealerDataLoader.parseLocations(context, false);

        // The list follows the order of the location elements: index 0 is location 7 and index 1
        // is location 8.
        assertEquals(2, locations.size());
        DealerSettings north = (DealerSettings) locations.get(0);
        assertEquals("7", north.id);
        assertEquals("North Motors", north.name);
        assertEquals("5550101", north.phone);
        assertEquals("1 North Rd", north.address);
        assertEquals("http://127.0.0.1:18080/pages/north.html", north.websiteUrl);
        // A disabled_features element with a single type child becomes a one-element array.
        assertArrayEquals(new String[]{"vin_scanning"}, north.disabledFeatures);
        // Advisors are held as OrderDetails, with advisor_id, advisor_name and advisor_email
        // mapped to id, name and email.
        OrderDetails advisor = (OrderDetails) north.serviceAdvisors.get(0);
        assertEquals("31", advisor.id);
        assertEquals("Ann Lee", advisor.name);
        assertEquals("ann@north.example", advisor.email);
        DealerSettings south = (DealerSettings) locations.get(1);
        assertEquals("8", south.id);
        assertEquals("South Motors", south.name);
    }

    @Test
    public void pushMessageKeepsItsFieldsThroughAParcel() {
        PushMessage message = new PushMessage();
        message.messageId = "77";
        message.subject = "Oil change special";
        message.body = "Half price this week";
        message.type = "service";
        message.couponCode = "OIL50";
        message.locationIds = "101,102";
        message.stockNumber = "S123";
        message.url = "http://127.0.0.1:18080/pages/oil.html";
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data. Without rewinding to 0,
        // createFromParcel would read nothing that was written.
        parcel.setDataPosition(0);

        PushMessage read = (PushMessage) PushMessage.CREATOR.createFromParcel(parcel);

        // Every field set above is compared, so a field that writeToParcel and the CREATOR skip or
        // handle in a different order shows up as a mismatch.
        assertEquals("77", read.messageId);
        assertEquals("Oil change special", read.subject);
        assertEquals("Half price this week", read.body);
        assertEquals("service", read.type);
        assertEquals("OIL50", read.couponCode);
        assertEquals("101,102", read.locationIds);
        assertEquals("S123", read.stockNumber);
        assertEquals("http://127.0.0.1:18080/pages/oil.html", read.url);
    }
}
