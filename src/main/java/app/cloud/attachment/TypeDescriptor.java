package app.cloud.attachment;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the advertisement type under the key "type".
 */
public class TypeDescriptor {
    @SerializedName("type")
    public AdvertisementType type;
}
