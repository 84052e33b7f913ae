/*
 * Static helpers that keep no mutable state: conversions between int collections, int arrays and
 * Integer values, a checked long-to-int narrowing, a builder that fills one Glide registry from a
 * component set, a walk through wrapped source nodes, a banner size array builder and a formatter
 * for a code location. No helper calls another, so they can be used in any order; resolveSource
 * calls only itself. buildGlideRegistry is the only one that reads the SDK level and build
 * fingerprint, which decide which entries it adds. parseIntOrNull reads the shared
 * DigitTable.values lookup to classify characters. The static fields are created once when the
 * class loads.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import com.google.android.gms.maps.model.LatLng;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Members of {@link GeoFileUtils} that nothing in the app calls and that need types no part has
 * written (library internals merged into GeoFileUtils). Kept here as they were, out of the build.
 */
abstract class GeoFileUtilsUncalled {

    public static final NamedSymbol RESUME_TOKEN = new NamedSymbol("RESUME_TOKEN", (byte) 5, false);

    public static final MarkerObject DEFAULT_MARKER = new MarkerObject((byte) 1);

    public static final ApiFeature ADDITIONAL_VIDEO_CSI = new ApiFeature("additional_video_csi", -1, 1L, true);

    /**
     * The array holds GeoFileUtils.ADDITIONAL_VIDEO_CSI, not the field of the same name declared
     * just above, so it follows whatever object that class declares.
     */
    public static final ApiFeature[] FEATURES = {GeoFileUtils.ADDITIONAL_VIDEO_CSI};

    public abstract Object collect(ValueCollector collector, ResumeCallback callback);

    /**
     * An IntArrayView yields a copy of its start..end window. Any other collection must hold only
     * Numbers, each truncated by intValue; a null element throws.
     */
    public static int[] toIntArray(AbstractCollection collection) {
        // The view path skips boxing; Arrays.copyOfRange copies just the window, so a view with
        // start 2 and end 5 gives a new array of three ints.
        if (collection instanceof IntArrayView) {
            IntArrayView view = (IntArrayView) collection;
            return Arrays.copyOfRange(view.array, view.start, view.end);
        }
        // toArray gives a fixed snapshot, so the loop indexes a plain array whose length sets the
        // result size.
        Object[] array = collection.toArray();
        int length = array.length;
        int[] iArr = new int[length];
        for (int i3 = 0; i3 < length; i3++) {
            Object obj = array[i3];
            // A non-Number element throws ClassCastException; a Long of 4294967297 truncates to 1.
            iArr[i3] = ((Number) obj).intValue();
        }
        return iArr;
    }

