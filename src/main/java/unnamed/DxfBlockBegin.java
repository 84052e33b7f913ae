/*
 * Emits the text for the opening of a named DXF block: the BLOCK marker, the inherited entity
 * text, then code and value line pairs that carry blockName twice.
 */
package unnamed;

public final class DxfBlockBegin extends DxfEntity {

    public final String blockName;

    public DxfBlockBegin(String blockName) {
        super();
        this.blockName = blockName;
    }

    @Override
    public final String toDxfString() {
        StringBuilder builder = StringFormatter2.newBuilder(new String().concat("0\nBLOCK\n").concat(super.toDxfString())
                .concat("100\nAcDbBlockBegin\n"), "2\n");
        String text = builder.append(blockName).append("\n").toString().concat("70\n0\n").concat("10\n0\n")
                .concat("20\n0\n").concat("30\n0\n");
        // The text ends with a code line followed by an empty value line.
        return new StringBuilder(text).append("3\n").append(blockName).append("\n").toString().concat("1\n\n");
    }
}
