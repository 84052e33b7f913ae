package unnamed;

import java.util.Vector;

/**
 * A DXF drawing (ASCII, AutoCAD 2007 format, UTF-8 text) that the exports draw into through
 * renderer and then write out with toDxfString. It holds the tables, the model and paper space
 * blocks and the root dictionary that readers expect, and every entity on layer 0.
 */
public final class ExportDocument {
    /** Draws points, polylines and label styles into this document. */
    public final GeometryRenderer renderer;
    private final Vector<DxfEntity> entityList = new Vector<>();
    private final DxfTable styleTable = new DxfTable("STYLE");

    public ExportDocument() {
        this.renderer = new GeometryRenderer(this);
        styleTable.add(new LabelStyle("Standard", 0.0f));
    }

    /** Adds entity to the ENTITIES section, after the ones added before it. */
    public final void addEntity(DxfEntity entity) {
        entityList.add(entity);
    }

    /**
     * The text style for labels of the given height: the one made before for that height, or a
     * new one named "Label1", "Label2", ... added to the STYLE table.
     */
    public final LabelStyle addStyle(float height) {
        for (HexIdentifiedItem item : styleTable) {
            LabelStyle style = (LabelStyle) item;
            if (style.height == height && !style.name.equals("Standard")) {
                return style;
            }
        }
        LabelStyle style = new LabelStyle("Label" + styleTable.size(), height);
        styleTable.add(style);
        return style;
    }

    /** The whole file: HEADER, CLASSES, TABLES, BLOCKS, ENTITIES and OBJECTS, then EOF. */
    public final String toDxfString() {
        // Every object gets its handle when it is made, so the tables and blocks are made here,
        // before the handle seed is read.
        DxfTable viewports = new DxfTable("VPORT");
        viewports.add(new TableRecord("VPORT", "100\nAcDbViewportTableRecord\n2\n*ACTIVE\n70\n0\n"
                + "10\n0\n20\n0\n11\n1\n21\n1\n12\n0\n22\n0\n40\n1000\n41\n1\n"));
        DxfTable lineTypes = new DxfTable("LTYPE");
        lineTypes.add(new TableRecord("LTYPE", "100\nAcDbLinetypeTableRecord\n2\nByBlock\n70\n0\n3\n\n72\n65\n73\n0\n40\n0\n"));
        lineTypes.add(new TableRecord("LTYPE", "100\nAcDbLinetypeTableRecord\n2\nByLayer\n70\n0\n3\n\n72\n65\n73\n0\n40\n0\n"));
        lineTypes.add(new TableRecord("LTYPE", "100\nAcDbLinetypeTableRecord\n2\nContinuous\n70\n0\n3\nSolid line\n72\n65\n73\n0\n40\n0\n"));
        DxfTable layers = new DxfTable("LAYER");
        layers.add(new TableRecord("LAYER", "100\nAcDbLayerTableRecord\n2\n0\n70\n0\n62\n7\n6\nContinuous\n"));
        DxfTable views = new DxfTable("VIEW");
        DxfTable coordinateSystems = new DxfTable("UCS");
        DxfTable applications = new DxfTable("APPID");
        applications.add(new TableRecord("APPID", "100\nAcDbRegAppTableRecord\n2\nACAD\n70\n0\n"));
        DxfTable dimensionStyles = new DimStyleTable("DIMSTYLE");
        DxfTable blockRecords = new DxfTable("BLOCK_RECORD");
        blockRecords.add(new TableRecord("BLOCK_RECORD", "100\nAcDbBlockTableRecord\n2\n*Model_Space\n"));
        blockRecords.add(new TableRecord("BLOCK_RECORD", "100\nAcDbBlockTableRecord\n2\n*Paper_Space\n"));
        DxfEntity modelSpace = new DxfBlockBegin("*Model_Space");
        DxfEntity modelSpaceEnd = new BlockEnd();
        DxfEntity paperSpace = new DxfBlockBegin("*Paper_Space");
        DxfEntity paperSpaceEnd = new BlockEnd();
        HexIdentifiedItem rootDictionary = new HexIdentifiedItem();
        HexIdentifiedItem groupDictionary = new HexIdentifiedItem();

        StringBuilder text = new StringBuilder();
        text.append("0\nSECTION\n2\nHEADER\n9\n$ACADVER\n1\nAC1021\n9\n$HANDSEED\n5\n")
                .append(Integer.toHexString(HexIdentifiedItem.nextId)).append("\n0\nENDSEC\n");
        text.append("0\nSECTION\n2\nCLASSES\n0\nENDSEC\n");
        text.append("0\nSECTION\n2\nTABLES\n");
        for (DxfTable table : new DxfTable[] {viewports, lineTypes, layers, styleTable, views, coordinateSystems,
                applications, dimensionStyles, blockRecords}) {
            text.append(table.toDxfString());
        }
        text.append("0\nENDSEC\n");
        text.append("0\nSECTION\n2\nBLOCKS\n").append(modelSpace.toDxfString()).append(modelSpaceEnd.toDxfString())
                .append(paperSpace.toDxfString()).append(paperSpaceEnd.toDxfString()).append("0\nENDSEC\n");
        text.append("0\nSECTION\n2\nENTITIES\n");
        for (DxfEntity entity : entityList) {
            text.append(entity.toDxfString());
        }
        text.append("0\nENDSEC\n");
        text.append("0\nSECTION\n2\nOBJECTS\n0\nDICTIONARY\n").append(rootDictionary.toDxfString())
                .append("330\n0\n100\nAcDbDictionary\n281\n1\n3\nACAD_GROUP\n350\n")
                .append(Integer.toHexString(groupDictionary.id)).append("\n0\nDICTIONARY\n")
                .append(groupDictionary.toDxfString()).append("330\n").append(Integer.toHexString(rootDictionary.id))
                .append("\n100\nAcDbDictionary\n281\n1\n0\nENDSEC\n");
        return text.append("0\nEOF\n").toString();
    }

    /** A record of a symbol table: its type, its handle and the groups after the handle. */
    private static final class TableRecord extends HexIdentifiedItem {
        private final String type;
        private final String groups;

        TableRecord(String type, String groups) {
            this.type = type;
            this.groups = groups;
        }

        @Override
        public String toDxfString() {
            return "0\n" + type + "\n" + super.toDxfString() + "100\nAcDbSymbolTableRecord\n" + groups;
        }
    }

    /** The ENDBLK that closes a block. */
    private static final class BlockEnd extends DxfEntity {
        @Override
        public String toDxfString() {
            return "0\nENDBLK\n" + super.toDxfString() + "100\nAcDbBlockEnd\n";
        }
    }
}
