/*
 * Gson model for motion data, which holds the previous state duration as a long.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

public class Motion {
    @SerializedName("previous_state_duration")
    public long previousStateDuration;
}
