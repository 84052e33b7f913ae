/*
 * Builds a trie keyed by the codepoints of a CodepointTable; each table is stored at the node its
 * codepoint path leads to.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseTreeNode {
    public final SparseArray<SparseTreeNode> children;
    public CodepointTable value;

    public SparseTreeNode(int i) {
        children = new SparseArray<>(i);
    }

    /**
     * Walks positions i to j inclusive and creates missing children with capacity 1. For example,
     * i=0 and j=2 descend three levels and set value on the third node, replacing any earlier
     * value there.
     */
    public final void insert(CodepointTable dbpediaEntity, int i, int j) {
        int codepoint = dbpediaEntity.getCodepoint(i);
        SparseTreeNode node = children.get(codepoint);
        if (node == null) {
            node = new SparseTreeNode(1);
            children.put(dbpediaEntity.getCodepoint(i), node);
        }
        if (j > i)
            node.insert(dbpediaEntity, i + 1, j);
        else
            node.value = dbpediaEntity;
    }
}
