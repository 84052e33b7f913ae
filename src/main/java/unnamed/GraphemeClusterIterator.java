/*
 * Tracks a walk through a SparseTreeNode tree that starts at the root: current marks the position,
 * state and offset carry progress, and reset returns all three to their starting values.
 * shouldUseEmojiPresentation reads the current node's metadata and the last code point seen.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class GraphemeClusterIterator {
    public int lastCodePoint;
    public int offset;
    public SparseTreeNode pendingCursor;
    public final SparseTreeNode root;
    /**
     * Starts at 1, and reset restores 1, so a fresh iterator and a reset one behave alike.
     */
    public byte state = (byte)1;
    public SparseTreeNode current;

    public GraphemeClusterIterator(SparseTreeNode sparseTreeNode) {
        this.root = sparseTreeNode;
        this.current = sparseTreeNode;
    }

    public final void reset() {
        this.state = (byte)1;
        this.current = this.root;
        this.offset = 0;
    }

    public final boolean shouldUseEmojiPresentation() {
        MetadataTable metadata = this.current.data.getMetadata();
        int fieldOffset = metadata.offset(6);
        // A zero field offset means the flag is absent from the table; otherwise a nonzero byte at
        // position plus offset turns the flag on.
        if (fieldOffset != 0 && ((ByteBuffer) metadata.buffer).get(fieldOffset + metadata.position) != 0) {
            return true;
        }
        // U+FE0F variation selector requests emoji presentation
        return this.lastCodePoint == 65039;
    }
}
