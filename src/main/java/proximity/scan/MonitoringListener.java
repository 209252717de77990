/*
 * Callbacks for entering a region, with the beacons seen, and for leaving it; ServiceHandler picks
 * one from the state in a message-18 result.
 */
package proximity.scan;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.List;

public interface MonitoringListener {
  void onEnteredRegion(Region region, List<Beacon> beaconList);
  void onExitedRegion(Region region);
}
