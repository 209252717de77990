/*
 * Holds one garage vehicle as plain fields and passes it between screens as a Parcelable. Two
 * setters keep odometer and mileageHistory in step: setCurrentMileage appends a timestamped
 * reading, and setMileageHistory derives odometer from the last entry. serviceDate crosses the
 * parcel as epoch millis, with -1 meaning no date.
 */
package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.VehicleCreator;

import java.util.Calendar;

/**
 * A My Garage vehicle, one row of the vehicles table (VehicleDataSource). The current odometer
 * reading is kept as the last entry of mileageHistory, a comma-separated list of
 * "timeMillis:mileage" entries, since the table has no column of its own for it.
 */
public class Vehicle implements Parcelable {
    /**
     * Android finds this public static CREATOR by name when it rebuilds a vehicle from a parcel.
     */
    public static final Creator CREATOR = new VehicleCreator();

    public long customerVehicleId;
    public long dropOffId;
    public long vehicleId;
    public int hasPrimaryImage;
    public int customerProfileId;
    /**
     * May be null; Parcel writes a null byte array and createByteArray gives null back.
     */
    public byte[] primaryImage;
    /**
     * Null means no service date; in the parcel it becomes -1.
     */
    public Calendar serviceDate;
    public String radioCode;
    public String policyNumber;
    public String keyCode;
    public String initialMileage;
    public String estimatedAnnualMileage;
    public String oilType;
    public String vin;
    public String isDefault;
    public String make;
    public String year;
    public String updatedAt;
    public String name;
    public String tireSize;
    public String pricePaid;
    public String insuranceCompany;
    public String datePurchased;
    public String licensePlate;
    public String model;
    public String notes;
    public String aCode;
    public String style;
    public String serviceHistory;
    /**
     * Entries look like "t1:12000,t2:15500", where each t is the millis at recording; the last
     * entry is the current reading.
     */
    public String mileageHistory;
    public String maintenanceItems;
    public String photoLocation;
    public String modelId;
    public String manuCode;
    public String trim;
    public String entryType;
    /**
     * The only text field with a starting value; the others start null.
     */
    public String dropOffStatus = "";
    public String appointmentTime;
    public String warrantyCo;
    public String warrantyPolicyNo;
    public String warrantyPhoneNo;
    /**
     * Current reading; setMileageHistory overwrites it from the history's last entry.
     */
    public String odometer;
    public String status;
    public String details;

    public Vehicle() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Vehicle(Parcel in) {
        customerVehicleId = in.readLong();
        dropOffId = in.readLong();
        vehicleId = in.readLong();
        hasPrimaryImage = in.readInt();
        customerProfileId = in.readInt();
        primaryImage = in.createByteArray();
        // A service date of -1 stands for none.
        long serviceMillis = in.readLong();
        // Only the millis travel, so the rebuilt Calendar uses the receiving side's default zone
        // and locale.
        if (serviceMillis != -1L) {
            serviceDate = Calendar.getInstance();
            serviceDate.setTimeInMillis(serviceMillis);
        }
        radioCode = in.readString();
        policyNumber = in.readString();
        keyCode = in.readString();
        initialMileage = in.readString();
        estimatedAnnualMileage = in.readString();
        oilType = in.readString();
        vin = in.readString();
        isDefault = in.readString();
        make = in.readString();
        year = in.readString();
        updatedAt = in.readString();
        name = in.readString();
        tireSize = in.readString();
        pricePaid = in.readString();
        insuranceCompany = in.readString();
        datePurchased = in.readString();
        licensePlate = in.readString();
        model = in.readString();
        notes = in.readString();
        aCode = in.readString();
        style = in.readString();
        serviceHistory = in.readString();
        mileageHistory = in.readString();
        maintenanceItems = in.readString();
        photoLocation = in.readString();
        modelId = in.readString();
        manuCode = in.readString();
        trim = in.readString();
        entryType = in.readString();
        // May come back null even though the field starts as "", if null was written.
        dropOffStatus = in.readString();
        appointmentTime = in.readString();
        warrantyCo = in.readString();
        warrantyPolicyNo = in.readString();
        warrantyPhoneNo = in.readString();
        odometer = in.readString();
        status = in.readString();
        details = in.readString();
    }

