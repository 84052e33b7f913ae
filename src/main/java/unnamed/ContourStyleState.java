/*
 * Mutable holder for a contour's enabled flag, width, height, marker style and z-index.
 */
package unnamed;

public final class ContourStyleState
{
    public boolean enabled;
    public int width;
    public int height;
    public MarkerStyle marker;
    public int zIndex;
}
