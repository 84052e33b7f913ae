package unnamed;

public final class DimStyleTable extends DxfTable {
    @Override // unnamed.DxfTable
    public final String toDxf() {
        // Writes the DXF pairs in order: table start, name, handle, entry count, subclass markers,
        // entries, ENDTAB.
        String joinParts = StringAppender.joinParts(StringFormatter2.joinPair(new String().concat("0\nTABLE\n"), "2\n"), this.name, "\n");
        String a = this.handle.toDxf();
        String str = StringFormatter2.joinPair(joinParts.concat(a).concat("100\nAcDbSymbolTable\n"), "70\n").append(size()).append("\n").toString()
                .concat("100\nAcDbDimStyleTable\n").concat("71\n1\n");
        for (int i = 0; i < size(); i++) {
            // Every element must be a HexIdentifiedItem, or the cast fails.
            str = str.concat(((HexIdentifiedItem) elementAt(i)).toDxf());
        }
        return str.concat("0\nENDTAB\n");
    }

    public DimStyleTable(String str) {
        super(str);
    }
}
