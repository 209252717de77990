/*
 * Builds the Gson instance used for cloud model types, and the constructor calls that builder.
 * buildAdapterRegistry registers one custom serializer and deserializer per wire type: MAC
 * address, device id, product type, color, power level, sleep mode, nearable type, date, proximity
 * range and UUID. getInstance lazily creates a shared client against a fixed cloud base URL and
 * keeps it in the static instance field.
 */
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.UUID;

public class BeaconClient {

    public static BeaconClient instance;

    public TelemetryService service;

    public BeaconClient(Context context, String baseUrl) {
        buildAdapterRegistry();
        throw null;
    }

    /**
     * Returns a newly built Gson on every call, since nothing here caches it. Each adapter is
     * bound to exactly one class through registerTypeAdapter, so adding a wire type means adding a
     * line here.
     */
    public static Gson buildAdapterRegistry() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MacAddress.class, new MacAddressAdapter());
        builder.registerTypeAdapter(DeviceId.class, new DeviceIdAdapter());
        builder.registerTypeAdapter(ProductType.class, new BeaconTypeAdapter());
        builder.registerTypeAdapter(BeaconColor.class, new ColorAdapter());
        builder.registerTypeAdapter(PowerLevel.class, new IntEnumAdapter());
        builder.registerTypeAdapter(SleepMode.class, new SleepModeAdapter());
        builder.registerTypeAdapter(NearableType.class, new CategoryAdapter());
        builder.registerTypeAdapter(Date.class, new DateAdapter());
        builder.registerTypeAdapter(ProximityRange.class, new ApiEnumAdapter());
        builder.registerTypeAdapter(UUID.class, new UuidAdapter());

        return builder.create();
    }

    public static BeaconClient getInstance() {
        //noinspection ConstantConditions
        app.analytics.AppUtils.checkNotNull(null,
                "You need to initialize SDK first. "
                        + "EstimoteSDK.initialize(applicationContext, appId, appToken)");

        // The client is created on the first call and returned from the static field on later
        // calls.
        if (instance == null) {
            synchronized (BeaconClient.class) {
                instance = new BeaconClient(null, "https://cloud.estimote.com");
            }
        }

        return instance;
    }

    public static boolean hasText() {
        return !TextUtils.isEmpty(null);
    }
}
