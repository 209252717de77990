/*
 * Adapts a Retrofit callback to TelemetryCallback. On success the decoded body passes straight
 * through. On failure the callback receives an HttpError: one already carried as the
 * RetrofitError's cause is reused, and otherwise the RetrofitError is wrapped in a new one.
 */
package app.beacon.api.codec;

import app.beacon.api.TelemetryCallback;
import app.beacon.error.HttpError;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.RetrofitError;

public final class ErrorCallbackAdapter implements Callback {

    public final TelemetryCallback callback;

    public ErrorCallbackAdapter(TelemetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failure(RetrofitError scanFailure) {
        if (scanFailure.getCause() instanceof HttpError) {
            callback.onFailure((HttpError) scanFailure.getCause());
        } else {
            callback.onFailure(new HttpError(scanFailure));
        }
    }

    @Override
    public void success(Object list, Response requestContext) {
        callback.onSuccess(list);
    }
}
