package d.d.a.l0.scan;

import app.connection.service.DeviceProfile;

/**
 * A cached value together with its device type and the time it was last seen.
 */
public class TimedEntry {

    public Object value;

    public DeviceProfile type;

    public Long timestamp;

    /**
     * Value and type must be non-null; the timestamp may be null.
     */
    public TimedEntry(DeviceProfile type, Object value, Long timestamp) {
        // throw null raises a NullPointerException.
        if (value == null)
            throw null;
        if (type == null)
            throw null;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }
}
