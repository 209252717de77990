package app.cloud.attachment;

import java.util.List;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Wrapper for an "observations" list.
 */
public class ObservationList {
    @b_2("observations")
    public List observations;
}
