/*
 * Per-device accumulator: one telemetry object filled piece by piece, plus flags for which frame
 * kinds have arrived.
 */
package d.d.a.telemetry.store;

import com.estimote.sdk.telemetry.EstimoteTelemetry;

public class FrameState {
    public EstimoteTelemetry telemetry = new EstimoteTelemetry();
    public boolean hasExtraFrame;
    public boolean hasIdFrame;
    public boolean hasSensorFrame;
}
