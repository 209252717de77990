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

import proximity.scan.b0;
import proximity.scan.d0;
import app.beacon.api.codec.p;
import app.beacon.api.codec.q;
import d.d.a.i0.e.h;
import d.d.a.k0.c.a.a.a.v;
import d.d.a.l0.scan.e0;
import d.d.a.l0.scan.g0;
import d.d.a.l0.scan.k0;
import d.d.a.l0.scan.l0;
import d.d.a.l0.scan.m0;
import d.d.a.l0.scan.o;
import d.d.a.l0.scan.u;
import d.d.a.l0.scan.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handles raw scan results by trying each packet format in a fixed order and stops at the first
 * match. At the end of each cycle it publishes the cached results to each listener type.
 */
public class BeaconScanCallback implements d.d.a.l0.o.f {

  public final BeaconService service;

  public BeaconScanCallback(BeaconService service) {
    this.service = service;
  }

  @Override
  public void a(BluetoothDevice device, int rssi, d.d.a.k0.a.b_2 scanRecord,
      long timestampMillis) {
    d.d.a.f0.a.c_2 locationType = d.d.a.f0.a.c_2.LOCATION;
    d.d.a.f0.a.c_2 nearableType = d.d.a.f0.a.c_2.NEARABLE;
    d.d.a.f0.a.c_2 defaultType = d.d.a.f0.a.c_2.ESTIMOTE_DEFAULT;
    BeaconService.h(service);

    long elapsedRealtime = SystemClock.elapsedRealtime();
    // service.D is the elapsed-realtime time of the last finished cycle; while it is null, no
    // stall check runs.
    Long lastScanCompleted = service.D;
    if (lastScanCompleted != null) {
      long sinceLastScan = elapsedRealtime - lastScanCompleted;
      long period = service.E.b;
      // no scan cycle has completed within one and a half periods
      if (sinceLastScan > period / 2L + period) {
        service.D = elapsedRealtime;
        m0 handler = service.n;
        MonitorTickTask task = new MonitorTickTask(service);
        if (!handler.c) {
          handler.a.post(task);
        }
      }
    }

    // Beacon and Eddystone parsing use this default-type adjusted RSSI, while nearable, telemetry
    // and location parsing adjust the raw rssi again with their own type.
    int adjustedRssi = service.x.a(device, rssi, timestampMillis, defaultType);

    // construct system packets
    Beacon beacon = parseBeacon(device, adjustedRssi, scanRecord);
    if (beacon != null) {
      d.d.a.l0.o.c_2 cache = service.e;
      cache.a(cache.c, cache.c(beacon), beacon, defaultType, timestampMillis);
      if (service.y) {
        l0 secureResolver = service.f;
        BeaconCallbackArgs args = new BeaconCallbackArgs(this, timestampMillis);
        // Only beacons whose b value is in g.b are sent for secure resolution, and only when q.c()
        // holds; without it only a warning is logged.
        if (d.d.a.i0.e.g.b.contains(beacon.b)) {
          if (!q.c()) {
            h.e("SecureRegion used without AppID and AppToken being set. See EstimoteSDK#initialize in order to resolve Secure UUID beacons");
          } else {
            secureResolver.a.a(beacon, new k0(secureResolver, beacon, args));
          }
        }
      }
      // Every parsed beacon goes to region monitoring, whether or not it was secure-resolved, and
      // then handling ends.
      BeaconService.i(service, service.j.e(beacon, null, timestampMillis));
      return;
    }

    Eddystone eddystone = parseEddystone(device, adjustedRssi, scanRecord, timestampMillis);
    if (eddystone != null) {
      service.e.b(eddystone, timestampMillis);
      return;
    }

    try {
      d.d.a.g0.e.a_2 eddystoneEid;
      // Eddystone frame type 0x30 is EID
      if (!d.d.a.g0.e.d_2.b(scanRecord) && (scanRecord.g[11] & 0xf0) != 0x30) {
        eddystoneEid = null;
      } else {
        MacAddress macAddress = MacAddress.b(device.getAddress());
        byte[] data = scanRecord.g;
        // Byte 12 and the 8 bytes starting at offset 13 come from the frame and form the EID
        // value.
        eddystoneEid = new d.d.a.g0.e.a_2(macAddress, data[12], adjustedRssi,
            d.d.a.k0.e.a.j.h(data, 13, 8));
      }
      if (eddystoneEid != null) {
        o eidResolver = service.g_2;
        EddystoneCallbackArgs args = new EddystoneCallbackArgs(this, timestampMillis);
        if (!q.c()) {
          h.e("Eddystone EID used without AppID and AppToken being set. See EstimoteSDK#initialize in order to resolve Eddystone EID beacons");
        } else {
          eidResolver.a.a(eddystoneEid, new d.d.a.l0.o.n(eidResolver, args, eddystoneEid));
        }
        // An EID packet ends handling even when it cannot be resolved for lack of credentials.
        return;
      }
    } catch (Exception e) {
      h.c("Eddystone EID packet parsing error", e);
    }

    Nearable nearable = parseNearable(device, rssi, scanRecord, timestampMillis);
    if (nearable != null) {
      d.d.a.l0.o.c_2 cache = service.e;
      // The cache key is "NEARABLE-" followed by the nearable's b value.
      cache.a(cache.c, d.a.b.a.a_2.k("NEARABLE", "-").append(nearable.b).toString(), nearable,
          nearableType, timestampMillis);
      return;
    }

    try {
      EstimoteTelemetry estimoteTelemetry = service.B.b(scanRecord, rssi, timestampMillis);
      if (estimoteTelemetry != null) {
        d.d.a.l0.o.c_2 cache = service.e;
        cache.a(cache.c, estimoteTelemetry.e.a(), estimoteTelemetry, d.d.a.f0.a.c_2.TELEMETRY,
            timestampMillis);
        return;
      }
    } catch (Exception e) {
      // This message says Nearable, but the exception comes from telemetry parsing.
      h.c("Nearable packet parsing error", e);
    }

    try {
      EstimoteLocation location = d.d.a.j0.b.c_2.a(scanRecord,
          service.x.a(device, rssi, timestampMillis, locationType));
      if (location != null) {
        d.d.a.l0.o.c_2 cache = service.e;
        cache.a(cache.c, location.b.a(), location, locationType, timestampMillis);
        return;
      }
    } catch (Exception e) {
      h.c("Location packet parsing error", e);
    }
  }

