/*
 * Read-only ordered sequence of MapPoint values, with a closed flag and attached data.
 */
package unnamed;

public interface PointSequence {

    Object getData();

    MapPoint getPoint(int i);

    MapPoint[] getPoints();

    boolean isClosed();

    int size();
}
