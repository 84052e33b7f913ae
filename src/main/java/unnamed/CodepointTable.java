/*
 * Reads one entry of a FlatBuffers-style list and exposes that entry's integer vector of
 * codepoints. getTableView moves a per-thread TableReader onto the entry at fieldIndex inside the
 * vector stored in vtable slot 6 of the parent table. getCodepoint and toString then read through
 * that shared reader. Each call moves it again, so a reader returned earlier on the same thread
 * also moves.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable {
    /**
     * Holds one reader per thread, reused across calls rather than allocated on each access.
     */
    public static final ThreadLocal<TableReader> READER_CACHE = new ThreadLocal();
    public final DxfContext table;
    public final int fieldIndex;
    public volatile int cachedIndex = 0;

    public CodepointTable(DxfContext table, int index) {
        this.table = table;
        this.fieldIndex = index;
    }

    // Positions the per-thread reader on this entry of the flatbuffer list.
    public final TableReader getTableView() {
        ThreadLocal<TableReader> tl = READER_CACHE;
        TableReader v = tl.get();
        if (v == null) {
            v = new TableReader();
            tl.set(v);
        }
        FlatTable list = (TableView) this.table.buffer;
        // offset yields 0 when the list field is absent; the reader then keeps whatever position
        // it had from its previous use.
        int offset = list.offset(6);
        if (offset != 0) {
            int i = offset + list.position;
            // Follows the vector's relative offset, skips its 4-byte length and indexes 4-byte
            // slots; for fieldIndex 2 the slot sits at vectorStart + 4 + 8.
            int entry = ((ByteBuffer) list.buffer).getInt(i) + i + 4 + (this.fieldIndex << 2);
            // The slot holds an offset relative to itself, so adding entry gives the entry table's
            // absolute position.
            int itemPosition = ((ByteBuffer) list.buffer).getInt(entry) + entry;
            ByteBuffer buffer = (ByteBuffer) list.buffer;
            v.buffer = buffer;
            if (buffer != null) {
                v.position = itemPosition;
                // A table's first int is a signed offset back to its vtable, and the vtable's
                // first short is its size in bytes.
                int vtable = v.vtableStart = itemPosition - buffer.getInt(itemPosition);
                v.vtableSize = ((ByteBuffer) v.buffer).getShort(vtable);
                return v;
            }
            v.position = 0;
            v.vtableStart = 0;
            v.vtableSize = 0;
        }

        return v;
    }

    public final int getCodepoint(int colIndex) {
        TableReader v = getTableView();

        // Slot 16 holds the codepoints vector; when it is absent, every colIndex yields 0.
        int offset = v.offset(16);

        if (offset != 0) {
            ByteBuffer buffer = (ByteBuffer) v.buffer;
            int start = (offset + v.position);
            return buffer.getInt(buffer.getInt(start) + start + 4 + (colIndex << 2));
        } else {
            return 0;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("");

        TableReader ru = getTableView();
        // Slot 4 holds a scalar int that is printed in hex, or 0 when absent.
        int o = ru.offset(4);
        sb.append(Integer.toHexString(o != 0 ? ((ByteBuffer) ru.buffer).getInt(o + ru.position) : 0));

        sb.append(", codepoints:");

        int len = 0;
        TableReader v = getTableView();
        int offset = v.offset(16);
        if (offset != 0) {
            int b = (offset + v.position);
            int j = ((ByteBuffer) v.buffer).getInt(b) + b;
            // The vector length is the int at the vector's start; getCodepoint then fetches each
            // codepoint and moves the reader again for every one.
            len = ((ByteBuffer) v.buffer).getInt(j);
        }
        for (int i = 0; i < len; i++) {
            sb.append(Integer.toHexString(this.getCodepoint(i)));
            sb.append(" ");
        }

        return sb.toString();
    }
}
