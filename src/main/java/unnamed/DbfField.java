package unnamed;

/** One field of a .dbf table: its name, its type letter ('C', 'N', 'D', 'L' ...), where it starts in a row and its width in bytes. */
public final class DbfField {
    public final String name;
    public final char type;
    public final int offset;
    public final int length;

    public DbfField(String name, char type, int offset, int length) {
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.length = length;
    }
}
