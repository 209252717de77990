package app.beacon.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.ScanThread;

import java.util.concurrent.TimeUnit;

/**
 * Watches Bluetooth adapter state, stops or resumes scanning to match, and reports error -2 when
 * the adapter keeps turning off soon after turning on.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

  // 10 seconds
  private static final long RESTART_PERIOD_LIMIT = TimeUnit.SECONDS.toMillis(10);
  private static final int RESTART_COUNT_LIMIT = 3;

  public final BeaconService service;

  /**
   * Null until the first STATE_ON, so an OFF before any ON never changes the restart count.
   */
  public Long lastOnTime = null;
  public int restartCount = 0;

  public BluetoothStateReceiver(BeaconService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
      return;
    }

    // -1 is the default when the extra is missing; it matches neither branch, so the broadcast is
    // ignored.
    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

    if (state == BluetoothAdapter.STATE_OFF) {
      // Bluetooth adapter was turned off
      if (lastOnTime != null) {
        // if the period before scanning was turned off was short enough (turned on, then immediately turned off) we increase the counter
        if ((System.currentTimeMillis() - lastOnTime) < RESTART_PERIOD_LIMIT) {
          // An ON-to-OFF gap of, say, 4000 ms is under the 10000 ms limit and counts; the fourth
          // such quick cycle in a row makes the count 4, which exceeds 3 and reports the error.
          restartCount++;
        } else {
          // reset the counter if it was too long
          restartCount = 0;
        }
        // if the occurrence was repeated too often
        if (restartCount > RESTART_COUNT_LIMIT) {
          // report an error
          BeaconService.e(service, -2);
        }
      }

      // turned off, so stop the scan
      ScanThread handler = service.n;
      BluetoothOffTask task = new BluetoothOffTask(BluetoothStateReceiver.this);
      // The stop runs on the service handler thread; while handler.c is set the task is dropped.
      if (!handler.running) {
        handler.handler.post(task);
      }

    } else if (state == BluetoothAdapter.STATE_ON) {
      // turned on, remember the time
      lastOnTime = System.currentTimeMillis();

      ScanThread handler = service.n;
      BluetoothOnTask task = new BluetoothOnTask(BluetoothStateReceiver.this);
      if (!handler.running) {
        handler.handler.post(task);
      }
    }
  }
}
