/*
 * Holds a large set of public, mutable record fields and converts to and from ChunkData. The
 * no-argument constructor sets sentinel defaults: -1 for the position, size and spacing fields,
 * -1.0f for scale, Long.MAX_VALUE for timeout, an empty read-only list for mode, and 1 for both
 * alpha and weight. Strings, lists, the payload array and other references start null. toBuilder
 * passes this record to a ChunkData constructor, and the constructor that takes a ChunkData copies
 * each of its fields back into a new record.
 */
package unnamed;

import java.util.List;

public final class ProfileRecord {
    public ReadOnlyList mode;
    public int start;
    public int end;
    public int offset;
    public int limit;
    public long timeout;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    public float scale;
    public float alpha;
    public int padding;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int margin;
    public int spacing;
    public int weight;
    public boolean active;
    public String id;
    public String name;
    public String path;
    public int rank;
    public int count;
    public int kind;
    public String key;
    public EntryList source;
    public String label;
    public String title;
    public String description;
    public List items;
    public ProfileNode parent;
    public boolean enabled;
    public int flags;
    public boolean visible;
    public byte[] payload;
    public ExtraData extra;
    public int level;
    public int depth;

    public ProfileRecord() {
        ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
        this.mode = ArrayReadOnlyList.EMPTY;
        // A value set to -1 later cannot be told apart from these defaults by value alone.
        this.start = -1;
        this.end = -1;
        this.offset = -1;
        this.limit = -1;
        // Long.MAX_VALUE as the default timeout means no comparison against a real duration ever
        // reaches it.
        this.timeout = Long.MAX_VALUE;
        this.minWidth = -1;
        this.maxWidth = -1;
        this.minHeight = -1;
        this.maxHeight = -1;
        this.scale = -1.0f;
        this.alpha = 1.0f;
        this.padding = -1;
        this.left = -1;
        this.top = -1;
        this.right = -1;
        this.bottom = -1;
        this.margin = -1;
        this.spacing = -1;
        this.weight = 1;
        this.active = false;
        this.kind = 0;
    }

    public final ChunkData toBuilder() {
        return new ChunkData(this);
    }

    /**
     * Stores the number as decimal text; for example, 42 becomes "42" and -7 becomes "-7".
     */
    public final void setId(int value) {
        this.id = Integer.toString(value);
    }

    /**
     * Title and description both pass through EmptyArrayList.sanitize, so whatever that method
     * returns is what gets stored, not the raw text.
     */
    public final void setTitle(String text) {
        this.title = EmptyArrayList.sanitize(text);
    }

    public final void setDescription(String text) {
        this.description = EmptyArrayList.sanitize(text);
    }

    /**
     * Fields are assigned directly, so the payload array, items list, parent, extra and source are
     * shared by reference with the ChunkData; changing the array's contents through either object
     * is visible through the other.
     */
    public ProfileRecord(ChunkData chunkData) {
        this.id = chunkData.id;
        this.name = chunkData.name;
        this.mode = chunkData.mode;
        this.path = chunkData.path;
        this.rank = chunkData.rank;
        this.count = chunkData.count;
        this.kind = chunkData.kind;
        this.start = chunkData.start;
        this.end = chunkData.end;
        this.key = chunkData.key;
        this.source = chunkData.source;
        this.label = chunkData.label;
        this.title = chunkData.title;
        this.description = chunkData.description;
        this.offset = chunkData.offset;
        this.limit = chunkData.limit;
        this.items = chunkData.items;
        this.parent = chunkData.parent;
        this.timeout = chunkData.timeout;
        this.enabled = chunkData.enabled;
        this.minWidth = chunkData.minWidth;
        this.maxWidth = chunkData.maxWidth;
        this.minHeight = chunkData.minHeight;
        this.maxHeight = chunkData.maxHeight;
        this.scale = chunkData.scale;
        this.flags = chunkData.flags;
        this.visible = chunkData.visible;
        this.alpha = chunkData.alpha;
        this.payload = chunkData.payload;
        this.padding = chunkData.padding;
        this.extra = chunkData.extra;
        this.left = chunkData.left;
        this.top = chunkData.top;
        this.right = chunkData.right;
        this.bottom = chunkData.bottom;
        this.margin = chunkData.margin;
        this.level = chunkData.level;
        this.depth = chunkData.depth;
        this.spacing = chunkData.spacing;
        this.weight = chunkData.weight;
        this.active = chunkData.active;
    }
}
