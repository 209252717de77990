/*
 * Enumerates nearable types, and each constant carries a capitalized display name.
 */
package app.cloud.model;

public enum NearableType {
    ALL("All"),
    DOG("Dog"),
    CAR("Car"),
    FRIDGE("Fridge"),
    BAG("Bag"),
    BIKE("Bike"),
    CHAIR("Chair"),
    BED("Bed"),
    DOOR("Door"),
    SHOE("Shoe"),
    GENERIC("Generic"),
    UNKNOWN("Unknown");

    public final String displayName;

    private NearableType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * toString returns displayName, so BIKE prints as Bike. name() still returns BIKE.
     */
    @Override
    public String toString() {
        return this.displayName;
    }
}
