package app.beacon.api;

import app.beacon.api.codec.ItemTypeAdapter;
import app.cloud.attachment.AdvertisementType;
import d.d.a.k0.c.a.a.a.r;
import d.d.a.k0.f.a.k0;

public class ProximityClient {

    public static ProximityClient instance;
    public final ProximityBeaconApi api;

    public ProximityClient() {
        k0 builder = new k0();

        // Only the advertisement type adapter is registered, so other custom types use default
        // handling.
        r converterAdapterBuilder = new r();
        converterAdapterBuilder.i_2 = false;
        converterAdapterBuilder.b(AdvertisementType.class, new ItemTypeAdapter());
        builder.b(new d.d.a.k0.f.a.c1.c_2(converterAdapterBuilder.a()));
        builder.d(new JsonHeaderInterceptor(this));
        builder.c("https://proximitybeacon.googleapis.com/v1beta1/");

        // The base URL ends with a slash so relative endpoint paths resolve beneath the version
        // segment.
        this.api = (ProximityBeaconApi) builder.a().d(ProximityBeaconApi.class);
    }

}
