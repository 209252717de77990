/*
 * Gson adapter that maps SleepMode to the strings "off" and "flip to stop" and back.
 */
package app.beacon.api.codec;

import app.cloud.model.SleepMode;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class SleepModeAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        SleepMode mode = (SleepMode) src;
        // Only OFF writes "off", and every other mode, FLIP_TO_SLEEP included, writes "flip to
        // stop".
        return mode == SleepMode.OFF ? new JsonPrimitive("off")
                : new JsonPrimitive("flip to stop");
    }

    /**
     * The comparison ignores case, so "Flip To Stop" gives FLIP_TO_SLEEP, while any other string,
     * including unknown ones, gives OFF.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //noinspection ConstantConditions
        return "flip to stop".equalsIgnoreCase(json.getAsString())
                ? SleepMode.FLIP_TO_SLEEP
                : SleepMode.OFF;
    }
}
