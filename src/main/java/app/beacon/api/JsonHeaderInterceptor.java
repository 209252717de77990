/*
 * Retrofit interceptor that puts a JSON UTF-8 Content-Type header on each request made through the
 * adapter it is set on.
 */
package app.beacon.api;

import retrofit.RequestInterceptor;

public class JsonHeaderInterceptor implements RequestInterceptor {

    public JsonHeaderInterceptor(ProximityClient client) {
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/json; charset=utf-8");
    }
}
