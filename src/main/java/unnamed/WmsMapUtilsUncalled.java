/*
 * Static helpers grouped around a few themes. App set ID info is refreshed under a shared lock,
 * and the audio manager is cached in a static field. A packed duration form shifts a value left
 * one bit and uses the low bit as a flag; parseIsoDuration, toPackedDuration, scaleDuration,
 * packDuration and saturatedAdd all produce or combine it. Camera session output configurations
 * and output-to-surface maps are built from a stream graph and a map of surfaces by stream id.
 * Further helpers wrap contexts with theme overlays, create instances by reflection,
 * compare-and-set fields of an ExchangeState under its monitor, and describe or hash member
 * descriptors.
 */
package unnamed;

// Library members that were merged into WmsMapUtils (ads SDK, CameraX, kotlin duration, reflection
// helpers). Nothing in the app calls them; they are kept here, out of the build.
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.operation.distance.DistanceOp;

import java.util.Objects;
import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioManager;
import android.media.ImageWriter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.google.maps.android.SphericalUtil;

public abstract class WmsMapUtilsUncalled {
    public static final int[] themeAttrs;

    static {
    	// Order matters: wrapWithStyles reads index 0 as android:theme and index 1 as the app's
    	// theme attribute, and it reads materialThemeAttrs at index 0.
    	themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    	materialThemeAttrs = new int[]{R.attr.materialThemeOverlay};
    	sdkCoreLocation = new DeviceInfo(
            "gads:sdk_core_location",
            "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/sdk-core-v40-loader.html",
            4, (byte) 4);
    	// Both start empty; refreshAppSetId fills them lazily while holding lock.
    	appSetIdClient = null;
    	appSetIdInfo = null;
    	lock = new Object();
    	
    }

    public static final DeviceInfo sdkCoreLocation;
    /**
     * Guards appSetIdClient and appSetIdInfo so that concurrent refreshAppSetId calls create one
     * client and run one fetch at a time.
     */
    public static final Object lock;
    public static RequestHandler appSetIdClient;
    public static xh8 appSetIdInfo;
    public static final int[] materialThemeAttrs;
    /**
     * Guarded by the class monitor, because getAudioManager is a static synchronized method.
     */
    public static AudioManager audioManager;

	/**
	 * Creates the client on first use and replaces appSetIdInfo only when the refresh condition
	 * below holds, all while holding lock.
	 */
	public static void refreshAppSetId(Context context, boolean forceRefresh) {
		synchronized (lock) {
			if (appSetIdClient == null) {
				appSetIdClient = new RequestHandler(context);
			}
			// A fetch happens when there is no info yet, when i() holds and j() does not, or when
			// forceRefresh is set and i() holds; otherwise the cached info is kept.
			if (appSetIdInfo == null || (appSetIdInfo.i() && !appSetIdInfo.j())
					|| (forceRefresh && appSetIdInfo.i())) {
				try {
					AppSetIdSource client = appSetIdClient;
					NullChecks.checkNotNull(client, "the appSetIdClient shouldn't be null");
					appSetIdInfo = client.requestAppSetIdInfo();
				} catch (ArrayIndexOutOfBoundsException e) {
					ChunkedLogger.verbose("Failed to get app set ID info: " + e.getMessage());
					xh8 appSetIdInfoFetchFailed = new xh8();
					appSetIdInfoFetchFailed.n(e);
					appSetIdInfo = appSetIdInfoFetchFailed;
				}
			}
		}
	}

    /**
     * A null key is reported before the value is looked at, so an entry with both null yields the
     * key message.
     */
    public static void validateMapEntry(Object key, Object value) {
    	if (key == null) {
    	   FailureHelper.fail("null key in entry: null=" + value);
    	} else if (value == null) {
    	   String keyText = key.toString();
    	   // The capacity of 26 is the 21 characters of "null value in entry: " plus the 5 of
    	   // "=null", so the builder fits the message exactly.
    	   FailureHelper.fail(StringFormatter2.buildString(new StringBuilder(keyText.length() + 26), "null value in entry: ", keyText, "=null"));
    	}
	}

	/**
	 * Decodes two hex characters per byte, the high nibble first; upper and lower case digits are
	 * both accepted because Character.digit takes radix 16.
	 */
	public static byte[] hexToBytes(String input) {
		// An odd length cannot pair up into bytes, so it is rejected before any work.
		if ((input.length() & 1) == 0 ) {
            final byte[] out = new byte[input.length() >> 1];
            // two characters form the hex value.
            for (int i = 0; i < out.length; i++) {
                // Character i << 1 is the high nibble and the next one the low nibble;
                // Character.digit returns -1 for a non-hex character.
                int high_one = Character.digit(input.charAt(i << 1), 16);
                int low_one = Character.digit(input.charAt((i << 1) + 1), 16);
                if (high_one == -1 || low_one == -1) {
                    MarginInsetsApplier.throwIllegalArgument("input is not hexadecimal");
                    return null;
                }
                // For "0aFF": byte 0 is 0*16+10 = 10, byte 1 is 15*16+15 = 255, which the cast
                // stores as -1.
                out[i] = (byte) ((high_one << 4) + low_one);
            }
            return out;
		} 
        MarginInsetsApplier.throwIllegalArgument("Expected a string of even length");
        return null;
	}


