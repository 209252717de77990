/*
 * Splits raw BLE advertisement bytes into length–type–data structures and keeps the decoded
 * fields: flags, service UUIDs, service data keyed by UUID, manufacturer data keyed by id, tx
 * power and local name. parse walks the record once. It switches on each structure's type byte,
 * copies payloads out with extractBytes, and expands UUID lists with parseServiceUuid through
 * UuidHelper. The getters read the collections built by parse and return null when a collection is
 * absent, as it is for a malformed record.
 */
package app.beacon.sdk.bluetooth.le;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advertisement data of one scan result, split into its AD structures (length, type, data).
 */
public class ScanRecord2 {

    /**
     * Type codes matched in parse's switch; a structure with any other code is stepped over
     * without being read.
     */
    public static final int DATA_TYPE_FLAGS = 0x01;
    public static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    public static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    public static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    public static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    public static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    public static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    public static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    public static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    public static final int DATA_TYPE_TX_POWER_LEVEL = 0x0A;
    public static final int DATA_TYPE_SERVICE_DATA_16_BIT = 0x16;
    public static final int DATA_TYPE_SERVICE_DATA_32_BIT = 0x20;
    public static final int DATA_TYPE_SERVICE_DATA_128_BIT = 0x21;
    public static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Holds -1 when the record had no flags structure, and also for a malformed record.
     */
    public final int advertiseFlags;
    /**
     * Null, not an empty list, when no UUID structure was found or the record was malformed.
     */
    public final List<ParcelUuid> serviceUuids;
    public final SparseArray<byte[]> manufacturerData;
    public final Map<ParcelUuid, byte[]> serviceData;
    /**
     * Integer.MIN_VALUE when no tx power structure was found, so any real byte value stays
     * distinguishable.
     */
    public final int txPowerLevel;
    public final String deviceName;
    /** The raw record as received. */
    public final byte[] bytes;

    /**
     * The collections are stored as given, so the caller's instances become this record's fields.
     */
    public ScanRecord2(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
            Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel,
            String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.serviceData = serviceData;
        this.deviceName = deviceName;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.bytes = bytes;
    }

    /**
     * SparseArray.get gives null for an id that is not present, so null means either an unknown id
     * or a malformed record.
     */
    public byte[] getManufacturerData(int manufacturerId) {
        return manufacturerData == null ? null : manufacturerData.get(manufacturerId);
    }

    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        if (serviceDataUuid == null || serviceData == null) {
            return null;
        }
        return serviceData.get(serviceDataUuid);
    }

    /**
     * Returns null for a null record, and a record with no fields for a malformed one.
     */
    public static ScanRecord2 parse(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // currentPos always points at the next length byte when the loop condition is checked.
        int currentPos = 0;
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        try {
            while (currentPos < scanRecord.length) {
                // The length byte counts the type byte plus the data and is masked to 0..255; for
                // bytes 02 01 06, length is 2, the type is 0x01, dataLength is 1, flags become 6
                // and the next structure starts at index 3.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length ends parsing, so zero padding after the last structure is never
                // read as structures.
                if (length == 0) {
                    break;
                }
                // dataLength is how far the position moves after the type byte, whether or not the
                // type is handled.
                int dataLength = length - 1;
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_FLAGS:
                        advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 4, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    case DATA_TYPE_LOCAL_NAME_SHORT:
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        localName = new String(extractBytes(scanRecord, currentPos, dataLength));
                        break;
                    case DATA_TYPE_TX_POWER_LEVEL:
                        // Unlike the other bytes, this one is not masked, so it keeps its sign:
                        // 0xF4 gives -12.
                        txPowerLevel = scanRecord[currentPos];
                        break;
                    case DATA_TYPE_SERVICE_DATA_16_BIT:
                    case DATA_TYPE_SERVICE_DATA_32_BIT:
                    case DATA_TYPE_SERVICE_DATA_128_BIT: {
                        // The UUID width follows the type: 2 bytes for 0x16, 4 for 0x20 and 16 for
                        // 0x21.
                        int uuidLength = fieldType == DATA_TYPE_SERVICE_DATA_16_BIT ? 2
                                : fieldType == DATA_TYPE_SERVICE_DATA_32_BIT ? 4 : 16;
                        ParcelUuid uuid = UuidHelper.fromBytes(extractBytes(scanRecord, currentPos, uuidLength));
                        // The payload is what follows the UUID: for length 5 and type 0x16,
                        // dataLength is 4, so 2 bytes are the UUID and 2 are the stored data; a
                        // repeated UUID replaces the earlier entry.
                        serviceData.put(uuid, extractBytes(scanRecord, currentPos + uuidLength, dataLength - uuidLength));
                        break;
                    }
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA: {
                        // The first two bytes are the manufacturer id, little endian.
                        int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8) + (scanRecord[currentPos] & 0xFF);
                        // Bytes 34 12 give id 0x1234, and the data after those two bytes is
                        // stored; a later structure with the same id replaces the earlier one.
                        manufacturerData.put(manufacturerId, extractBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;
                    }
                    default:
                        break;
                }
                // Advancing by dataLength from the data start lands on the next length byte for
                // handled and skipped types alike.
                currentPos += dataLength;
            }
            // An empty list becomes null so that callers see "no UUIDs" the same way as for a
            // malformed record.
            if (serviceUuids.isEmpty()) {
                serviceUuids = null;
            }
            return new ScanRecord2(serviceUuids, manufacturerData, serviceData, advertiseFlag, txPowerLevel,
                    localName, scanRecord);
        } catch (Exception e) {
            // Any exception, such as a structure running past the end or a negative length to
            // copy, discards every partly decoded field and keeps only the raw bytes.
            return new ScanRecord2(null, null, null, -1, Integer.MIN_VALUE, null, scanRecord);
        }
    }

    private static void parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength,
            int uuidLength, List<ParcelUuid> serviceUuids) {
        // Each pass takes one UUID of uuidLength bytes; with dataLength 4 and uuidLength 2, two
        // UUIDs are added.
        while (dataLength > 0) {
            serviceUuids.add(UuidHelper.fromBytes(extractBytes(scanRecord, currentPos, uuidLength)));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
    }

    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        // A field that runs past the end of the record throws, so a cut record is malformed
        // rather than padded with zeros.
        byte[] bytes = new byte[length];
        // A negative length fails before this call, when the array is created, and an end past the
        // record fails here; both reach parse's catch.
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }
}
