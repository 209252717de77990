/*
 * Callback that receives a region with its nearby beacons; ServiceHandler calls it for message
 * type 3.
 */
package proximity.scan;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.List;

public interface RegionBeaconsListener {
  void onRegionBeacons(Region region, List<Beacon> nearbyBeacons);
}
