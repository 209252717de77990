/*
 * Callback that receives found beacons; ServiceHandler calls it for message type 7.
 */
package proximity.scan;

import com.estimote.sdk.Beacon;

import java.util.List;

public interface BeaconsListener {
  void onBeaconsFound(List<Beacon> beacons);
}
