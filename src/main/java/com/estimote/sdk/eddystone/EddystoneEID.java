/*
 * Pairs an EID string with optional attachment data and moves both through a Parcel. The
 * cloud-side AttachmentInfo is copied into the nested AttachmentInfo, whose attachments is always
 * a non-null list of strings. Each writeToParcel writes its fields in the order its Parcel
 * constructor reads them: the EID string first, then the nested object.
 */
package com.estimote.sdk.eddystone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.eddystone.parcel.AttachmentInfoCreator;
import app.eddystone.parcel.EddystoneEIDCreator;

/**
 * An Eddystone EID, with the attachment info the cloud resolved it to (null when unresolved).
 */
public class EddystoneEID implements Parcelable {

    public static final Creator CREATOR = new EddystoneEIDCreator();

    public final String eid;
    public final AttachmentInfo attachmentInfo;

    public EddystoneEID(String eid) {
        this.eid = eid;
        this.attachmentInfo = null;
    }

    public EddystoneEID(String eid, app.cloud.attachment.AttachmentInfo info) {
        this.eid = eid;
        // A null cloud info leaves attachmentInfo null, the same state the one-argument
        // constructor makes.
        this.attachmentInfo = info == null ? null : new AttachmentInfo(info.beaconName, info.description, info.attachments);
    }

    public EddystoneEID(Parcel parcel) {
        this.eid = parcel.readString();
        this.attachmentInfo = (AttachmentInfo) parcel.readParcelable(AttachmentInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eid);
        dest.writeParcelable(attachmentInfo, flags);
    }

    /**
     * Name, description and attachments (as strings) of a resolved EID.
     */
    public static class AttachmentInfo implements Parcelable {

        public static final Creator CREATOR = new AttachmentInfoCreator();

        public final String beaconName;
        public final String description;
        public final List<String> attachments;

        public AttachmentInfo(String beaconName, String description, List attachments) {
            this.beaconName = beaconName;
            this.description = description;
            // A fresh list is built, so later changes to the caller's list do not show up here,
            // and a null argument gives an empty list.
            this.attachments = new ArrayList<>();
            if (attachments != null) {
                for (Object attachment : attachments) {
                    // String.valueOf turns each element into text, so a null element becomes the
                    // string "null" and any other object its toString.
                    this.attachments.add(String.valueOf(attachment));
                }
            }
        }

        public AttachmentInfo(Parcel parcel) {
            this.beaconName = parcel.readString();
            this.description = parcel.readString();
            this.attachments = new ArrayList<>();
            // readStringList fills the new list in place, so attachments is also non-null after a
            // round trip through a parcel.
            parcel.readStringList(this.attachments);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(beaconName);
            dest.writeString(description);
            dest.writeStringList(attachments);
        }
    }
}
