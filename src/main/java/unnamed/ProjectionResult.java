package unnamed;

/** The projection chosen for a shapefile's coordinates and its UTM zone (0 when it is not UTM). */
public final class ProjectionResult {
    public final ProjectionFunction projection;
    public final int zone;

    public ProjectionResult(ProjectionFunction projection, int zone) {
        this.projection = projection;
        this.zone = zone;
    }
}
