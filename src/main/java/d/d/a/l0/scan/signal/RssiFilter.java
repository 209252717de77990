/*
 * Keeps one KalmanFilter per Bluetooth device and passes each raw reading through it, returning a
 * whole-number smoothed value. Records are made on first sight and pruned once a device has been
 * quiet for more than 30 s, so the map follows recently seen devices.
 */
package d.d.a.l0.scan.signal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import d.d.a.config.FeatureFlags;
import app.connection.service.DeviceProfile;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RssiFilter
{
    public Long lastCleanupTime;
    public Map<BluetoothDevice, DeviceRecord> devices = new ConcurrentHashMap<>();
    public Context context;

    public RssiFilter(Context context)
    {
        this.context = context;
    }

    public int filterRssi(BluetoothDevice device, int rssiInt, long timestamp, DeviceProfile profile)
    {
        // With this flag on, readings skip the filters and no record is made or pruned.
        if (FeatureFlags.DISABLE_SIGNAL_FILTERING.isEnabled(context)) {
            return rssiInt;
        }

        DeviceRecord record = devices.get(device);
        if (record == null) {
            record = new DeviceRecord();

            // Filter state is reset after this long without readings.
            long sampleIntervalMillis = profile == DeviceProfile.NEARABLE ? 10000 : 5000;

            record.filter = new KalmanFilter(sampleIntervalMillis);
            devices.put(device, record);
        }

        // Setting lastSeen before pruning keeps the device being updated from being removed in
        // this same call.
        record.lastSeen = timestamp;
        // Pruning runs on the first call, then at most once per 30 s of timestamp time.
        if (lastCleanupTime == null || timestamp - lastCleanupTime > 30000) {
            Set<BluetoothDevice> toBeRemoved = new HashSet<>();
            for (Map.Entry<BluetoothDevice, DeviceRecord> entries : devices.entrySet()) {
                if (timestamp - entries.getValue().lastSeen > 30000) {
                    toBeRemoved.add(entries.getKey());
                }
            }

            for (BluetoothDevice removable : toBeRemoved) {
                devices.remove(removable);
            }

            lastCleanupTime = timestamp;
        }

        // Math.floor rounds toward negative infinity, so a filtered -70.3 becomes -71.
        return (int)Math.floor(record.filter.update(rssiInt, timestamp));
    }
}
