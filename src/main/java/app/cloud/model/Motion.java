package app.cloud.model;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Motion section of telemetry, bound to the JSON key previous_state_duration.
 */
public class Motion {
    @b_2("previous_state_duration")
    public long previousStateDuration;
}
