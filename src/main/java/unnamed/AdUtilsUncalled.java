/*
 * Static and instance helpers with no shared state among themselves, in five groups: keeping the
 * top entries of a bounded priority queue and hashing word sequences; building ad error payloads
 * from numeric codes or thrown exceptions; checking that a component's theme and styled attributes
 * carry required values before they are read; resolving colours and drawables from styled
 * attributes; and atomic swaps on a future's state, waiter and listener fields. The ad error
 * builders read flags from AdSettings2.sdkSettings on each call, so their messages and domain
 * codes can change at run time. The theme checks must run before the attributes are obtained, an
 * order obtainStyledAttributesChecked keeps.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import info.evdeza.utmgeomap.R;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;

// Members of AdUtils that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from AdUtils.java and kept out of the build.
abstract class AdUtilsUncalled {

    public static final ExportTypeRegistry ZERO_PREFIX_BUFFER;

    public static void offerBounded(
            int capacity,
            long timestamp,
            String value,
            int hash,
            PriorityQueue topValues) {
        // The candidate's count is the passed hash. For example, with capacity 2 and a full queue
        // whose head has count 5, a candidate with hash 3 is rejected before it is built into the
        // queue.
        BoundedEntry candidate = new BoundedEntry(hash, timestamp, value);
        // a full queue only accepts entries that are not smaller than its head
        boolean cannotReplaceHead = topValues.size() == capacity && (((BoundedEntry) topValues.peek()).count > hash || ((BoundedEntry) topValues.peek()).timestamp > timestamp);

        // Whether an entry is already present is decided by BoundedEntry's equality, so a
        // duplicate never takes a second slot.
        if (cannotReplaceHead || topValues.contains(candidate)) {
            return;
        }
        topValues.add(candidate);
        // Adding first and then polling lets the new entry compete with the old head: the queue
        // drops whichever entry it orders first, keeping its size at the capacity.
        if (topValues.size() > capacity) {
            topValues.poll();
        }
    }

    public static String buildShingle(String[] words, int start, int count) {
        int numWords = words.length;
        // end is one past the last word used, so the shingle covers words start to end - 1; with
        // words {"a","b","c","d"}, start 1 and count 2, end is 3 and the result is "b c".
        int end = start + count;
        // A range running past the array is logged and yields an empty string rather than an index
        // error.
        if (numWords < end) {
            ChunkedLogger.error("Unable to construct shingle");
            return "";
        }
        StringBuilder shingleBuilder = new StringBuilder();

        // All words but the last get a trailing space, so the result has single spaces between
        // words and none at either end.
        for (int i = start; i < end - 1; i++) {
            shingleBuilder.append(words[i]).append(' ');
        }
        return shingleBuilder.append(words[end - 1]).toString();
    }

    public static NotificationPayload buildAdError(int i, NotificationPayload adError) {
        // Code 0 is rejected here with a NullPointerException, before any payload is built.
        if (i == 0) {
            throw null;
        }
        if (i == 8) {
            // For code 8, a positive fallback flag returns the given payload as it is; otherwise a
            // new payload is built with the default message for the code and the given payload as
            // its cause.
            if (((Integer) AdSettings2.sdkSettings.store.getValue(AdFlagKeys.FALLBACK_FLAG)) > 0) {
                return adError;
            }
        }
        return createAdError(i, null, adError);
    }

    public static void checkMaterialTheme(Context context, AttributeSet attrs, int DefStyleAttr, int DefStyleRes) {
        boolean materialThemeOverlay;
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, StyleableAttrs.STYLEABLE_ATTRS, DefStyleAttr, DefStyleRes);
        // Index 1 of the shared styleable array marks a component that needs a Material theme.
        materialThemeOverlay = a.getBoolean(1, false);
        // The array is recycled as soon as the flag is read, since the theme is resolved
        // separately below.
        a.recycle();
        if (materialThemeOverlay) {
            TypedValue typedValue = new TypedValue();
            boolean result =
                    context.getTheme().resolveAttribute(R.attr.isMaterialTheme, typedValue, true);
            // A missing isMaterialTheme attribute, or one that resolves to a false boolean, means
            // the theme is not a Material one, so the Material colour attributes must then be
            // present on their own.
            if ((!result || (typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data == 0))) {
                checkThemeStyle(context, AdUtils.COLOR_PRIMARY_VARIANT_ATTRS, "Theme.MaterialComponents");
            }
        }
        // The AppCompat colour check runs for every component, whatever the flag above says.
        checkThemeStyle(context, AdUtils.COLOR_PRIMARY_ATTRS, "Theme.AppCompat");
    }

    public static void checkTextAppearance(
            Context context, AttributeSet attrs, int[] attributeSet, int defStyleAttr, int defStyleRes, int... styleableChildResourceIds) {
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, StyleableAttrs.STYLEABLE_ATTRS, defStyleAttr, defStyleRes);
        // Index 2 of the shared styleable array turns the check on; when it is off, nothing else
        // is read.
        boolean checkTextAppearance = a.getBoolean(2, false);
        boolean hasTextAppearance = false;
        if (!checkTextAppearance) {
            a.recycle();
            return;
        }

        // With no child ids, a text appearance counts as given when index 0 names a resource; -1
        // stands for unset.
        if (styleableChildResourceIds.length == 0) {
            if (a.getResourceId(0, -1) != -1) {
                hasTextAppearance = true;
            }
        } else {
            TypedArray childArray = context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes);

            // every listed child attribute must be set
            hasTextAppearance = true;
            // With child ids, each of them must name a resource; the first unset one ends the loop
            // and fails the check.
            for (int index : styleableChildResourceIds) {
                if (childArray.getResourceId(index, -1) == -1) {
                    hasTextAppearance = false;
                    break;
                }
            }
            childArray.recycle();
        }
        // Both arrays are recycled before the possible throw below, so a failed check leaves no
        // array open.
        a.recycle();
        if (hasTextAppearance) {
            return;
        }
        MarginInsetsApplier.throwIllegalArgument(
                "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
    }

    public static void checkThemeStyle(
            Context context, int[] attrs, String message) {
        TypedArray a = context.obtainStyledAttributes(attrs);
        // The first attribute the theme lacks stops the check; message names the theme family the
        // component needs, for example "Theme.AppCompat".
        for (int i = 0; i < attrs.length; i++) {
            if (!a.hasValue(i)) {
                a.recycle();
                // The array is recycled before the exception is built so it is released on the
                // failure path too.
                MarginInsetsApplier.throwIllegalArgument(
                        StringConcat.join(
                                "The style on this component requires your app theme to be ",
                                message,
                                " (or a descendant).")
                );
                return;
            }
        }
        a.recycle();
    }

    public static final ThrowableWrapper wrapThrowable(Throwable th) {
        // Wraps a failure so it can travel as an ordinary result value; throwOnFailure unwraps it.
        return new ThrowableWrapper(th);
    }

    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int i) {
        // A resource reference is tried first through ContextColors; a value with no resource id
        // (0), or a lookup that gives null, falls back to the array's own colour list.
        if (typedArray.hasValue(i)) {
            int resId = typedArray.getResourceId(i, 0);
            if (resId != 0) {
                ColorStateList cached = ContextColors.getColorStateList(context, resId);
                if (cached != null) return cached;
            }
        }
        return typedArray.getColorStateList(i);
    }

    public static ColorStateList resolveColorStateListFromHolder(Context context, GpxRouteData holder, int i) {
        // Same lookup as resolveColorStateList, but the attributes come from the holder and the
        // fallback is the holder's own value for index i.
        TypedArray styledAttrs = (TypedArray) holder.typedArray;
        if (styledAttrs.hasValue(i)) {
            int resId = styledAttrs.getResourceId(i, 0);
            if (resId != 0) {
                ColorStateList cached = ContextColors.getColorStateList(context, resId);
                if (cached != null) return cached;
            }
        }
        return holder.getFallback(i);
    }

    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int i) {
        // A referenced drawable is loaded through GeoUtils; an inline value, or a load that
        // returns null, falls back to the array.
        if (typedArray.hasValue(i)) {
            int resId = typedArray.getResourceId(i, 0);
            if (resId != 0) {
                Drawable drawable = GeoUtils.loadDrawable(context, resId);
                if (drawable != null) return drawable;
            }
        }
        return typedArray.getDrawable(i);
    }

    public static final Object runRequest(SchemaContext2 schemaContext, String propertyName, SchemaLoader schemaLoader, NodeRef nodeRef) {

        // The request is bound to the node's context as well as the schema context, and is then
        // run against that same node.
        return new SchemaRequest(schemaContext, schemaLoader, propertyName, nodeRef.getContext()).execute(nodeRef);
    }

    public static Object runBlocking(SuspendBlock block) {


        // The block runs on the unconfined holder, so it starts on the calling thread, which stays
        // blocked until the block has a result.
        return CoroutineBuilders.runBlocking(UnconfinedHolder.INSTANCE, block);
    }

    public static final void throwOnFailure(Object obj) {
        try {

            // A result that is not a wrapped failure is a success and returns normally; a wrapped
            // one has its throwable rethrown as is.
            if (obj instanceof ThrowableWrapper) {
                throw ((ThrowableWrapper) obj).throwable;
            }
        } catch (Throwable th) {
            // Rethrowing through rethrowUnchecked lets a checked throwable leave this method
            // without a throws clause.
            throw rethrowUnchecked(th);
        }
    }

    public static NotificationPayload toAdError(Throwable e) {
        // Exceptions are mapped by type: a request exception keeps its code and cause, an error
        // exception its code and message, an SDK exception builds a payload in the ads domain
        // directly, and anything else becomes code 1.
        if (e instanceof AdRequestException) {
            return buildAdError(((AdRequestException) e).code, ((AdRequestException) e).cause);
        } else if (e instanceof AdErrorException) {
            final boolean thisMessageIsNotNull = e.getMessage() != null;
            return createAdError(((AdErrorException) e).code, thisMessageIsNotNull ? e.getMessage() : null, null);
        } else if (e instanceof AdSdkException) {
            String message = e.getMessage();
            // An SDK exception's code is used unchanged as the payload code, and a null message
            // becomes an empty string.
            return new NotificationPayload(((AdSdkException) e).code, message != null ? message : "", "com.google.android.gms.ads", null, null);
        } else {
            return createAdError(1, null, null);
        }
    }

    public static ObjectValue asSerializable(ObjectValue obj) {
        final ObjectValue tempObj = obj;

        // A value already marked non-serializable is returned as is; the checks run in this order
        // so a SerializableValue is never wrapped twice.
        if (!(tempObj instanceof NonSerializableValue)) {
            if (tempObj instanceof SerializableValue) {
                return tempObj;
            }
            if (tempObj instanceof Serializable) {
                // Only values that also implement java.io.Serializable get the serializable
                // wrapper; all other values get the non-serializable one.
                return new SerializableValue(tempObj);
            }
            return new NonSerializableValue(tempObj);
        }
        return tempObj;
    }

    static {
        // The registry is created once, when the class is first loaded.
        ZERO_PREFIX_BUFFER = new ExportTypeRegistry((byte) (8));
    }

    public static NotificationPayload toAdErrorWithResponse(Throwable e, AdResponse adResponse) {
        NotificationPayload adError = toAdError(e);

        // These are payload domain codes: createAdError gives domain 3 to no-fill codes, such as
        // 3, 11, 19 and 13 when the mediation flag is positive, and 0 to codes 1, 12 and 16.
        if (adError.code == 3 ||
                adError.code == 0) {
            NotificationPayload cause = adError.cause;
            // For those codes, a cause from any domain other than the ads SDK's own is dropped.
            if (cause != null && !cause.domain.equals("com.google.android.gms.ads")) {
                adError.cause = null;
            }
        }

        // Response details are attached only when a response exists, with an empty string in the
        // second slot.
        if (adResponse != null) {
            adError.responseInfo =
                    new AdResponseInfo(adResponse.responseId, "", adResponse, adResponse.adUnit, adResponse.requestId);
        }
        return adError;
    }

    public void lazySetNext(WaitQueueNode obj, WaitQueueNode helpers) {
        FutureFieldUpdaters.nextUpdater.lazySet(obj, helpers);
    }

    public boolean compareAndSetNode(StateHolder atomicReference, WaitQueueNode expect, WaitQueueNode waiter) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = FutureFieldUpdaters.nodeUpdater;
        boolean result;


        // compareAndSet can fail while the field still holds expect, so the loop retries in that
        // case and returns false only once another thread has changed the field.
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(atomicReference, expect, waiter)) {
                result = true;
                break;
            }
            if (atomicReferenceFieldUpdater.get(atomicReference) != expect) {
                result = false;
                break;
            }
        } while (true);

        return result;
    }

    public boolean compareAndSetPrev(ChainedFuture chainedFuture, ListenerNode listenerNode, ListenerNode listenerNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = FutureFieldUpdaters.prevUpdater;
        boolean result;


        do {
            if (atomicReferenceFieldUpdater.compareAndSet(chainedFuture, listenerNode, listenerNode2)) {
                result = true;
                break;
            }
            if (atomicReferenceFieldUpdater.get(chainedFuture) != listenerNode) {
                result = false;
                break;
            }
        } while (true);

        return result;
    }

    public WaitQueueNode getAndClearWaiters(ChainedFuture chainedFuture) {

        // Swapping in the sentinel hands the waiters to exactly one caller; any later caller gets
        // the sentinel back instead of the same waiters.
        return (WaitQueueNode) FutureFieldUpdaters.nodeUpdater.getAndSet(chainedFuture, WaitQueueNode.SENTINEL);
    }

    public ListenerNode getAndClearListeners(ChainedFuture chainedFuture) {

        // Same one-time hand-off as getAndClearWaiters, using the empty listener marker.
        return (ListenerNode) FutureFieldUpdaters.prevUpdater.getAndSet(chainedFuture, ListenerNode.EMPTY);
    }

    public boolean compareAndSetState(StateHolder atomicReference, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = FutureFieldUpdaters.stateUpdater;
        boolean result;


        do {
            if (atomicReferenceFieldUpdater.compareAndSet(atomicReference, obj, obj2)) {
                result = true;
                break;
            }
            if (atomicReferenceFieldUpdater.get(atomicReference) != obj) {
                result = false;
                break;
            }
        } while (true);

        return result;
    }

    public void drawCornerArc(ShapePathBuilder builder, float interpolation, float radius) {
        // The arc size scales with interpolation: 0.5 with radius 8 gives a corner radius of 4.
        float cornerRadius = interpolation * radius;
        builder.reset(0.0f, cornerRadius, 180.0f, 90.0f);
        // sin(0) is 0, so the line ends at (cornerRadius, 0), which is (4, 0) in the example
        // above.
        builder.lineTo((float) (1.0d * cornerRadius), (float) (cornerRadius * Math.sin(Math.toRadians(0.0d))));
    }

    public void lazySetThread(WaitQueueNode obj, Thread thread) {
        FutureFieldUpdaters.threadUpdater.lazySet(obj, thread);
    }

    public static NotificationPayload createAdError(int errorCode, String errorMessage, NotificationPayload underlyingError) {
        String message = errorMessage;
        // A given message always wins; the table below only fills in a default for a null message.
        if (message == null) {
            if (errorCode == 0) {
                throw null;
            }
            switch (errorCode) {
                case 1:
                    message = "Internal error.";
                    break;
                case 2:
                    message = "Invalid request.";
                    break;
                case 13:
                    // Code 13 with a positive mediation flag falls through and is reported as "No
                    // fill.", the same as code 3.
                    if (!(((Integer) AdSettings2.sdkSettings.store.getValue(AdFlagKeys.MEDIATION_RETURN_FLAG)) > 0)) {
                        message = "The mediation adapter did not return an ad.";
                        break;
                    }
                    // falls through
                case 3:
                    message = "No fill.";
                    break;
                case 4:
                    message = "App ID missing.";
                    break;
                case 5:
                    message = "Network error.";
                    break;
                case 6:
                    message = "Invalid request: Invalid ad unit ID.";
                    break;
                case 7:
                    message = "Invalid request: Invalid ad size.";
                    break;
                case 8:
                    message = "A mediation adapter failed to show the ad.";
                    break;
                case 9:
                    message = "The ad is not ready.";
                    break;
                case 10:
                    message = "The ad has already been shown.";
                    break;
                case 11:
                    message = "The ad can not be shown when app is not in foreground.";
                    break;
                case 15:
                    message = "Invalid ad string.";
                    break;
                case 16:
                    message = "Ad inspector had an internal error.";
                    break;
                case 17:
                    message = "Ad inspector failed to load.";
                    break;
                case 18:
                    message = "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.";
                    break;
                case 19:
                    message = "Ad inspector cannot be opened because it is already open.";
                    break;
                case 14:
                    message = "Mismatch request IDs.";
                    break;
                default:
                    message = "Internal error.";
                    break;
            }
        }

        // Code 0 is also rejected here for callers that passed their own message and skipped the
        // check above.
        if (errorCode == 0) {
            throw null;
        }
        // Codes 5, 9 and 18 leave the starting domain code of 2 unchanged.
        int domainCode = 2;
        switch (errorCode) {
            case 1:
            case 12:
            case 16:
                domainCode = 0;
                break;
            case 2:
            case 6:
            case 7:
            case 10:
            case 17:
                domainCode = 1;
                break;
            case 13:
                // The same mediation flag also moves code 13 between domain 9 and the no-fill
                // domain 3, so its message and domain always match.
                if (!(((Integer) AdSettings2.sdkSettings.store.getValue(AdFlagKeys.MEDIATION_RETURN_FLAG)) > 0)) {
                    domainCode = 9;
                    break;
                }
                // falls through
            case 3:
            case 11:
            case 19:
                domainCode = 3;
                break;
            case 4:
                domainCode = 8;
                break;
            case 5:
            case 9:
            case 18:
                break;
            case 8:
                domainCode = 4;
                break;
            case 14:
                domainCode = 10;
                break;
            case 15:
                domainCode = 11;
                break;
            // Every code from 1 to 19 has a case above, so only codes outside that range get here
            // and end in an AssertionError.
            default: {
                String errorName;
                switch (errorCode) {
                    case 1:
                        errorName = "INTERNAL_ERROR";
                        break;
                    case 2:
                        errorName = "INVALID_REQUEST";
                        break;
                    case 3:
                        errorName = "NO_FILL";
                        break;
                    case 4:
                        errorName = "APP_ID_MISSING";
                        break;
                    case 5:
                        errorName = "NETWORK_ERROR";
                        break;
                    case 6:
                        errorName = "INVALID_AD_UNIT_ID";
                        break;
                    case 7:
                        errorName = "INVALID_AD_SIZE";
                        break;
                    case 8:
                        errorName = "MEDIATION_SHOW_ERROR";
                        break;
                    case 9:
                        errorName = "NOT_READY";
                        break;
                    case 10:
                        errorName = "AD_REUSED";
                        break;
                    case 11:
                        errorName = "APP_NOT_FOREGROUND";
                        break;
                    case 12:
                        errorName = "INTERNAL_SHOW_ERROR";
                        break;
                    case 13:
                        errorName = "MEDIATION_NO_FILL";
                        break;
                    case 14:
                        errorName = "REQUEST_ID_MISMATCH";
                        break;
                    case 15:
                        errorName = "INVALID_AD_STRING";
                        break;
                    case 16:
                        errorName = "AD_INSPECTOR_INTERNAL_ERROR";
                        break;
                    case 17:
                        errorName = "AD_INSPECTOR_FAILED_TO_LOAD";
                        break;
                    case 18:
                        errorName = "AD_INSPECTOR_NOT_IN_TEST_MODE";
                        break;
                    default:
                        errorName = "AD_INSPECTOR_ALREADY_OPEN";
                        break;
                }
                throw new AssertionError("Unknown SdkError: ".concat(errorName));
            }
        }

        return new NotificationPayload(domainCode, message, "com.google.android.gms.ads", underlyingError, null);
    }

    public static long hashTokens(int count, String[] tokens) {
        // Each token's value is reduced into the range 0 to 1073807358 before it is combined.
        long h = (AppUtils2.murmurHash3(tokens[0]) + 2147483647L) % 1073807359L;
        // Tokens are folded left to right as h = (h * 16785407 + token) mod 1073807359, so the
        // same tokens in another order give another value; h stays below 2^31, so the product
        // stays well inside a long. Only the first count tokens are used, and tokens[0] is read
        // even when count is 0.
        for (int i = 1; i < count; i++) {
            long shifted = h * 16785407L % 1073807359L;
            long tokenValue = (AppUtils2.murmurHash3(tokens[i]) + 2147483647L) % 1073807359L;
            h = (shifted + tokenValue) % 1073807359L;
        }
        return h;
    }

    public static TypedArray obtainStyledAttributesChecked(Context context, AttributeSet attrs, int[] styleableArrayId, int defStyleAttrResId, int defStyleResId, int... childStyleableArrayResIds) {
        // Both theme checks run before the attributes are returned, so a component with a wrong
        // theme fails at once instead of reading unset values; the caller owns the returned array
        // and must recycle it.
        checkMaterialTheme(context, attrs, defStyleAttrResId, defStyleResId);
        checkTextAppearance(context, attrs, styleableArrayId, defStyleAttrResId, defStyleResId, childStyleableArrayResIds);
        return context.obtainStyledAttributes(attrs, styleableArrayId, defStyleAttrResId, defStyleResId);
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked at run time because of erasure, so any throwable, checked ones
        // included, passes out unchanged. The RuntimeException return type lets callers write
        // throw rethrowUnchecked(th).
        throw (T) thrown;
    }
}
