/*
 * Turns a raw BLE scan record into a Nearable by decoding the fixed byte layout of Estimote
 * manufacturer data. parseNearable checks the frame and decodes each field. It then uses
 * decodeDuration for the two motion durations, orientation for the acceleration vector and zone
 * for a signal band from rssi. A null record, missing data, a short frame or a wrong first byte
 * yields null.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Nearable;

import app.beacon.sdk.bluetooth.le.ScanRecord2;
import app.cloud.model.BeaconColor;
import app.cloud.model.NearableType;
import proximity.scan.ScreenOrientation;
import proximity.scan.SignalStrength;

/**
 * Parses nearable packets: manufacturer data 349 starting with 0x01, then the 8-byte identifier,
 * hardware and firmware codes, 12-bit temperature (1/16 degree), flags (bit 6 = moving), signed
 * acceleration bytes (15.625 mg each) and the two motion state durations.
 */
public class NearableParser {

    public static final int ESTIMOTE_MANUFACTURER_ID = 349;

    public static Nearable parseNearable(ScanRecord2 scanRecord, int rssi) {
        if (scanRecord == null) {
            return null;
        }
        byte[] data = scanRecord.getManufacturerData(ESTIMOTE_MANUFACTURER_ID);
        // Twenty bytes are needed because the last field read is data[19], the tx power.
        if (data == null || data.length < 20 || data[0] != 0x01) {
            return null;
        }
        StringBuilder id = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, so every byte prints as
            // exactly two hex digits ("ff") and the id is always 16 characters.
            id.append(String.format("%02x", data[i] & 0xFF));
        }
        String hardwareVersion = data[9] == 0x01 ? "D3.2" : data[9] == 0x02 ? "D3.3" : data[9] == 0x03 ? "D3.4" : "Unknown";
        String firmwareVersion = data[10] == 0x01 ? "SA1.0.0" : data[10] == 0x02 ? "SA1.0.1" : "Unknown";
        // For example, data[11]=0xF0 and data[12]=0x0F give raw 0xFF0. Bit 11 is set, so it
        // becomes 0xFF0 - 0x1000 = -16, which is -1.0 degree.
        int rawTemperature = ((data[12] & 0x0F) << 8) | (data[11] & 0xFF);
        if ((rawTemperature & 0x800) != 0) {
            rawTemperature -= 0x1000;
        }
        double temperature = rawTemperature / 16.0;
        boolean isMoving = (data[13] & 0x40) != 0;
        // The bytes stay signed here, so 0xC0 reads as -64 and gives -64 * 15.625 / 1000 = -1.0 g.
        double x = data[14] * 15.625 / 1000.0;
        double y = data[15] * 15.625 / 1000.0;
        double z = data[16] * 15.625 / 1000.0;
        long currentMotionStateDuration = decodeDuration(data[17]);
        long lastMotionStateDuration = decodeDuration(data[18]);
        int txPower = data[19];
        return new Nearable(id.toString(), NearableType.UNKNOWN, BeaconColor.UNKNOWN, hardwareVersion,
                firmwareVersion, temperature, isMoving, rssi, txPower, x, y, z, currentMotionStateDuration,
                lastMotionStateDuration, orientation(x, y, z), zone(rssi));
    }

    /**
     * Low six bits are the count, the top two the unit: seconds, minutes, hours, days.
     */
    public static long decodeDuration(byte value) {
        int count = value & 0x3F;
        // The mask is applied before the shift, so sign extension of the byte does not matter. For
        // example, 0x85 is unit 2 (hours) with count 5, which gives 18000 seconds.
        switch ((value & 0xC0) >> 6) {
            case 1:
                return count * 60L;
            case 2:
                return count * 3600L;
            case 3:
                return count * 86400L;
            default:
                return count;
        }
    }

    public static ScreenOrientation orientation(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        // Below 0.5 g on every axis, no axis is dominant enough to judge from. Otherwise z wins
        // ties, then y wins over x.
        if (ax < 0.5 && ay < 0.5 && az < 0.5) {
            return ScreenOrientation.UNKNOWN;
        }
        if (az >= ax && az >= ay) {
            return z < 0 ? ScreenOrientation.HORIZONTAL : ScreenOrientation.HORIZONTAL_UPSIDE_DOWN;
        }
        if (ay >= ax) {
            return y < 0 ? ScreenOrientation.VERTICAL : ScreenOrientation.VERTICAL_UPSIDE_DOWN;
        }
        return x < 0 ? ScreenOrientation.LEFT_SIDE : ScreenOrientation.RIGHT_SIDE;
    }

    public static SignalStrength zone(int rssi) {
        if (rssi == 0) {
            return SignalStrength.UNKNOWN;
        }
        // Rssi above -60 is high and above -80 is medium, so -70 is medium and -80 itself is low.
        // Zero is taken as no reading.
        return rssi > -60 ? SignalStrength.HIGH : rssi > -80 ? SignalStrength.MEDIUM : SignalStrength.LOW;
    }
}
