package d.d.a.g0.e;

import okio.ByteString;

/**
 * The 8 EID bytes of an Eddystone EID frame.
 */
public class EidKey {

    public final ByteString bytes;

    public EidKey(ByteString bytes) {
        this.bytes = bytes;
    }

    /** Hex form, as shown to listeners. */
    public String eid() {
        // Eight bytes give 16 lower-case hex digits.
        return bytes.hex();
    }

    /** Base64 form, as the Proximity Beacon API expects for an advertised id. */
    public String advertisedId() {
        // Eight bytes give 12 Base64 characters ending in one "=".
        return bytes.base64();
    }
}
