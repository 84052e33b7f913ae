/*
 * Defines a message with one repeated field, plus a shared default instance registered when the
 * class loads. addAllElements appends a batch to that field. It first swaps an immutable list for
 * a new one and reserves room, then adds each item, and undoes the whole batch if any item is
 * null. dynamicMethod answers numbered requests for the default instance, a builder, a fresh
 * message or the schema info. newBuilder builds from the default instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public final class ElementListMessage extends ProtoMessage {
    private static final ElementListMessage DEFAULT_INSTANCE;
    /**
     * Starts as the shared empty list, which addAllElements replaces before its first write.
     */
    private ReadOnlyList zzd = ArrayBackedList.EMPTY;

    public static void addAllElements(ElementListMessage elementListMessage, ArrayList arrayList) {
        ReadOnlyList protobufList = elementListMessage.zzd;
        if (!((ProtoListBase) protobufList).isMutable) {
            int size = protobufList.size();
            // Passes twice the current count to sublist (3 elements give 6) and stores the result
            // in the field.
            protobufList = protobufList.sublist(size << 1);
            elementListMessage.zzd = protobufList;
        }
        Charset charset = ProtoInternal.CHARSET;
        int size2 = arrayList.size();
        if (protobufList instanceof ArrayList) {
            ((ArrayList) protobufList).ensureCapacity(protobufList.size() + size2);
        } else if (protobufList instanceof ArrayBackedList) {
            // Slots needed after the batch: the current count plus the incoming items.
            int i = size2 + ((ArrayBackedList) protobufList).count;
            Object[] objArr = ((ArrayBackedList) protobufList).elements;
            int length = objArr.length;
            if (i > length) {
                if (length != 0) {
                    do {
                        // Calls EnumUtils.grow again and again from the current length until the
                        // result reaches the needed size, then copies into an array of that
                        // length. An empty array is instead created with at least 10 slots.
                        length = EnumUtils.grow(length, 3, 2, 1, 10);
                    } while (length < i);
                    ((ArrayBackedList) protobufList).elements = Arrays.copyOf(objArr, length);
                } else {
                    ((ArrayBackedList) protobufList).elements = new Object[Math.max(i, 10)];
                }
            }
        }
        // Marks where the batch starts, so a failure removes only this call's elements.
        int size3 = protobufList.size();
        int size4 = arrayList.size();
        for (int i2 = 0; i2 < size4; i2++) {
            Object obj = arrayList.get(i2);
            if (obj == null) {
                // The index counts from the batch start. A null as the third new item reports
                // index 2.
                String str = DialogUtils.concat("Element at index ", protobufList.size() - size3, " is null.");
                // Roll back the elements added so far
                for (int size5 = protobufList.size() - 1; size5 >= size3; size5--) {
                    protobufList.remove(size5);
                }
                // Reports only after the rollback, so the list is back to its size before the
                // call.
                Checks.nullElement(str);
                return;
            }
            protobufList.add(obj);
        }
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Requests are numbered from 1. Subtracting 1 maps 1, 3, 4, 5 and 6 to the handled cases,
        // and any other number throws a NullPointerException.
        int available = method - 1;
        if (available != 0) {
            if (available != 2) {
                if (available != 3) {
                    if (available != 4) {
                        if (available != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new SetupTask(DEFAULT_INSTANCE);
                }
                return new ElementListMessage();
            }
            // The schema objects given to ProtoMessageInfo include the SettingsProto3 class.
            Object[] objArr = {"", SettingsProto3.class};
            ElementListMessage elementListMessage = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(elementListMessage, "", objArr);
        }
        // Request 1 returns the byte 1.
        return (byte) 1;
    }

    static {
        // Built and registered once at class load. newBuilder and dynamicMethod both rely on it.
        ElementListMessage elementListMessage = new ElementListMessage();
        DEFAULT_INSTANCE = elementListMessage;
        ProtoMessage.registerDefaultInstance(ElementListMessage.class, elementListMessage);
    }

    public static SetupTask newBuilder() {
        return (SetupTask) DEFAULT_INSTANCE.createBuilder();
    }
}
