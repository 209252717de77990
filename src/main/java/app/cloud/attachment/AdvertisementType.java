/*
 * Enumerates advertisement types, and each constant carries a lowercase string that toString
 * returns.
 */
package app.cloud.attachment;

public enum AdvertisementType {
    TYPE_UNSPECIFIED("type_unspecified"),
    EDDYSTONE("eddystone"),
    IBEACON("ibeacon"),
    ALTBEACON("altbeacon"),
    EDDYSTONE_EID("eddystone_eid");
    
    public final String value;

    private AdvertisementType(String str) {
        this.value = str;
    }

    /**
     * String conversion gives value rather than the constant name, so EDDYSTONE_EID prints as
     * eddystone_eid.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
