/*
 * Collects members that share four fields, kind, size, data and extra, whose meaning depends on
 * kind. As a decoder, each primitive read records the serializer it needs in extra and throws
 * UpdateSignal. As a map builder, data holds key and value pairs side by side and size counts
 * them. Other members tint an ImageView, snap a point to a power-of-two grid cell, XOR bytes with
 * an 8-byte key block, queue requests, search a packet stream for a time, print a decode path,
 * inflate a colour or gradient from XML, and pool byte arrays.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Members of TaggedHolder2 that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from TaggedHolder2.java and kept out of the build.
abstract class TaggedHolder2Uncalled {

    /**
     * Comparator that recycleBuffer passes to binarySearch, so the pool list in extra stays in the
     * order it defines.
     */
    public static final AxisComparator DEFAULT_TAG = new AxisComparator((byte) 29);

    @Override
    public final int getSize(MemberInfo descriptor) {
        // Only a null check on the descriptor; the answer is the size field.
        descriptor.getClass();
        return this.size;
    }

    @Override
    public final Decoder withContext(DecodeInput decodeInput, int index) {
        return this;
    }

    public final void setImageResource(int resId) {
        // In the image-view role, data holds the ImageView and extra holds its optional TintInfo.
        ImageView imageView = (ImageView) this.data;
        // A resId of 0 clears the image instead of loading a resource.
        if (resId != 0) {
            Drawable drawable = GeoUtils.loadDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                TintHelper.mutate(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        // The new drawable must be tinted again, because setting it drops any tint applied to the
        // old one.
        this.applyDrawableTint();
    }

    @Override
    public final int decodeElementIndex(MemberInfo descriptor) {
        descriptor.getClass();
        throw new UnsupportedOperationException();
    }

    /**
     * Doubles the slot count. The new index array is filled with -1, the value describePath treats
     * as "no index at this depth".
     */
    public final void growTable() {
        int n = this.size * 2;
        this.data = Arrays.copyOf((Object[]) this.data, n);
        int[] nArray = new int[n];
        for (int i = 0; i < n; i++) {
            nArray[i] = -1;
        }
        ArrayOps.copyInto(0, 14, (int[]) this.extra, nArray);
        this.extra = nArray;
    }

    @Override
    public final short readShort(DecodeInput decodeInput, int index) {
        return this.decodeShort();
    }

    @Override
    public final float readFloat(MemberInfo descriptor, int index) {
        descriptor.getClass();
        return this.decodeFloat();
    }

    public final void updateTileBounds(int zoomLevel, BoundingBox envelope) {
        GridPoint gridPoint = (GridPoint) this.data;
        // The range -1022 to 1023 is what the 11-bit exponent can hold for a normal double;
        // anything outside it fails.
        if (zoomLevel <= 1023 && zoomLevel >= -1022) {
            // cell size as an exact power of two
            double d = Double.longBitsToDouble((long) (zoomLevel + 1023) << 52);
            // Snaps down to the cell edge. With zoomLevel 3, d is 8, so minX 13.5 gives 8 and the
            // cell spans x 8 to 16.
            gridPoint.x = Math.floor(envelope.minX / d) * d;
            double d3 = Math.floor(envelope.minY / d) * d;
            gridPoint.y = d3;
            BoundingBox envelope2 = (BoundingBox) this.extra;
            double d2 = gridPoint.x;
            // The shared envelope in extra is overwritten with the cell that holds the envelope's
            // minimum corner.
            envelope2.setBounds(d2, d2 + d, d3, d3 + d);
            return;
        }
        MarginInsetsApplier.throwIllegalArgument("Exponent out of bounds");
    }

    @Override
    public final String decodeString() {
        // Probe pattern: the first primitive read stores its serializer in extra and throws
        // UpdateSignal so the caller learns which serializer applies; a second read finds extra
        // set and fails.
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = StringSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    public final AdapterConfigList build() {
        return this.buildChecked(true);
    }

    @Override
    public final boolean decodeNotNullMark() {
        // Always reports "not null", so a nullable wrapper goes on to decode the inner value and
        // reaches the probe.
        return true;
    }

    @Override
    public final byte decodeByte() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = ByteSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final short decodeShort() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = ShortSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final double readDouble(MemberInfo descriptor, int index) {
        descriptor.getClass();
        return this.decodeDouble();
    }

    public final AdapterConfigList buildChecked(boolean bl) {
        DuplicateFailure duplicateFailure;
        // The build is wrapped by two checks of a stored DuplicateFailure. The second runs after
        // of, which is handed this builder, so a failure stored in extra during building is also
        // raised.
        if (bl && (duplicateFailure = (DuplicateFailure) this.extra) != null) {
            throw duplicateFailure.getError();
        }
        AdapterConfigList adapterConfigList = AdapterConfigList.of(this.size, (Object[]) this.data, this);
        if (bl && (duplicateFailure = (DuplicateFailure) this.extra) != null) {
            throw duplicateFailure.getError();
        }
        return adapterConfigList;
    }

    public final FrozenMap buildFrozen(boolean bl) {
        EntryConflict entryConflict;
        if (bl && (entryConflict = (EntryConflict) this.extra) != null) {
            throw entryConflict.getError();
        }
        FrozenMap frozenMap = FrozenMap.of(this.size, (Object[]) this.data, this);
        if (bl && (entryConflict = (EntryConflict) this.extra) != null) {
            throw entryConflict.getError();
        }
        return frozenMap;
    }

    @Override
    public final ComponentContainer beginStructure(MemberInfo descriptor) {
        descriptor.getClass();
        return this;
    }

    public final void applyDrawableTint() {
        ImageView imageView = (ImageView) this.data;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            TintHelper.mutate(drawable);
            TintInfo tintInfo = (TintInfo) this.extra;
            if (tintInfo != null) {
                int[] nArray = imageView.getDrawableState();
                // The mode is read but not passed on; applyTint gets only the TintInfo and the
                // drawable state.
                PorterDuff.Mode mode = DrawableManager.DEFAULT_MODE;
                // Tints with the view's current drawable state, so state-dependent tint lists pick
                // the right colour.
                ResourceLoader.applyTint(drawable, tintInfo, nArray);
            }
        }
    }

    public final void loadImageAttributes(AttributeSet attrs, int defStyle) {
        ImageView imageView = (ImageView) this.data;
        Context context = imageView.getContext();
        int[] nArray = AttrStyleables.IMAGE_VIEW_ATTRS;
        // Attribute index 1 is the image resource, 2 the tint list and 3 the tint mode, as the
        // reads below use them.
        GpxRouteData gpxRouteData = GpxRouteData.obtainStyled(context, attrs, nArray, defStyle);
        TypedArray typedArray = (TypedArray) gpxRouteData.typedArray;
        ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), nArray, attrs, (TypedArray) gpxRouteData.typedArray, defStyle, 0);
        try {
            int n;
            Drawable drawable = imageView.getDrawable();
            // The resource attribute is used only when the view has no drawable yet, so an image
            // set in code is kept.
            if (drawable == null && (n = typedArray.getResourceId(1, -1)) != -1 && (drawable = GeoUtils.loadDrawable(imageView.getContext(), n)) != null) {
                imageView.setImageDrawable(drawable);
            }
            if (drawable != null) {
                TintHelper.mutate(drawable);
            }
            if (typedArray.hasValue(2)) {
                imageView.setImageTintList(gpxRouteData.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // A tint mode value of -1 means unset and is handed to parseTintMode with a null
                // default.
                imageView.setImageTintMode(TintHelper.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycled in finally, so the styled attributes are returned even when loading or
            // tinting throws.
            gpxRouteData.recycle();
        }
    }

    @Override
    public final char decodeChar() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = CharSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final void markUnreachable(MemberInfo descriptor) {
        descriptor.getClass();
        throw new IllegalStateException("This should not be reached");
    }

    @Override
    public final GeometryCollector getTarget() {
        return (GeometryCollector) this.data;
    }

    @Override
    public final Void decodeNull() {
        throw new IllegalStateException("Null should not be decoded in this class");
    }

    public final void putEntry(Object key, Object value) {
        // Slots needed after the add, two per entry: with size 3 that is (3 + 1) << 1 = 8. The
        // shift binds looser than the addition.
        int n = this.size + 1 << 1;
        Object[] objArray = (Object[]) this.data;
        if (n > objArray.length) {
            // Grows before the null checks, so a call that throws for a null key or value may
            // still enlarge the array.
            n = ArrayCapacity.grow(objArray.length, n);
            objArray = Arrays.copyOf(objArray, n);
            this.data = objArray;
        }
        if (key == null) {
            NullPointerException nullPointerException = new NullPointerException("null key in entry: null=" + value);
            throw nullPointerException;
        }
        if (value == null) {
            String string = "null value in entry: " + key + "=null";
            NullPointerException nullPointerException = new NullPointerException(string);
            throw nullPointerException;
        }
        // Entry i has its key at slot 2i and its value at 2i + 1.
        int n2 = this.size << 1;
        objArray[n2] = key;
        objArray[n2 + 1] = value;
        ++this.size;
    }

    @Override
    public final Object decodeWith(MemberInfo descriptor, int index, NodeRef descriptor2, Object old) {
        descriptor.getClass();
        descriptor2.getClass();
        return this.decodeValue(descriptor, index, descriptor2, old);
    }

    @Override
    public final long readLongAt(MemberInfo descriptor, int index) {
        descriptor.getClass();
        return this.decodeLong();
    }

    @Override
    public final byte transformByte(ByteBlock byteStream, int index) {
        // In the byte-transform role, data is the 8-byte key buffer and size is the number of the
        // block it holds.
        byte[] keyBuffer = (byte[]) this.data;
        // one 8-byte key block per 8 input bytes
        int keyIndex = index >>> 3;
        // Refills the key only when the index enters a new 8-byte block. Index 19 is block 2 and
        // uses key byte 3, and indexes 16 to 23 share one refill.
        if (keyIndex != this.size) {
            ((androidx.appcompat.app.AlertDialog.Builder) this.extra).refill(keyBuffer, keyIndex);
            this.size = keyIndex;
        }
        // The input byte XORed with its key byte; the shifts keep only the low 8 bits,
        // sign-extended.
        return (byte) ((byteStream.byteAt(index) ^ keyBuffer[index % 8]) << 24 >> 24);
    }

    public final void putAll(FrozenMap map) {
        Set set = map.entrySet();
        int n = this.size;
        // Reserves room for all incoming pairs in one growth; putEntry then adds each entry and
        // checks it for nulls.
        int n2 = ((EntrySet) set).size + n << 1;
        Object[] objArray = (Object[]) this.data;
        if (n2 > objArray.length) {
            this.data = Arrays.copyOf(objArray, ArrayCapacity.grow(objArray.length, n2));
        }
        ReadOnlyIterator iterator = ((EntrySet) set).entryIterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) iterator;
            if (!entryIterator.hasNext()) {
                return;
            }
            Map.Entry entry = (Map.Entry) entryIterator.next();
            this.putEntry(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final int decodeInt() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = IntSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    public final void removeDuplicate(TrackedRequest request) {
        // Locks on the data object, the same lock enqueue takes, so removal and insertion into the
        // list in extra do not interleave.
        synchronized (this.data) {
            Iterator iterator = ((LinkedList) this.extra).iterator();
            while (iterator.hasNext()) {
                TrackedRequest other = (TrackedRequest) iterator.next();
                AppServices services = AppServices.INSTANCE;
                // Without secondary keys, the first other request with the same primary key is
                // removed.
                if (!services.settingsHolder.getSettings().useSecondaryKey()) {
                    if (!request.equals(other) && other.primaryKey.equals(request.primaryKey)) {
                        iterator.remove();
                        // Stops after one removal, so at most one duplicate goes per call.
                        return;
                    }
                } else if (!services.settingsHolder.getSettings().allowSecondaryDuplicates()
                        && !request.equals(other) && other.secondaryKey.equals(request.secondaryKey)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public final void enqueue(TrackedRequest request) {
        synchronized (this.data) {
            LinkedList linkedList = (LinkedList) this.extra;
            // The queue holds at most 10 requests; at the limit the oldest, at the head, is
            // dropped to make room.
            if (linkedList.size() >= 10) {
                int n = linkedList.size();
                // 30 is the length of the fixed message text, plus the digits of the size.
                int capacity = String.valueOf(n).length() + 30;
                String message = new StringBuilder(capacity).append("Queue is full, current size = ").append(n).toString();
                int debugTag = DebugFlags.DEBUG_TAG;
                DebugFlags.debug(message);
                linkedList.remove(0);
            }
            // size works as a running counter here: each request gets the next sequence number,
            // starting from the value size holds.
            request.sequence = this.size++;
            synchronized (request.lock) {
                int index = request.index;
                int sequence = request.sequence;
                int score = request.weight;
                if (!request.reversed) {
                    // A reversed request keeps its plain weight as the score. Otherwise, sequence
                    // 4, weight 3, index 2 and scale 5 give 4 * 3 + 2 * 5 = 22.
                    score = sequence * score + index * request.scale;
                }
                // maxScore only rises, so it holds the highest score this request has had over all
                // its enqueues.
                if (score > request.maxScore) {
                    request.maxScore = score;
                }
            }
            linkedList.add(request);
        }
    }

    @Override
    public final void release() {
        byte[] byArray = LogTag.PADDING;
        int length = byArray.length;
        ((ByteWriter) this.extra).write(byArray, 0);
    }

    @Override
    public final byte readByte(DecodeInput decodeInput, int index) {
        return this.decodeByte();
    }

    @Override
    public final ByteTransformer reverse() {
        return new TaggedHolder2((androidx.appcompat.app.AlertDialog.Builder) this.extra);
    }

    @Override
    public final boolean decodeBoolean() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = BooleanSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final char readChar(DecodeInput decodeInput, int index) {
        return this.decodeChar();
    }

    @Override
    public final ByteBlock slice(ByteBlock byteStream, int start, int end) {
        int n = start;
        int n2 = end;
        // Requires 0 <= start <= end <= length; the result has end - start bytes, each passed
        // through transformByte in order.
        if (n < 0 || n > n2 || n2 > byteStream.bytes.length) {
            IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException();
            throw indexOutOfBoundsException;
        }
        byte[] byArray = new byte[n2 - n];
        int n3 = 0;
        for (int i = n; i < n2; ++i) {
            int n4 = n3++;
            byArray[n4] = this.transformByte(byteStream, i);
        }
        return ByteBlock.wrap(byArray);
    }

    @Override
    public final boolean readBoolean(DecodeInput decodeInput, int index) {
        return this.decodeBoolean();
    }

    @Override
    public final Decoder decodeInline(MemberInfo descriptor) {
        descriptor.getClass();
        return this;
    }

    @Override
    public final int readInt(MemberInfo descriptor, int index) {
        descriptor.getClass();
        return this.decodeInt();
    }

    @Override
    public final String readString(MemberInfo descriptor, int index) {
        descriptor.getClass();
        return this.decodeString();
    }

    @Override
    public final double decodeDouble() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = DoubleSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final Object decodeValue(MemberInfo descriptor, int index, NodeRef deserializer, Object old) {
        descriptor.getClass();
        deserializer.getClass();
        // Structures of any other kind are not decoded: their deserializer is recorded like a
        // primitive probe and UpdateSignal is thrown.
        if (!Equality.areEqual(MapSerializationKt.unwrapType(deserializer.getDescriptor()).getKind(), TaggedHolder.INSTANCE)) {
            if (this.extra == null) {
                this.extra = deserializer;
                throw new UpdateSignal();
            }
            Failures.fail("serializer already set");
            return null;
        }
        if (deserializer instanceof ContentMarker) {
            ContentMarker contentMarker = (ContentMarker) deserializer;
            Object defaults = XmlReaderDelegate.SHARED;
            // Content-marked values are decoded against a throwaway "<dummy/>" reader; this
            // decoder is passed along as the source.
            StringReader reader = new StringReader("<dummy/>");
            TextFormatter textFormatter = new TextFormatter(reader);
            return ContentMarker.decodeContent(contentMarker, this, new XmlReaderDelegate(textFormatter, false, false), null, false, 12);
        }
        return deserializer.decode(this);
    }

    @Override
    public final long decodeLong() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = LongSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    public final void putAllEntries(Set set) {
        if (set != null) {
            // Reserves two slots per incoming entry once, before the entries are added.
            int n = this.size + set.size();
            Object[] objArray = (Object[]) this.data;
            if (n << 1 > objArray.length) {
                this.data = Arrays.copyOf(objArray, BuilderCapacity.expandedCapacity(objArray.length, n << 1));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            this.putEntryChecked(key, value);
        }
    }

    public final void putEntryChecked(Object key, Object value) {
        int n = this.size + 1;
        Object[] objArray = (Object[]) this.data;
        if (n << 1 > objArray.length) {
            this.data = Arrays.copyOf(objArray, BuilderCapacity.expandedCapacity(objArray.length, n << 1));
        }
        // Checks the pair before storing it, after any growth; data is re-read because the growth
        // may have swapped the array.
        WmsMapUtils.validateMapEntry(key, value);
        objArray = (Object[]) this.data;
        int n2 = this.size;
        objArray[n2 << 1] = key;
        objArray[(n2 << 1) + 1] = value;
        this.size = n2 + 1;
    }

    @Override
    public final float decodeFloat() {
        if (!(this.extra == null)) {
            throw new IllegalStateException("serializer already set");
        }
        this.extra = FloatSerializer.INSTANCE;
        throw new UpdateSignal();
    }

    @Override
    public final void visit(TreeNode treeNode) {
        GridPoint gridPoint = (GridPoint) this.data;
        ScaledPoint scaledPoint = (ScaledPoint) treeNode.value;
        // The point is inserted at position size, and only when the node's point is enabled and
        // its bounds contain it.
        if (scaledPoint.enabled && scaledPoint.bounds.contains(gridPoint)) {
            ((EdgeString) this.extra).insert(this.size, gridPoint);
        }
    }

    @Override
    public final ResponseStream fetch(RequestParams requestParams, long l) throws IOException {
        long l2 = requestParams.position;
        // Reads at most 112800 bytes, 600 packets of 188, or less when fewer remain before
        // contentLength.
        int n3 = (int) Math.min(112800L, requestParams.contentLength - l2);
        ByteWriter byteWriter = (ByteWriter) this.extra;
        byteWriter.reserve(n3);
        requestParams.readFully(byteWriter.buffer, 0, n3, false);
        int n4 = byteWriter.limit;
        long lastPacketEnd = -1L;
        long lastPacketStart = -1L;
        // -9223372036854775807 is used throughout as "no time"; lastPacketStart and lastPacketEnd
        // are offsets inside this read.
        long lastTime = -9223372036854775807L;
        // walk 188-byte packets, each starting with the sync byte 0x47
        while (byteWriter.remaining() >= 188) {
            byte[] byArray2 = byteWriter.buffer;
            int n2;
            // Skips ahead to the next sync byte, 71, so bytes between packets are ignored.
            for (n2 = byteWriter.position; n2 < n4 && byArray2[n2] != 71; n2++) {
            }
            int n5 = n2 + 188;
            // A packet cut off by the end of the read stops the scan; it is not parsed.
            if (n5 > n4) {
                break;
            }
            long l11 = CharClass.parsePacket(byteWriter, n2, this.size);
            if (l11 != -9223372036854775807L) {
                long l9 = ((TimestampConverter) this.data).toMicros(l11);
                // The first time past the target returns -1 with that time and the read start, so
                // the target lies earlier. A later one returns 0 at the start of the previous
                // timed packet.
                if (l9 > l) {
                    if (lastTime == -9223372036854775807L) {
                        return new ResponseStream(-1, l9, l2);
                    }
                    return new ResponseStream(0, -9223372036854775807L, l2 + lastPacketStart);
                }
                lastTime = l9;
                lastPacketStart = n2;
                // Within 100000 units before the target counts as a hit. With target 1000000, a
                // packet timed 950000 passes, since 1050000 > 1000000, and is returned with type
                // 0.
                if (100000L + lastTime > l) {
                    return new ResponseStream(0, -9223372036854775807L, l2 + lastPacketStart);
                }
            }
            byteWriter.skip(n5);
            lastPacketEnd = n5;
        }
        // No packet reached the target. -2 gives the last time seen and the offset just after the
        // last whole packet, so the search can go on from there; with no time at all, NOT_FOUND.
        if (lastTime != -9223372036854775807L) {
            return new ResponseStream(-2, lastTime, l2 + lastPacketEnd);
        }
        return ResponseStream.NOT_FOUND;
    }

    public TaggedHolder2(PayloadSource value, byte[] data) {
        // Kind 12 pairs a payload source in extra with the raw bytes in data.
        this.kind = 12;
        this.extra = value;
        this.data = data;
    }

    @Override
    public final Object decodeSerializableValue(NodeRef deserializer) {
        deserializer.getClass();
        if (this.extra == null) {
            // A non-nullable serializer is recorded for the caller and signalled right away.
            if (!deserializer.getDescriptor().isNullable()) {
                this.extra = (NodeSerializer) deserializer;
                throw new UpdateSignal();
            }
            // For a nullable one, the value is first decoded through this decoder. It is decoded
            // again only when that pass left a serializer in extra; otherwise it fails.
            deserializer.decode(this);
            if (this.extra != null) {
                return deserializer.decode(this);
            }
            Failures.fail("This should have set the serializer");
            return null;
        }
        Failures.fail("serializer already set");
        return null;
    }

    public final String describePath() {
        StringBuilder builder = new StringBuilder("$");
        // Depths 0 to size are printed; with size -1, the empty state, the result is just "$".
        int count = this.size + 1;
        for (int i = 0; i < count; i++) {
            Object object2 = ((Object[]) this.data)[i];
            if (object2 instanceof MemberInfo) {
                MemberInfo memberInfo = (MemberInfo) object2;
                boolean isList = Equality.areEqual(memberInfo.getKind(), ListKind.LIST);
                int[] indices = (int[]) this.extra;
                // A list depth prints "[i]" unless its index is -1. Any other descriptor prints
                // ".name" for an index of 0 or more, so a class element 2 named points, then list
                // index 0, reads "$.points[0]".
                if (isList) {
                    if (indices[i] != -1) {
                        builder.append("[");
                        builder.append(((int[]) this.extra)[i]);
                        builder.append("]");
                    }
                } else {
                    int index = indices[i];
                    if (index >= 0) {
                        builder.append(".");
                        builder.append(memberInfo.getItemName(index));
                    }
                }
            } else if (object2 == SessionsHelper.DISABLED_MARKER) {
                builder.append("[<debug info disabled>]");
            } else if (object2 != Clock.NO_VALUE) {
                builder.append("['");
                builder.append(object2);
                builder.append("']");
            }
        }
        return builder.toString();
    }

    public static TaggedHolder2 fromXml(int resId, Resources.Theme theme, Resources resource) throws IOException, XmlPullParserException {
        XmlResourceParser parser = resource.getXml(resId);
        AttributeSet it = Xml.asAttributeSet(parser);
        while (true) {
            int type = parser.next();
            // Type 2 is START_TAG and 1 is END_DOCUMENT; a document with no element fails here.
            if (type == 2) {
                break;
            }
            if (type == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }
        String name = parser.getName();
        if (!name.equals("gradient")) {
            if (!name.equals("selector")) {
                throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag "
                        + name);
            }
            // A selector becomes a ColorStateList, and its default colour is kept alongside it.
            ColorStateList colorStateList2 = ColorStateListInflater.createFromXml(resource, parser, it, theme);
            return new TaggedHolder2(null, colorStateList2, colorStateList2.getDefaultColor(), (byte) 3);
        }
        String tagName = parser.getName();
        if (!tagName.equals("gradient")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + tagName);
        }
        TypedArray typedArray = androidx.core.content.res.TypedArrayUtils.obtainAttributes(resource, theme, it, GradientStyleables.GRADIENT);
        String string = "http://schemas.android.com/apk/res/android";
        // Each attribute is read only when the android-namespace attribute is present; a missing
        // one counts as 0.
        float startX = parser.getAttributeValue(string, "startX") != null ? typedArray.getFloat(8, 0.0f) : 0.0f;
        float startY = parser.getAttributeValue(string, "startY") != null ? typedArray.getFloat(9, 0.0f) : 0.0f;
        float endX = parser.getAttributeValue(string, "endX") != null ? typedArray.getFloat(10, 0.0f) : 0.0f;
        float endY = parser.getAttributeValue(string, "endY") != null ? typedArray.getFloat(11, 0.0f) : 0.0f;
        float centerX = parser.getAttributeValue(string, "centerX") != null ? typedArray.getFloat(3, 0.0f) : 0.0f;
        float centerY = parser.getAttributeValue(string, "centerY") != null ? typedArray.getFloat(4, 0.0f) : 0.0f;
        int gradientType = parser.getAttributeValue(string, "type") != null ? typedArray.getInt(2, 0) : 0;
        int startColor = parser.getAttributeValue(string, "startColor") != null ? typedArray.getColor(0, 0) : 0;
        boolean hasCenterColor = parser.getAttributeValue(string, "centerColor") != null;
        int centerColor = parser.getAttributeValue(string, "centerColor") != null ? typedArray.getColor(7, 0) : 0;
        int endColor = parser.getAttributeValue(string, "endColor") != null ? typedArray.getColor(1, 0) : 0;
        int tileMode = parser.getAttributeValue(string, "tileMode") != null ? typedArray.getInt(6, 0) : 0;
        float gradientRadius = parser.getAttributeValue(string, "gradientRadius") != null ? typedArray.getFloat(5, 0.0f) : 0.0f;
        typedArray.recycle();
        // Only elements one level below the gradient are taken as stops; the loop ends at the end
        // tag that closes the gradient, or at the end of the document.
        int innerDepth = parser.getDepth() + 1;
        XmlPullParser xmlPullParser = parser;
        ArrayList<Float> offsets = new ArrayList<>(20);
        ArrayList<Integer> colors = new ArrayList<>(20);
        while (true) {
            int type = xmlPullParser.next();
            if (type == 1) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            if (depth < innerDepth && type == 3) {
                break;
            }
            if (type == 2 && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                TypedArray itemArray = androidx.core.content.res.TypedArrayUtils.obtainAttributes(resource, theme, it, GradientStyleables.GRADIENT_ITEM);
                boolean hasColor = itemArray.hasValue(0);
                boolean hasOffset = itemArray.hasValue(1);
                // Every <item> needs both a colour and an offset; a missing one fails the whole
                // inflate.
                if (!hasColor || !hasOffset) {
                    throw new XmlPullParserException(xmlPullParser.getPositionDescription()
                            + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                }
                int itemColor = itemArray.getColor(0, 0);
                float offset = itemArray.getFloat(1, 0.0f);
                itemArray.recycle();
                // Stops keep their document order, and each colour stays paired with its offset by
                // index.
                colors.add(Integer.valueOf(itemColor));
                offsets.add(Float.valueOf(offset));
            }
        }
        GradientColors gradientColors;
        if (colors.size() > 0) {
            gradientColors = new GradientColors(colors, offsets);
        } else {
            gradientColors = null;
        }
        if (gradientColors == null) {
            // Without <item> stops, the start and end colours are used, with the centre colour
            // between them only when it was given.
            if (hasCenterColor) {
                gradientColors = new GradientColors(startColor, centerColor, endColor);
            } else {
                gradientColors = new GradientColors(startColor, endColor);
            }
        }
        Shader shader;
        // Type 0 or any unknown value gives a linear gradient, 1 radial and 2 sweep. Tile mode 1
        // repeats, 2 mirrors and anything else clamps.
        if (gradientType != 1) {
            shader = gradientType != 2
                    ? new LinearGradient(startX, startY, endX, endY, (int[]) gradientColors.colors, (float[]) gradientColors.offsets,
                    tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT)
                    : new SweepGradient(centerX, centerY, (int[]) gradientColors.colors, (float[]) gradientColors.offsets);
        } else {
            // A radial gradient cannot be drawn without a positive radius, so a zero or missing
            // radius fails.
            if (gradientRadius <= 0.0f) {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) gradientColors.colors, (float[]) gradientColors.offsets,
                    tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
        }
        return new TaggedHolder2(shader, null, 0, (byte) 3);
    }

    public TaggedHolder2(int size, TimestampConverter converter) {
        this.kind = 9;
        this.size = size;
        this.data = converter;
        // Kind 9 uses size as the value handed to parsePacket and keeps a fresh read buffer for
        // fetch.
        this.extra = new ByteWriter();
    }

    public TaggedHolder2(PathSource source) {
        this.kind = 6;
        // Kind 6 starts with room for 8 depths. Every index is set to -1 and size is -1, so the
        // path is empty.
        this.data = new Object[8];
        int[] indices = new int[8];
        for (int i = 0; i < 8; i++) {
            indices[i] = -1;
        }
        this.extra = indices;
        this.size = -1;
    }

    public TaggedHolder2(ChangeTarget target) {
        this.kind = 4;
        // Kind 4 runs its task through a throttle with the value 150, so bursts of changes
        // collapse into fewer runs.
        this.extra = Throttles.throttle(150, new TaggedTask(this, (byte) 15));
        this.data = target;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 6:
                return this.describePath();
            default:
                return super.toString();
        }
    }

    public final void recycleBuffer(byte[] buffer) {
        synchronized (this) {
            int n;
            // Null arrays and arrays over 4096 bytes are not pooled.
            if (buffer == null || (n = buffer.length) > 4096) {
                return;
            }
            ((ArrayList) this.data).add(buffer);
            // data keeps buffers in arrival order for eviction; extra keeps the same buffers in
            // comparator order.
            ArrayList arrayList = (ArrayList) this.extra;
            int n2 = Collections.binarySearch(arrayList, buffer, DEFAULT_TAG);
            if (n2 < 0) {
                // binarySearch returns -(insertion point) - 1 for an absent key, so -3 becomes
                // insertion point 2.
                n2 = -n2 - 1;
            }
            arrayList.add(n2, buffer);
            this.size += n;
            synchronized (this) {
                // drop the oldest buffers until the pool fits its limit
                while (this.size > 4096) {
                    byte[] removed = (byte[]) ((ArrayList) this.data).remove(0);
                    ((ArrayList) this.extra).remove(removed);
                    this.size -= removed.length;
                }
            }
        }
    }
}
