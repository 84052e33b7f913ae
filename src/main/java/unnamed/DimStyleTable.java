/*
 * Serialises a dimension-style table to DXF text. It writes a header with the table name, the
 * handle and the entry count from size(), then each entry's own text in index order, then the
 * ENDTAB marker.
 */
package unnamed;

public final class DimStyleTable extends DxfTable {
    @Override // unnamed.DxfTable
    public final String toDxfString() {
        String joinParts = StringFormatter2.newBuilder(new String().concat("0\nTABLE\n"), "2\n").append(this.name).append("\n").toString();
        String a = this.handle.toDxfString();
        String str = StringFormatter2.newBuilder(joinParts.concat(a).concat("100\nAcDbSymbolTable\n"), "70\n").append(size()).append("\n").toString()
                .concat("100\nAcDbDimStyleTable\n").concat("71\n1\n");
        for (int i = 0; i < size(); i++) {
            // Every element must be a HexIdentifiedItem, or this cast fails.
            str = str.concat(((HexIdentifiedItem) elementAt(i)).toDxfString());
        }
        return str.concat("0\nENDTAB\n");
    }

    public DimStyleTable(String str) {
        super(str);
    }
}
