package app.cloud.attachment;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Payload keyed by namespacedType, with its data kept as a string.
 */
public class NamespacedPayload {
    @b_2("namespacedType")
    public String namespacedType;
    @b_2("data")
    public String data;
}
