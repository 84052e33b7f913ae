package unnamed;

/**
 * Converts a GPS speed given in metres per second.
 */
public final class SpeedConverter {

    private SpeedConverter() {
    }

    /** 1 m/s is 3.6 km/h. */
    public static double toKmPerHour(double metresPerSecond) {
        return metresPerSecond * 3.6;
    }

    /** 1 m/s is about 2.237 mi/h (a mile is 1609.344 m). */
    public static double toMilesPerHour(double metresPerSecond) {
        return metresPerSecond * 3600.0 / 1609.344;
    }
}
