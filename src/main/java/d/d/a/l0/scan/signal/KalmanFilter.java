/*
 * Smooths signal-strength readings with a two-state filter that tracks a value and its rate of
 * change. Each update call folds one reading into the stored state, weighted by the seconds since
 * the previous reading, and returns the new estimate. A gap longer than the sample interval resets
 * the state first, so old history does not bend a new run of readings.
 */
package d.d.a.l0.scan.signal;

public class KalmanFilter
{
    /**
     * Gap in seconds beyond which update resets the state; the constructor replaces this default,
     * e.g. 5000 ms gives 5.0.
     */
    public double sampleIntervalSeconds = 5D;
    public double rssi;
    public double rssiVelocity;
    public double predictedRssi;
    public double errorVariance;
    public double errorVariancePrev;
    public double gainTerm;
    public double noiseTerm;
    public Long lastTimestamp;

    public KalmanFilter(long sampleIntervalMillis)
    {
        sampleIntervalSeconds = (double)sampleIntervalMillis / 1000D;
        reset();
    }

    public double update(double rssi, long timestamp)
    {
        // Readings above 20 are passed through unfiltered.
        if (rssi > 20D) {
            return rssi;
        }

        double dt = 0D;

        // On the first call lastTimestamp is null, so dt stays 0.
        if (lastTimestamp != null) {
            dt = (double)(timestamp - lastTimestamp) / 1000D;
            // A 6 s gap against a 5 s interval resets the state but still uses the full 6 s as dt.
            if (dt > sampleIntervalSeconds) {
                reset();
                lastTimestamp = timestamp;
            }
        }

        lastTimestamp = timestamp;

        double rssi0 = this.rssi;
        double rssiv = this.rssiVelocity;
        double errorVariance0 = this.errorVariance;
        double q = this.noiseTerm;
        double gainTerm0 = this.gainTerm;
        double errorVariancePrev0 = this.errorVariancePrev;
        // Fixed term r is 9 squared, 81; with errorVariance at 1e8 after a reset, the first
        // reading passes almost unchanged, e.g. -70 yields about -70.00005.
        double n = 9;
        double r = n * n;
        double gainTerm1 = gainTerm0 + dt * errorVariancePrev0;
        double yaw = dt * rssiv + -rssi + rssi0;
        double denom = 2D * dt + ((gainTerm1 + q) * dt + errorVariance0 + r) * 0.5D;

        this.rssiVelocity = rssiv - (gainTerm1 * 0.5D * yaw) / denom;
        this.rssi = rssi + (r * 0.5D * yaw) / denom;
        this.errorVariancePrev = 0.04D * dt / 0.5D + errorVariancePrev0 - (dt * errorVariancePrev0 + q) * gainTerm1 * 0.5D / denom;
        this.gainTerm = 0.5D * r * gainTerm1 / denom;
        this.noiseTerm = 0.5D * r * gainTerm1 / denom;
        this.errorVariance = r - 0.5D * r * r / denom;
        this.predictedRssi = this.rssi;

        return this.rssi;
    }

    public final void reset()
    {
        // The 1e8 variances let the next reading override the -128 starting estimate.
        rssi = -128D;
        rssiVelocity = 0D;
        predictedRssi = -128D;
        errorVariance = 100000000D;
        errorVariancePrev = 100000000D;
        gainTerm = 0D;
        noiseTerm = 0D;
    }
}
