/*
 * Walks a JSON object's entries as a flat run of positions, with two positions per key. Even
 * positions yield the key itself as a literal node, and odd positions yield the value stored under
 * that key. nextIndex moves the position forward from -1, and elementName maps a position back to
 * its key.
 */
package unnamed;

import java.util.List;

public final class KeyIterator extends JsonTreeReader {
    public final ObjectNode settings;
    public final List keys;
    public final int keyCount;
    public int position;

    public KeyIterator(SchemaContext2 json, ObjectNode jsonObject) {
        super(json, jsonObject, null, 12);
        this.settings = jsonObject;
        this.keys = CollectionUtils.toList(this.settings.content.keySet());
        // There are two positions per key, so 3 keys give positions 0 to 5.
        this.keyCount = this.keys.size() << 1;
        this.position = -1;
    }

    @Override
    public final String elementName(MemberInfo operationKind, int position) {
        operationKind.getClass();
        // Halving the position gives the key index; for example, position 3 maps to key 1.
        return (String) this.keys.get(position / 2);
    }

    @Override
    public final hs1 currentElement() {
        return this.settings;
    }

    @Override
    public final hs1 elementFor(String tag) {
        tag.getClass();
        // Even positions are keys, odd positions are their values.
        if (this.position % 2 == 0) {
            ElementMarker marker = NodeFactory.MARKER;
            return new LiteralNode(tag, true);
        }
        return (hs1) MapUtils.getValue(tag, this.settings);
    }

    @Override
    public final ObjectNode rootObject() {
        return this.settings;
    }

    @Override
    public final int nextIndex(MemberInfo serialDescriptor) {
        serialDescriptor.getClass();
        int i = this.position;
        // With 3 keys, -1 is returned once position reaches 5. For an empty object keyCount is 0,
        // so the first call, made at -1, returns -1 at once.
        if (i >= this.keyCount - 1) {
            return -1;
        }
        int i2 = i + 1;
        this.position = i2;
        return i2;
    }

    @Override
    public final void finish(MemberInfo serialDescriptor) {
        serialDescriptor.getClass();
    }
}
