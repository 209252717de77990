package d.d.a.config;

import android.content.Context;

/**
 * Switches that turn off parts of the scanning; each is off unless set.
 */
public enum FeatureFlags {
    DISABLE_SIGNAL_FILTERING,
    DISABLE_BATCH_SCANNING,
    DISABLE_HARDWARE_FILTERING;

    public boolean isEnabled(Context context) {
        // Every flag reads as not set; the context is not used.
        return false;
    }
}
