/*
 * Gson model that wraps a TypeDescriptor stored under the JSON key advertisedId.
 */
package app.cloud.attachment;

import com.google.gson.annotations.SerializedName;

public class AdvertisedDescriptor {
    @SerializedName("advertisedId")
    public TypeDescriptor advertisedId;
}
