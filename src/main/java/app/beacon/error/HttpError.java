package app.beacon.error;

import retrofit.RetrofitError;

/**
 * A failed cloud call, with the HTTP status (0 when there was no response).
 */
public class HttpError extends Exception {

    public final int statusCode;

    public HttpError(RetrofitError error) {
        super(error.getMessage(), error);
        // A failure without any response, such as a network error, gets status 0.
        this.statusCode = error.getResponse() != null ? error.getResponse().getStatus() : 0;
    }
}
