package app.beacon.api;

import app.beacon.error.HttpError;

/**
 * Receives the outcome of a send to the server; exactly one of the two methods is expected per
 * request.
 */
public interface TelemetryCallback {

    /**
     * Method called on successful sending data back to server.
     *
     * @param response - remote service response.
     */
    void onSuccess(Object response);

    /**
     * Method called on data sending failure back to server.
     * As an argument we get {@link HttpError}, which holds error details.
     *
     * @param error - contains error details
     */
    void onFailure(HttpError error);
}
