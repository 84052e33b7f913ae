/*
 * Holds one position in geographic and in zone-based grid form, plus a validity flag.
 */
package unnamed;

public final class GeoPosition {
    public double altitude;
    public double easting;
    public double latitude;
    public double longitude;
    public double northing;
    public int band;
    public int zone;
    public boolean valid;
}
