/*
 * Gson model that holds a raw list under the JSON key beacons.
 */
package app.cloud.attachment;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BeaconList {
    @SerializedName("beacons")
    public List beacons;
}