    /**
     * No values give the shared empty list; otherwise the result is a view over values from 0 to
     * its length.
     */
    public static List asIntList(int... values) {
        int length = values.length;
        if (length == 0) {
            // Collections.EMPTY_LIST cannot be modified, so a caller that tries to add to the
            // empty result gets UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
        // Example: asIntList(4, 7) wraps the two values with bounds 0 and 2.
        return new IntArrayView(0, length, values);
    }

    /**
     * Accepts an optional '-' followed by decimal digits. Returns null for "", for a lone "-", for
     * any non-digit and for values outside the int range. Example: "2147483648" gives null and
     * "-2147483648" gives Integer.MIN_VALUE. input must not be null.
     */
    public static Integer parseIntOrNull(String input) {
        // parsed stays null on every break out of the labelled block, so the final check turns
        // each rejected input into a null result.
        Long parsed = null;
        parse:
        if (!input.isEmpty()) {
            char first = input.charAt(0);
            // index steps past a leading minus; a lone "-" then has no digits and breaks out at
            // once.
            int index = first == '-' ? 1 : 0;
            if (index == input.length()) {
                break parse;
            }
            char c = input.charAt(index++);
            // Characters at 0x80 or above never index DigitTable.values and count as invalid; a
            // table value below 0 or of 10 or more also rejects the character.
            int digit = c < '\u0080' ? DigitTable.values[c] : -1;
            if (digit < 0 || digit >= 10) {
                break parse;
            }
            // Accumulated as a negative number so that Long.MIN_VALUE fits
            long accumulator = -digit;
            while (index < input.length()) {
                c = input.charAt(index++);
                digit = c < '\u0080' ? DigitTable.values[c] : -1;
                // Below -922337203685477580, a multiplication by 10 would pass Long.MIN_VALUE.
                if (digit < 0 || digit >= 10 || accumulator < -922337203685477580L) {
                    // This bound also ends inputs too long for a long: a 20-digit string breaks
                    // out once accumulator drops below it, before any multiplication can wrap.
                    break parse;
                }
                // Example: accumulator -12 with next digit 3 becomes -120 here and -123 after the
                // subtraction.
                accumulator *= 10L;
                // Checked before the subtraction, so accumulator - digit cannot wrap.
                if (accumulator < Long.MIN_VALUE + digit) {
                    break parse;
                }
                accumulator -= digit;
            }
            // A leading minus keeps the negative total; without it the total is negated, which
            // cannot be done for Long.MIN_VALUE, so that one value leaves parsed null.
            if (first == '-') {
                parsed = accumulator;
            } else if (accumulator != Long.MIN_VALUE) {
                parsed = -accumulator;
            }
        }
        // Only values that survive narrowing to int unchanged are returned.
        if (parsed != null && parsed.longValue() == parsed.intValue()) {
            // Example: "-2147483648" accumulates to -2147483648L, equals its int narrowing and is
            // returned; "2147483648" negates to 2147483648L, narrows to -2147483648, differs and
            // gives null.
            return parsed.intValue();
        }
        return null;
    }

    /**
     * Builds the Glide registry of decoders, encoders, model loaders, rewinders and transcoders
     * from components. list must be empty. A non-empty list ends in an exception after everything
     * is registered, and no registry is returned.
     */
    public static ByteFetcherFactory buildGlideRegistry(com.bumptech.glide.a components, ArrayList list) {
        BitmapStore bitmapPool = components.a;
        ArrayStore byteArrayPool = components.e;
        ImageLoadContext imageContext = components.c;
        Context context = imageContext.getApplicationContext();
        ConfigHolder experiments = imageContext.experiments;
        // A new registry is made on each call; every append below adds after the entries already
        // present for the same classes, so the order of these calls sets the order in which
        // candidates are tried.
        ByteFetcherFactory registry = new ByteFetcherFactory();

        DefaultHeaderParser defaultHeaderParser = new DefaultHeaderParser();
        HeaderParserList headerParsers = registry.headerParsers;
        // The header parser list is changed only while holding its lock.
        synchronized (headerParsers) {
            headerParsers.parsers.add(defaultHeaderParser);
        }

        // Read once so every SDK check below compares against the same value.
        int sdkInt = Build.VERSION.SDK_INT;
        // The EXIF header parser is added only on API 27 and later.
        if (sdkInt >= 27) {
            ExifHeaderParser exifHeaderParser = new ExifHeaderParser();
            HeaderParserList exifParsers = registry.headerParsers;
            synchronized (exifParsers) {
                exifParsers.parsers.add(exifHeaderParser);
            }
        }

        Resources resources = context.getResources();
        // Taken after both header parser additions so the decoders built from it see them; the
        // same list feeds the animated decoders further down.
        ArrayList imageHeaderParsers = registry.getHeaderParsers();
        AnimatedImageDecoder bufferAnimationDecoder = new AnimatedImageDecoder(context, imageHeaderParsers, bitmapPool, byteArrayPool);
        Object frameOption = VideoFrameDecoder.FRAME_OPTION;
        SharedFactory parcelInitializer = new SharedFactory((byte) 22);
        VideoFrameDecoder parcelVideoDecoder = new VideoFrameDecoder(bitmapPool, parcelInitializer);
        Object decodeOption = BitmapDownsampler.DECODE_OPTION;
        ArrayList downsamplerParsers = registry.getHeaderParsers();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        BitmapDownsampler downsampler = new BitmapDownsampler(downsamplerParsers, displayMetrics, bitmapPool, byteArrayPool);
        // Each is set in exactly one branch below and then shared by both the Bitmap and the
        // BitmapDrawable decoders.
        DecoderStep bufferBitmapDecoder;
        DecoderStep streamBitmapDecoder;
        // On API 28+ with HardwareDecodeFlag in experiments, bitmaps are decoded by
        // PlatformBitmapDecoder. Otherwise they go through downsampler.
        if (sdkInt >= 28 && ((Map) experiments.entries).containsKey(HardwareDecodeFlag.class)) {
            streamBitmapDecoder = new PlatformBitmapDecoder((byte) 1);
            bufferBitmapDecoder = new PlatformBitmapDecoder((byte) 0);
        } else {
            // Without the hardware path, both decoders wrap the same downsampler, the stream one
            // also taking byteArrayPool.
            bufferBitmapDecoder = new BitmapDecoderVariant(downsampler, (byte) 0);
            streamBitmapDecoder = new DecoderAdapter(downsampler, byteArrayPool, (byte) 2);
        }

        // The animated drawable decoders for streams and buffers exist only on API 28+ and are
        // appended before every other decoder.
        if (sdkInt >= 28) {
            Class<InputStream> streamClass = InputStream.class;
            Class<Drawable> streamDrawableClass = Drawable.class;
            AnimatedDecoderHelper streamAnimatedHelper = new AnimatedDecoderHelper(imageHeaderParsers, byteArrayPool);
            // The stream and buffer animated decoders each get their own helper, built from the
            // same parsers and byteArrayPool.
            registry.appendDecoder("Animation", streamClass, streamDrawableClass, new AnimatedDrawableDecoder(streamAnimatedHelper, (byte) 1));
            Class<ByteBuffer> bufferClass = ByteBuffer.class;
            Class<Drawable> bufferDrawableClass = Drawable.class;
            AnimatedDecoderHelper bufferAnimatedHelper = new AnimatedDecoderHelper(imageHeaderParsers, byteArrayPool);
            registry.appendDecoder("Animation", bufferClass, bufferDrawableClass, new AnimatedDrawableDecoder(bufferAnimatedHelper, (byte) 0));
        }

        UriDrawableDecoder uriDrawableDecoder = new UriDrawableDecoder(context);
        BitmapFileEncoder bitmapEncoder = new BitmapFileEncoder(byteArrayPool);
        Object formatOption = SimpleCodec.FORMAT_OPTION;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        SimpleCodec bitmapBytesTranscoder = new SimpleCodec((byte) 7);
        SimpleCodec animationBytesTranscoder = new SimpleCodec((byte) 26);
        ContentResolver contentResolver = context.getContentResolver();
        // Data encoders cover ByteBuffer and InputStream; the stream encoder uses byteArrayPool.
        registry.appendEncoder(ByteBuffer.class, new SimpleCodec((byte) 9));
        registry.appendEncoder(InputStream.class, new ResourceAdapter(byteArrayPool, (byte) 6));

        // Buffer and stream Bitmap decoding use whichever pair the hardware check chose above.
        registry.appendDecoder("Bitmap", ByteBuffer.class, Bitmap.class, bufferBitmapDecoder);
        registry.appendDecoder("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);

        String fingerprint = Build.FINGERPRINT;
        // Under Robolectric, Build.FINGERPRINT is "robolectric". There the ParcelFileDescriptor
        // downsampler decoder and one rewinder are left out.
        if (!"robolectric".equals(fingerprint)) {
            registry.appendDecoder("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new BitmapDecoderVariant(downsampler, (byte) 1));
        }

        // Asset and parcel descriptors get VideoFrameDecoder instances over bitmapPool; the parcel
        // one is parcelVideoDecoder, which BitmapDrawable decoding reuses.
        Class<AssetFileDescriptor> assetDescriptorClass = AssetFileDescriptor.class;
        Class<Bitmap> assetBitmapClass = Bitmap.class;
        SharedFactory assetInitializer = new SharedFactory((byte) 21);
        registry.appendDecoder("Bitmap", assetDescriptorClass, assetBitmapClass, new VideoFrameDecoder(bitmapPool, assetInitializer));
        registry.appendDecoder("Bitmap", ParcelFileDescriptor.class, Bitmap.class, parcelVideoDecoder);

        Class<Bitmap> bitmapModelClass = Bitmap.class;
        Class<Bitmap> bitmapDataClass = Bitmap.class;
        Clock passThrough = Clock.PASS_THROUGH;
        // Clock.PASS_THROUGH is registered only for pairs whose model and data class are equal:
        // Bitmap, FrameSource, File, Uri and Drawable.
        registry.appendModelLoader(bitmapModelClass, bitmapDataClass, passThrough);
        registry.appendDecoder("Bitmap", Bitmap.class, Bitmap.class, new UnitDecoder((byte) 1));
        registry.appendResourceEncoder(Bitmap.class, bitmapEncoder);

        // These reuse the decoders chosen above, so BitmapDrawable decoding follows the same path
        // as Bitmap decoding.
        registry.appendDecoder("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new DecoderAdapter(resources, bufferBitmapDecoder));
        // The ParcelFileDescriptor variant below wraps parcelVideoDecoder, not the downsampler
        // variant that is added only outside Robolectric.
        registry.appendDecoder("BitmapDrawable", InputStream.class, BitmapDrawable.class, new DecoderAdapter(resources, streamBitmapDecoder));
        registry.appendDecoder("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new DecoderAdapter(resources, parcelVideoDecoder));
        // BitmapDrawable results are encoded through the same bitmapEncoder that writes Bitmaps.
        registry.appendResourceEncoder(BitmapDrawable.class, new DrawableEncoderAdapter(bitmapPool, bitmapEncoder, (byte) 5));

        // Stream animation decoding is given bufferAnimationDecoder, the same object registered
        // for ByteBuffer on the next line.
        registry.appendDecoder("Animation", InputStream.class, ShapeDrawableState.class, new StreamAnimationDecoder(imageHeaderParsers, bufferAnimationDecoder, byteArrayPool));
        registry.appendDecoder("Animation", ByteBuffer.class, ShapeDrawableState.class, bufferAnimationDecoder);
        registry.appendResourceEncoder(ShapeDrawableState.class, new MiscFactory((byte) 26));
        registry.appendModelLoader(FrameSource.class, FrameSource.class, passThrough);
        registry.appendDecoder("Bitmap", FrameSource.class, Bitmap.class, new BitmapDecoderVariant(bitmapPool, (byte) 2));
        // The first argument names a group of decoders; here a Uri decodes to a Drawable, and the
        // Bitmap variant wraps that same uriDrawableDecoder with bitmapPool.
        registry.appendDecoder("legacy_append", Uri.class, Drawable.class, uriDrawableDecoder);
        registry.appendDecoder("legacy_append", Uri.class, Bitmap.class, new DecoderAdapter(uriDrawableDecoder, bitmapPool, (byte) 1));

        registry.registerRewinder(new RewinderFactory((byte) 0));
        registry.appendModelLoader(File.class, ByteBuffer.class, new MiscFactory((byte) 9));
        Class<File> fileStreamModelClass = File.class;
        Class<InputStream> fileStreamDataClass = InputStream.class;
        OpenerFactory streamOpener = new OpenerFactory((byte) 23);
        // File to InputStream and File to ParcelFileDescriptor both go through FileLoaderFactory,
        // differing only in the opener passed in.
        registry.appendModelLoader(fileStreamModelClass, fileStreamDataClass, new FileLoaderFactory(streamOpener));
        registry.appendDecoder("legacy_append", File.class, File.class, new UnitDecoder((byte) 0));
        Class<File> fileDescriptorModelClass = File.class;
        Class<ParcelFileDescriptor> fileDescriptorDataClass = ParcelFileDescriptor.class;
        MiscFactory descriptorOpener = new MiscFactory((byte) 22);
        registry.appendModelLoader(fileDescriptorModelClass, fileDescriptorDataClass, new FileLoaderFactory(descriptorOpener));
        registry.appendModelLoader(File.class, File.class, passThrough);

        // With the first rewinder and the one added outside Robolectric, three rewinders are
        // registered, or two under Robolectric.
        registry.registerRewinder(new StreamRewinderFactory(byteArrayPool));
        if (!"robolectric".equals(fingerprint)) {
            registry.registerRewinder(new RewinderFactory((byte) 2));
        }

        ResourceStreamLoader resourceStreamLoader = new ResourceStreamLoader(context);
        ContextLoaderFactory resourceDescriptorLoader = new ContextLoaderFactory(context, (byte) 0);
        ContextResourceFactory resourceDrawableLoader = new ContextResourceFactory(context, (byte) 2);
        // Resource ids are registered for both int and Integer, since either class can arrive as
        // the model.
        Class<Integer> primitiveIntClass = int.class;
        registry.appendModelLoader(primitiveIntClass, InputStream.class, resourceStreamLoader);
        registry.appendModelLoader(Integer.class, InputStream.class, resourceStreamLoader);
        registry.appendModelLoader(primitiveIntClass, AssetFileDescriptor.class, resourceDescriptorLoader);
        registry.appendModelLoader(Integer.class, AssetFileDescriptor.class, resourceDescriptorLoader);
        registry.appendModelLoader(primitiveIntClass, Drawable.class, resourceDrawableLoader);
        registry.appendModelLoader(Integer.class, Drawable.class, resourceDrawableLoader);
        registry.appendModelLoader(Uri.class, InputStream.class, new UriLoaderFactory(context, (byte) 2));
        registry.appendModelLoader(Uri.class, AssetFileDescriptor.class, new UriAssetLoaderFactory(context));

        ResourceUriLoaderFactory resourceUriLoader = new ResourceUriLoaderFactory(resources, (byte) 1);
        ResourceDescriptorLoaderFactory resourceAssetLoader = new ResourceDescriptorLoaderFactory(resources, (byte) 29);
        ResourceAdapter resourceStreamAdapter = new ResourceAdapter(resources, (byte) 3);

        // A second set of loaders over Resources is added for the same id classes, so each id has
        // two candidates for InputStream and two for AssetFileDescriptor, but one for Drawable and
        // one for Uri.
        registry.appendModelLoader(Integer.class, Uri.class, resourceUriLoader);
        registry.appendModelLoader(primitiveIntClass, Uri.class, resourceUriLoader);
        registry.appendModelLoader(Integer.class, AssetFileDescriptor.class, resourceAssetLoader);
        registry.appendModelLoader(primitiveIntClass, AssetFileDescriptor.class, resourceAssetLoader);
        registry.appendModelLoader(Integer.class, InputStream.class, resourceStreamAdapter);
        registry.appendModelLoader(primitiveIntClass, InputStream.class, resourceStreamAdapter);

        // String and Uri both get a DataUrlLoaderFactory for streams; String also gets loaders for
        // InputStream, ParcelFileDescriptor and AssetFileDescriptor from three further factories.
        registry.appendModelLoader(String.class, InputStream.class, new DataUrlLoaderFactory((byte) 8));
        registry.appendModelLoader(Uri.class, InputStream.class, new DataUrlLoaderFactory((byte) 8));
        registry.appendModelLoader(String.class, InputStream.class, new SharedFactory((byte) 16));
        registry.appendModelLoader(String.class, ParcelFileDescriptor.class, new SharedLoaderFactory((byte) 16));
        registry.appendModelLoader(String.class, AssetFileDescriptor.class, new SharedStrategy((byte) 16));

        Class<Uri> assetStreamModelClass = Uri.class;
        Class<InputStream> assetStreamDataClass = InputStream.class;
        AssetManager streamAssets = context.getAssets();
        registry.appendModelLoader(assetStreamModelClass, assetStreamDataClass, new ConfigHolder(streamAssets, (byte) 4));
        Class<Uri> assetDescriptorModelClass = Uri.class;
        Class<AssetFileDescriptor> assetDescriptorDataClass = AssetFileDescriptor.class;
        AssetManager descriptorAssets = context.getAssets();
        registry.appendModelLoader(assetDescriptorModelClass, assetDescriptorDataClass, new WebMessageRouter(descriptorAssets, (byte) 3));

        // Counting every append, Uri to InputStream gets eight loaders on API 29 and later and
        // seven below it, tried in the order added.
        registry.appendModelLoader(Uri.class, InputStream.class, new ContextLoaderFactory(context, (byte) 1));
        registry.appendModelLoader(Uri.class, InputStream.class, new ContextResourceFactory(context, (byte) 3));

        if (sdkInt >= 29) {
            registry.appendModelLoader(Uri.class, InputStream.class, new MediaStoreLoaderFactory(context, InputStream.class, (byte) 6));
            registry.appendModelLoader(Uri.class, ParcelFileDescriptor.class, new MediaStoreLoaderFactory(context, ParcelFileDescriptor.class, (byte) 6));
        }

        registry.appendModelLoader(Uri.class, InputStream.class, new ResourceAdapter(contentResolver, (byte) 9));
        registry.appendModelLoader(Uri.class, ParcelFileDescriptor.class, new TaggedHolder(contentResolver, (byte) 4));
        registry.appendModelLoader(Uri.class, AssetFileDescriptor.class, new ContentDescriptorLoaderFactory(contentResolver, (byte) 8));
        registry.appendModelLoader(Uri.class, InputStream.class, new SharedFactory((byte) 20));
        registry.appendModelLoader(URL.class, InputStream.class, new SharedLoaderFactory((byte) 20));
        // Uri can also load as a File, through a UriLoaderFactory built with a different tag from
        // the stream one.
        registry.appendModelLoader(Uri.class, File.class, new UriLoaderFactory(context, (byte) 1));

        registry.appendModelLoader(RemoteUrl.class, InputStream.class, new RemoteStreamLoaderFactory((byte) 16));
        Class byteArrayClass = byte[].class;
        // Byte arrays load either as a ByteBuffer or as an InputStream, and byteArrayClass is also
        // the target of the byte transcoders below.
        registry.appendModelLoader(byteArrayClass, ByteBuffer.class, new SimpleCodec((byte) 8));
        registry.appendModelLoader(byteArrayClass, InputStream.class, new OpenerFactory((byte) 9));
        registry.appendModelLoader(Uri.class, Uri.class, passThrough);
        registry.appendModelLoader(Drawable.class, Drawable.class, passThrough);
        registry.appendDecoder("legacy_append", Drawable.class, Drawable.class, new UnitDecoder((byte) 2));
        // Transcoders turn decoded Bitmaps into a BitmapDrawable or bytes, and Drawables and
        // ShapeDrawableState into bytes.
        registry.registerTranscoder(Bitmap.class, BitmapDrawable.class, new BitmapDrawableTranscoder(resources, (byte) 4));
        registry.registerTranscoder(Bitmap.class, byteArrayClass, bitmapBytesTranscoder);
        // The Drawable transcoder shares the Bitmap and animation transcoders registered beside
        // it.
        registry.registerTranscoder(Drawable.class, byteArrayClass, new DrawableBytesTranscoder(bitmapPool, bitmapBytesTranscoder, animationBytesTranscoder));
        registry.registerTranscoder(ShapeDrawableState.class, byteArrayClass, animationBytesTranscoder);

        Class<ByteBuffer> bufferModelClass = ByteBuffer.class;
        Class<Bitmap> bufferBitmapClass = Bitmap.class;
        SharedStrategy bufferInitializer = new SharedStrategy((byte) 22);
        // This decoder and its initializer are built just for ByteBuffer input and feed both a
        // Bitmap and a BitmapDrawable decoder in the "legacy_append" group.
        VideoFrameDecoder bufferVideoDecoder = new VideoFrameDecoder(bitmapPool, bufferInitializer);
        registry.appendDecoder("legacy_append", bufferModelClass, bufferBitmapClass, bufferVideoDecoder);
        registry.appendDecoder("legacy_append", ByteBuffer.class, BitmapDrawable.class, new DecoderAdapter(resources, bufferVideoDecoder));

        // A single hasNext decides the outcome; errorFor receives the iterator itself, still at
        // the first element.
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw StringUtil.errorFor(iterator);
        }

        return registry;
    }

    /**
     * Follows WrappedSourceNode links until it reaches a BoundSourceNode. Any other node, null
     * included, gives null.
     */
    public static final SourceHandle resolveSource(SourceNode node) {
        if (node instanceof BoundSourceNode) {
            return ((BoundSourceNode) node).source;
        }
        if (node instanceof WrappedSourceNode) {
            // Example: a wrapper around a wrapper around a bound node takes two recursive calls
            // and returns the bound node's source.
            return resolveSource(((WrappedSourceNode) node).inner);
        }
        return null;
    }

    /**
     * Narrows value to int and has Preconditions2.checkArgument reject values that do not fit.
     * Example: 2147483648 narrows to -2147483648 and fails.
     */
    public static int checkedToInt(long value) {
        int result = (int) value;
        // result == value widens result back to long, so it holds only when narrowing lost
        // nothing; 5000000000 narrows to 705032704 and the comparison is false.
        Preconditions2.checkArgument(value, "Out of range: %s", result == value);
        return result;
    }

    /**
     * Flexible specs map to the shared BannerSize.FLEXIBLE and the others to their width and
     * height, in list order.
     */
    public static ContextPair buildStyleItems(Context context, List list) {
        ArrayList arrayList = new ArrayList();
        // The unchecked cast means an element that is not a BannerSizeSpec throws
        // ClassCastException when the loop reaches it; an empty list gives an empty array.
        for (BannerSizeSpec spec : (List<BannerSizeSpec>) list) {
            if (spec.flexible) {
                // Every flexible entry shares the one BannerSize.FLEXIBLE object, and its width
                // and height are never read.
                arrayList.add(BannerSize.FLEXIBLE);
            } else {
                arrayList.add(new BannerSize(spec.width, spec.height));
            }
        }
        // The array is sized to the list, so toArray fills it instead of allocating another.
        BannerSize[] xsArr = (BannerSize[]) arrayList.toArray(new BannerSize[arrayList.size()]);
        return new ContextPair(context, xsArr);
    }

    /**
     * Appends "owner.name:line" and returns true only when i is 1 and part is not NONE. Otherwise
     * sb is left untouched.
     */
    public static boolean appendLocation(int i, LocationPart part, StringBuilder sb) {
        // i - 1 != 0 is the same test as i != 1; with i of 2 the method returns false before
        // appending anything.
        if (i - 1 != 0 || part == LocationPart.NONE) {
            return false;
        }
        sb.append(part.getOwner());
        sb.append('.');
        sb.append(part.getName());
        sb.append(':');
        sb.append(part.getLine());
        return true;
    }
}
