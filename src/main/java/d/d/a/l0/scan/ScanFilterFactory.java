/*
 * Turns a ScanFilterSettings into a list of Android ScanFilter objects for a BLE scan. Each
 * non-secure region yields a manufacturer-data filter built from its UUID, major and minor. Secure
 * regions instead add one filter per UUID in BeaconFilterRegistry, and each enabled flag adds its
 * own fixed filters. A region with no identifiers stops the region loop and adds a name and
 * service data filter at the end.
 */
package d.d.a.l0.scan;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.estimote.sdk.Region;
import com.estimote.sdk.SecureRegion;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.beacon.sdk.bluetooth.le.UuidHelper;
import app.beacon.sdk.protocol.eddystone.EddystoneParser;
import d.d.a.l0.scan.signal.ScanFilterSettings;
import app.beacon.sdk.util.support.BeaconFilterRegistry;

/**
 * Builds the Bluetooth LE scan filters for the requested scan settings.
 */
@TargetApi(21)
public class ScanFilterFactory {

    public static final ParcelUuid DEVICE_INFO_UUID = ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public static List buildFilters(ScanFilterSettings filterSettings) {
        boolean hasSecureRegion;
        boolean hasWildcardRegion;
        ArrayList<ScanFilter> arrayList = new ArrayList<>();
        List<Region> list = filterSettings.entries;
        // Null entries produce no region filters and leave both flags false.
        if (list != null) {
            boolean secureFound = false;
            boolean wildcardFound = false;
            for (Region region : list) {
                // Secure regions get no filter of their own here; they only trigger the registry
                // UUID filters below.
                if (region instanceof SecureRegion) {
                    secureFound = true;
                } else {
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    try {
                        // Every region filter starts with the same two fixed bytes, followed by
                        // the 16 UUID bytes in big-endian order.
                        dataOutputStream.write(2);
                        dataOutputStream.write(21);
                        if (region.proximityUUID != null) {
                            ByteBuffer allocate = ByteBuffer.allocate(16);
                            allocate.putLong(region.proximityUUID.getMostSignificantBits());
                            allocate.putLong(region.proximityUUID.getLeastSignificantBits());
                            dataOutputStream.write(allocate.array());
                            // Major and minor are written as two-byte big-endian values, and minor
                            // only when major is present. Example: a region with a UUID and major
                            // but no minor gives 2 + 16 + 2 = 20 bytes.
                            if (region.major != null) {
                                dataOutputStream.writeShort(region.major);
                                if (region.minor != null) {
                                    dataOutputStream.writeShort(region.minor);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Writes to a ByteArrayOutputStream do not fail in practice; the catch
                        // only satisfies the checked IOException.
                        e.printStackTrace();
                    }
                    // Android compares filter manufacturer data as a prefix, so leaving out minor,
                    // major or UUID widens the match.
                    builder.setManufacturerData(76, byteArrayOutputStream.toByteArray());
                    arrayList.add(builder.build());
                    // A region without identifiers stops the loop and skips the secure UUID filters
                    if (region.proximityUUID == null && region.major == null && region.minor == null) {
                        secureFound = false;
                        wildcardFound = true;
                        break;
                    }
                }
            }
            hasSecureRegion = secureFound;
            hasWildcardRegion = wildcardFound;
        } else {
            hasWildcardRegion = false;
            hasSecureRegion = false;
        }
        if (hasSecureRegion) {
            // Registry filters carry only the two fixed bytes and a UUID, so any major and minor
            // match.
            for (UUID uuid : (Set<UUID>) BeaconFilterRegistry.uuids) {
                ScanFilter.Builder builder2 = new ScanFilter.Builder();
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream2);
                try {
                    dataOutputStream2.write(2);
                    dataOutputStream2.write(21);
                    ByteBuffer allocate2 = ByteBuffer.allocate(16);
                    allocate2.putLong(uuid.getMostSignificantBits());
                    allocate2.putLong(uuid.getLeastSignificantBits());
                    dataOutputStream2.write(allocate2.array());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                builder2.setManufacturerData(76, byteArrayOutputStream2.toByteArray());
                arrayList.add(builder2.build());
            }
        }
        if (filterSettings.manufacturerDataScan) {
            ScanFilter.Builder builder3 = new ScanFilter.Builder();
            // Empty data under id 349 matches any advertisement carrying that manufacturer id.
            builder3.setManufacturerData(349, new byte[0]);
            arrayList.add(builder3.build());
        }
        if (filterSettings.eddystoneScan) {
            arrayList.add(EddystoneParser.scanFilter());
        }
        // Any of the three service UUID flags adds a single filter, whose UUID comes from the two
        // bytes through UuidHelper.
        if (filterSettings.serviceUuidScan || filterSettings.tertiaryServiceUuidScan || filterSettings.secondaryServiceUuidScan) {
            ParcelUuid serviceUuid = UuidHelper.fromBytes(new byte[]{-102, -2});
            arrayList.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
        }
        if (filterSettings.deviceNameScan) {
            // Device name filters match exact names, hence one filter per spelling.
            arrayList.add(new ScanFilter.Builder().setDeviceName("EST").build());
            arrayList.add(new ScanFilter.Builder().setDeviceName("est").build());
            arrayList.add(new ScanFilter.Builder().setDeviceName("estimote").build());
        }
        if (hasWildcardRegion) {
            // Only reached when the region loop hit a region without identifiers.
            arrayList.add(new ScanFilter.Builder().setDeviceName("estimote").setServiceData(DEVICE_INFO_UUID, new byte[7], new byte[7]).build());
        }
        return arrayList;
    }
}
