package unnamed;

/** Speed conversions from the metres per second that Location reports. */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static float toKilometersPerHour(float metersPerSecond) {
        return metersPerSecond * 3.6f;
    }

    public static float toMilesPerHour(float metersPerSecond) {
        return (float) (metersPerSecond * 3600.0 / 1609.344);
    }
}
