package unnamed;

/** The dilution of precision of an NMEA GSA sentence, as KeyEquivalence.parseDop reads it. */
public final class DilutionOfPrecision {
    public double positionDop;
    public double horizontalDop;
    public double verticalDop;
}
