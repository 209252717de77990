package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ServiceHistoryCreator;

/**
 * One row of the servicehistory table (ServiceHistoryDao). serviceHistoryName holds the number
 * the rows are looked up by (ServiceHistoryDao.findByName).
 */
public class ServiceHistory implements Parcelable {
    /**
     * Android looks this field up by name when reading a ServiceHistory from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator CREATOR = new ServiceHistoryCreator();

    public long id;
    public long serviceHistoryName;
    public int dropOffId;
    public String comments;
    public String flag;
    public String service;
    public String serviceDate;

    public ServiceHistory() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ServiceHistory(Parcel in) {
        // A new field must go at the same position here and in writeToParcel. One field out of
        // step shifts every later read.
        id = in.readLong();
        serviceHistoryName = in.readLong();
        dropOffId = in.readInt();
        comments = in.readString();
        flag = in.readString();
        service = in.readString();
        serviceDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in ServiceHistory(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(serviceHistoryName);
        dest.writeInt(dropOffId);
        dest.writeString(comments);
        dest.writeString(flag);
        dest.writeString(service);
        dest.writeString(serviceDate);
    }
}
