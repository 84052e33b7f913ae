package unnamed;

import java.util.ArrayList;

/**
 * One WMS layer to add to the map, built by the WMS layer dialog: the service (getMapUrl is its GetMap
 * address), version, image format, the comma-separated layer names, titles and styles, the
 * bounds (boundWest, boundSouth, boundEast, boundNorth; unset when NaN), the zoom range and whether
 * the image is transparent and drawn as tiles.
 */
public final class WmsRequest {
    public String getMapUrl;
    public String version;
    public String format;
    public boolean transparent;
    public String layers;
    public String titles;
    public String styles;
    public double boundWest = Double.NaN;
    public double boundSouth = Double.NaN;
    public double boundEast = Double.NaN;
    public double boundNorth = Double.NaN;
    public int minZoom;
    public int maxZoom;
    public boolean tiled;

    /**
     * The coordinate systems (WmsLayer.crsCodes) that every one of the checked layers offers,
     * in the order of the first layer, so that one GetMap request can draw them all.
     */
    public static ArrayList extractCodes(ArrayList layers) {
        ArrayList codes = new ArrayList();
        if (layers.isEmpty()) {
            return codes;
        }
        for (Object code : ((WmsLayer) layers.get(0)).crsCodes) {
            boolean shared = true;
            for (int i = 1; i < layers.size() && shared; i++) {
                shared = ((WmsLayer) layers.get(i)).crsCodes.contains(code);
            }
            if (shared && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    /**
     * The coordinate systems the layer loader chooses from when the dialog's choice is "Auto":
     * the ones every checked layer offers.
     */
    public static ArrayList autoCrsCodes(ArrayList layers) {
        return extractCodes(layers);
    }
}
