/*
 * Turns raw BLE scan results into typed beacon packets and, at the end of each scan cycle, sends
 * them to registered clients. onDeviceFound tries the formats in a fixed order (beacon, Eddystone,
 * Eddystone EID, nearable, telemetry, location) and hands the first match to the service's cache
 * or to a cloud lookup, then stops. onScanComplete drops expired cache entries, groups the rest by
 * device profile, updates ranging and monitoring regions and sends each list as an Android
 * Message. The timestamp written at the end of onScanComplete is what onDeviceFound compares
 * against to detect a stalled cycle and post a restart.
 */
package app.beacon.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.MacAddress;
import com.estimote.sdk.Nearable;
import com.estimote.sdk.SecureRegion;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.location.EstimoteLocation;
import com.estimote.sdk.service.BeaconService;
import com.estimote.sdk.service.internal.MonitoringResult;
import com.estimote.sdk.service.internal.RangingResult;
import com.estimote.sdk.telemetry.Duration;
import com.estimote.sdk.telemetry.EstimoteTelemetry;

import proximity.scan.RegionState;
import proximity.scan.BeaconParser;
import app.beacon.api.codec.ErrorCallbackAdapter;
import app.beacon.api.codec.BeaconClient;
import proximity.scan.internal.logging.BleLogger;
import com.google.gson.JsonElement;
import d.d.a.l0.scan.RangingRegion;
import d.d.a.l0.scan.BeaconTracker;
import d.d.a.l0.scan.BeaconInfoResultHandler;
import d.d.a.l0.scan.BeaconLookupHolder;
import d.d.a.l0.scan.ScanThread;
import d.d.a.l0.scan.EddystoneEidHolder;
import d.d.a.l0.scan.RegionMonitor;
import d.d.a.l0.scan.NearableRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BeaconScanCallback implements d.d.a.l0.scan.ScanCallback2 {

  /**
   * Service whose caches, region tracker, handler thread and messengers both scan callbacks read
   * and update.
   */
  public final BeaconService service;

  public BeaconScanCallback(BeaconService service) {
    this.service = service;
  }

  /**
   * Handles one advertisement. A parser that throws is logged and treated as no match, so the next
   * format is still tried. Beacon, Eddystone and EID parsing use the RSSI filtered under the
   * default profile; nearable and location parsing filter the raw value under their own profiles,
   * and telemetry parsing receives it unfiltered.
   */
  @Override
  public void onDeviceFound(BluetoothDevice device, int rssi, app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord,
      long timestampMillis) {
    app.connection.service.DeviceProfile locationType = app.connection.service.DeviceProfile.LOCATION;
    app.connection.service.DeviceProfile nearableType = app.connection.service.DeviceProfile.NEARABLE;
    app.connection.service.DeviceProfile defaultType = app.connection.service.DeviceProfile.ESTIMOTE_DEFAULT;
    BeaconService.h(service);

    long elapsedRealtime = SystemClock.elapsedRealtime();
    Long lastScanCompleted = service.D;
    // While no completion time has been stored yet, the stall check is skipped.
    if (lastScanCompleted != null) {
      long sinceLastScan = elapsedRealtime - lastScanCompleted;
      // Example: with a 1000 ms scan period the threshold is 500 + 1000 = 1500 ms, so 1600 ms
      // since the last completion posts a restart task and 1400 ms does not.
      long period = service.E.scanPeriodMillis;
      // no scan cycle has completed within one and a half periods
      if (sinceLastScan > period / 2L + period) {
        // Storing the current time first stops later devices found during the same stall from each
        // posting another restart until another one and a half periods pass.
        service.D = elapsedRealtime;
        ScanThread handler = service.n;
        MonitorTickTask task = new MonitorTickTask(service);
        // The restart task is posted only while the handler's running flag is false; otherwise no
        // restart is queued.
        if (!handler.running) {
          handler.handler.post(task);
        }
      }
    }

    // This default-profile value feeds the beacon, Eddystone and EID parsers below.
    int adjustedRssi = service.x.filterRssi(device, rssi, timestampMillis, defaultType);

    // construct system packets
    Beacon beacon = parseBeacon(device, adjustedRssi, scanRecord);
    if (beacon != null) {
      d.d.a.l0.scan.EddystoneCache cache = service.e;
      // Stored under a beacon-specific key with the default profile so onScanComplete can pick it
      // up for region matching.
      cache.putEntry(cache.beaconEntries, cache.beaconKey(beacon), beacon, defaultType, timestampMillis);
      // A secure lookup is requested only when this service flag is set, the UUID is in the
      // registry set and BeaconClient.hasText() is true. A warning is logged only when that last
      // check fails.
      if (service.y) {
        BeaconLookupHolder secureResolver = service.f;
        BeaconCallbackArgs args = new BeaconCallbackArgs(this, timestampMillis);
        if (app.beacon.sdk.util.support.BeaconFilterRegistry.uuids.contains(beacon.proximityUUID)) {
          if (!BeaconClient.hasText()) {
            BleLogger.warn("SecureRegion used without AppID and AppToken being set. See EstimoteSDK#initialize in order to resolve Secure UUID beacons");
          } else {
            secureResolver.requestQueue.request(beacon, new BeaconInfoResultHandler(secureResolver, beacon, args));
          }
        }
      }
      // The beacon goes to the tracker whether or not a secure lookup was requested, and the
      // tracker's result is passed to BeaconService.i.
      BeaconService.i(service, service.j.trackBeacons(beacon, null, timestampMillis));
      return;
    }

    Eddystone eddystone = parseEddystone(device, adjustedRssi, scanRecord, timestampMillis);
    if (eddystone != null) {
      // Unlike beacons, Eddystone frames only enter the cache here and are not passed to the
      // region tracker.
      service.e.addEddystone(eddystone, timestampMillis);
      return;
    }

    try {
      d.d.a.g0.e.EddystoneEid eddystoneEid;
      // Eddystone frame type 0x30 is EID
      if (!app.beacon.sdk.protocol.eddystone.EddystoneParser.isEidFrame(scanRecord) || (scanRecord.bytes[11] & 0xf0) != 0x30) {
        eddystoneEid = null;
      } else {
        MacAddress macAddress = MacAddress.fromString(device.getAddress());
        byte[] data = scanRecord.bytes;
        // Built from the device MAC, the byte at index 12 and the eight bytes starting at index 13
        // of the raw record.
        eddystoneEid = new d.d.a.g0.e.EddystoneEid(macAddress, data[12], adjustedRssi,
            okio.ByteString.of(data, 13, 8));
      }
      if (eddystoneEid != null) {
        EddystoneEidHolder eidResolver = service.g_2;
        EddystoneCallbackArgs args = new EddystoneCallbackArgs(this, timestampMillis);
        // Without credentials the EID is only warned about. Either way the method returns, so the
        // later parsers never see this packet.
        if (!BeaconClient.hasText()) {
          BleLogger.warn("Eddystone EID used without AppID and AppToken being set. See EstimoteSDK#initialize in order to resolve Eddystone EID beacons");
        } else {
          eidResolver.requestQueue.request(eddystoneEid, new d.d.a.l0.scan.EddystoneResultHandler(eidResolver, args, eddystoneEid));
        }
        return;
      }
    } catch (Exception e) {
      // After an error here the nearable, telemetry and location parsers still run.
      BleLogger.error("Eddystone EID packet parsing error", e);
    }

    // Passes the raw rssi because parseNearable applies the nearable-profile filter itself.
    Nearable nearable = parseNearable(device, rssi, scanRecord, timestampMillis);
    if (nearable != null) {
      d.d.a.l0.scan.EddystoneCache cache = service.e;
      // Keyed as the literal prefix NEARABLE- followed by the identifier, and stored under the
      // nearable profile.
      cache.putEntry(cache.beaconEntries, app.util.StringUtils.newBuilder("NEARABLE", "-").append(nearable.identifier).toString(), nearable,
          nearableType, timestampMillis);
      return;
    }

    try {
      // Telemetry is parsed with the unfiltered RSSI and cached under its device id in hex.
      EstimoteTelemetry estimoteTelemetry = service.B.parseTelemetry(scanRecord, rssi, timestampMillis);
      if (estimoteTelemetry != null) {
        d.d.a.l0.scan.EddystoneCache cache = service.e;
        cache.putEntry(cache.beaconEntries, estimoteTelemetry.e.toHexString(), estimoteTelemetry, app.connection.service.DeviceProfile.TELEMETRY,
            timestampMillis);
        return;
      }
    } catch (Exception e) {
      BleLogger.error("Nearable packet parsing error", e);
    }

    try {
      // Location packets filter the raw RSSI under the location profile rather than reusing the
      // default-profile value.
      EstimoteLocation location = d.d.a.j0.b.LocationParser.parseLocation(scanRecord,
          service.x.filterRssi(device, rssi, timestampMillis, locationType));
      if (location != null) {
        d.d.a.l0.scan.EddystoneCache cache = service.e;
        cache.putEntry(cache.beaconEntries, location.deviceId.toHexString(), location, locationType, timestampMillis);
        return;
      }
    } catch (Exception e) {
      BleLogger.error("Location packet parsing error", e);
    }
  }

  /**
   * Tries to parse {@link Beacon}.
   */
  private Beacon parseBeacon(BluetoothDevice device, int rssi, app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord) {
    try {
      // Any exception becomes null, so onDeviceFound moves on to the next format; the Eddystone
      // and nearable helpers below follow the same rule.
      return BeaconParser.parseBeacon(device, rssi, scanRecord);
    } catch (Exception e) {
      BleLogger.error("Packet parsing error", e);
      return null;
    }
  }

  /**
   * Tries to parse {@link Eddystone}.
   */
  private Eddystone parseEddystone(BluetoothDevice device, int rssi,
      app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord, long timestampMillis) {
    try {
      return app.beacon.sdk.protocol.eddystone.EddystoneParser.parse(device, rssi, scanRecord, timestampMillis);
    } catch (Exception e) {
      BleLogger.error("Eddystone packet parsing error", e);
      return null;
    }
  }

  /**
   * Tries to parse {@link Nearable}.
   */
  private Nearable parseNearable(BluetoothDevice device, int rssi, app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord, long timestampMillis) {
    try {
      // Filters the raw RSSI under the nearable profile before parsing.
      return d.d.a.l0.scan.NearableParser.parseNearable(scanRecord, service.x.filterRssi(device, rssi, timestampMillis, app.connection.service.DeviceProfile.NEARABLE));
    } catch (Exception e) {
      BleLogger.error("Nearable packet parsing error", e);
      return null;
    }
  }

  /**
   * Runs once per scan cycle. It prunes the cache, rebuilds the per-profile lists, sends every
   * result and finally records the completion time used by onDeviceFound's stall check.
   */
  @Override
  public void onScanComplete() {
    BeaconService.h(service);

    // One timestamp drives pruning and the entry and exit checks, so all decisions in this cycle
    // agree.
    long elapsedRealTimeMillis = SystemClock.elapsedRealtime();
    d.d.a.l0.scan.EddystoneCache cache = service.e;
    // Both maps are pruned before the table is built, so expired packets reach no client.
    cache.removeExpired(cache.beaconEntries, elapsedRealTimeMillis);
    cache.removeExpired(cache.extraEntries, elapsedRealTimeMillis);
    d.d.a.l0.scan.CallbackTable callbackTable = new d.d.a.l0.scan.CallbackTable(cache.beaconEntries, cache.extraEntries);

    BeaconTracker regionMonitor = service.j;
    app.connection.service.DeviceProfile defaultType = app.connection.service.DeviceProfile.ESTIMOTE_DEFAULT;
    List beacons = callbackTable.targetsFor(defaultType);
    List secureBeacons;
    // When exitTargets has no default-profile entry, an empty list is used so that secure regions
    // are still updated.
    if ((List) callbackTable.exitTargets.get(defaultType) != null) {
      secureBeacons = (List) callbackTable.exitTargets.get(defaultType);
    } else {
      secureBeacons = Collections.emptyList();
    }
    // SecureRegion instances receive only the secure list; every other ranging region gets the
    // plain beacon list.
    for (RangingRegion region : (Set<RangingRegion>) regionMonitor.rangingRegions) {
      if (region.region instanceof SecureRegion) {
        region.updateBeacons(secureBeacons);
        continue;
      }
      region.updateBeacons(beacons);
    }
    regionMonitor.findEnteredRegions(beacons, secureBeacons, elapsedRealTimeMillis);

    // monitored regions that were inside and timed out are exited
    ArrayList exitedRegions = new ArrayList<>();
    // Example: with a 1000 ms period and a 5000 ms tracker timeout the exit timeout is max(2000,
    // 5000) = 5000 ms; with a 3000 ms period it becomes 6000 ms.
    long exitTimeout = Math.max(regionMonitor.scanPeriod.scanPeriodMillis * 2L, regionMonitor.timeout);
    Iterator iterator = regionMonitor.monitoredRegions.iterator();
    while (iterator.hasNext()) {
      RegionMonitor monitoredRegion = (RegionMonitor) iterator.next();
      // Only pending regions can exit. Resetting lastSeen to -1 and clearing pending means each
      // exit is reported once, not on every later cycle.
      if (monitoredRegion.pending && !monitoredRegion.isWithin(elapsedRealTimeMillis, exitTimeout)) {
        monitoredRegion.lastSeen = -1L;
        monitoredRegion.pending = false;
        exitedRegions.add(monitoredRegion);
      }
    }
    // Copied into a list so the range deliveries below iterate over the regions as they stand at
    // this point.
    ArrayList rangedRegions = new ArrayList<>(regionMonitor.rangingRegions);

    // Each kind of result below is built and sent only when its service collection is non-empty.
    if (!service.h_2.items.isEmpty()) {
      List uids = callbackTable.targetsFor(app.connection.service.DeviceProfile.EDDYSTONE_UID);
      List eddystoneTelemetries = callbackTable.targetsFor(app.connection.service.DeviceProfile.EDDYSTONE_TELEMETRY);
      ArrayList eddystones = new ArrayList<>();
      // Each UID frame is merged with the first telemetry frame from the same MAC address. With no
      // match, the merged object's telemetry fields are null.
      for (Eddystone eddystone : (List<Eddystone>) uids) {
        MacAddress macAddress = eddystone.macAddress;
        Iterator telemetryIterator = eddystoneTelemetries.iterator();
        Eddystone telemetry;
        do {
          if (!telemetryIterator.hasNext()) {
            telemetry = null;
            break;
          }
          telemetry = (Eddystone) telemetryIterator.next();
        } while (!macAddress.equals(telemetry.macAddress));
        Eddystone merged = new Eddystone(eddystone.macAddress, eddystone.calibratedTxPower, eddystone.rssi, eddystone.namespace, eddystone.instance,
            eddystone.url, telemetry == null ? null : telemetry.telemetryLastSeenMillis,
            telemetry == null ? null : telemetry.telemetry, eddystone.eid);
        eddystones.add(merged);
      }
      Collections.sort(eddystones, d.d.a.g0.e.EddystoneRegistry.comparator);
      try {
        // Sent as message code 7 with the list under rangingResult. A RemoteException is logged
        // and the rest of the cycle continues.
        Message message = Message.obtain(null, 7);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(eddystones));
        service.p.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering Eddystone scan");
      }
    }

    if (!service.i.items.isEmpty()) {
      NearableRegistry nearableHolder = service.i;
      List nearables = callbackTable.targetsFor(app.connection.service.DeviceProfile.NEARABLE);
      HashMap mergedNearables = new HashMap<>();
      for (Nearable nearable : (List<Nearable>) nearables) {
        // A nearable already held keeps its previous orientation when the new one is UNKNOWN, and
        // its previous firmware version when the new one reads Unknown. All other fields come from
        // the new packet.
        if (nearableHolder.itemsByKey.containsKey(nearable.identifier)) {
          Nearable previous = (Nearable) nearableHolder.itemsByKey.get(nearable.identifier);
          proximity.scan.ScreenOrientation resolvedState = nearable.orientation == proximity.scan.ScreenOrientation.UNKNOWN ? previous.orientation : nearable.orientation;
          Nearable updated = new Nearable(nearable.identifier, nearable.type, nearable.color, nearable.hardwareVersion,
              "Unknown".equals(nearable.firmwareVersion) ? previous.firmwareVersion : nearable.firmwareVersion, nearable.temperature, nearable.isMoving,
              nearable.rssi, nearable.txPower, nearable.xAcceleration, nearable.yAcceleration, nearable.zAcceleration, nearable.currentMotionStateDuration, nearable.lastMotionStateDuration,
              resolvedState, nearable.zone);
          mergedNearables.put(updated.identifier, updated);
        } else {
          mergedNearables.put(nearable.identifier, nearable);
        }
      }
      // The map is replaced as a whole, so nearables not seen this cycle drop out and lose their
      // remembered orientation and firmware.
      nearableHolder.itemsByKey.clear();
      nearableHolder.itemsByKey.putAll(mergedNearables);
      ArrayList sortedNearables = new ArrayList<>(nearableHolder.itemsByKey.values());
      Collections.sort(sortedNearables, NearableRegistry.comparator);
      try {
        Message message = Message.obtain(null, 10);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(sortedNearables));
        service.q.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering Nearable scan");
      }
    }

    if (!service.k.entries.isEmpty()) {
      List telemetries = callbackTable.targetsFor(app.connection.service.DeviceProfile.TELEMETRY);
      Collections.sort(telemetries, d.d.a.telemetry.store.TelemetryStore.comparator);
      // The cloud upload runs only when there are telemetry packets and BeaconClient.hasText() is
      // true; the local message below is sent either way.
      if (!telemetries.isEmpty() && BeaconClient.hasText()) {
        ArrayList uploads = new ArrayList<>();
        for (EstimoteTelemetry telemetry : (List<EstimoteTelemetry>) telemetries) {
          app.cloud.model.Telemetry upload = new app.cloud.model.Telemetry();
          // Each upload carries the device id, acceleration, magnetic field, the previous motion
          // state duration in milliseconds and a new Warnings object.
          upload.deviceId = telemetry.e;
          upload.acceleration = telemetry.h;
          telemetry.g.floatValue();
          telemetry.k.floatValue();
          upload.magneticField = telemetry.i;
          telemetry.f.floatValue();
          upload.motion = new app.cloud.model.Motion();
          Duration firstDuration = telemetry.l;
          firstDuration.unit.toMillis(firstDuration.value);
          app.cloud.model.Motion durations = upload.motion;
          Duration secondDuration = telemetry.m;
          durations.previousStateDuration = secondDuration.unit.toMillis(secondDuration.value);
          Duration thirdDuration = telemetry.n;
          thirdDuration.unit.toMillis(thirdDuration.value);
          upload.warnings = new app.cloud.model.Warnings();
          uploads.add(upload);
        }
        BeaconClient cloud = BeaconClient.getInstance();
        com.google.gson.Gson api = BeaconClient.buildAdapterRegistry();
        app.beacon.api.codec.TelemetryService client = cloud.service;
        // The whole list is serialized in one tree with the adapter registry's Gson and sent in a
        // single upload call, with the logging callback wrapped in ErrorCallbackAdapter.
        JsonElement request = api.toJsonTree(uploads);
        app.beacon.api.codec.LoggingTelemetryCallback uploadCallback = new app.beacon.api.codec.LoggingTelemetryCallback(cloud);
        client.upload(request, new ErrorCallbackAdapter(uploadCallback));
      }
      try {
        // Sent as message code 13, even when the list is empty or the upload was skipped.
        Message message = Message.obtain(null, 13);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(telemetries));
        service.r.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering Nearable scan");
      }
    }

    if (!service.l.items.isEmpty()) {
      List locations = callbackTable.targetsFor(app.connection.service.DeviceProfile.LOCATION);
      // Locations are sorted with the registry comparator and sent as message code 16.
      Collections.sort(locations, d.d.a.j0.b.LocationRegistry.comparator);
      try {
        Message message = Message.obtain(null, 16);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(locations));
        service.s.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering Nearable scan");
      }
    }

    // A RemoteException for one region does not stop the other range and exit deliveries.
    for (RangingRegion region : (ArrayList<RangingRegion>) rangedRegions) {
      try {
        // Each ranging region gets its own code 3 message with its sorted beacons, sent to that
        // region's replyTo messenger.
        Message message = Message.obtain(null, 3);
        message.getData().putParcelable("rangingResult", new RangingResult(region.region, region.sortedBeacons()));
        region.replyTo.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering responses", e);
      }
    }
    Iterator exitIterator = exitedRegions.iterator();
    while (exitIterator.hasNext()) {
      RangingRegion region = (RegionMonitor) exitIterator.next();
      try {
        // Each exited region gets a code 18 OUTSIDE result with an empty beacon list.
        Message message = Message.obtain(null, 18);
        message.getData()
            .putParcelable("monitoringResult",
                new MonitoringResult(region.region, RegionState.OUTSIDE, Collections.emptyList()));
        region.replyTo.send(message);
      } catch (RemoteException e) {
        BleLogger.error("Error while delivering responses", e);
      }
    }

    // service.r() is called when the tracker reports an expired region or any monitored region
    // exited during this cycle.
    if (service.j.hasExpiredRegion(elapsedRealTimeMillis) || !exitedRegions.isEmpty()) {
      service.r();
    }

    // Read fresh from the clock after all deliveries, so time spent sending does not count toward
    // the next stall check.
    service.D = SystemClock.elapsedRealtime();
  }

  @Override
  public void onScanError(int errorCode) {
    BeaconService.f(service);
    BeaconService.e(service, errorCode);
  }
}
