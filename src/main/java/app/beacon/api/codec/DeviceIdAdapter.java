/*
 * Gson adapter that writes a DeviceId as its hex string and reads a hex string back into a
 * DeviceId built over all of the decoded bytes.
 */
package app.beacon.api.codec;

import com.estimote.sdk.DeviceId;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Translates {@link DeviceId} to a hex string and back
 */
public class DeviceIdAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        DeviceId deviceId = (DeviceId) src;
        return new JsonPrimitive(deviceId.toHexString());
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //noinspection ConstantConditions
        String deviceId = json.getAsString();

        // The check uses integer division of the character count, so 11 characters count as 5
        // bytes and fail the >= 6 test, while 12 characters count as 6.
        d.d.a.i0.e.Preconditions.checkArgument(deviceId.length() / 2 >= 6,
                "Device ID must be at least 6 bytes long");

        // The input is lowercased first so that uppercase hex also decodes, and okio rejects
        // odd-length or non-hex input.
        byte[] bytes = okio.ByteString.decodeHex(deviceId.toLowerCase()).toByteArray();

        return new DeviceId(bytes, 0, bytes.length);
    }
}
