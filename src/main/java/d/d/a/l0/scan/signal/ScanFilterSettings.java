package d.d.a.l0.scan.signal;

import java.util.List;

/**
 * Plain holder of filter flags and an untyped list of entries.
 */
public class ScanFilterSettings {
    public boolean enabled;
    public boolean active;
    public boolean visible;
    public boolean persistent;
    public boolean shared;
    public boolean verbose;

    public List entries;
}
