package unnamed;

import java.util.ArrayList;

/** What a DXF file holds, in latitude/longitude: its points (PointFeature), lines (LineFeature) and polygons (PolygonFeature), and the file's name. */
public final class DxfDocument {
    public String name;
    public ArrayList points;
    public ArrayList lines;
    public ArrayList polygons;

    public DxfDocument(byte kind) {
        switch (kind) {
            case 4:
                // An empty document that the reader fills.
                points = new ArrayList<>();
                lines = new ArrayList<>();
                polygons = new ArrayList<>();
                break;
        }
    }
}
