package unnamed;

/** A part of a DXF file that writes itself as group-code and value lines. */
public interface Encodable {
    String toDxfString();
}
