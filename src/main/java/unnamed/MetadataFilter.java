/*
 * Predicate over metadata values, offered as five shared instances. The mode byte selects the
 * test. Each mode casts its argument to a different type, so passing the wrong kind of object
 * throws ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class MetadataFilter implements MetadataPredicate {
    public static final MetadataFilter itunesSmpbMatcher = new MetadataFilter((byte) 0);
    public static final MetadataFilter itunesKeyMatcher = new MetadataFilter((byte) 1);
    public static final MetadataFilter nonRawFrameMatcher = new MetadataFilter((byte) 2);
    public static final MetadataFilter mapKeyPresentMatcher = new MetadataFilter((byte) 3);
    public static final MetadataFilter nonNullStringMatcher = new MetadataFilter((byte) 4);
    public final byte mode;

    public MetadataFilter(byte b) {
        this.mode = b;
    }

    @Override
    public final boolean test(Object obj) {
        byte b = this.mode;
        boolean z = false;
        switch (b) {
            case 0:
                // Both the domain and the description must match exactly, so a matching
                // description under another domain is rejected.
                return ((CommentFrame) obj).domain.equals("com.apple.iTunes") && ((CommentFrame) obj).description.equals("iTunSMPB");
            case 1:
                return ((TextFrame) obj).description.equals("iTunSMPB");
            case 2:
                MetadataEntry metadataEntry = (MetadataEntry) obj;
                int i = MetadataConstants.value;
                // Every entry passes except BinaryFrame instances.
                return !(metadataEntry instanceof BinaryFrame);
            case 3:
                return ((Map.Entry) obj).getKey() != null;
            // Mode 4, and any value outside 0 to 3, accepts any non-null String.
            default:
                if (((String) obj) != null) {
                    z = true;
                }
                return z;
        }
    }
}
