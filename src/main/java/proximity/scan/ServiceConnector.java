/*
 * Links ServiceClient to the service. On connect it stores the service Messenger, registers the
 * listeners that need replies, sends queued settings, and then runs the one-shot connected
 * callback. On disconnect it clears the Messenger. Every send below uses serviceMessenger, so it
 * has to be set first, and the callback runs only after all setup messages have gone out.
 */
package proximity.scan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.estimote.sdk.service.internal.ScanPeriodData;

import proximity.scan.internal.logging.BleLogger;

public class ServiceConnector implements ServiceConnection {

  public final ServiceClient service;

  /**
   * The listener argument is ignored.
   */
  public ServiceConnector(ServiceClient service, LinkClickListener listener) {
    this.service = service;
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    service.serviceMessenger = new Messenger(iBinder);

    // Registers needed stuff every time the service connects.
    if (service.errorListener != null) {
      // Message 19 carries the client's Messenger in replyTo so replies reach ServiceHandler; it
      // is sent only if an error listener is already set.
      Message msg = Message.obtain(null, 19);
      msg.replyTo = service.messenger;
      try {
        service.serviceMessenger.send(msg);
      } catch (RemoteException e) {
        BleLogger.error("Error while registering error listener");
      }
    }

    if (service.scanStatusListener != null) {
      // Message 25 does the same for scan status; a listener set after connecting is registered
      // only on the next connect.
      Message msg = Message.obtain(null, 25);
      msg.replyTo = service.messenger;
      try {
        service.serviceMessenger.send(msg);
      } catch (RemoteException e) {
        BleLogger.error("Error while registering scan status listener");
      }
    }

    // Sends settings queued before the connection.
    if (service.pendingScanPeriod != null) {
      // Pending periods are sent once and then cleared, so a reconnect does not resend them.
      ServiceClient.sendScanPeriod(service, service.pendingScanPeriod, 21);
      service.pendingScanPeriod = null;
    }
    if (service.pendingScanPeriodAlt != null) {
      ServiceClient.sendScanPeriod(service, service.pendingScanPeriodAlt, 22);
      service.pendingScanPeriodAlt = null;
    }
    // The expiration is not cleared, so it is resent on every reconnect; bundle values are looked
    // up by exact key, so the key string has to stay as written.
    if (service.regionExitExpiration != null) {
      long expirationDurationMs = service.regionExitExpiration.longValue();
      Message setExpirationPeriodRequest = Message.obtain(null, 26);
      setExpirationPeriodRequest.getData().putLong("regionExtiExpiration", expirationDurationMs);
      try {
        service.serviceMessenger.send(setExpirationPeriodRequest);
      } catch (RemoteException e) {
        BleLogger.error("Error while setting region exit expiration period: 26");
      }
    }

    // Triggers connected callback.
    if (service.connectedCallback != null) {
      service.connectedCallback.onConnected();
      // Cleared after running, so the callback fires for one connection only.
      service.connectedCallback = null;
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    BleLogger.error("Service disconnected, crashed? " + componentName);
    // With the Messenger null, later sends through sendScanPeriod fail until the service
    // reconnects.
    service.serviceMessenger = null;
  }
}
