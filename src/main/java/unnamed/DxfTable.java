package unnamed;

import java.util.Vector;

/**
 * A table of the DXF TABLES section (layers, line types, text styles, ...): its name, its own
 * handle and its records, written between TABLE and ENDTAB.
 */
public class DxfTable extends Vector<HexIdentifiedItem> implements Encodable {
    public final String name;
    public final HexIdentifiedItem handle;

    public DxfTable(String name) {
        this.name = name;
        this.handle = new HexIdentifiedItem();
    }

    @Override
    public String toDxfString() {
        StringBuilder text = new StringBuilder("0\nTABLE\n2\n").append(name).append("\n");
        text.append(handle.toDxfString()).append("100\nAcDbSymbolTable\n70\n").append(size()).append("\n");
        for (int i = 0; i < size(); i++) {
            text.append(elementAt(i).toDxfString());
        }
        return text.append("0\nENDTAB\n").toString();
    }
}
