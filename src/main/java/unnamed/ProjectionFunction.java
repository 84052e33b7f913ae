/*
 * Declares one method that maps a latitude and longitude to a double array.
 */
package unnamed;

public interface ProjectionFunction {
    double[] project(double latitude, double longitude);
}
