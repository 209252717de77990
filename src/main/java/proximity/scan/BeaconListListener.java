/*
 * Callback that receives a list of beacons; ServiceHandler calls it for message type 10.
 */
package proximity.scan;

import com.estimote.sdk.Beacon;

import java.util.List;

public interface BeaconListListener {
  void onBeaconList(List<Beacon> beaconList);
}
