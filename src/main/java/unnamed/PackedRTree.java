/*
 * Static spatial index in the STR packed style: insert queues leaf entries, then build packs them
 * bottom-up into nodes of at most nodeCapacity children, after which the tree is read-only. search
 * calls build first, so the first query fixes the contents and any later insert fails its argument
 * check. Each packing pass sorts by xComparator, cuts the list into slices, sorts each slice by
 * yComparator and fills nodes in order, repeating on the new nodes until one remains. Queries
 * descend only into children whose bounds intersect the search envelope.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PackedRTree implements Serializable {
    public static final AxisComparator xComparator = new AxisComparator((byte) 8);
    public static final AxisComparator yComparator = new AxisComparator((byte) 9);
    public final byte nodeCapacity;
    public RTreeNode root;
    /**
     * Once true, pending is null and root holds the packed tree; nothing resets it.
     */
    public boolean built = false;
    /**
     * Leaf entries queued by insert; build sets this to null once they are packed.
     */
    public ArrayList pending = new ArrayList();

    public PackedRTree(int capacity) {
        // With a capacity of 1 each pass would make as many nodes as it was given, so packing
        // would never reach a single root.
        KeyEquivalence.checkArgument("Node capacity must be greater than 1", capacity > 1);
        this.nodeCapacity = (byte) capacity;
    }

    public PackedRTree() {
        this(10);
    }

    /**
     * Rebuilds the item hierarchy as nested lists: leaf items are added directly and each child
     * node adds its own list, or nothing if it holds no items; a node with no items returns null
     * rather than an empty list.
     */
    public static ArrayList collectItems(RTreeNode node) {
        ArrayList items = new ArrayList();
        int n = node.children.size();
        for (int i = 0; i < n; i++) {
            Object element = node.children.get(i);
            Spatial child = (Spatial) element;
            if (child instanceof RTreeNode) {
                Object childItems = collectItems((RTreeNode) child);
                if (childItems != null) {
                    items.add(childItems);
                }
            } else if (child instanceof LeafEntry) {
                items.add(((LeafEntry) child).item);
            } else {
                KeyEquivalence.reportError(null);
                throw null;
            }
        }
        if (items.size() <= 0) {
            return null;
        }
        return items;
    }

    /**
     * Depth-first query that appends each leaf item whose bounds intersect env and recurses only
     * into intersecting child nodes; results is shared across the recursion and follows child
     * order.
     */
    public static void searchNode(Envelope env, RTreeNode node, ArrayList results) {
        ArrayList children = node.children;
        int n = children.size();
        for (int i = 0; i < n; i++) {
            Object element = children.get(i);
            Spatial child = (Spatial) element;
            if (((Envelope) child.getBounds()).intersects(env)) {
                if (child instanceof RTreeNode) {
                    searchNode(env, (RTreeNode) child, results);
                } else if (child instanceof LeafEntry) {
                    results.add(((LeafEntry) child).item);
                } else {
                    KeyEquivalence.reportError(null);
                    throw null;
                }
            }
        }
    }

    /**
     * Synchronized so concurrent first searches pack only once; an empty queue gives a root with
     * no children and null bounds, which search checks before reading bounds.
     */
    public final synchronized void build() {
        if (this.built) {
            return;
        }
        RTreeNode packLevel;
        if (this.pending.isEmpty()) {
            RTreeNode emptyRoot = new RTreeNode();
            emptyRoot.children = new ArrayList();
            emptyRoot.bounds = null;
            packLevel = emptyRoot;
        } else {
            // Starting at -1 makes the leaf-level pass run at height 0.
            packLevel = packLevel(-1, this.pending);
        }
        this.root = packLevel;
        this.pending = null;
        this.built = true;
    }

    public final RTreeNode packLevel(int height, ArrayList children) {
        KeyEquivalence.checkArgument((Object) null, children.isEmpty() ^ true);
        height++;
        KeyEquivalence.checkArgument((Object) null, children.isEmpty() ^ true);
        // Example with capacity 10 and 250 children: 25 nodes are needed, so ceil(sqrt(25)) = 5
        // slices of ceil(250 / 5) = 50 children, and each slice sorted by y fills 5 nodes of 10,
        // giving 25 nodes for the next level.
        int numNodesHere = (int) Math.ceil(((double) children.size()) / ((double) this.nodeCapacity));
        ArrayList children2 = new ArrayList(children);
        Collections.sort(children2, xComparator);
        int numSlices = (int) Math.ceil(Math.sqrt((double) numNodesHere));
        int nodesPerSlice = (int) Math.ceil(((double) children2.size()) / ((double) numSlices));
        List[] slices = new List[numSlices];
        Iterator it = children2.iterator();
        for (int i = 0; i < numSlices; i++) {
            slices[i] = new ArrayList();
            // The hasNext check lets the last slice take only what is left.
            for (int j = 0; it.hasNext() && j < nodesPerSlice; j++) {
                List list = slices[i];
                Spatial item = (Spatial) it.next();
                list.add(item);
            }
        }
        KeyEquivalence.checkArgument((Object) null, numSlices > 0);
        ArrayList nodes = new ArrayList();
        int n = numSlices;
        for (int i2 = 0; i2 < n; i2++) {
            List slice = slices[i2];
            KeyEquivalence.checkArgument((Object) null, slice.isEmpty() ^ true);
            ArrayList sliceNodes = new ArrayList();
            RTreeNode initialNode = new RTreeNode();
            initialNode.children = new ArrayList();
            initialNode.bounds = null;
            sliceNodes.add(initialNode);
            ArrayList sliceChildren = new ArrayList(slice);
            Collections.sort(sliceChildren, yComparator);
            Iterator it2 = sliceChildren.iterator();
            while (it2.hasNext()) {
                Object element = it2.next();
                Spatial child = (Spatial) element;
                // start a new node once the last one is full
                if (((RTreeNode) ListUtils.getFromEnd(1, sliceNodes)).children.size() == this.nodeCapacity) {
                    RTreeNode nextNode = new RTreeNode();
                    nextNode.children = new ArrayList();
                    nextNode.bounds = null;
                    sliceNodes.add(nextNode);
                }
                RTreeNode currSliceNode = (RTreeNode) ListUtils.getFromEnd(1, sliceNodes);
                // Children may be added only while the node's bounds are still null.
                KeyEquivalence.checkArgument((Object) null, currSliceNode.bounds == null);
                currSliceNode.children.add(child);
            }
            nodes.addAll(sliceNodes);
        }
        // A single node at this level becomes the root; otherwise the nodes just made are packed
        // as children of the next level up.
        if (nodes.size() == 1) {
            return (RTreeNode) nodes.get(0);
        }
        return packLevel(height, nodes);
    }

    public final void insert(Envelope envelope, Object item) {
        boolean canInsert = true;
        // Envelopes reporting isNull are ignored without error, and this check comes before the
        // built check, so it holds even after building.
        if (envelope.isNull()) {
            return;
        }
        if (this.built) {
            canInsert = false;
        }
        KeyEquivalence.checkArgument("Cannot insert items into an STR packed R-tree after it has been built.", canInsert);
        LeafEntry entry = new LeafEntry();
        entry.bounds = envelope;
        entry.item = item;
        this.pending.add(entry);
    }

    public final List search(Envelope searchEnv) {
        build();
        ArrayList results = new ArrayList();
        // After build the built branch is always taken, so an empty tree is detected by a root
        // without children, which also avoids reading that root's null bounds.
        if ((this.built ? this.root.children.isEmpty() : this.pending.isEmpty())
                || !((Envelope) this.root.getBounds()).intersects(searchEnv)) {
            return results;
        }
        searchNode(searchEnv, this.root, results);
        return results;
    }
}
