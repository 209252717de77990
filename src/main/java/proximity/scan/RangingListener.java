/*
 * Callback that receives ranged EstimoteLocation lists; ServiceHandler calls it for message type
 * 16.
 */
package proximity.scan;

import com.estimote.sdk.location.EstimoteLocation;

import java.util.List;

public interface RangingListener {
  void onBeaconsRanged(List<EstimoteLocation> beaconList);
}
