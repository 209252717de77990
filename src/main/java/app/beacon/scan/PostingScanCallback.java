package app.beacon.scan;

import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.m0;

/**
 * Callback wrapper that reposts device and cycle-end events onto the service handler, so the
 * delegate receives them on that handler's thread in arrival order. Errors go straight through.
 */
public class PostingScanCallback implements d.d.a.l0.o.f {

  public final BeaconService service;
  public final d.d.a.l0.o.f delegate;

  public PostingScanCallback(BeaconService service, d.d.a.l0.o.f delegate) {
    this.service = service;
    this.delegate = delegate;
  }

  @Override
  public void a(BluetoothDevice device, int rssi, d.d.a.k0.a.b_2 scanRecord,
      long scanTimeMillis) {
    m0 handler = service.n;
    DeviceCallbackTask task = new DeviceCallbackTask(PostingScanCallback.this, device, rssi, scanRecord, scanTimeMillis);
    // Nothing is posted while handler.c is set; the event is then dropped, not queued.
    if (!handler.c) {
      handler.a.post(task);
    }
  }

  @Override
  public void b() {
    m0 handler = service.n;
    FinishTask task = new FinishTask(PostingScanCallback.this);
    if (!handler.c) {
      handler.a.post(task);
    }
  }

  /**
   * Errors are not reposted; the delegate receives them on the calling thread.
   */
  @Override public void c(int error) {
    delegate.c(error);
  }
}