    /**
     * Sets the odometer reading and records it, with the current time, at the end of
     * mileageHistory unless it equals the last recorded reading.
     */
    public void setCurrentMileage(String mileage) {
        // A reading counts as new only when it is non-empty and differs from odometer. With
        // odometer "12000", passing "12000" adds nothing and "12500" appends an entry. Null or ""
        // still overwrite odometer but add nothing.
        boolean changed = mileage != null && mileage.length() > 0 && !mileage.equals(odometer);
        odometer = mileage;
        if (changed) {
            // The entry is millis, a colon, then the reading, matching what setMileageHistory
            // splits on.
            String entry = System.currentTimeMillis() + ":" + mileage;
            if (mileageHistory == null || mileageHistory.length() == 0) {
                mileageHistory = entry;
            } else {
                // Entries are comma-separated, so a reading must not contain ',' or ':' or
                // setMileageHistory would read back the wrong value.
                mileageHistory = mileageHistory + "," + entry;
            }
        }
    }

    public void setEstimatedMileage(String estimatedAnnualMileage) {
        // Sets only the estimate; it never touches mileageHistory or odometer.
        this.estimatedAnnualMileage = estimatedAnnualMileage;
    }

    /**
     * Takes the stored history and reads the odometer reading back from its last entry.
     */
    public void setMileageHistory(String mileageHistory) {
        this.mileageHistory = mileageHistory;
        if (mileageHistory != null && mileageHistory.length() > 0) {
            // For "t1:12000,t2:15500", the text after the last comma is "t2:15500" and the text
            // after its colon is "15500". With no comma the whole string is the last entry; with
            // no colon the whole entry becomes odometer. Null or "" leaves odometer unchanged.
            String last = mileageHistory.substring(mileageHistory.lastIndexOf(',') + 1);
            odometer = last.substring(last.indexOf(':') + 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in Vehicle(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(customerVehicleId);
        dest.writeLong(dropOffId);
        dest.writeLong(vehicleId);
        dest.writeInt(hasPrimaryImage);
        dest.writeInt(customerProfileId);
        dest.writeByteArray(primaryImage);
        // -1 stands for no date, so a real time of exactly -1 ms would read back as none.
        dest.writeLong(serviceDate == null ? -1L : serviceDate.getTimeInMillis());
        dest.writeString(radioCode);
        dest.writeString(policyNumber);
        dest.writeString(keyCode);
        dest.writeString(initialMileage);
        dest.writeString(estimatedAnnualMileage);
        dest.writeString(oilType);
        dest.writeString(vin);
        dest.writeString(isDefault);
        dest.writeString(make);
        dest.writeString(year);
        dest.writeString(updatedAt);
        dest.writeString(name);
        dest.writeString(tireSize);
        dest.writeString(pricePaid);
        dest.writeString(insuranceCompany);
        dest.writeString(datePurchased);
        dest.writeString(licensePlate);
        dest.writeString(model);
        dest.writeString(notes);
        dest.writeString(aCode);
        dest.writeString(style);
        dest.writeString(serviceHistory);
        dest.writeString(mileageHistory);
        dest.writeString(maintenanceItems);
        dest.writeString(photoLocation);
        dest.writeString(modelId);
        dest.writeString(manuCode);
        dest.writeString(trim);
        dest.writeString(entryType);
        dest.writeString(dropOffStatus);
        dest.writeString(appointmentTime);
        dest.writeString(warrantyCo);
        dest.writeString(warrantyPolicyNo);
        dest.writeString(warrantyPhoneNo);
        dest.writeString(odometer);
        dest.writeString(status);
        dest.writeString(details);
    }
}
