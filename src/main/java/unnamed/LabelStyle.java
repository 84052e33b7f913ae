package unnamed;

/** A text style record of the STYLE table, named by the labels that use it. */
public final class LabelStyle extends HexIdentifiedItem {
    public final String name;
    /** The text height of the labels that use this style. */
    public final float height;

    public LabelStyle(String name, float height) {
        this.name = name;
        this.height = height;
    }

    @Override
    public final String toDxfString() {
        // Fixed height 0 lets every TEXT give its own height; "txt" is the standard CAD font.
        return "0\nSTYLE\n" + super.toDxfString() + "100\nAcDbSymbolTableRecord\n100\nAcDbTextStyleTableRecord\n2\n"
                + name + "\n70\n0\n40\n0\n41\n1\n50\n0\n71\n0\n42\n" + DxfEntity.format(height) + "\n3\ntxt\n4\n\n";
    }
}
