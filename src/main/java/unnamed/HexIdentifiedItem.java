package unnamed;

public class HexIdentifiedItem implements Encodable {

    // Each new instance takes the next id.
    public final int id;

    public HexIdentifiedItem() {
        id = nextId;
        nextId = id + 1;
    }

    @Override
    public String toDxfString() {
        // For example, id 26 encodes as "5\n1a\n".
        return "5\n" + Integer.toHexString(id) + "\n";
    }

    public static int nextId = 1;
}
