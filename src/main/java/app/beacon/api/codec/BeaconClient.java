package app.beacon.api.codec;

import android.content.Context;
import android.text.TextUtils;

import app.cloud.model.BeaconColor;
import app.cloud.model.NearableType;
import app.beacon.api.model.PowerLevel;
import app.cloud.model.ProductType;
import app.cloud.model.SleepMode;
import app.cloud.proximity.ProximityRange;
import com.estimote.sdk.DeviceId;
import com.estimote.sdk.MacAddress;
import d.d.a.k0.c.a.a.a.q;
import d.d.a.k0.c.a.a.a.r;

import java.util.Date;
import java.util.UUID;

/**
 * Holds the telemetry service and registers every custom type adapter.
 */
public class BeaconClient {

    public static BeaconClient instance;

    public TelemetryService service;

    public BeaconClient(Context context, String baseUrl) {
        buildAdapterRegistry();
        // Construction always throws after building the registry, so no instance is produced.
        throw null;
    }

    /**
     * Each domain type gets its adapter here; a type left out falls back to default handling.
     */
    public static q buildAdapterRegistry() {
        r builder = new r();
        builder.b(MacAddress.class, new MacAddressAdapter());
        builder.b(DeviceId.class, new DeviceIdAdapter());
        builder.b(ProductType.class, new BeaconTypeAdapter());
        builder.b(BeaconColor.class, new ColorAdapter());
        builder.b(PowerLevel.class, new IntEnumAdapter());
        builder.b(SleepMode.class, new SleepModeAdapter());
        builder.b(NearableType.class, new CategoryAdapter());
        builder.b(Date.class, new DateAdapter());
        builder.b(ProximityRange.class, new ApiEnumAdapter());
        builder.b(UUID.class, new UuidAdapter());

        return builder.a();
    }

    public static BeaconClient getInstance() {
        //noinspection ConstantConditions
        d.c.a.e.a.i.g.m(null,
                "You need to initialize SDK first. "
                        + "EstimoteSDK.initialize(applicationContext, appId, appToken)");

        // The null test sits outside the lock and is not repeated inside, so two threads can both
        // construct.
        if (instance == null) {
            synchronized (BeaconClient.class) {
                instance = new BeaconClient(null, "https://cloud.estimote.com");
            }
        }

        return instance;
    }

    public static boolean hasText() {
        // Checks a literal null, so the result never depends on any input.
        return !TextUtils.isEmpty(null);
    }
}
