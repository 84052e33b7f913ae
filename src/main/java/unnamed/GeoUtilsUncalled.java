/*
 * Static helpers that serve several jobs: collecting element names from descriptors, turning lists
 * into descriptor arrays, creating a lifecycle-bound coroutine scope exactly once, copying an XML
 * subtree into a string while tracking namespaces, sending to a channel with a blocking fallback,
 * trimming list ranges, and probing EGL extensions. The only shared state is the static constants
 * set in the static initializer. Most methods delegate straight to helper types. The XML and scope
 * methods hold the real logic.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;
import com.google.android.gms.maps.model.LatLng;
import info.evdeza.utmgeomap.R;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;
import nl.adaptivity.xmlutil.EventType;
import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.json.JSONArray;
import org.json.JSONObject;

// Members of GeoUtils that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from GeoUtils.java and kept out of the build.
abstract class GeoUtilsUncalled {

    /**
     * Shared zero-length array returned by toDescriptorArray for null or empty input, so callers
     * get an array rather than null.
     */
    public static final ElementDescriptor[] EMPTY_DESCRIPTORS;

    public static final DefaultSentinel DEFAULT_SENTINEL;

    public static final DefaultToken DEFAULT_TOKEN;

    static {
        // ZERO is declared at the end of the class, but it is assigned here with the other
        // constants when the class initializes.
        ZERO = 0;
        EMPTY_DESCRIPTORS = new ElementDescriptor[0];
        DEFAULT_SENTINEL = new DefaultSentinel((byte) 12);
        DEFAULT_TOKEN = new DefaultToken((byte) 12);
    }

    /**
     * Descriptors that already cache their names are returned directly. Others are read by index
     * from 0 to count-1 into a new set, so duplicate names collapse. Names a, b, a give the set
     * {a, b} of size 2.
     */
    public static final Set elementNameSet(ElementDescriptor descriptor) {
        if (descriptor instanceof CachedNamesDescriptor) {
            return ((CachedNamesDescriptor) descriptor).getElementNames();
        }
        HashSet hashSet = new HashSet<>(descriptor.getElementCount());
        int count = descriptor.getElementCount();
        for (int i = 0; i < count; i++) {
            hashSet.add(descriptor.getElementName(i));
        }
        return hashSet;
    }

    public static void requireNonNullWithMessage(Object obj, String str) {
        if (obj != null) {
            return;
        }
        // Reached only for null, and NullReporter turns the given message into the thrown
        // exception.
        NullReporter.throwNullPointer(str);
    }

    public static final ElementDescriptor[] toDescriptorArray(List list) {
        // Null and empty lists are treated the same, so both fall through to the shared empty
        // array. A list [d1, d2] becomes a new array of length 2.
        if (list == null || list.isEmpty()) {
            list = null;
        }
        if (list != null) {
            ElementDescriptor[] descriptors = (ElementDescriptor[]) list.toArray(new ElementDescriptor[0]);
            if (descriptors != null) {
                return descriptors;
            }
        }
        return EMPTY_DESCRIPTORS;
    }

    public static Drawable getDrawable(Context context, int i) {
        return ResourceLoader.getInstance().getDrawable(context, i);
    }

    /**
     * Returns the scope stored in the lifecycle's atomic reference, creating it on first use. If
     * several threads race, each builds a candidate scope from a supervisor job and the main
     * immediate dispatcher, but only one compare-and-set from null wins. The losers leave the
     * inner loop once the reference is non-null, and the outer loop then returns the winner's
     * scope.
     */
    public static final LifecycleBoundScope lifecycleScope(LifecycleProvider lifecycleProvider) {
        LifecycleHandle lifecycle = lifecycleProvider.getLifecycle();
        ScopeReference scopeRef = lifecycle.scopeRef;
        while (true) {
            LifecycleBoundScope existing = (LifecycleBoundScope) scopeRef.reference.get();
            if (existing != null) {
                return existing;
            }
            SupervisorHandle supervisor = JobFactory.newSupervisor();
            DispatcherHandle dispatcher = DispatcherRegistry.defaultDispatcher;
            ScopeContext scopeContext = ContextOps.plus(supervisor, MainDispatchers.main.immediate);
            LifecycleBoundScope created = new LifecycleBoundScope(lifecycle, scopeContext);
            AtomicReference reference = scopeRef.reference;
            do {
                // Only the thread whose compare-and-set succeeds launches the start-up block, so
                // that block is started once per stored scope.
                if (reference.compareAndSet(null, created)) {
                    DispatcherHandle launchDispatcher = DispatcherRegistry.defaultDispatcher;
                    CoroutineLaunchers.launch(created, MainDispatchers.main.immediate, null, new SuspendBlock(created, null, (byte) 8), 2);
                    return created;
                }
            } while (reference.get() == null);
        }
    }

    public static final XmlWrapper readSubtreeAsString(MarkupReader reader) {
        try {
            StringBuilder sb = new StringBuilder();
            // An unstarted reader is moved onto its first event, or the result is an empty wrapper
            // when there are no events at all.
            if (!reader.isStarted()) {
                if (!reader.hasNext()) {
                    return new XmlWrapper("");
                }
                reader.next();
            }
            ReaderLocation location = reader.getLocationInfo();
            try {
                LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                // When starting on a start tag, the bound is one below its depth, so the loop
                // keeps copying nested content until the matching end tag. A start tag at depth 3
                // gives a bound of 2.
                int depth = reader.getDepth() - (reader.getEventType() == EventType.START_ELEMENT ? 1 : 0);
                EventType eventType = reader.getEventType();
                while (eventType != EventType.END_DOCUMENT && (eventType != EventType.END_ELEMENT || reader.getDepth() > depth)) {
                    int mapped;
                    // A null event maps to -1, which matches no branch, so it is skipped without
                    // output.
                    if (eventType == null) {
                        mapped = -1;
                    } else {
                        mapped = EventTypeSwitch.$SwitchMap$nl$adaptivity$xmlutil$EventType[eventType.ordinal()];
                    }
                    // For start tags, a namespace declaration is written only when the element's
                    // URI differs from what the prefix already resolves to in the appender. The
                    // map gathers declarations across the whole subtree.
                    if (mapped == 1) {
                        TextAppender textAppender = new TextAppender(sb);
                        try {
                            String prefix = reader.getPrefix();
                            String namespaceUri = textAppender.namespaceContext.getNamespaceUri(prefix);
                            ElementCopier.copyStartTag(reader, textAppender);
                            if (!Equality.areEqual(namespaceUri, reader.getNamespaceURI())) {
                                NamespaceCopier.declareNamespace(textAppender, reader, linkedHashMap);
                            }
                            NamespaceCopier.copyAttributes(textAppender, reader, linkedHashMap);
                        } catch (Throwable th) {
                            // The appender is closed before the error is rethrown, so it is
                            // released on both paths.
                            StreamUtils.closeFinally(textAppender, th);
                            throw th;
                        }
                        textAppender.close();
                    } else if (mapped == 2) {
                        // Case 2 appends only non-empty text, while cases 3 to 5 append escaped
                        // text even when it is empty.
                        if (reader.getText().length() > 0) {
                            sb.append((CharSequence) StreamUtils.escapeText(reader.getText()));
                        }
                    } else if (mapped == 3 || mapped == 4 || mapped == 5) {
                        sb.append((CharSequence) StreamUtils.escapeText(reader.getText()));
                    }
                    if (!reader.hasNext()) {
                        break;
                    }
                    eventType = reader.next();
                }
                // A default-namespace entry that maps to the empty string carries no information,
                // so it is dropped before the map is wrapped.
                if (Equality.areEqual(linkedHashMap.get(""), "")) {
                    linkedHashMap.remove("");
                }
                return new XmlWrapper(new AttributeMap(linkedHashMap), sb.toString());
            } catch (Exception e) {
                // Other checked exceptions pass through unchanged. Parse and runtime failures are
                // wrapped with the location captured before the loop began.
                if (!(e instanceof XmlParseException) && !(e instanceof RuntimeException)) {
                    throw e;
                }
                XmlParseException wrapped = new XmlParseException("Failure to parse children into string at " + location, e);
                wrapped.details = null;
                throw wrapped;
            }
        } catch (Throwable undeclared) {
            // Any throwable leaves unchanged through sneakyThrow, so the method needs no throws
            // clause.
            throw sneakyThrow(undeclared);
        }
    }

    public static final Object runBlocking(ElementSender sender, Object obj) {
        // A non-blocking send is tried first. Any result that is not a failure means the value
        // went through, and the method returns the unit value.
        Object result = sender.trySend(obj);
        if (!(result instanceof FailedResult)) {
            UnitValue unit = (UnitValue) result;
            return UnitValue.INSTANCE;
        }
        // On failure, the current thread blocks while the send block runs in an empty context, and
        // the boxed result is returned.
        BlockingSendBlock block = new BlockingSendBlock(sender, obj, null, (byte) 6);
        return ((ResultBox) BlockingRunner.runBlocking(EmptyContext.INSTANCE, block)).value;
    }

    public static final void launchCoroutine(TaskScope taskScope, FlowSource flowSource, ValueCallback callback) {
        // Starts collecting flowSource inside taskScope, handing values to callback, and returns
        // without waiting for the collection.
        CoroutineLaunchers.launchInScope(taskScope, null, new CollectBlock(flowSource, callback, null, (byte) 4), 1);
    }

    public static Object firstOrDefault(PairedSequence sequence, String str) {
        SequencePart first = sequence.first;
        SequencePart second = sequence.second;
        PairedIterator iterator = new PairedIterator(sequence, first, second);
        // Returns the first element of the combined sequence, or str when that sequence is empty.
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return str;
    }

    public static void removeIfInRange(List list, ElementPredicate predicate, int i, int i2) {
        int size = list.size();
        // Walks backwards from the last index down to i2+1, removing matches, so removals never
        // shift indices still to be visited. Indices from i up to i2-1 are then removed
        // unconditionally. With size 6, i=1 and i2=3, indices 5 and 4 are tested, then 2 and 1 are
        // removed, and index 3 is kept unchecked.
        while (--size > i2) {
            if (predicate.matches(list.get(size))) {
                list.remove(size);
            }
        }
        while (--i2 >= i) {
            list.remove(i2);
        }
    }

    public static void requireOrThrow(String str, boolean z) throws EglException {
        // A failed condition throws with an empty error-code list, so callers get the message
        // only.
        if (!z) {
            ErrorCodeIterator emptyIterator = ErrorCodeLists.EMPTY_ITERATOR;
            ErrorCodeList errorCodes = ErrorCodeList.EMPTY;
            throw new EglException(str, errorCodes);
        }
    }

    public static boolean hasEglExtension(String str) throws EglException {
        EGLDisplay eGLDisplay = EGL14.eglGetDisplay(0);
        requireOrThrow("No EGL display.", !eGLDisplay.equals(EGL14.EGL_NO_DISPLAY));
        // The version numbers written by eglInitialize go into throwaway arrays and are not read.
        requireOrThrow("Error in eglInitialize.", EGL14.eglInitialize(eGLDisplay, new int[1], 0, new int[1], 0));
        int eglGetError = EGL14.eglGetError();
        // 12288 is EGL_SUCCESS
        if (eglGetError != 12288) {
            // The code is shown in hex, so error 12289 produces the message suffix 0x3001.
            String valueOf = String.valueOf(Integer.toHexString(eglGetError));
            ErrorCodeList errorCodes = ErrorCodeLists.singleton(eglGetError);
            String message = "Error in getDefaultEglDisplay, error code: 0x".concat(valueOf);
            throw new EglException(message, errorCodes);
        }
        // 12373 is EGL_EXTENSIONS
        String eglQueryString = EGL14.eglQueryString(eGLDisplay, 12373);
        // A null query result yields false. Otherwise the answer is a plain substring test on the
        // extension string.
        return eglQueryString != null && eglQueryString.contains(str);
    }

    public static void requireNonNull(Object obj) {
        // Same check as requireNonNullWithMessage, with a fixed message.
        requireNonNullWithMessage(obj, "Argument must not be null");
    }

    public static final int ZERO;

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to a type variable, so it is erased and never checked at run time. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
