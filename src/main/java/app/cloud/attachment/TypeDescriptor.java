package app.cloud.attachment;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Holds the advertisement type under the key "type".
 */
public class TypeDescriptor {
    @b_2("type")
    public AdvertisementType type;
}
