package d.d.a.l0.scan.signal;

// Marker type for DeviceRecord's secondary constructor.
public class ScanOptions
{
}