    /**
     * Checks that an int is non-negative, meaning that it is greater than or equal to 0.
     * @param reference an int reference to check.
     * @param errorMessageTemplate the name used in the error message if the check fails.
     * @throws IllegalArgumentException if {@code reference} is negative.
     */
    public static void requireNonNegative(int reference, String errorMessageTemplate) {
        if (reference < 0) {
            throw new IllegalArgumentException(errorMessageTemplate + " cannot be negative but was: " + reference);
        }
    }

    /**
     * Adds two values in which plus or minus 4611686018427387903 act as saturated markers;
     * ordinary sums go through DataRestoreUtil.clamp.
     */
    public static final long saturatedAdd(long value, long other) {
		// When neither operand is a marker, the plain sum is clamped; when only other is a marker,
		// other wins, so adding 5 to the positive marker gives the marker.
		if (value != 4611686018427387903L && value != -4611686018427387903L) {
		   if (other != 4611686018427387903L && other != -4611686018427387903L) {
			  return DataRestoreUtil.clamp(value + other);
		   } else {
			  return other;
		   }
		} else {
		   // Opposite-signed markers, for example the positive marker plus the negative one,
		   // return 9223372036854759646, which parseIsoDuration checks for and rejects; a marker
		   // plus a same-signed marker or an ordinary value keeps value.
		   return (other <= -4611686018427387903L || other >= 4611686018427387903L) && (value ^ other) < 0L ? 9223372036854759646L : value;
		}
	}

