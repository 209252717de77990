/*
 * Holds one push message as text fields and moves it between components as a Parcelable. The
 * messageId links the other parts: the geofence service matches request ids against it, hashes it
 * for the notification id, and isRead looks it up in the pushMessages table. getId and getSortKey
 * expose the id and the update time for list handling.
 */
package com.ralvolor.dealerapp.pro.logic.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.PushMessageCreator;
import app.storage.db.PushMessagesDbHelper;

/**
 * One push message of the post board, read from the UserMessages JSON by
 * LocationHelper.getPushMessages or from the geofence message table.
 */
public class PushMessage implements Parcelable {
    /**
     * Android finds this public static CREATOR by name when it rebuilds a message from a parcel,
     * for example from the notification intent's extra.
     */
    public static final Creator CREATOR = new PushMessageCreator();

    /**
     * Key used by the geofence service, the notification id and isRead; an empty id still takes
     * part in those lookups.
     */
    public String messageId;
    public String subject;
    public String body;
    public String termsAndConditions;
    public String type;
    public String stockNumber;
    public String vin;
    public String couponCode;
    public String updatedAt;
    public String locationIds;
    public String attachmentPath;
    public String imageUrl;
    public String imageWidth;
    public String imageHeight;
    public String date;
    /**
     * Bears the same name as the column the geofence service writes in geoMessages.
     */
    public String dateTriggered;
    public String durationDays;
    /**
     * Coordinates and radius are kept as text, as received.
     */
    public String latitude;
    public String longitude;
    public String radius;
    public String customAction;
    public String customActionText;
    public String extraAction1;
    public String extraAction2;
    public String extraAction3;
    public String extraAction4;
    public String extraAction5;
    public String extraAction6;
    public String footer;
    public String inventoryId;
    public String make;
    public String model;
    public String year;
    public String newUsed;
    public String phone;
    public String url;
    public String moreInfo;

    /**
     * Every text starts empty: the post board and geofences compare the fields (url, type, image,
     * date, extra actions) with "" whether or not the source carried them.
     */
    public PushMessage() {
        // Chained assignment gives every field the same "" literal, so no field is null after this
        // constructor.
        messageId = subject = body = termsAndConditions = type = stockNumber = vin = couponCode = "";
        updatedAt = locationIds = attachmentPath = imageUrl = imageWidth = imageHeight = date = "";
        dateTriggered = durationDays = latitude = longitude = radius = customAction = customActionText = "";
        extraAction1 = extraAction2 = extraAction3 = extraAction4 = extraAction5 = extraAction6 = "";
        footer = inventoryId = make = model = year = newUsed = phone = url = moreInfo = "";
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PushMessage(Parcel in) {
        messageId = in.readString();
        subject = in.readString();
        body = in.readString();
        termsAndConditions = in.readString();
        type = in.readString();
        stockNumber = in.readString();
        vin = in.readString();
        couponCode = in.readString();
        updatedAt = in.readString();
        locationIds = in.readString();
        attachmentPath = in.readString();
        imageUrl = in.readString();
        imageWidth = in.readString();
        imageHeight = in.readString();
        date = in.readString();
        dateTriggered = in.readString();
        durationDays = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        radius = in.readString();
        customAction = in.readString();
        customActionText = in.readString();
        extraAction1 = in.readString();
        extraAction2 = in.readString();
        extraAction3 = in.readString();
        extraAction4 = in.readString();
        extraAction5 = in.readString();
        extraAction6 = in.readString();
        footer = in.readString();
        inventoryId = in.readString();
        make = in.readString();
        model = in.readString();
        year = in.readString();
        newUsed = in.readString();
        phone = in.readString();
        url = in.readString();
        moreInfo = in.readString();
    }

    public String getId() {
        // Returns messageId unchanged, including "" for a message built with the default
        // constructor.
        return messageId;
    }

    /**
     * Messages sort by their update time, an ISO date-time text.
     */
    public String getSortKey() {
        // Comparing these strings gives time order only while every value uses the same layout and
        // zone; a null updatedAt after unparcelling is returned as null.
        return updatedAt;
    }

    /**
     * A message counts as read once its id is stored in the pushMessages table of pushMessagesDB.
     */
    public boolean isRead(Context context) {
        // Each call opens its own helper and runs one query, so checking a whole list opens the
        // database once per message.
        PushMessagesDbHelper helper = new PushMessagesDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is bound as a parameter rather than pasted into the SQL, so quotes in it cannot
        // change the statement.
        Cursor cursor = db.rawQuery("SELECT id FROM pushMessages WHERE messageId = ?", new String[]{messageId});
        // Only the row count matters; zero rows means unread.
        boolean read = cursor.getCount() > 0;
        cursor.close();
        // Closing the helper also closes the database it opened.
        helper.close();
        return read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in PushMessage(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 37 fields are written as strings in declaration order; adding a field means adding
        // it at the same position here and in the Parcel constructor.
        dest.writeString(messageId);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(termsAndConditions);
        dest.writeString(type);
        dest.writeString(stockNumber);
        dest.writeString(vin);
        dest.writeString(couponCode);
        dest.writeString(updatedAt);
        dest.writeString(locationIds);
        dest.writeString(attachmentPath);
        dest.writeString(imageUrl);
        dest.writeString(imageWidth);
        dest.writeString(imageHeight);
        dest.writeString(date);
        dest.writeString(dateTriggered);
        dest.writeString(durationDays);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(radius);
        dest.writeString(customAction);
        dest.writeString(customActionText);
        dest.writeString(extraAction1);
        dest.writeString(extraAction2);
        dest.writeString(extraAction3);
        dest.writeString(extraAction4);
        dest.writeString(extraAction5);
        dest.writeString(extraAction6);
        dest.writeString(footer);
        dest.writeString(inventoryId);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(year);
        dest.writeString(newUsed);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeString(moreInfo);
    }
}
