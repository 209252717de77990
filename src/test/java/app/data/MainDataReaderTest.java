/*
 * Checks that MainDataReader's getters return values from the MainData.json file in private
 * storage. A key that is absent from that file reads as an empty string.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDataReaderTest {

    /**
     * Replaces MainData.json in the app's private storage with the given JSON text in UTF-8. Each
     * test writes its own file before reading.
     */
    private static void writeMainData(Context context, String json) throws Exception {
        FileOutputStream out = context.openFileOutput("MainData.json", Context.MODE_PRIVATE);
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void readsValuesFromTheSavedMainData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeMainData(context, "{\"BeaconUUID\":\"B9407F30-F5F8-466E-AFF9-25556B57FE6D\","
                + "\"LoyaltyPriviNixType\":\"points\",\"Phone\":\"5551234\"}");

        assertEquals("B9407F30-F5F8-466E-AFF9-25556B57FE6D", MainDataReader.getBeaconUuid(context));
        assertEquals("points", MainDataReader.getLoyaltyProgramType(context));
        assertEquals("5551234", MainDataReader.getMainDataString(context, "Phone"));
        // missing keys give "" whichever way the key is read
        assertEquals("", MainDataReader.getLoyaltyTermsAndConditions(context));
    }

    @Test
    public void missingBeaconUuidGivesEmptyString() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeMainData(context, "{\"Phone\":\"5551234\"}");

        // Only Phone is saved here, so the beacon UUID getter finds no key and must return "".
        assertEquals("", MainDataReader.getBeaconUuid(context));
    }
}
