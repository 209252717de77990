package app.cloud.attachment;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the advertisement type under the key "type" and the advertised id, in base64, under "id".
 */
public class TypeDescriptor {
    @SerializedName("type")
    public AdvertisementType type;
    @SerializedName("id")
    public String id;
}
