/*
 * Turns raw BLE scan results into Beacon objects and provides two helpers that work on them later:
 * a distance estimate from signal strength and a region filter. parseBeacon checks two record
 * layouts in order and returns null for anything else. calculateDistance and matchesRegion only
 * read fields already set on a Beacon.
 */
package proximity.scan;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.MacAddress;
import com.estimote.sdk.Region;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import app.beacon.sdk.bluetooth.le.ScanRecord2;
import app.beacon.sdk.util.support.BeaconFilterRegistry;

public class BeaconParser {

  public static final ParcelUuid ESTIMOTE_SERVICE_UUID = ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb");

  public static Beacon parseBeacon(BluetoothDevice btDevice, int rssi, ScanRecord2 record) {
    // First layout: device name exactly "estimote", a manufacturer-data map that is present but
    // empty, and exactly one 7-byte service-data entry under ESTIMOTE_SERVICE_UUID. This layout
    // carries no major or minor, so both are stored as -1 and the proximity UUID is a fixed
    // constant.
    if (("estimote").equals(record.deviceName)
            && (record.manufacturerData != null)
            && (0 == record.manufacturerData.size())
            && (record.serviceData.size() == 1)
            && record.serviceData.containsKey(ESTIMOTE_SERVICE_UUID)
            && (((byte[]) record.serviceData.get(ESTIMOTE_SERVICE_UUID)).length == 7)) {
      byte txPower = record.getServiceData(ESTIMOTE_SERVICE_UUID)[6];

      return new Beacon(
              BeaconFilterRegistry.ESTIMOTE_PROXIMITY_UUID,
              MacAddress.fromString(btDevice.getAddress()),
              -1,
              -1,
              txPower,
              rssi);
    }

    if (record.manufacturerData != null) {
      // Second layout: data for manufacturer id 76 of exactly 23 bytes whose first two bytes are 2
      // and 21. Bytes 2 to 17 hold the UUID, 18 to 19 the major, 20 to 21 the minor and byte 22
      // the transmit power.
      if ((record.getManufacturerData(76) != null)
              && (record.getManufacturerData(76).length == 23)
              && (record.getManufacturerData(76)[0] == 2)
              && (record.getManufacturerData(76)[1] == 21))
      {
        byte manufacturerData[] = record.getManufacturerData(76);
        byte uuidBytes[] = Arrays.copyOfRange(manufacturerData, 2, 18);
        byte majorBytes[] = Arrays.copyOfRange(manufacturerData, 18, 20);
        byte minorBytes[] = Arrays.copyOfRange(manufacturerData, 20, 22);
        byte txPower = manufacturerData[manufacturerData.length - 1];
        ByteBuffer byteBuffer = ByteBuffer.wrap(uuidBytes);
        // ByteBuffer reads big-endian by default, so the first 8 UUID bytes become the most
        // significant half.
        UUID uuid = new UUID(byteBuffer.getLong(), byteBuffer.getLong());
        // Major and minor are unsigned big-endian 16-bit values; masking with 0xFF keeps bytes
        // above 127 from going negative, e.g. bytes 0x01 and 0xF4 give 1*256+244 = 500.
        int major = (majorBytes[0] & 0xFF) * 256 + (majorBytes[1] & 0xFF);
        int minor = (minorBytes[0] & 0xFF) * 256 + (minorBytes[1] & 0xFF);

        return new Beacon(uuid, MacAddress.fromString(btDevice.getAddress()), major, minor, txPower, rssi);
      }
    }

    return null;
  }


  /**
   * Returns -1 when rssi is 0. Otherwise the ratio r = rssi/txPower is raised to 9.98 when r is at
   * most 1, or put through 0.89978*r^7.71+0.103 when r is above 1. The result is then scaled by
   * 0.96 plus a small term. Example: rssi -59 and txPower -59 give r = 1 and a base of 1; 59^3 =
   * 205379 ends in 9, so the factor is 1.02 and the result is 1.02.
   */
  public static double calculateDistance(Beacon beacon) {
    int txPower = beacon.measuredPower;
    int rssi = beacon.rssi;
    if (rssi == 0) {
      return -1;
    } else {

      double distance;

      double rationed = (double)rssi / (double)txPower;
      double prob5=0.96;
      // The last digit of |rssi| cubed, 0 to 9, divided by 150 adds between 0 and 0.06 to the
      // factor.
      double restAbsDistance = ((Math.pow(Math.abs(rssi), 3)) % 10) / 150; //prob of distance
      prob5 += restAbsDistance;
      if (rationed <= 1) {
        distance = Math.pow(rationed, 9.98);
      } else {
        double accuracy = 0.89978 * Math.pow(rationed, 7.71) + 0.103;
        distance = accuracy;
      }

      return (distance * prob5);

    }
  }

  /**
   * Each non-null region field must equal the beacon's value; a null proximityUUID, major or minor
   * matches any beacon.
   */
  public static boolean matchesRegion(Beacon beacon, Region region) {
    if (region.proximityUUID != null) {
      if (!beacon.proximityUUID.equals(region.proximityUUID)) {
        return false;
      }
    }
    if (region.major != null) {
      if (beacon.major != region.major) {
        return false;
      }
    }
    if (region.minor != null) {
      if (beacon.minor != region.minor) {
        return false;
      }
    }
    return true;
  }

}
