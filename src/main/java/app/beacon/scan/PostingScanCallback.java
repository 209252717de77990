/*
 * Moves scan events onto the service's handler thread. Device-found and scan-complete events are
 * wrapped in DeviceCallbackTask and FinishTask and posted to service.n's handler, where the
 * delegate runs them in posting order. Errors go straight to the delegate.
 */
package app.beacon.scan;

import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.ScanThread;

public class PostingScanCallback implements d.d.a.l0.scan.ScanCallback2 {

  public final BeaconService service;
  public final d.d.a.l0.scan.ScanCallback2 delegate;

  public PostingScanCallback(BeaconService service, d.d.a.l0.scan.ScanCallback2 delegate) {
    this.service = service;
    this.delegate = delegate;
  }

  @Override
  public void onDeviceFound(BluetoothDevice device, int rssi, app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord,
      long scanTimeMillis) {
    ScanThread handler = service.n;
    DeviceCallbackTask task = new DeviceCallbackTask(PostingScanCallback.this, device, rssi, scanRecord, scanTimeMillis);
    // Posting happens only while the handler's running flag is false; at other times the event is
    // not delivered.
    if (!handler.running) {
      handler.handler.post(task);
    }
  }

  @Override
  public void onScanComplete() {
    ScanThread handler = service.n;
    FinishTask task = new FinishTask(PostingScanCallback.this);
    if (!handler.running) {
      handler.handler.post(task);
    }
  }

  /**
   * Unlike the other two events, errors are not posted and reach the delegate on the calling
   * thread.
   */
  @Override public void onScanError(int error) {
    delegate.onScanError(error);
  }
}
