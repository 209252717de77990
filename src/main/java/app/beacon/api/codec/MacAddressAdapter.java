/*
 * Gson adapter that writes a MacAddress in the form produced by toStandardString and parses a
 * string back with MacAddress.fromString.
 */
package app.beacon.api.codec;

import com.estimote.sdk.MacAddress;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Translates {@link MacAddress} to a string and back
 */
public class MacAddressAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        MacAddress macAddress = (MacAddress) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(macAddress.toStandardString());
    }

    /**
     * The accepted formats and the behaviour on bad input are those of MacAddress.fromString,
     * since this adapter adds no checks of its own.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //noinspection ConstantConditions
        return MacAddress.fromString(json.getAsString());
    }
}
