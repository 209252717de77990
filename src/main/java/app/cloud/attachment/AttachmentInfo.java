/*
 * Gson model of a beacon's name, its description and its list of attachments.
 */
package app.cloud.attachment;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AttachmentInfo {
    @SerializedName("beaconName")
    public String beaconName;
    @SerializedName("description")
    public String description;
    /**
     * The raw List gives Gson no element type, so it decodes elements into generic maps or
     * primitives.
     */
    @SerializedName("attachments")
    public List attachments;
}
