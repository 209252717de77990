package d.d.a.g0.e;

import com.estimote.sdk.MacAddress;

import okio.ByteString;

/**
 * An unresolved Eddystone EID packet: address, tx power (namespace), rssi (instance) and EID bytes.
 */
public class EddystoneEid {

    public final MacAddress address;
    public final int namespace;
    public final int instance;
    public final EidKey key;

    public EddystoneEid(MacAddress address, int txPower, int rssi, ByteString eid) {
        this.address = address;
        // namespace holds the tx power and instance the rssi, whatever the names say.
        this.namespace = txPower;
        this.instance = rssi;
        this.key = new EidKey(eid);
    }
}
