/*
 * Holds the client-side state for talking to a bound scanning service through Messengers. It owns
 * the reply Messenger backed by ServiceHandler, the ServiceConnector that fills serviceMessenger,
 * the settings queued before connection, and the listener fields both helpers read. Queued
 * settings are sent by ServiceConnector on connect. Listeners are read when each message arrives,
 * so they can be set or replaced at any time.
 */
package proximity.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.estimote.sdk.service.internal.ScanPeriodData;

import java.util.HashSet;
import java.util.Set;

import proximity.scan.internal.logging.BleLogger;

public class ServiceClient {

  public final Messenger messenger;
  public final ServiceConnector connector;
  public final Set<String> regionSet;
  public final Context appContext;
  /**
   * Null until ServiceConnector.onServiceConnected runs and again after a disconnect;
   * sendScanPeriod uses it without a check, so it must only be called while connected.
   */
  public Messenger serviceMessenger;

  // Initial setup parameters.
  public ScanPeriodData pendingScanPeriod;
  public ScanPeriodData pendingScanPeriodAlt;
  public Long regionExitExpiration;
  public ConnectedCallback connectedCallback;

  // Clients listeners.
  public RangingListener rangingListener;
  public MonitoringListener monitoringListener;
  public BeaconsListener beaconsListener;
  public BeaconListListener beaconListListener;
  public TelemetryListener telemetryListener;
  public ErrorListener errorListener;
  public RegionBeaconsListener rangingCallbackListener;
  public ScanStatusListener scanStatusListener;

  public ServiceClient(Context context) {
    if (context == null) {
      throw new NullPointerException();
    }

    // Keeps the application context rather than the one passed in.
    this.appContext = context.getApplicationContext();
    this.connector = new ServiceConnector(this, null);

    Handler handler = new ServiceHandler(this, null);
    this.messenger = new Messenger(handler);
    Set<String> regionIdentifiers = new HashSet<>();
    this.regionSet = new HashSet<>();


  }

  /**
   * Wraps the period in a message of the given type under the key "scanPeriod"; ServiceConnector
   * uses type 21 for pendingScanPeriod and 22 for pendingScanPeriodAlt. A RemoteException is
   * logged and not rethrown.
   */
  public static void sendScanPeriod(ServiceClient service, ScanPeriodData scanPeriod, int msgType) {
    if (service == null) {
      throw new NullPointerException();
    }

    Message msg = Message.obtain(null, msgType);
    msg.getData().putParcelable("scanPeriod", scanPeriod);

    try {
      service.serviceMessenger.send(msg);
    } catch (RemoteException e) {
      BleLogger.error("Error while setting scan periods: " + msgType);
    }
  }
}
