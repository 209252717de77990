/*
 * Holds one device's KalmanFilter and the timestamp of its latest reading.
 */
package d.d.a.l0.scan.signal;

public class DeviceRecord
{
    public KalmanFilter filter;
	public long lastSeen;

    public DeviceRecord()
    {
    }

    public DeviceRecord(ScanOptions options)
    {
    }
}
