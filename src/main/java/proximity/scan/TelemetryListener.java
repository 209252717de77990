/*
 * Callback that receives EstimoteTelemetry lists; ServiceHandler calls it for message type 13.
 */
package proximity.scan;

import com.estimote.sdk.telemetry.EstimoteTelemetry;

import java.util.List;

public interface TelemetryListener {
  void onTelemetry(List<EstimoteTelemetry> beaconList);
}
