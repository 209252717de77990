package app.cloud.attachment;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Wraps a TypeDescriptor under the key "advertisedId".
 */
public class AdvertisedDescriptor {
    @b_2("advertisedId")
    public TypeDescriptor advertisedId;
}
