package unnamed;

/** A layer of a DXF file's LAYER table: its colour (an AutoCAD colour index, or a true colour when not -1) and whether it is shown. */
public final class LayerInfo {
    public int colorIndex;
    public int trueColor;
    public boolean visible;
}
