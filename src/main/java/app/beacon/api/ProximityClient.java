/*
 * Builds a Retrofit REST adapter for the Proximity Beacon service and exposes the generated
 * ProximityBeaconApi proxy as a final field. Gson conversion uses an AdvertisementType adapter
 * with HTML escaping turned off, and every request passes through JsonHeaderInterceptor.
 */
package app.beacon.api;

import app.beacon.api.codec.ItemTypeAdapter;
import app.cloud.attachment.AdvertisementType;
import com.google.gson.GsonBuilder;
import retrofit.RestAdapter;

public class ProximityClient {

    public static ProximityClient instance;
    public final ProximityBeaconApi api;

    public ProximityClient() {
        RestAdapter.Builder builder = new RestAdapter.Builder();

        GsonBuilder converterAdapterBuilder = new GsonBuilder();
        // Keeps characters such as '<', '>' or '=' literal in request bodies instead of writing
        // them as unicode escapes.
        converterAdapterBuilder.disableHtmlEscaping();
        converterAdapterBuilder.registerTypeAdapter(AdvertisementType.class, new ItemTypeAdapter());
        builder.setConverter(new retrofit.converter.GsonConverter(converterAdapterBuilder.create()));
        builder.setRequestInterceptor(new JsonHeaderInterceptor(this));
        builder.setEndpoint("https://proximitybeacon.googleapis.com/v1beta1/");

        this.api = (ProximityBeaconApi) builder.build().create(ProximityBeaconApi.class);
    }

}
