/*
 * Takes the service data stored under EDDYSTONE_SERVICE_UUID in a parsed ScanRecord2 and turns
 * UID, URL and TLM frames into Eddystone objects. frame pulls out the payload, and the upper
 * nibble of its first byte picks the frame type. Each type is decoded only when the payload is
 * long enough for its fixed layout, and anything else gives null. scanFilter builds a platform
 * ScanFilter on the same UUID.
 */
package app.beacon.sdk.protocol.eddystone;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.estimote.sdk.MacAddress;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.eddystone.EddystoneTelemetry;

import java.nio.ByteBuffer;

import app.beacon.sdk.bluetooth.le.ScanRecord2;

/**
 * Parses the frames of the Eddystone service (0xFEAA): UID, URL and TLM; EID frames are only
 * recognised here.
 */
public class EddystoneParser {

    public static final ParcelUuid EDDYSTONE_SERVICE_UUID = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");
    public static final int FRAME_UID = 0x00;
    public static final int FRAME_URL = 0x10;
    public static final int FRAME_TLM = 0x20;
    public static final int FRAME_EID = 0x30;

    private static final String[] URL_SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    /**
     * Indexed by URL body bytes below 14: 0x00 expands to ".com/" and 0x07 to ".com".
     */
    private static final String[] URL_CODES = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    @TargetApi(21)
    public static ScanFilter scanFilter() {
        return new ScanFilter.Builder().setServiceUuid(EDDYSTONE_SERVICE_UUID).build();
    }

    public static byte[] frame(ScanRecord2 scanRecord) {
        if (scanRecord == null || scanRecord.serviceData == null) {
            return null;
        }
        byte[] data = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID);
        // An empty payload counts as no frame, so callers can always read data[0].
        return data == null || data.length == 0 ? null : data;
    }

    /**
     * Whether the record is an Eddystone EID frame.
     */
    public static boolean isEidFrame(ScanRecord2 scanRecord) {
        byte[] data = frame(scanRecord);
        // Masking with 0xF0 keeps the upper nibble, so first bytes 0x30 through 0x3F all count as
        // EID.
        return data != null && (data[0] & 0xF0) == FRAME_EID && data.length >= 10;
    }

    /**
     * Returns null for anything but a UID, URL or TLM frame.
     */
    public static Eddystone parse(BluetoothDevice device, int rssi, ScanRecord2 scanRecord, long timestampMillis) {
        byte[] data = frame(scanRecord);
        if (data == null) {
            return null;
        }
        MacAddress macAddress = MacAddress.fromString(device.getAddress());
        int frameType = data[0] & 0xF0;
        // UID layout: byte 1 is the signed tx power, bytes 2–11 the 10-byte namespace and bytes
        // 12–17 the 6-byte instance, 18 bytes in all.
        if (frameType == FRAME_UID && data.length >= 18) {
            return new Eddystone(macAddress, data[1], rssi, hex(data, 2, 10), hex(data, 12, 6), null, null, null, null);
        }
        // URL frames need at least the type, tx power and scheme bytes; decodeUrl reads data[2]
        // without checking.
        if (frameType == FRAME_URL && data.length >= 3) {
            return new Eddystone(macAddress, data[1], rssi, null, null, decodeUrl(data), null, null, null);
        }
        // Only TLM version byte 0 is decoded: 2 header bytes plus 12 data bytes, read through a
        // buffer limited to bytes 2–13.
        if (frameType == FRAME_TLM && data.length >= 14 && data[1] == 0x00) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, 12);
            // ByteBuffer reads big-endian by default; the voltage is masked to unsigned, so 0xFFFF
            // gives 65535.
            int batteryVoltage = buffer.getShort() & 0xFFFF;
            // The temperature is signed 8.8 fixed point: 0x1880 is 6272, and 6272 / 256 gives
            // 24.5.
            double temperature = buffer.getShort() / 256.0;
            long packetCounter = buffer.getInt() & 0xFFFFFFFFL;
            // The uptime is counted in tenths of a second.
            long uptimeMillis = (buffer.getInt() & 0xFFFFFFFFL) * 100L;
            // Both counters are masked to unsigned 32-bit before widening; an uptime of 600 tenths
            // becomes 60000 ms.
            EddystoneTelemetry telemetry = new EddystoneTelemetry(batteryVoltage, temperature, packetCounter, uptimeMillis);
            // TLM frames carry no tx power here, so it is 0, and the caller's timestamp becomes
            // telemetryLastSeenMillis.
            return new Eddystone(macAddress, 0, rssi, null, null, null, timestampMillis, telemetry, null);
        }
        return null;
    }

    public static String decodeUrl(byte[] data) {
        int scheme = data[2] & 0xFF;
        if (scheme >= URL_SCHEMES.length) {
            return null;
        }
        StringBuilder url = new StringBuilder(URL_SCHEMES[scheme]);
        // Body bytes from index 3 below 14 are expanded from URL_CODES; all others are appended as
        // the char with that value.
        for (int i = 3; i < data.length; i++) {
            int c = data[i] & 0xFF;
            if (c < URL_CODES.length) {
                url.append(URL_CODES[c]);
            } else {
                url.append((char) c);
            }
        }
        return url.toString();
    }

    public static String hex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // Writes two lowercase hex digits per byte; a range past the end of data throws
        // ArrayIndexOutOfBoundsException.
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02x", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
