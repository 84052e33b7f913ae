package unnamed;

import android.graphics.SurfaceTexture;

import java.util.concurrent.TimeUnit;

/**
 * Sunrise and sunset calculator whose three fields are reused by other methods. Each method gives
 * them its own meaning, so one instance should stick to one kind of use.
 */
public final class SolarTimes {

    public static SolarTimes instance;

    public long riseTime;

    public long setTime;

    public boolean first;

    /**
     * Mode 2 stores the configured frame interval in nanoseconds in riseTime, for use by
     * onFrameTimestamp; every other mode stores 0. Both set first, so the first frame always
     * notifies.
     */
    public SolarTimes(byte mode) {
        switch (mode) {
            case 2: {
                ConfigFlag intervalFlag = ConfigFlags.frameTimestampIntervalMillis;
                long intervalMillis = (Long) ConfigFlagRegistry.instance.values.get(intervalFlag);
                riseTime = TimeUnit.MILLISECONDS.toNanos(intervalMillis);
                first = true;
                return;
            }
            default:
                first = true;
                riseTime = 0L;
                return;
        }
    }

    /**
     * Keeps the leading bits of the first recorded value that still match the given value and
     * clears the remaining low bits. The stored value is reset to 0 when the exponent changes.
     *
     * @param value The double-precision floating-point value to compare.
     */
    public final void quantizeBits(double value) {
        // riseTime holds the raw bits of the first value and setTime holds them shifted right by
        // 52, i.e. sign and exponent.
        long bits = Double.doubleToLongBits(value);
        if (first) {
            riseTime = bits;
            setTime = bits >> 52;
            first = false;
            return;
        }

        long candidateSetTime = bits >> 52;
        // A different sign or exponent zeroes riseTime, but setTime keeps the first value's
        // exponent.
        if (candidateSetTime != setTime) {
            riseTime = 0L;
            return;
        }

        // number of matching bits counted from bit 52 downwards
        int matchingBits = 52;
        int count = 0;
        // Bit 52 is part of the compared exponent, so it always matches here and count reaches at
        // least 1.
        for (int i = 52; i >= 0; i--) {
            long mask = 1L << i;
            if ((riseTime & mask) != (bits & mask)) {
                matchingBits = count;
                break;
            }
            count++;
        }

        // Keeps the top 12 + matchingBits bits and clears the rest. A first difference at bit 40
        // gives count 12, so the low 40 bits are cleared. If all 53 bits match, the shift is 0,
        // the mask is all ones and nothing is cleared.
        long effectiveMask = ~((1L << (64 - (12 + matchingBits))) - 1L);
        riseTime &= effectiveMask;
    }

    /**
     * Calculates sunrise and sunset times
     * based on the latitude, longitude, and timestamp
     *
     * @param latitude  Latitude in degrees
     * @param longitude Longitude in degrees
     * @param timestamp Time in milliseconds
     */
    public final void computeSunTimes(double latitude, double longitude, long timestamp) {

        // Milliseconds since the Unix epoch at 2000-01-01 12:00 UTC; every day count and every
        // result is relative to it.
        long sunStarTime = 946728000000L;

        // 8.64E07 is the number of milliseconds in a day.
        float daysSince2000 = (timestamp - sunStarTime) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double trueAnomaly = TrigMath.addSinTerm(2.0F * meanAnomaly, 0.00034906598739326,
                TrigMath.addSinTerm(anomaly, 0.03341960161924362, anomaly));
        double longitudeOfSun = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + trueAnomaly
                + 1.796593063 + 3.141592653589793;
        double arcLongitude = -longitude / 360.0;
        double solarTransit = TrigMath.addSinMultipleTerm(longitudeOfSun, 2.0, -0.0069,
                TrigMath.addSinTerm(anomaly, 0.0053,
                        Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude));
        double declination = Math.asin(Math.sin(longitudeOfSun) * 0.3979486262630266);
        // Degrees to radians (pi / 180).
        double latitudeRad = 0.01745329238474369 * latitude;
        double sinLatitude = Math.sin(latitudeRad);
        double numerator = -0.10452846616578243 - Math.sin(declination) * sinLatitude;
        double cosLatitude = Math.cos(latitudeRad);
        double cosHourAngle = numerator / (Math.cos(declination) * cosLatitude);
        // no sunrise on this day
        if (cosHourAngle >= 1.0) {
            // Both times use -1 when the sun does not cross the horizon that day. The first flag
            // is the only thing that tells the two cases apart.
            first = true;
            riseTime = -1L;
            setTime = -1L;
            return;
        }
        // no sunset on this day
        if (cosHourAngle <= -1.0) {
            first = false;
            riseTime = -1L;
            setTime = -1L;
            return;
        }
        // Hour angle as a fraction of a day. cosHourAngle 0 gives acos = pi/2, i.e. 0.25 day, so
        // the two times are 21,600,000 ms either side of transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        riseTime = Math.round((solarTransit + hourAngle) * 8.64E07) + sunStarTime;
        setTime = Math.round((solarTransit - hourAngle) * 8.64E07) + sunStarTime;
        // first is left false only when the timestamp lies between setTime and riseTime; otherwise
        // it is true.
        if (setTime < timestamp && riseTime > timestamp) {
            first = false;
            return;
        }
        first = true;
    }

    /**
     * Notifies the listener on the main handler when the first frame arrives or when the
     * timestamp of {@link SurfaceTexture} has moved by at least the configured interval.
     */
    public final void onFrameTimestamp(SurfaceTexture input, FrameListener frameListener) {
        // With no listener the timestamp is not read and the state does not change.
        if (frameListener != null) {
            long timestamp = input.getTimestamp();
            // Here riseTime is the minimum interval and setTime is the last notified timestamp,
            // both in SurfaceTexture nanoseconds. abs means a backwards jump of the timestamp also
            // notifies.
            if (first || (Math.abs(timestamp - setTime) >= riseTime)) {
                first = false;
                setTime = timestamp;
                ae8.l.post(new FrameListenerNotifier(frameListener, (byte) 3));
            }
        }
    }

    public SolarTimes() {
    }
}
