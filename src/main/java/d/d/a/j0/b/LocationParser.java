package d.d.a.j0.b;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.location.EstimoteLocation;

import app.beacon.sdk.bluetooth.le.ScanRecord2;

/**
 * Parses Estimote Location packets: manufacturer data 349 whose first byte has frame type 2 in its
 * low nibble, then the 16-byte device id and the tx power.
 */
public class LocationParser {

    public static final int ESTIMOTE_MANUFACTURER_ID = 349;
    public static final int LOCATION_FRAME_TYPE = 2;

    /**
     * Returns null for a missing record, fewer than 18 bytes, or a low nibble other than 2; the
     * high nibble of byte 0 is ignored.
     */
    public static EstimoteLocation parseLocation(ScanRecord2 scanRecord, int rssi) {
        if (scanRecord == null) {
            return null;
        }
        byte[] data = scanRecord.getManufacturerData(ESTIMOTE_MANUFACTURER_ID);
        if (data == null || data.length < 18 || (data[0] & 0x0F) != LOCATION_FRAME_TYPE) {
            return null;
        }
        DeviceId deviceId = new DeviceId(data, 1, 16);
        // This is a signed byte, so 0xC4 reads as -60.
        int txPower = data[17];
        return new EstimoteLocation(deviceId, txPower, rssi);
    }
}