  /**
   * Tries to parse {@link Beacon}.
   */
  private Beacon parseBeacon(BluetoothDevice device, int rssi, d.d.a.k0.a.b_2 scanRecord) {
    try {
      return d0.a(device, rssi, scanRecord);
    } catch (Exception e) {
      h.c("Packet parsing error", e);
      return null;
    }
  }

  /**
   * Tries to parse {@link Eddystone}.
   */
  private Eddystone parseEddystone(BluetoothDevice device, int rssi,
      d.d.a.k0.a.b_2 scanRecord, long timestampMillis) {
    try {
      return d.d.a.g0.e.d_2.c(device, rssi, scanRecord, timestampMillis);
    } catch (Exception e) {
      h.c("Eddystone packet parsing error", e);
      return null;
    }
  }

  /**
   * Tries to parse {@link Nearable}.
   */
  private Nearable parseNearable(BluetoothDevice device, int rssi, d.d.a.k0.a.b_2 scanRecord, long timestampMillis) {
    try {
      return d.c.a.e.a.i.g.P(scanRecord, service.x.a(device, rssi, timestampMillis, d.d.a.f0.a.c_2.NEARABLE));
    } catch (Exception e) {
      h.c("Nearable packet parsing error", e);
      return null;
    }
  }

  /**
   * End of a scan cycle: expires stale cache entries, updates regions, sends results to each
   * registered listener group, exits timed-out regions, and stamps service.D.
   */
  @Override
  public void b() {
    BeaconService.h(service);

    long elapsedRealTimeMillis = SystemClock.elapsedRealtime();
    d.d.a.l0.o.c_2 cache = service.e;
    cache.e(cache.c, elapsedRealTimeMillis);
    cache.e(cache.d_3, elapsedRealTimeMillis);
    d.d.a.l0.o.b_2 callbackTable = new d.d.a.l0.o.b_2(cache.c, cache.d_3);

    g0 regionMonitor = service.j;
    d.d.a.f0.a.c_2 defaultType = d.d.a.f0.a.c_2.ESTIMOTE_DEFAULT;
    List beacons = callbackTable.a(defaultType);
    List secureBeacons;
    // The secure list comes from table b, with an empty list used when it has no entry. Secure
    // regions receive only this list; all other regions receive the plain beacon list.
    if ((List) callbackTable.b.get(defaultType) != null) {
      secureBeacons = (List) callbackTable.b.get(defaultType);
    } else {
      secureBeacons = Collections.emptyList();
    }
    for (e0 region : (Set<e0>) regionMonitor.c) {
      if (region.b instanceof SecureRegion) {
        region.b(secureBeacons);
        continue;
      }
      region.b(beacons);
    }
    regionMonitor.a(beacons, secureBeacons, elapsedRealTimeMillis);

    // monitored regions that were inside and timed out are exited
    ArrayList exitedRegions = new ArrayList<>();
    // The exit timeout is the larger of twice regionMonitor.b.b and regionMonitor.a. For example,
    // b.b = 5000 and a = 8000 give 10000.
    long exitTimeout = Math.max(regionMonitor.b.b * 2L, regionMonitor.a);
    Iterator iterator = regionMonitor.d_3.iterator();
    while (iterator.hasNext()) {
      u monitoredRegion = (u) iterator.next();
      // Only regions currently inside (f true) whose c check fails are exited; e is set to -1 and
      // f to false so each exit is reported only once.
      if (monitoredRegion.f && !monitoredRegion.c(elapsedRealTimeMillis, exitTimeout)) {
        monitoredRegion.e = -1L;
        monitoredRegion.f = false;
        exitedRegions.add(monitoredRegion);
      }
    }
    // The region set is copied so the sends below iterate a snapshot.
    ArrayList rangedRegions = new ArrayList<>(regionMonitor.c);

    if (!service.h_2.a.isEmpty()) {
      List uids = callbackTable.a(d.d.a.f0.a.c_2.EDDYSTONE_UID);
      List eddystoneTelemetries = callbackTable.a(d.d.a.f0.a.c_2.EDDYSTONE_TELEMETRY);
      ArrayList eddystones = new ArrayList<>();
      for (Eddystone eddystone : (List<Eddystone>) uids) {
        MacAddress macAddress = eddystone.b;
        // Each UID frame is paired with the first telemetry frame that has the same MAC address;
        // if none matches, the merged Eddystone has null telemetry fields.
        Iterator telemetryIterator = eddystoneTelemetries.iterator();
        Eddystone telemetry;
        do {
          if (!telemetryIterator.hasNext()) {
            telemetry = null;
            break;
          }
          telemetry = (Eddystone) telemetryIterator.next();
        } while (!macAddress.equals(telemetry.b));
        Eddystone merged = new Eddystone(eddystone.b, eddystone.c, eddystone.d_3, eddystone.e, eddystone.f,
            eddystone.g_2, telemetry == null ? null : telemetry.h,
            telemetry == null ? null : telemetry.i, eddystone.j);
        eddystones.add(merged);
      }
      Collections.sort(eddystones, d.d.a.g0.e.c_2.b);
      try {
        Message message = Message.obtain(null, 7);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(eddystones));
        service.p.send(message);
      } catch (RemoteException e) {
        h.b("Error while delivering Eddystone scan");
      }
    }

