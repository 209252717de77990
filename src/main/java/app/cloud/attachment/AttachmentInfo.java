package app.cloud.attachment;

import java.util.List;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Beacon name, description and a raw attachments list.
 */
public class AttachmentInfo {
    @b_2("beaconName")
    public String beaconName;
    @b_2("description")
    public String description;
    @b_2("attachments")
    public List attachments;
}