    /**
     * Builds the session configuration in three passes over streamGraph: checking the
     * single-output rule, mapping every output to a surface, then creating one output
     * configuration per entry of streamGraph.c; the four collections are returned together.
     */
    public static final SessionConfigs buildSessionConfigs(SessionRequest requirement, gg3 streamGraph, Map streams) {
        SurfaceConfig2 postviewOutputConfiguration = null;
        String abstractCameraId = requirement.logicalId;
        LinkedHashMap sharedOutputConfigurationMap = streamGraph.e;
        // sessionConfiguration keeps the order of streamGraph.c, minus any configuration held back
        // as the postview one.
        final ArrayList sessionConfiguration = new ArrayList<>();
        final LinkedHashMap streamOutputConfiguration = new LinkedHashMap<>();
        final LinkedHashMap sessionStreamToOutputMap = new LinkedHashMap<>();
        final LinkedHashMap androidConfigurationMap = new LinkedHashMap<>();
        // Each entry of streamGraph.f must name a stream that exists and has exactly one output;
        // below API 31 a stream with zero or several outputs is rejected with an
        // IllegalArgumentException.
        for (final Map.Entry entry : (Iterable<Map.Entry>) streamGraph.f.entrySet()) {
            final int streamRefId = ((IntFormatter) entry.getKey()).value;
            SessionConfigurationOptions sessionConfigurationOption = (SessionConfigurationOptions) entry.getValue();
            final ValueList streamRef = streamGraph.b(streamRefId);
            if (streamRef == null) {
                final String msg = "Required value was null.";
                Logger2.throwIllegalState(msg);
                return null;
            }
            if (streamRef.items.size() != 1) {
                if (Build.VERSION.SDK_INT >= 31) {
                    ClassReferences.resolve(MultiOutputSupport.class);
                    throw new NullPointerException();
                }
                MarginInsetsApplier.throwIllegalArgument("Cannot configure multiple outputs pre-S!");
                return null;
            }
        }
        // Maps each output id to the surface it renders into; outputs whose surface cannot be
        // found are left out of the map.
        for (final Object streamItem : streamGraph.n) {
            final ValueList stream = (ValueList) streamItem;
            final ArrayList streamReferences = stream.items;
            final int streamId = stream.value;
            // A single-output stream takes its surface straight from streams by stream id.
            if (streamReferences.size() == 1) {
                Surface os;
                if ((os = (Surface) streams.get(new IntFormatter(streamId))) != null) {
                    StreamRef streamReference = (StreamRef) CollectionUtils.firstOf(streamReferences);
                    sessionStreamToOutputMap.put(new OutputKey(streamReference.streamId), os);
                }
                continue;
            }
            // For a stream with several outputs, each output must have a StreamConfig in
            // streamGraph.e, or an IllegalStateException ends the call; its surface comes from
            // that config's OutputConfiguration when one is stored, else from the stream's own
            // surface.
            for (final Object referenceItem : streamReferences) {
                final StreamRef streamReference2 = (StreamRef) referenceItem;
                StreamConfig streamConfig = (StreamConfig) sharedOutputConfigurationMap.get(streamReference2);
                Surface os2;
                if (streamConfig != null) {
                    final OutputConfiguration outputConfiguration = (OutputConfiguration) androidConfigurationMap.get(streamConfig);
                    if (outputConfiguration != null) {
                        os2 = outputConfiguration.getSurface();
                    }
                    else {
                        os2 = (Surface) streams.get(new IntFormatter(streamId));
                    }
                }
                else {
                    final String str = "Required value was null.";
                    Logger2.throwIllegalState(str);
                    return null;
                }
                if (os2 != null) {
                    sessionStreamToOutputMap.put(new OutputKey(streamReference2.streamId), os2);
                }
            }
        }
        // Each configuration option ends in one of three cases: an existing OutputConfiguration, a
        // surface-less configuration for a physical camera, or a new configuration built from its
        // surfaces.
        for (StreamConfig outputConfigurationOption : (List<StreamConfig>) streamGraph.c) {
            ArrayList refs = outputConfigurationOption.members;
            final ArrayList streams2 = outputConfigurationOption.members;
            final List streamRefIds = outputConfigurationOption.groupIds;
            final FieldInfoHolder physicalInfo = outputConfigurationOption.physicalInfo;
            final Integer mode = outputConfigurationOption.mode;
            final String physicalId = outputConfigurationOption.physicalId;
            // list22 keeps member order and skips members without a surface, so a size smaller
            // than refs means some surface is missing.
            List list22 = new ArrayList<>();
            for (Object o : refs) {
                Surface os3 = (Surface) streams.get(new IntFormatter((((ValueList) o).value)));
                if (os3 != null) {
                    list22.add(os3);
                }
            }
            final OutputConfiguration outputConfiguration2 = (OutputConfiguration) androidConfigurationMap.get(outputConfigurationOption);
            if (outputConfiguration2 != null) {
                // An existing configuration needs every member surface; the message lists each
                // member whose stream id has no key in streams.
                if (list22.size() != refs.size()) {
                    ArrayList list2 = new ArrayList();
                    for (Object o : refs) {
                        if (!streams.containsKey(new IntFormatter(((ValueList) o).value))) {
                            list2.add(o);
                        }
                    }
                    String str2 = "Surfaces are not yet available for " + outputConfigurationOption + "! Missing surfaces for " + list2 + "!";
                    throw new IllegalStateException(str2.toString());
                }
                sessionConfiguration.add(new SurfaceConfig2(outputConfiguration2));
            }
            else if (physicalInfo != null && list22.size() != refs.size()) {
                final Size size = outputConfigurationOption.size;
                final ql2 mirrorMode = outputConfigurationOption.mirrorMode;
                final CaptureCallback2 captureCallback = outputConfigurationOption.captureCallback;
                final StreamUseCase2 useCase = outputConfigurationOption.useCase;
                boolean multiResolutionOutput;
                // More than one member marks the output as multi-resolution; for 2 members the
                // flag is true, for 1 it is false.
                if (streams2.size() > 1) {
                    multiResolutionOutput = true;
                } else {
                    multiResolutionOutput = false;
                }
                // A null mode is passed as -1, and the physical id is passed only when it differs
                // from the request's logical id; two nulls count as equal and give null.
                SurfaceConfig2 cameraDeviceSetupOutputConfiguration = AdRequestFactory.create(null, null, physicalInfo, mirrorMode, captureCallback, useCase, streamRefIds, size, multiResolutionOutput, (mode != null) ? mode : -1, Objects.equals(physicalId, abstractCameraId) ? null : physicalId, 2);
                // A configuration that cannot be created is logged under the tag "CXCP" and
                // skipped, so it adds nothing to the session list or the stream map.
                if (cameraDeviceSetupOutputConfiguration == null) {
                    final String s = "CXCP";
                    StringBuilder sb = new StringBuilder();
                    final StringBuilder sb2 = sb;
                    sb2.append("Failed to create AndroidOutputConfiguration for ");
                    sb2.append(outputConfigurationOption);
                    Log.w(s, sb2.toString());
                }
                else {
                    sessionConfiguration.add(cameraDeviceSetupOutputConfiguration);
                    for (Object part : refs) {
                        int streamId2 = ((ValueList) part).value;
                        streamOutputConfiguration.put(new IntFormatter(streamId2), cameraDeviceSetupOutputConfiguration);
                    }
                }
            }
            else {
                // Without an existing configuration or physicalInfo, every member surface must be
                // present, with the same missing-surface report as above.
                if (list22.size() != refs.size()) {
                    ArrayList list2 = new ArrayList();
                    for (Object o : refs) {
                        if (!streams.containsKey(new IntFormatter(((ValueList) o).value))) {
                            list2.add(o);
                        }
                    }
                    String str2 = "Surfaces are not yet available for " + outputConfigurationOption + "! Missing surfaces for " + list2 + "!";
                    throw new IllegalStateException(str2.toString());
                }
                Surface outputSurface;

                // The last surface seeds the configuration, and the loop at 323 then adds the
                // surfaces from a copy of list22.
                outputSurface = (Surface) CollectionUtils.lastOf(list22);
                final ql2 mirrorMode = outputConfigurationOption.mirrorMode;
                final CaptureCallback2 captureCallback = outputConfigurationOption.captureCallback;
                final StreamUseCase2 useCase = outputConfigurationOption.useCase;
                final Size size = outputConfigurationOption.size;
                boolean multiResolutionOutput;
                if (streams2.size() > 1) {
                    multiResolutionOutput = true;
                } else {
                    multiResolutionOutput = false;
                }
                final SurfaceConfig2 androidOutputConfiguration = AdRequestFactory.create(outputSurface, null, null, mirrorMode, captureCallback, useCase, streamRefIds, size, multiResolutionOutput, (mode != null) ? mode : -1, Objects.equals(physicalId, abstractCameraId) ? null : physicalId, 6);
                if (androidOutputConfiguration == null) {
                    final String s3 = "CXCP";
                    final StringBuilder sb3 = new StringBuilder();
                    final StringBuilder sb4 = sb3;
                    sb4.append("Failed to create AndroidOutputConfiguration for ");
                    sb4.append(outputConfigurationOption);
                    Log.w(s3, sb4.toString());
                }
                else {
                    for (Surface surface : (List<Surface>) CollectionUtils.copyOf(list22)) {
                        androidOutputConfiguration.outputConfiguration.addSurface(surface);
                    }
                    // With a postview request, the postview stream must be in streamGraph.b; the
                    // first configuration whose members include it is held back as
                    // postviewOutputConfiguration, and any later one goes to the session list.
                    final PostviewId postviewId = requirement.postviewId;
                    if (postviewId != null) {
                        final ValueList streamRef = (ValueList) streamGraph.b.get(postviewId);
                        if (streamRef == null) {
                            final String str3 = "Postview Stream in StreamGraph cannot be null for reprocessing request";
                            Logger2.throwIllegalState(str3);
                            return null;
                        }
                        if (postviewOutputConfiguration != null || !refs.contains(streamRef)) {
                            sessionConfiguration.add(androidOutputConfiguration);
                        }
                        else {
                            postviewOutputConfiguration = androidOutputConfiguration;
                        }
                    }
                    else {
                        sessionConfiguration.add(androidOutputConfiguration);
                    }
                }
            }
        }
        return new SessionConfigs(sessionConfiguration, streamOutputConfiguration, postviewOutputConfiguration, sessionStreamToOutputMap);
    }

