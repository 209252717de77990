package app.beacon.api;

import d.d.a.k0.f.a.x;
import d.d.a.k0.f.a.y;

/**
 * Adds the JSON content type to every outgoing request; the client argument is ignored.
 */
public class JsonHeaderInterceptor implements y {

    public JsonHeaderInterceptor(ProximityClient client) {
    }

    @Override
    public void f(x request) {
        // The header is set here rather than on each API method, so every call carries it.
        request.e("Content-Type", "application/json; charset=utf-8");
    }
}
