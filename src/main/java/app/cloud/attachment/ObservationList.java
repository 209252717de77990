/*
 * Gson model that holds a raw list under the JSON key observations.
 */
package app.cloud.attachment;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ObservationList {
    @SerializedName("observations")
    public List observations;
}
