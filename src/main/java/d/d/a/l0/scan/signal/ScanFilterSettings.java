/*
 * Plain mutable holder for six boolean scan switches and a raw, untyped List of entries; it has no
 * behaviour.
 */
package d.d.a.l0.scan.signal;

import java.util.List;

public class ScanFilterSettings {
    public boolean eddystoneScan;
    public boolean manufacturerDataScan;
    public boolean serviceUuidScan;
    public boolean secondaryServiceUuidScan;
    public boolean tertiaryServiceUuidScan;
    public boolean deviceNameScan;

    public List entries;
}
