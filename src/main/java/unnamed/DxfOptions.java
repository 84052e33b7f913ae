package unnamed;

/**
 * How the coordinates of a DXF file are read. coordinateMode 1: UTM metres in utmZone (southern
 * hemisphere when southernHemisphere is set); 2: longitude (X) and latitude (Y); any other value:
 * UTM when a zone is set or the coordinates are no latitude/longitude, else latitude/longitude.
 * A crsDefinition (an EPSG code such as "EPSG:32748") wins over all of these.
 */
public final class DxfOptions {
    public int coordinateMode;
    public int utmZone;
    public boolean southernHemisphere;
    public String crsDefinition;
}
