package app.beacon.api.model;

/**
 * Broadcasting power of a beacon, in dBm.
 */
public enum PowerLevel {
    LEVEL_1(-30),
    LEVEL_2(-20),
    LEVEL_3(-16),
    LEVEL_4(-12),
    LEVEL_5(-8),
    LEVEL_6(-4),
    LEVEL_7(0),
    LEVEL_8(4);

    /**
     * The values rise with the level, from -30 dBm to 4 dBm.
     */
    public final int value;

    PowerLevel(int value) {
        this.value = value;
    }
}
