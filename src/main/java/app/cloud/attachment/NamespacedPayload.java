/*
 * Gson model that pairs a namespaced type string with its data string.
 */
package app.cloud.attachment;

import com.google.gson.annotations.SerializedName;

public class NamespacedPayload {
    @SerializedName("namespacedType")
    public String namespacedType;
    @SerializedName("data")
    public String data;
}
