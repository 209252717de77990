/*
 * Builds iBeacon advertisement bytes with BeaconJobTest.iBeacon, parses them with
 * ScanRecord2.parse, and checks what BeaconParser.parseBeacon and BeaconParser.matchesRegion make
 * of them.
 */
package proximity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import app.beacon.sdk.bluetooth.le.ScanRecord2;
import app.ui.handlers.BeaconJobTest;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The iBeacon rules of the scan path: what a record must hold to be a beacon, and which beacons a
 * region takes.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconParserTest {

    /**
     * The proximity UUID the records are built with; the region tests hold it against a second
     * UUID to show that a different UUID is refused.
     */
    public static final String DEALER_UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    BluetoothDevice device() {
        // parseBeacon needs a device, and the default adapter of the test runtime supplies one for
        // a fixed address that no assertion checks.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("D4:5A:11:22:33:44");
    }

    @Test
    public void iBeaconRecordGivesUuidMajorMinorAndTxPower() {
        Beacon beacon = BeaconParser.parseBeacon(device(), -70, ScanRecord2.parse(BeaconJobTest.iBeacon(DEALER_UUID, 258, 65535)));
        assertEquals(UUID.fromString(DEALER_UUID), beacon.proximityUUID);
        assertEquals(258, beacon.major);
        assertEquals(65535, beacon.minor);
        // iBeacon takes no power argument, so -59 is the measured power the helper writes into
        // every record, while rssi is the -70 handed to parseBeacon.
        assertEquals(-59, beacon.measuredPower);
        assertEquals(-70, beacon.rssi);
    }

    @Test
    public void regionTakesOnlyItsUuidAndGivenMajorMinor() {
        // Null major and minor leave both open, so this region takes any beacon with the dealer
        // UUID.
        Region region = new Region("test", UUID.fromString(DEALER_UUID), null, null);
        Beacon ours = BeaconParser.parseBeacon(device(), -70, ScanRecord2.parse(BeaconJobTest.iBeacon(DEALER_UUID, 101, 1)));
        Beacon other = BeaconParser.parseBeacon(device(), -70,
                ScanRecord2.parse(BeaconJobTest.iBeacon("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 101, 1)));
        assertTrue(BeaconParser.matchesRegion(ours, region));
        assertFalse(BeaconParser.matchesRegion(other, region));
        // A region with major 102 refuses the beacon with major 101 even though the UUID matches.
        assertFalse(BeaconParser.matchesRegion(ours, new Region("major", UUID.fromString(DEALER_UUID), 102, null)));
        // With major 101 and minor 1 both given and equal to the beacon's, the region takes it.
        assertTrue(BeaconParser.matchesRegion(ours, new Region("exact", UUID.fromString(DEALER_UUID), 101, 1)));
    }

    @Test
    public void shortOrForeignRecordsAreRefused() {
        byte[] full = BeaconJobTest.iBeacon(DEALER_UUID, 101, 1);
        // cut inside the manufacturer data: the record is malformed
        assertNull(BeaconParser.parseBeacon(device(), -70, ScanRecord2.parse(Arrays.copyOf(full, 20))));
        // a well-formed record whose manufacturer data is one byte short of the iBeacon layout
        byte[] shorter = Arrays.copyOf(full, 29);
        shorter[3] = 0x19;
        // The short data still parses as a record, so the refusal comes from parseBeacon's layout
        // check rather than from ScanRecord2.parse.
        assertNull(BeaconParser.parseBeacon(device(), -70, ScanRecord2.parse(shorter)));
        // another company's data in the same layout
        byte[] foreign = full.clone();
        // The foreign copy differs from the full record in this one byte only, so its refusal
        // comes from that byte alone.
        foreign[5] = 0x59;
        assertNull(BeaconParser.parseBeacon(device(), -70, ScanRecord2.parse(foreign)));
        // A missing record gives no parsed record at all, before parseBeacon is involved.
        assertNull(ScanRecord2.parse(null));
    }
}
