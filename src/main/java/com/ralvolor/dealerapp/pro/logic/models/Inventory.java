package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.InventoryCreator;

/**
 * One vehicle of the dealer inventory, read from inventory_items.xml by InventoryXmlParser or
 * from the favorites table by FavoritesDao. Photo fields hold comma-separated URL lists.
 */
public class Inventory implements Parcelable {
    public static final Creator CREATOR = new InventoryCreator();

    public String locationId;
    public String vin;
    public String stockNumber;
    public String condition;
    public String newUsedDisplay;
    public String certified;
    public String mileage;
    public String year;
    public String make;
    public String model;
    public String body;
    public String doors;
    public String engine;
    public String transmission;
    public String exteriorColor;
    public String interiorColor;
    public String trim;
    public String retailPrice;
    public String formattedRetailPrice;
    public String salePrice;
    public String salePriceDisplay;
    public String description;
    public String options;
    public String photosThumb;
    public String photosNormal;
    public String photosLarge;
    public String videos;
    public String url;
    public String layoutPosition;
    public String reportLink;

    /**
     * Every text field starts empty: the parser leaves a field as it is when its tag is empty, and
     * the screens compare fields with "".
     */
    public Inventory() {
        locationId = vin = stockNumber = condition = newUsedDisplay = certified = mileage = year = make = model = "";
        body = doors = engine = transmission = exteriorColor = interiorColor = trim = retailPrice = formattedRetailPrice = "";
        salePrice = salePriceDisplay = description = options = photosThumb = photosNormal = photosLarge = videos = url = "";
        layoutPosition = reportLink = "";
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Inventory(Parcel in) {
        locationId = in.readString();
        vin = in.readString();
        stockNumber = in.readString();
        condition = in.readString();
        newUsedDisplay = in.readString();
        certified = in.readString();
        mileage = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        body = in.readString();
        doors = in.readString();
        engine = in.readString();
        transmission = in.readString();
        exteriorColor = in.readString();
        interiorColor = in.readString();
        trim = in.readString();
        retailPrice = in.readString();
        formattedRetailPrice = in.readString();
        salePrice = in.readString();
        salePriceDisplay = in.readString();
        description = in.readString();
        options = in.readString();
        photosThumb = in.readString();
        photosNormal = in.readString();
        photosLarge = in.readString();
        videos = in.readString();
        url = in.readString();
        layoutPosition = in.readString();
        reportLink = in.readString();
    }

    /**
     * Fills a title format such as "<YEAR> <MODEL>": the tokens <YEAR>, <MAKE>, <MODEL> and
     * <TRIM> are replaced by the vehicle's values, a missing value by nothing.
     */
    public String formatTitle(String titleFormat) {
        // Example: the format "<YEAR> <MAKE> <MODEL> <TRIM>" with year "2019", make "Ford", model
        // "Focus" and trim "" becomes "2019 Ford Focus ", and then "2019 Ford Focus". A null
        // format throws NullPointerException.
        String title = titleFormat
                .replace("<YEAR>", year == null ? "" : year)
                .replace("<MAKE>", make == null ? "" : make)
                .replace("<MODEL>", model == null ? "" : model)
                .replace("<TRIM>", trim == null ? "" : trim);
        // Only the ends are trimmed: an empty make in "<YEAR> <MAKE> <MODEL>" still leaves two
        // spaces inside, e.g. "2019  Focus".
        return title.trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in Inventory(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirty strings in a fixed order; a new field has to go in at the same position here and
        // in Inventory(Parcel).
        dest.writeString(locationId);
        dest.writeString(vin);
        dest.writeString(stockNumber);
        dest.writeString(condition);
        dest.writeString(newUsedDisplay);
        dest.writeString(certified);
        dest.writeString(mileage);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(body);
        dest.writeString(doors);
        dest.writeString(engine);
        dest.writeString(transmission);
        dest.writeString(exteriorColor);
        dest.writeString(interiorColor);
        dest.writeString(trim);
        dest.writeString(retailPrice);
        dest.writeString(formattedRetailPrice);
        dest.writeString(salePrice);
        dest.writeString(salePriceDisplay);
        dest.writeString(description);
        dest.writeString(options);
        dest.writeString(photosThumb);
        dest.writeString(photosNormal);
        dest.writeString(photosLarge);
        dest.writeString(videos);
        dest.writeString(url);
        dest.writeString(layoutPosition);
        dest.writeString(reportLink);
    }
}
