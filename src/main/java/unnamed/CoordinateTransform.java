/*
 * Contract for a named transform that maps a latitude and longitude to a double and also exposes a
 * single double value.
 */
package unnamed;

public interface CoordinateTransform {
    double apply(double latitude, double longitude);
    double getValue();
    String getName();
}
