/*
 * Holds one location's settings, mostly as raw strings. Most setters store their value in a field
 * with a different name, so the setter name and the field that code reads differ. Two setters
 * parse their input. setAcceptedMakes splits a comma list into servicedMakes.
 * setInventorySearchOptions turns a comma list into an ordered SearchCategory array, which
 * replaces the current array only when at least one name matches.
 */
package app.model;

import app.dealer.data.SearchCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One dealership location, filled from apps.xml by DealerDataLoader.parseLocations.
 */
public class DealerSettings {
    public String id;
    public String actualLocationId;
    public String inventoryId;
    public String manufacturerIds;
    public String name;
    public String slogan;
    public String phone;
    public String address;
    public String websiteUrl;
    public String leadEmail;
    public String defaultLocation;
    public String priceIncrement;
    public String mileageUnit;
    public String inventoryUrl;
    public String newSalesInventoryFallback;
    public String historyUrl;
    /**
     * buttonOrderUrl starts as an empty string, while the other strings start as null.
     */
    public String buttonOrderUrl = "";
    public String offerlogixId;
    public String hideVinFromDisplay;
    public String vehicleRequestFlag;
    public String titleFormat;
    public String appointmentMessage;
    public String rewardsHint;
    public String loanCalculatorTerms;
    public String aboutText;
    public String backgroundImage;
    public String dealerLogo;
    public String dealerLogoMid;
    public String dealerLogoHigh;
    public String dealerLogoXhigh;
    public String aboutUsImageMdpi;
    public String aboutUsImageHdpi;
    public String aboutUsImageXhdpi;
    public String backgroundMdpi;
    public String backgroundHdpi;
    public String backgroundXhdpi;
    public String mailImageMdpi;
    public String mailImageHdpi;
    public String mailImageXhdpi;
    public String imageSmallUrl;
    public String imageMidUrl;
    public String imageHighUrl;
    public String isSold;
    public String vin;
    public String currencySymbol;
    public String tintColor;
    /**
     * Both flags are false unless they are set.
     */
    public boolean overrideManufacturerRoadsideNumbers;
    public boolean remoteIconsEnabled;
    public LabelValue[] labels;
    public LinkItem[] links;
    public ContactForm[] locationRoadsideNumbers;
    public InvoiceHolder[] toolkitItems;
    /**
     * A raw List, so its element type is not fixed here.
     */
    public List serviceAdvisors;
    public String[] disabledFeatures;
    /**
     * Stays null until setAcceptedMakes receives a non-null value, so readers of getServicedMakes
     * must allow for null.
     */
    public List<String> servicedMakes;
    // Without inventory_search_options every search step is offered, in the order of
    // SearchCategory.
    public SearchCategory[] searchSteps = new SearchCategory[]{
            SearchCategory.LOCATION, SearchCategory.NEWUSED, SearchCategory.YEAR,
            SearchCategory.MAKE, SearchCategory.MODEL, SearchCategory.STYLE, SearchCategory.PRICE};

    /**
     * The location's tint colour as a hex string for Color.parseColor.
     */
    public String getAccentColor() {
        // Returns tintColor unchanged, which can be null.
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public List<String> getServicedMakes() {
        return servicedMakes;
    }

    /**
     * Takes a comma-separated list of makes; the entries are kept untrimmed.
     */
    public void setAcceptedMakes(String acceptedMakes) {
        if (acceptedMakes != null) {
            // Entries keep their surrounding spaces, so "Ford, Kia" gives "Ford" and " Kia". The
            // ArrayList copy makes the list growable, unlike the fixed-size view from
            // Arrays.asList. Null input leaves the previous list in place.
            servicedMakes = new ArrayList<String>(Arrays.asList(acceptedMakes.split(",")));
        }
    }

    public SearchCategory[] getSearchSteps() {
        return searchSteps;
    }

    /**
     * Takes a comma-separated list of search steps such as "location,new_used,year,make";
     * underscores, dashes and spaces are ignored and names that match no SearchCategory are
     * skipped.
     */
    public void setInventorySearchOptions(String options) {
        if (options == null) {
            // Null leaves the default or previously set steps as they are.
            return;
        }
        ArrayList<SearchCategory> steps = new ArrayList<SearchCategory>();
        for (String option : options.split(",")) {
            // Example: " new_used " becomes "NEWUSED", which matches SearchCategory.NEWUSED.
            String key = option.trim().replace("_", "").replace("-", "").replace(" ", "").toUpperCase();
            for (SearchCategory category : SearchCategory.values()) {
                // A repeated name is added only once at its first occurrence, so the steps follow
                // the input order.
                if (category.name().equals(key) && !steps.contains(category)) {
                    steps.add(category);
                }
            }
        }
        // If no name matched, as with "foo,bar", the existing array is kept and searchSteps never
        // becomes empty.
        if (steps.size() > 0) {
            // Example: "year,make,year" gives [YEAR, MAKE].
            searchSteps = steps.toArray(new SearchCategory[steps.size()]);
        }
    }

    public void setInventoryLabelFormat(String inventoryLabelFormat) {
        // The label format is stored in titleFormat.
        this.titleFormat = inventoryLabelFormat;
    }

    public void setAppointmentConfirmationText(String appointmentConfirmationText) {
        this.appointmentMessage = appointmentConfirmationText;
    }

    public void setRewardsFieldTextOverride(String rewardsFieldTextOverride) {
        this.rewardsHint = rewardsFieldTextOverride;
    }

    public void setLoanCalculatorTerms(String loanCalculatorTerms) {
        this.loanCalculatorTerms = loanCalculatorTerms;
    }

    public void setReferralFormCustomImage(String url) {
        // The three referral image setters fill the mail image fields: the base setter goes to
        // Mdpi, Mid goes to Hdpi and High goes to Xhdpi.
        this.mailImageMdpi = url;
    }

    public void setReferralFormCustomImageMid(String url) {
        this.mailImageHdpi = url;
    }

    public void setReferralFormCustomImageHigh(String url) {
        this.mailImageXhdpi = url;
    }

    public void setRewardsPointsCustomImage(String url) {
        // The rewards points images go to imageSmallUrl, imageMidUrl and imageHighUrl in that
        // order.
        this.imageSmallUrl = url;
    }

    public void setRewardsPointsCustomImageMid(String url) {
        this.imageMidUrl = url;
    }

    public void setRewardsPointsCustomImageHigh(String url) {
        this.imageHighUrl = url;
    }
}
