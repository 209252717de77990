package app.cloud.attachment;

import com.google.gson.annotations.SerializedName;

/**
 * One observed advertisement sent to the Proximity Beacon API.
 */
public class Observation {
    /**
     * It is serialized under the JSON name advertisedId, not under the field name.
     */
    @SerializedName("advertisedId")
    public TypeDescriptor descriptor;
}
