/*
 * Decodes one service message by its what code and applies it to the BeaconService held by the
 * handler. Region requests pass either a Region parcelable or a regionId string to static
 * BeaconService methods. Several cases store the sender's reply Messenger in a service field. Scan
 * period and timeout messages overwrite service settings in place, and codes that are not listed
 * change nothing.
 */
package app.beacon.scan;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.estimote.sdk.Region;
import com.estimote.sdk.service.BeaconService;
import com.estimote.sdk.service.internal.ScanPeriodData;

import d.d.a.l0.scan.RangingRegion;
import d.d.a.l0.scan.RegionMonitor;
import d.d.a.l0.scan.signal.ScanFilterSettings;
import proximity.scan.internal.logging.BleLogger;
import app.util.StringUtils;

/**
 * Applies one message received by the beacon service, run on the scan thread.
 */
public class MessageTask implements Runnable {

    public final ServiceHandler handler;
    public final int what;
    /**
     * Comes from Message.getData(), which creates an empty Bundle when none was attached, so a
     * missing key reads as null for strings and 0 for longs instead of failing.
     */
    public final Bundle data;
    /**
     * The sender's reply Messenger; Android leaves it null when the sender set none, and several
     * cases store it as is.
     */
    public final Messenger replyTo;

    public MessageTask(ServiceHandler handler, int what, Bundle data, Messenger replyTo) {
        this.handler = handler;
        this.what = what;
        this.data = data;
        this.replyTo = replyTo;
    }

    @Override
    public void run() {
        switch (what) {
            case 1:
                // A Bundle unmarshalled from another process needs a class loader that can find
                // Region before getParcelable can rebuild it; case 4 repeats this for the same
                // reason.
                data.setClassLoader(Region.class.getClassLoader());
                BeaconService.j(handler.service, new RangingRegion((Region) data.getParcelable("region"), replyTo));
                break;
            case 2:
                BeaconService.k(handler.service, data.getString("regionId"));
                break;
            case 4:
                data.setClassLoader(Region.class.getClassLoader());
                BeaconService.l(handler.service, new RegionMonitor((Region) data.getParcelable("region"), replyTo));
                break;
            case 5:
                BeaconService.m(handler.service, data.getString("regionId"));
                break;
            // The steps run in a fixed order: store replyTo in p, call n(), add regionId to
            // h_2.items, set eddystoneScan on the shared settings A, pass A to
            // d_3.onRequestUpdate, then call p(). Cases 9, 12 and 15 follow the same order with
            // other fields and flags.
            case 6: {
                BeaconService service = handler.service;
                service.p = replyTo;
                String regionId = data.getString("regionId");
                service.n();
                service.h_2.items.add(regionId);
                ScanFilterSettings settings = service.A;
                // A is one shared object that keeps flags set by earlier messages, so the update
                // it carries includes those as well as this one.
                settings.eddystoneScan = true;
                service.d_3.onRequestUpdate(settings);
                service.p();
                break;
            }
            case 8:
                BeaconService.a(handler.service, data.getString("regionId"));
                break;
            case 9: {
                BeaconService service = handler.service;
                service.q = replyTo;
                String regionId = data.getString("regionId");
                service.n();
                service.i.items.add(regionId);
                ScanFilterSettings settings = service.A;
                settings.manufacturerDataScan = true;
                service.d_3.onRequestUpdate(settings);
                service.p();
                break;
            }
            case 11:
                BeaconService.b(handler.service, data.getString("regionId"));
                break;
            case 12: {
                BeaconService service = handler.service;
                service.r = replyTo;
                String regionId = data.getString("regionId");
                service.n();
                service.k.entries.add(regionId);
                ScanFilterSettings settings = service.A;
                settings.secondaryServiceUuidScan = true;
                service.d_3.onRequestUpdate(settings);
                service.p();
                break;
            }
            case 14:
                BeaconService.c(handler.service, data.getString("regionId"));
                break;
            case 15: {
                BeaconService service = handler.service;
                service.s = replyTo;
                String regionId = data.getString("regionId");
                service.n();
                service.l.items.add(regionId);
                ScanFilterSettings settings = service.A;
                settings.tertiaryServiceUuidScan = true;
                service.d_3.onRequestUpdate(settings);
                service.p();
                break;
            }
            case 17:
                BeaconService.d(handler.service, data.getString("regionId"));
                break;
            // Only stores the Messenger in o; nothing is sent back here.
            case 19:
                handler.service.o = replyTo;
                break;
            // Replaces the period held in v with the ScanPeriodData under scanPeriod, and case 22
            // does the same for w; nothing here reschedules a scan already running.
            case 21:
                Bundle fgBundle = data;
                fgBundle.setClassLoader(ScanPeriodData.class.getClassLoader());
                ScanPeriodData fgPeriods = fgBundle.getParcelable("scanPeriod");
                handler.service.v = fgPeriods;
                StringUtils.newBuilder("Setting foreground scan period: ").append(handler.service.v).toString();
                break;
            case 22:
                Bundle bgBundle = data;
                bgBundle.setClassLoader(ScanPeriodData.class.getClassLoader());
                ScanPeriodData bgPeriods = bgBundle.getParcelable("scanPeriod");
                handler.service.w = bgPeriods;
                StringUtils.newBuilder("Setting background scan period: ").append(handler.service.w).toString();
                break;
            // Stores replyTo in u and, if it is non-null while C is true, sends it a message with
            // what 23 at once; a RemoteException is logged and the stored Messenger is kept.
            case 25:
                BeaconService service = handler.service;
                service.u = replyTo;
                if (service.u != null && service.C) {
                    try {
                        service.u.send(Message.obtain(null, 23));
                    } catch (RemoteException e) {
                        BleLogger.error("Unable to send start scan message to listener", e);
                    }
                }
                break;
            case 26:
                // Both e.timeout and j.timeout get the value read under the key spelled
                // regionExtiExpiration; a missing key sets both to 0.
                long defaultAndRegionTimeout = data.getLong("regionExtiExpiration");
                handler.service.e.timeout = defaultAndRegionTimeout;
                handler.service.j.timeout = defaultAndRegionTimeout;
                break;
            // Unknown codes change no state.
            default:
                StringUtils.newBuilder("Unknown message: what=").append(what).append(" bundle=").append(data).toString();
        }
    }
}