    if (!service.i.a.isEmpty()) {
      x nearableHolder = service.i;
      List nearables = callbackTable.a(d.d.a.f0.a.c_2.NEARABLE);
      HashMap mergedNearables = new HashMap<>();
      for (Nearable nearable : (List<Nearable>) nearables) {
        if (nearableHolder.b.containsKey(nearable.b)) {
          Nearable previous = (Nearable) nearableHolder.b.get(nearable.b);
          // An UNKNOWN state or an "Unknown" d_3 value falls back to the previous cycle's value,
          // so known data survives a sparse packet.
          d.d.a.x resolvedState = nearable.p == d.d.a.x.UNKNOWN ? previous.p : nearable.p;
          Nearable updated = new Nearable(nearable.b, nearable.r, nearable.f, nearable.c,
              "Unknown".equals(nearable.d_3) ? previous.d_3 : nearable.d_3, nearable.e, nearable.g,
              nearable.h, nearable.i, nearable.j, nearable.k, nearable.l, nearable.n, nearable.o,
              resolvedState, nearable.q);
          mergedNearables.put(updated.b, updated);
        } else {
          mergedNearables.put(nearable.b, nearable);
        }
      }
      // The holder keeps only nearables seen in this cycle; ones not seen are dropped.
      nearableHolder.b.clear();
      nearableHolder.b.putAll(mergedNearables);
      ArrayList sortedNearables = new ArrayList<>(nearableHolder.b.values());
      Collections.sort(sortedNearables, x.c);
      try {
        Message message = Message.obtain(null, 10);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(sortedNearables));
        service.q.send(message);
      } catch (RemoteException e) {
        h.b("Error while delivering Nearable scan");
      }
    }

    if (!service.k.a.isEmpty()) {
      List telemetries = callbackTable.a(d.d.a.f0.a.c_2.TELEMETRY);
      Collections.sort(telemetries, d.d.a.m0.d.b_2.b);
      // Telemetry is uploaded only when there is at least one packet and q.c() holds; listeners
      // receive the list either way.
      if (!telemetries.isEmpty() && q.c()) {
        ArrayList uploads = new ArrayList<>();
        for (EstimoteTelemetry telemetry : (List<EstimoteTelemetry>) telemetries) {
          d.d.a.e0.g.m upload = new d.d.a.e0.g.m();
          upload.a = telemetry.e;
          upload.b = telemetry.h;
          telemetry.g.floatValue();
          telemetry.k.floatValue();
          upload.c = telemetry.i;
          telemetry.f.floatValue();
          upload.d = new d.d.a.e0.g.k();
          Duration firstDuration = telemetry.l;
          // Only the second duration is stored in the upload; the first and third are converted
          // and the results discarded.
          firstDuration.b.toMillis(firstDuration.c);
          d.d.a.e0.g.k durations = upload.d;
          Duration secondDuration = telemetry.m;
          durations.a = secondDuration.b.toMillis(secondDuration.c);
          Duration thirdDuration = telemetry.n;
          thirdDuration.b.toMillis(thirdDuration.c);
          upload.e = new d.d.a.e0.g.l();
          uploads.add(upload);
        }
        q cloud = q.b();
        d.d.a.k0.c.a.a.a.q api = q.a();
        d.d.a.e0.f.n client = cloud.a;
        v request = api.i(uploads);
        d.d.a.e0.f.o uploadCallback = new d.d.a.e0.f.o(cloud);
        client.a(request, new p(uploadCallback));
      }
      try {
        Message message = Message.obtain(null, 13);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(telemetries));
        service.r.send(message);
      } catch (RemoteException e) {
        // This message says Nearable, but the failure is in telemetry delivery. The same is true
        // for locations below.
        h.b("Error while delivering Nearable scan");
      }
    }

    if (!service.l.a.isEmpty()) {
      List locations = callbackTable.a(d.d.a.f0.a.c_2.LOCATION);
      Collections.sort(locations, d.d.a.j0.b.b_2.b);
      try {
        Message message = Message.obtain(null, 16);
        message.getData().putParcelableArrayList("rangingResult", new ArrayList<>(locations));
        service.s.send(message);
      } catch (RemoteException e) {
        h.b("Error while delivering Nearable scan");
      }
    }

    try {
      // One RemoteException stops all remaining range and exit deliveries in this cycle.
      for (e0 region : (ArrayList<e0>) rangedRegions) {
        Message message = Message.obtain(null, 3);
        message.getData().putParcelable("rangingResult", new RangingResult(region.b, region.a()));
        region.c.send(message);
      }
      Iterator exitIterator = exitedRegions.iterator();
      while (exitIterator.hasNext()) {
        e0 region = (u) exitIterator.next();
        Message message = Message.obtain(null, 18);
        message.getData()
            .putParcelable("monitoringResult",
                new MonitoringResult(region.b, b0.OUTSIDE, Collections.emptyList()));
        region.c.send(message);
      }
    } catch (RemoteException e) {
      h.c("Error while delivering responses", e);
    }

    // service.r() runs when the region monitor reports a change or when any region was exited.
    if (service.j.b(elapsedRealTimeMillis) || !exitedRegions.isEmpty()) {
      service.r();
    }

    // The time is read again here so the stall check measures from the end of this cycle's work.
    service.D = SystemClock.elapsedRealtime();
  }

  @Override
  public void c(int errorCode) {
    // Scanning is stopped before the error code is reported.
    BeaconService.f(service);
    BeaconService.e(service, errorCode);
  }
}
