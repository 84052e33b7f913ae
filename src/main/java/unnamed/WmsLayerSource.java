package unnamed;

/**
 * The WMS layer a map screen shows as tiles: the server's base URL, the coordinate system of
 * the requests, the comma-separated layer names and, when styles are used, their styles.
 * MultiHandler builds each tile's GetMap request from it.
 */
public final class WmsLayerSource {
    public String baseUrl;
    public String crs;
    public String layers;
    public String styles;
}
