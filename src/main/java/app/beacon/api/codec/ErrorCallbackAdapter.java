package app.beacon.api.codec;

import app.beacon.api.TelemetryCallback;
import app.beacon.error.HttpError;
import d.d.a.k0.f.a.a_2;
import d.d.a.k0.f.a.b1.h;
import d.d.a.k0.f.a.u0;

/**
 * Adapts the HTTP layer's callback to TelemetryCallback.
 */
public final class ErrorCallbackAdapter implements a_2 {

    public final TelemetryCallback callback;

    public ErrorCallbackAdapter(TelemetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(u0 scanFailure) {
        // An HttpError cause is passed through unchanged; any other failure is wrapped in a new
        // HttpError.
        if (scanFailure.getCause() instanceof HttpError) {
            callback.onFailure((HttpError) scanFailure.getCause());
        } else {
            callback.onFailure(new HttpError(scanFailure));
        }
    }

    @Override
    public void b(Object list, h requestContext) {
        callback.onSuccess(list);
    }
}
