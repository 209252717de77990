/*
 * Enumerates proximity ranges, and each constant carries a lowercase string.
 */
package app.cloud.proximity;

public enum ProximityRange {
    ENTER("enter"),
    EXIT("exit"),
    IMMEDIATE("immediate"),
    NEAR("near"),
    FAR("far"),
    UNKNOWN("unknown");
    
    public final String value;

    private ProximityRange(String value) {
        this.value = value;
    }

    /**
     * toString returns value, so NEAR prints as near. Because the method is final, constants
     * cannot override it.
     */
    @Override
    public final String toString() {
        return this.value;
    }
}
