/*
 * Adapts the HTTP reply to a beacon cloud lookup into ResultCallback calls: a successful body is
 * cast to BeaconInfo and delivered as the result.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.cloud.model.BeaconInfo;

import app.beacon.api.TelemetryCallback;
import app.beacon.error.HttpError;
import d.d.a.i0.e.ResultCallback;

public class BeaconInfoCallback implements TelemetryCallback {

    public final ResultCallback listener;

    public BeaconInfoCallback(BeaconInfoRequester beaconInfoRequester, ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object body) {
        BeaconInfo beacon = (BeaconInfo) body;
        this.listener.onResult(beacon);
    }

    @Override
    public void onFailure(HttpError error) {
        // A 404 still counts as a result and is delivered as null; every other status goes to
        // onError.
        if (error.statusCode == 404) {
            this.listener.onResult(null);
        } else {
            this.listener.onError();
        }
    }
}