    /**
     * Maps every output of each stream that has a surface to that same surface; a stream with no
     * entry in surfaces contributes nothing.
     */
    public static final HashIndex buildSurfaceMap(
            final Map surfaces,
            final gg3 streamGraph) {
        final HashIndex surfaceIndex = HashIndexFactory.create();
        for (final Object streamItem : streamGraph.n) {
            final ValueList stream = (ValueList) streamItem;
        	Surface surface;
            if ((surface = (Surface) surfaces.get(new IntFormatter(stream.value))) != null) {
            for (final Object referenceItem : stream.items) {
                surfaceIndex.put(new OutputKey(((StreamRef) referenceItem).streamId), surface);
                }
            }
        }
        return surfaceIndex.build();
    }

    /**
    * Helper method to create ImageWriter.
    */
    public static ImageReleaseListener createImageWriter(
        final Surface surface,
        final int outputIndex,
        final PixelFormats format,
        final Handler handler) {
        ImageWriter imageWriter;
        final int currentSDKLevel = Build.VERSION.SDK_INT;
        final int formatCode = format.code;
        // From API 29 the writer is made by a8.e with the requested format code; below that the
        // format cannot be passed, so a warning naming the format and input index is logged.
        if (currentSDKLevel >= 29) {
            imageWriter = a8.e(formatCode, surface);
        }
        else {
            final String s = "CXCP";
            final String s2 = "Ignoring format (";
            final String str = " does not support creating ImageWriters with formats. This may lead to unexpected behaviors.";
            final StringBuilder sb = new StringBuilder();
            final StringBuilder sb2 = sb;
            sb2.append("Input-");
            sb2.append(outputIndex);
            final String string = sb.toString();
            Log.w(s, s2 + PixelFormats.nameOf(formatCode) + ") for " + String.valueOf(string) + ". Android " + currentSDKLevel + str);
            // The second argument of ImageWriter.newInstance is the maximum number of images, here
            // 1.
            imageWriter = ImageWriter.newInstance(surface, 1);
        }
        final ImageReleaseListener imageReleaseListener = new ImageReleaseListener(imageWriter, outputIndex);
        // Release callbacks run on the given handler's thread; the returned listener holds both
        // the writer and its output index.
        imageWriter.setOnImageReleasedListener(imageReleaseListener, handler);
        return imageReleaseListener;
    }

