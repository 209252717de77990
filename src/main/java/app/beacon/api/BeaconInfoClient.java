/*
 * Builds a Retrofit REST adapter whose Gson converter uses the codec's adapter registry, then
 * binds BeaconInfoService to it. The constructor never assigns the static instance field.
 */
package app.beacon.api;

import android.content.Context;

import app.beacon.api.codec.BeaconClient;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Lazily built client for the beacon info lookups of the Estimote cloud.
 */
public class BeaconInfoClient {

    public static BeaconInfoClient instance;

    public final BeaconInfoService service;

    public BeaconInfoClient(Context context) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setConverter(new GsonConverter(BeaconClient.buildAdapterRegistry()));
        builder.setEndpoint("https://cloud.estimote.com");
        // The service proxy is created once for each client, and every call made through it goes
        // to the endpoint set above.
        this.service = builder.build().create(BeaconInfoService.class);
    }
}
