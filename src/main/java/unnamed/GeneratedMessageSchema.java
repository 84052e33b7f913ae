/*
 * Implements a message schema in which only a message's unknown fields take part. Hash and
 * equality compare the unknownFields sets, and getSerializedSize sums their encoded sizes and
 * caches the total in the set. mergeFrom hands off to SchemaUtil. newInstance builds a new
 * instance from the default message held in message.
 */
package unnamed;

public final class GeneratedMessageSchema implements MessageSchema {
    public final BaseMessage message;

    @Override
    public final GeneratedMessageBase newInstance() {
        BaseMessage defaultInstance = this.message;
        if (defaultInstance instanceof GeneratedMessageBase) {
            return ((GeneratedMessageBase) defaultInstance).newMutableInstance();
        }
        MessageBuilder builder = (MessageBuilder) ((GeneratedMessageBase) defaultInstance).dynamicMethod(5);
        boolean mutable = builder.instance.isMutable();
        GeneratedMessageBase instance = builder.instance;
        // An instance that is already immutable is returned as it is. A mutable one is first
        // frozen through the schema registered for its class, then marked immutable, then
        // returned.
        if (!mutable) {
            return instance;
        }
        instance.getClass();
        SchemaRegistry.INSTANCE.schemaFor(instance.getClass()).makeImmutable(instance);
        instance.markImmutable();
        return builder.instance;
    }

    public GeneratedMessageSchema(BaseMessage message) {
        this.message = message;
    }

    @Override
    public final int computeHash(GeneratedMessageBase transition) {
        // The hash depends only on unknown fields, matching isEqual, which compares only those.
        // Two messages that isEqual treats as equal therefore hash equally.
        return transition.unknownFields.hashCode();
    }

    @Override
    public final boolean isEqual(GeneratedMessageBase generatedMessageBase, GeneratedMessageBase generatedMessageBase2) {
        if (!generatedMessageBase.unknownFields.equals(generatedMessageBase2.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final void makeImmutable(Object obj) {
        UnknownFieldSet unknownFields = ((GeneratedMessageBase) obj).unknownFields;
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        throw StringFormatter.exceptionFor(obj);
    }

    @Override
    public final void mergeFrom(Object obj, Object obj2) {
        SchemaUtil.mergeUnknownFields(obj, obj2);
    }

    @Override
    public final void mergeFromBytes(Object obj, byte[] bytes, int offset, int limit, LabelFormatter extensionRegistryAppend) {
        GeneratedMessageBase target = (GeneratedMessageBase) obj;
        // The shared EMPTY set is swapped for a fresh set before anything else, so EMPTY itself is
        // never changed.
        if (target.unknownFields == UnknownFieldSet.EMPTY) {
            target.unknownFields = UnknownFieldSet.create();
        }
        throw StringFormatter.exceptionFor(obj);
    }

    @Override
    public final void parseFrom(Object obj, CodedInputStream input, ExtensionRegistry extensionRegistry) {
        SessionsHelper.getOrCreateUnknownFields(obj);
        throw new ClassCastException();
    }

    @Override
    public final int getSerializedSize(GeneratedMessageBase generatedMessageBase) {
        UnknownFieldSet unknownFieldSet = generatedMessageBase.unknownFields;
        int size = unknownFieldSet.memoizedSerializedSize;
        // A cached size of -1 means the size has not been computed yet. After the loop the total
        // is stored, so later calls skip the loop. Any change to the fields has to reset the cache
        // to -1, or stale sizes are returned.
        if (size == -1) {
            // Sum the encoded size of every unknown field and remember it.
            int total = 0;
            for (int index = 0; index < unknownFieldSet.count; index++) {
                // The low three bits of a tag hold the wire type, so shifting them off leaves the
                // field number.
                int fieldNumber = unknownFieldSet.tags[index] >>> 3;
                ByteBlock value = (ByteBlock) unknownFieldSet.objects[index];
                // The expression (352 - tagBits) >>> 6 gives the varint byte count of the field
                // number. For field 1, 31 leading zeros times 9 is 279, and (352 - 279) >>> 6 is 1
                // byte. For field 300, 23 times 9 is 207, and 145 >>> 6 is 2 bytes.
                int tagBits = Integer.numberOfLeadingZeros(fieldNumber) * 9;
                int length = value.size();
                total = StringFormatter2.accumulateSize(1, (Lists.computeVarintBits(length, 9, 352) >>> 6) + length, (352 - tagBits >>> 6) + 3, total);
            }
            unknownFieldSet.memoizedSerializedSize = total;
            return total;
        }
        return size;
    }

    @Override
    public final void writeTo(Object obj, TaggedDispatcher writer) {
        throw StringFormatter.exceptionFor(obj);
    }

    @Override
    public final boolean isInitialized(Object obj) {
        throw StringFormatter.exceptionFor(obj);
    }
}