	/**
	 * Needs a declared no-argument constructor that is public; the new object is cast to
	 * PluginInstance, so a class of another type fails with ClassCastException.
	 */
	public static PluginInstance createPublicInstance(Class cls) {
        try {
            final Constructor constructor;
            try {
                constructor = cls.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                FailureHelper.failWithCause("Cannot create an instance of ", cls, e);
                return null;
            }
            // A non-public constructor is refused even though getDeclaredConstructor found it.
            if (!Modifier.isPublic(constructor.getModifiers())) {
                throw new RuntimeException("Cannot create an instance of " + cls);
            } else {
                try {
                    java.lang.Object obj = constructor.newInstance();
                    return (PluginInstance) obj;
                } catch (InstantiationException e2) {
                    FailureHelper.failWithCause("Cannot create an instance of ", cls, e2);
                    return null;
                } catch (IllegalAccessException e3) {
                    FailureHelper.failWithCause("Cannot create an instance of ", cls, e3);
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

	public static final long packDuration(long rawValue) {
		PackedDuration.companion.getClass();
		int mode = DurationFlags.mode;
		// The value is doubled and the low bit set, so 5 becomes 11; scaleDuration's nanosecond
		// form leaves that bit clear instead.
		return (rawValue << 1) + 1L;
	}

	public static Context wrapWithThemeOverlay(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes) {
        // Passing an empty array means only the overlay and the theme attributes are applied, with
        // no child default styles.
        return wrapWithStyles(context, attrs,
        	defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapWithStyles(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes,
            final int[] childDefaultStyleAttrs) {
        // The overlay id is read with the caller's default style attribute and resource, so an
        // overlay set in a style is found too.
        final TypedArray a = context.obtainStyledAttributes(attrs, materialThemeAttrs, defStyleAttr, defStyleRes);
        int[] childDefaultStyleRes = new int[childDefaultStyleAttrs.length];
        final int overlayResId = a.getResourceId(0, 0);
        a.recycle();
        // No overlay, or a context that is already a wrapper with the same theme id, returns the
        // context unchanged, which keeps a view from being wrapped twice.
        boolean isOverlaysAlreadyApplied = overlayResId == 0
            || (context instanceof ContextThemeWrapper2ThemeWrapper
                && ((ContextThemeWrapper2ThemeWrapper) context).themeResId == overlayResId);
        if (!isOverlaysAlreadyApplied) {
            final ContextThemeWrapper2ThemeWrapper wrappedContext = new ContextThemeWrapper2ThemeWrapper(context, overlayResId);
            if (childDefaultStyleAttrs.length > 0) {
                // Child default styles are resolved against the original context, in the order of
                // childDefaultStyleAttrs, and a missing attribute leaves 0.
                final TypedArray childA = context.obtainStyledAttributes(attrs, 
                	childDefaultStyleAttrs, defStyleAttr, defStyleRes);
                for (int i = 0; i < childDefaultStyleAttrs.length; i++) {
                    childDefaultStyleRes[i] = childA.getResourceId(i, 0);
                }
                childA.recycle();
            }
            // Zero entries are skipped; the others are applied with force true, so they replace
            // values the overlay set.
            for (int i = 0; i < childDefaultStyleRes.length; i++) {
                int childDefaultStyle = childDefaultStyleRes[i];
                if (childDefaultStyle != 0) {
                    wrappedContext.getTheme().applyStyle(
                        childDefaultStyle,
                        true);
                }
            }
            // The theme attributes are read last so that a theme set on the view itself overrides
            // both the overlay and the child styles.
            TypedArray wrappedA = context.obtainStyledAttributes(attrs, themeAttrs);
            final int wrappedDefaultStyle = wrappedA.getResourceId(0, 0);
            final int wrappedTextAppearance = wrappedA.getResourceId(1, 0);
            wrappedA.recycle();
            
            // android:theme at index 0 takes precedence; the app's theme attribute at index 1 is
            // used only when the first is 0.
            final int theme = 
                wrappedDefaultStyle != 0
                ? wrappedDefaultStyle
                : wrappedTextAppearance;
            if (theme != 0) {
                wrappedContext.getTheme().applyStyle(
                    theme, true);
            }
            return wrappedContext;
        } else {
            return context;
        }
    }

	/**
	 * Parses a colon-separated timestamp with an optional three-digit millisecond part
	 * into an integral number of microseconds.
	 */
	public static long parseTimestampMicros(String duration) {
        // For "01:02:03.456" the clock part gives ((1*60)+2)*60+3 = 3723 seconds, then 3723456
        // milliseconds and 3723456000 microseconds.
        String tag = LogTag.tag;
        // The limit of 2 splits at the first dot only, so any later dot stays in the fraction and
        // fails the length check or parsing.
        String[] parts = duration.split("\\.", 2);
        long value = 0;
        // The -1 limit keeps empty fields, so "1::2" or a trailing colon reaches Long.parseLong
        // with "" and throws NumberFormatException.
        for (String item : parts[0].split(":", -1)) {
            value = value * 60 + Long.parseLong(item);
        }
        long millis = value * 1000;
        if (parts.length == 2) {
        	String trim = parts[1].trim();
        	// The fraction must have exactly three digits after trimming, so ".5" is rejected
        	// instead of being read as 5 or 500 milliseconds.
        	if (trim.length() != 3) {
        		MarginInsetsApplier.throwIllegalArgument("Expected 3 decimal places, got: ".concat(trim));
        		return 0L;
        	}
        	millis += Long.parseLong(trim);
        }
        return millis * 1000;
    }

    /**
     * Returns the cached manager when one is set; otherwise it is fetched, on the executor when
     * the caller runs a non-main looper, or on the calling thread.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            audioManager = null;
        }
        if (audioManager != null) {
            return audioManager;
        }
        // A thread with no looper, or the main thread, fetches directly; any other looper thread
        // hands the fetch to AddressService.executor() and blocks on the guard until it completes.
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            ReentrantGuard condition = new ReentrantGuard();
            AddressService.executor().execute(new CompletionCallback(applicationContext, condition, (byte) 23));
            condition.await();
            if (audioManager == null) {
                throw new NullPointerException();
            }
            return audioManager;
        }
        // "audio" is the value of Context.AUDIO_SERVICE; a null result raises NullPointerException
        // instead of being cached.
        audioManager = (AudioManager) applicationContext.getSystemService("audio");
        if (audioManager == null) {
            throw new NullPointerException();
        }
        return audioManager;
    }

	/**
	 * Compare-and-set on the third slot: it compares by reference, not equals, and is atomic only
	 * against other code that locks the same exchangeState.
	 */
	public boolean casThird(ExchangeState exchangeState, WaitNode expectedValue, WaitNode newValue) {
        synchronized (exchangeState) {
			if (exchangeState.third != expectedValue) {
				return false;
			} else {
				exchangeState.third = newValue;
				return true;
			}	
		}	
	}

	/**
	 * Same reference compare-and-set as casThird, for the first slot; it returns true only when
	 * the swap happened.
	 */
	public boolean casFirst(ExchangeState exchangeState, Object expectedValue, Object newValue) {
		synchronized (exchangeState) {		
            if (exchangeState.first != expectedValue) {
                return false;
            } else {
            	exchangeState.first = newValue;
            }
            return true;
        }
    }

	/**
	 * Same reference compare-and-set as casThird, for the second slot.
	 */
	public boolean casSecond(ExchangeState exchangeState, ExecutionNode expectedValue, ExecutionNode newValue) {
        synchronized (exchangeState) {
			if (exchangeState.second != expectedValue) {
				return false;
			} else {
				exchangeState.second = newValue;
				return true;
			}	
		}	
	}

	/**
	 * A plain write with no lock, unlike the cas methods.
	 */
	public void setThread(WaitNode waitNode, Thread thread) {
		waitNode.thread = thread;
	}

	/**
	 * Links waitNode to waitNode2 through its next field, also without a lock.
	 */
	public void setSecondRef(WaitNode waitNode, WaitNode waitNode2) {
		waitNode.next = waitNode2;
	}

	/**
	 * Parses an ISO-8601 duration string such as "PT2.4S" into a packed duration value.
	 */
	 public static long parseIsoDuration(String input) {
		// Reads an optional sign, 'P', then components of digits with an optional fraction and a
		// unit letter; a 'T' separates the day part from hours, minutes and seconds.
		if (input.length() == 0) {
			MarginInsetsApplier.throwIllegalArgument("The string is empty");
			return 0L;
		}
		char first = input.charAt(0);
		int index;
		boolean negative;
		// The leading sign negates the whole result at the end; each component may also carry its
		// own sign, read at 633.
		if (first == '+') {
			index = 1;
			negative = false;
		} else if (first == '-') {
			index = 1;
			negative = true;
		} else {
			index = 0;
			negative = false;
		}
		if (input.length() <= index) {
			MarginInsetsApplier.throwIllegalArgument("No components");
			return 0L;
		}
		// 'P' must follow the optional sign directly, and a 'P' with nothing after it is rejected
		// at 609.
		if (input.charAt(index) != 'P') {
			MarginInsetsApplier.throwIllegalArgument("");
			return 0L;
		}
		int pos = index + 1;
		if (pos == input.length()) {
			MarginInsetsApplier.throwIllegalArgument("");
			return 0L;
		}
		boolean inTimeSection = false;
		bv0 previousUnit = null;
		long totalMillis = 0L;
		long fractionNanos = 0L;
		// Each pass consumes either one 'T' or one component such as "2H" or "2.4S", then moves
		// pos past the unit letter.
		while (pos < input.length()) {
			char ch = input.charAt(pos);
			// A second 'T', or a 'T' at the end of the string, is rejected.
			if (ch == 'T') {
				if (!inTimeSection) {
					pos++;
					if (pos != input.length()) {
						inTimeSection = true;
						continue;
					}
				}
				MarginInsetsApplier.throwIllegalArgument("");
				return 0L;
			}
			LongDigitLimits limits = LongDigitLimits.DEFAULT;
			int digitIndex;
			int sign;
			if (ch == '+') {
				digitIndex = pos + 1;
				sign = 1;
			} else if (ch == '-') {
				digitIndex = pos + 1;
				sign = -1;
			} else {
				digitIndex = pos;
				sign = 1;
			}
			// digitsStart marks where digits must begin, so a component with no digits, like
			// "PTS", is caught when digitIndex still equals it.
			int digitsStart = pos + (ch == '+' || ch == '-' ? 1 : 0);
			// Leading zeros are skipped without adding to number; since this moves digitIndex past
			// digitsStart, "0H" still counts as having digits.
			while (digitIndex < input.length() && input.charAt(digitIndex) == '0') {
				digitIndex++;
			}
			long number = 0L;
			while (true) {
				if (digitIndex < input.length()) {
					char digitChar = input.charAt(digitIndex);
					if (digitChar >= '0' && digitChar <= '9') {
						int digit = digitChar - '0';
						// A digit is taken only while number*10+digit stays within the limits of
						// LongDigitLimits.DEFAULT; a larger value goes to the saturating branch.
						if (number <= limits.maxQuotient && (number != limits.maxQuotient || digit <= limits.maxLastDigit)) {
							number = number * 10 + digit;
							digitIndex++;
							continue;
						}
						// Too large: skip the remaining digits and saturate.
						while (digitIndex < input.length() && input.charAt(digitIndex) >= '0' && input.charAt(digitIndex) <= '9') {
							digitIndex++;
						}
						if (digitIndex != input.length() && digitIndex != digitsStart) {
							number = 4611686018427387903L;
							break;
						}
						MarginInsetsApplier.throwIllegalArgument("");
						return 0L;
					}
				}
				// Reached at the first non-digit or the end of input: the string must not end
				// after the digits, and at least one digit must have been read.
				if (digitIndex == input.length() || digitIndex == digitsStart) {
					MarginInsetsApplier.throwIllegalArgument("");
					return 0L;
				}
				break;
			}
			bv0 unit = bv0.SECONDS;
			// A fraction is read only here and must be followed by 'S'; in "PT2.4S" the whole part
			// is 2 and the fraction "4".
			if (input.charAt(digitIndex) == '.') {
				int fractionStart = digitIndex + 1;
				// digitIndex is at the dot, so up to six digits are read as microseconds and up to
				// nine more as nanoseconds; further digits are skipped at 707.
				int microsEnd = Math.min(digitIndex + 7, input.length());
				int microsIndex = fractionStart;
				int micros = 0;
				for (; microsIndex < microsEnd; microsIndex++) {
					char digitChar = input.charAt(microsIndex);
					if (digitChar < '0' || digitChar > '9') {
						break;
					}
					micros = micros * 10 + (digitChar - '0');
				}
				// Short fractions are padded with zeros, so "4" gives 400000 microseconds and the
				// nanosecond part becomes 0.
				int missingMicros = 6 - (microsIndex - fractionStart);
				for (int k = 0; k < missingMicros; k++) {
					micros = micros * 10;
				}
				int nanosEnd = Math.min(microsIndex + 9, input.length());
				digitIndex = microsIndex;
				int nanos = 0;
				for (; digitIndex < nanosEnd; digitIndex++) {
					char digitChar = input.charAt(digitIndex);
					if (digitChar < '0' || digitChar > '9') {
						break;
					}
					nanos = nanos * 10 + (digitChar - '0');
				}
				int missingNanos = 9 - (digitIndex - microsIndex);
				for (int k = 0; k < missingNanos; k++) {
					nanos = nanos * 10;
				}
				while (digitIndex < input.length() && input.charAt(digitIndex) >= '0' && input.charAt(digitIndex) <= '9') {
					digitIndex++;
				}
				// A fraction with no digits, one that ends the input, or one not followed by 'S'
				// is rejected.
				if (digitIndex == fractionStart || digitIndex == input.length() || input.charAt(digitIndex) != 'S') {
					MarginInsetsApplier.throwIllegalArgument("");
					return 0L;
				}
				// The multiplier is a long, so 400000 microseconds gives 4e14 without int
				// overflow; that value is then scaled by the factor picked by the unit's ordinal
				// and rounded.
				double fraction = micros * 1000000000L + nanos;
				long rounded = 0L;
				double factor = 0.0;
				boolean knownUnit = true;
				switch (unit.ordinal()) {
					case 0:
						factor = 1e-15;
						break;
					case 1:
						factor = 1e-12;
						break;
					case 2:
						factor = 1e-09;
						break;
					case 3:
						factor = 1e-06;
						break;
					case 4:
						factor = 6e-05;
						break;
					case 5:
						factor = 0.0036;
						break;
					case 6:
						factor = 0.0864;
						break;
					default:
						ErrorMessages.failWithValue(unit, "Unknown unit: ");
						knownUnit = false;
						break;
				}
				if (knownUnit) {
					double scaled = fraction * factor;
					if (!Double.isNaN(scaled)) {
						rounded = Math.round(scaled);
					} else {
						MarginInsetsApplier.throwIllegalArgument("Cannot round NaN value.");
					}
				}
				fractionNanos = rounded * sign;
			}
			// After a fraction, digitIndex sits on 'S', so the unit stays SECONDS; any letter
			// other than D, H, M or S throws.
			char unitChar = input.charAt(digitIndex);
			if (unitChar == 'D') {
				unit = bv0.DAYS;
			} else if (unitChar == 'H') {
				unit = bv0.HOURS;
			} else if (unitChar == 'M') {
				unit = bv0.MINUTES;
			} else if (unitChar != 'S') {
				unit = null;
			}
			if (unit == null) {
				throw new IllegalArgumentException("Unknown duration unit short name: " + input.charAt(digitIndex));
			}
			// Each unit must come before the previous one in bv0's order, so a repeated unit or
			// units out of order are rejected.
			if (previousUnit != null && previousUnit.compareTo(unit) <= 0) {
				MarginInsetsApplier.throwIllegalArgument("Unexpected order of duration components");
				return 0L;
			}
			// Days are allowed only before 'T' and every other unit only after it, so days can
			// only be the first component and assigning totalMillis loses nothing.
			if (unit == bv0.DAYS) {
				if (inTimeSection) {
					MarginInsetsApplier.throwIllegalArgument("");
					return 0L;
				}
				totalMillis = ContourParser.scaleByUnit(number, unit) * sign;
			} else {
				if (!inTimeSection) {
					MarginInsetsApplier.throwIllegalArgument("");
					return 0L;
				}
				totalMillis = saturatedAdd(totalMillis, ContourParser.scaleByUnit(number, unit) * sign);
				// The marker from saturatedAdd means components with saturated values of opposite
				// sign met, which is rejected.
				if (totalMillis == 9223372036854759646L) {
					MarginInsetsApplier.throwIllegalArgument("");
					return 0L;
				}
			}
			pos = digitIndex + 1;
			previousUnit = unit;
		}
		// The whole-unit total and the fraction are scaled separately, from milliseconds and from
		// nanoseconds, then combined with PackedDuration.plus.
		long result = PackedDuration.plus(scaleDuration(totalMillis, bv0.MILLISECONDS), scaleDuration(fractionNanos, bv0.NANOSECONDS));
		if (negative) {
			// PackedDuration.infinite becomes its negative counterpart for a negative input.
			if (result == PackedDuration.infinite) {
				return (-(result >> 1) << 1) + ((int) result & 1);
			}
			int mode = DurationFlags.mode;
			// Negation flips the bits above the flag and keeps the low bit, so 10 becomes -10 and
			// 11 becomes -9.
			return (-(result >> 1) << 1) + ((int) result & 1);
		}
		return result;
	}

	public static final long toPackedDuration(int value, bv0 unit) {
		// Units up to SECONDS in bv0's order go straight to nanoseconds; an int count of seconds
		// times 1e9, doubled, still fits in a long, so 3 seconds gives 6000000000.
		if (unit.compareTo(bv0.SECONDS) <= 0) {
			long nanos = TimeUnit.NANOSECONDS.convert(value, unit.a);
			DurationCompanion companion = PackedDuration.companion;
			int mode = DurationFlags.mode;
			return nanos << 1;
		}
		return scaleDuration(value, unit);
	}

	/**
	 * Values whose nanosecond form fits the range below are returned as nanoseconds shifted left
	 * with the low bit clear; larger ones go through packDuration with the flag set.
	 */
	public static final long scaleDuration(long value, bv0 unit) {
        TimeUnit timeUnit = unit.a;
        TimeUnit timeUnit2 = TimeUnit.NANOSECONDS;
        // maxValue is the nanosecond bound expressed in the value's own unit, so the range test
        // compares like with like.
        long maxValue = timeUnit.convert(4611686018426999999L, timeUnit2);
        if (-maxValue <= value && value <= maxValue) {
            long nanos = timeUnit2.convert(value, timeUnit);
            DurationCompanion companion = PackedDuration.companion;
            int mode = DurationFlags.mode;
            return nanos << 1;
        }
        // Out-of-range values in units from MILLISECONDS upward are scaled by
        // ContourParser.scaleByUnit on the absolute value and the sign reapplied; Long.MIN_VALUE
        // is first moved up by one so that Math.abs cannot overflow.
        if (unit.compareTo(bv0.MILLISECONDS) >= 0) {
            long sign = Long.signum(value);
            return packDuration(ContourParser.scaleByUnit(Math.abs(value < -9223372036854775807L ? -9223372036854775807L : value), unit) * sign);
        }
        // Smaller units are converted to milliseconds and clamped before being packed.
        return packDuration(DataRestoreUtil.clamp(TimeUnit.MILLISECONDS.convert(value, timeUnit)));
    }

	/**
	 * Builds name + "(" + one rendered entry per index in the range from 0 to getCount(), joined
	 * by ", ", + ")"; ContextVisitor renders each index.
	 */
	public static final String describeFunction(MemberInfo function) {
		return CollectionUtils.joinToString(DataRestoreUtil.rangeOf(0, function.getCount()), ", ", function.getName() + "(", ")",
				new ContextVisitor(function, (byte) 7), 24);
	}

	/**
	 * Mixes the name, the type parameters array, the child names and the child kinds, each step
	 * multiplying by 31; a null name or kind counts as 0.
	 */
	public static final int hashCodeOf(MemberInfo descriptor, MemberInfo[] typeParameters) {
		int result = descriptor.getName().hashCode() * 31 + Arrays.hashCode(typeParameters);

		// The names and kinds hashes start at 1, so a descriptor with no children adds 31+1 for
		// each of them instead of 0.
		int namesHash = 1;
		for(int i = 0; i < descriptor.getCount(); ++i) {
			String name = descriptor.getChild(i).getName();
			namesHash = namesHash * 31 + (name != null ? name.hashCode() : 0);
		}

		int kindsHash = 1;
		for(int i = 0; i < descriptor.getCount(); ++i) {
			DescriptorKind kind = descriptor.getChild(i).getType();
			kindsHash = kindsHash * 31 + (kind != null ? kind.hashCode() : 0);
		}

		return (result * 31 + namesHash) * 31 + kindsHash;
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked Throwable escapes without being
		// declared; the RuntimeException return type lets callers write throw
		// rethrowUnchecked(...) so the compiler treats that path as ended.
		throw (T) thrown;
	}
}
