/*
 * Collects unrelated static helpers beside an abstract base of hooks. The helpers check a
 * permission together with its app op, pick a camera id from lens facing, cache system-feature
 * queries, convert hex and pixels, build errors while reading an Instant string, and attach or
 * check coroutine job handlers. The feature checks share static Boolean caches, so each system
 * query runs at most once per process. Subclasses supply the abstract members, and the remaining
 * instance methods return false, null or do nothing unless overridden.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.core.app.AppOpsManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
/**
 * Permission, camera, device-feature, hex, Instant-parsing and job helpers, moved out of
 * GpxParsing (library code that nothing in the build calls). Instance members are overridable
 * hooks, most of which default to doing nothing.
 */
public abstract class GpxParsingUncalled implements DxfReadable {
    public static final int INITIAL_VALUE = 0;
    /**
     * Powers of ten from 10^0 to 10^9, so index k holds 10^k.
     */
    public static final int[] NONE = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    public static final int[] MONTH_PATTERN_INDEXES = {1, 2, 4, 5, 7, 8, 10, 11, 13, 14};
    public static final int[] SEPARATOR_POSITIONS = {3, 6};
    public static final int[] FIXED_DIGIT_POSITIONS = {1, 2, 4, 5, 7, 8};
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final FactoryProvider typeCodec = new FactoryProvider((byte) 2);
    public static Boolean servicesUpdaterFeatureCache;
    public static Boolean cnGoogleFeatureCache;
    /**
     * Each cache stays null until its first query and then keeps that answer for the life of the
     * process.
     */
    public static Boolean watchFeatureCache, cachedFeatureFlag, cachedSecondaryFlag, cachedTertiaryFlag;
    public static volatile SharedEnv sharedProvider;

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Divides by the display density and rounds, e.g. 90 pixels at density 3.0 gives 30.
     */
    public static long pixelsToDp(double pixels, DisplayMetrics displayMetrics) {
        return Math.round(pixels / (double) displayMetrics.density);
    }

    public static void appendTwoDigits(StringBuilder sb, StringBuilder appendTo, int n) {
        try {
            if (n < 10) {
                sb.append('0');
            }
            appendTo.append(n);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }


    /**
     * Returns 0 when granted, -1 when the permission itself is refused or no package can be found
     * for this uid, and -2 when the permission is held but its app op is not allowed.
     */
    public static int checkOpPermission(Context context, String str) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The plain permission check comes first; only a granted permission goes on to the app-op
        // check.
        if (context.checkPermission(str, myPid, myUid) == -1) {
            return -1;
        }
        String permissionToOp = AppOpsManagerCompat.permissionToOp(str);
        // A permission with no matching app op is decided by the permission check alone.
        if (permissionToOp == null) {
            return 0;
        }
        // Without a package name from the context, the first package that the package manager
        // lists for this uid is used.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int myUid2 = android.os.Process.myUid();
        String packageName2 = context.getPackageName();
        // The same uid and package are checked directly; a different caller is noted as a proxy op
        // instead.
        int checkOrNoteProxyOp = (myUid2 != myUid || !Objects.equals(packageName2, packageName)) ? AppOpsManagerCompat.noteProxyOpNoThrow(context, permissionToOp, packageName) : AppOpsManagerCompat.checkOrNoteProxyOp(context, myUid, permissionToOp, packageName);
        return checkOrNoteProxyOp != 0 ? -2 : 0;
    }

    /**
     * For a lens facing of 1, returns "1" when camera "0" already faces 1. For 0, returns "0" when
     * camera "1" faces 0. Otherwise, or on a Do Not Disturb failure, it returns null.
     */
    public static String cameraIdToSkip(CameraLookup cameraLookup, Integer lensFacing) {
        if (lensFacing != null) {
            try {
                if (lensFacing.intValue() == 1) {
                    CameraIdCheck.verify("0");
                    CameraInfoSource info = CameraLookup.characteristicsFor(cameraLookup, "0");
                    CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                    Integer facing = (Integer) ((CameraInfoSnapshot) info).read(key);
                    if (facing != null && facing.intValue() == 1) {
                        return "1";
                    }
                } else if (lensFacing.intValue() == 0) {
                    CameraIdCheck.verify("1");
                    CameraInfoSource info = CameraLookup.characteristicsFor(cameraLookup, "1");
                    CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                    Integer facing = (Integer) ((CameraInfoSnapshot) info).read(key);
                    if (facing != null && facing.intValue() == 0) {
                        return "0";
                    }
                }
            } catch (DoNotDisturbAccessException ex) {
                if (LogGate.isEnabled(6, "CXCP")) {
                    Log.e("CXCP", "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode");
                }
            }
        }
        return null;
    }

    public static boolean hasCnGoogleFeature(Context context) {
        if (cnGoogleFeatureCache == null) {
            cnGoogleFeatureCache = context.getPackageManager().hasSystemFeature("cn.google");
        }
        return cnGoogleFeatureCache;
    }

    public static boolean hasServicesUpdater(Context context) {
        if (servicesUpdaterFeatureCache == null) {
            PackageManager pm = context.getPackageManager();
            // Both features must be present for this flag to be true.
            servicesUpdaterFeatureCache = pm.hasSystemFeature("com.google.android.feature.services_updater") && pm.hasSystemFeature("cn.google.services");
        }
        return servicesUpdaterFeatureCache;
    }

    /**
     * The package manager is fetched on every call, but the feature is queried only while the
     * cache is empty.
     */
    public static boolean isWatch(Context context) {
        PackageManager pm = context.getPackageManager();
        if (watchFeatureCache == null) {
            watchFeatureCache = pm.hasSystemFeature("android.hardware.type.watch");
        }
        return watchFeatureCache;
    }


    /**
     * Retries the compare-and-set while the field still holds expected. Returns true once it
     * succeeds and false as soon as another value is found.
     */
    public static boolean compareAndSetRetry(AtomicReferenceFieldUpdater updater, AtomicUpdater instance, Object expected, Object newValue) {
        while (!updater.compareAndSet(instance, expected, newValue)) {
            if (updater.get(instance) == expected || updater.get(instance) == expected) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean compareAndSetRetryAlt(AtomicReferenceFieldUpdater updater, AtomicStateHolder instance, Object expected, Object newValue) {
        while (!updater.compareAndSet(instance, expected, newValue)) {
            if (updater.get(instance) == expected || updater.get(instance) == expected) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Each pair of characters becomes one byte, high nibble first. For example, "1f" gives 1 << 4
     * plus 15, which is 31. An odd length is refused through the helper before any byte is built.
     */
    public static byte[] hexToBytes(String hex) {
        if ((hex.length() & 1) != 0) {
            MarginInsetsApplier.throwIllegalArgument("String must be of even-length");
            return null;
        } else {
            byte[] result = new byte[hex.length() >> 1];
            for (int i = 0; i < hex.length(); i += 2) {
                result[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
            }
            return result;
        }
    }

    /**
     * The instance methods from here on are hooks: these defaults report false, return null or do
     * nothing until a subclass overrides them.
     */
    public boolean isSupported() {
        return false;
    }

    public boolean isEnabledFlag() {
        return false;
    }

    public void onSelectionChanged(boolean focused) {}

    public void onStateChanged(boolean active) {}

    public abstract void setEnabledState(boolean enabled);

    public void onStart() {}

    public void onStop() {}

    public boolean onKeyPressed(KeyEvent event) {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public abstract void reset();

    public abstract void setTitle(String title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract boolean isReady();

    public abstract void setVisible(boolean visible);

    public abstract int getMode();

    public abstract Context getContext();

    public abstract boolean dispatchKey(int keyCode, KeyEvent event);

    public Session createSession(SessionRequest request) {
        return null;
    }

    /**
     * Finds the WebView provider's class loader and asks its support-library glue class for a
     * provider factory handler.
     */
    public static InvocationHandler getWebViewProviderHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader loader;
        if (Build.VERSION.SDK_INT >= 28) {
            loader = z7.w();
        } else {
            try {
                // Below API 28 the loader comes from WebView's hidden getFactory, reached by
                // reflection; if that reflection fails, the error goes to Logger2.propagate and
                // the method returns null.
                Method getFactoryMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                getFactoryMethod.setAccessible(true);
                Object factory = getFactoryMethod.invoke(null, new Object[0]);
                loader = factory.getClass().getClassLoader();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Logger2.propagate(e);
                return null;
            }
        }
        // Loads the class without initializing it, then calls its static no-argument factory
        // method.
        Class<?> reflectionClass = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
        Method createFactoryMethod = reflectionClass.getDeclaredMethod("createWebViewProviderFactory", new Class[0]);
        return (InvocationHandler) createFactoryMethod.invoke(null, new Object[0]);
    }

    /**
     * True only when the collection is sorted by a comparator equal to selector; other collections
     * give false.
     */
    public static boolean hasComparator(Collection requestOwner, Comparator selector) {
        Comparator comp;
        // These calls throw a NullPointerException at once if either argument is null.
        selector.getClass();
        requestOwner.getClass();
        if (requestOwner instanceof SortedSet) {
            comp = ((SortedSet) requestOwner).comparator();
            if (comp == null) {
                // A SortedSet without a comparator is compared as natural order.
                comp = NaturalOrder.INSTANCE;
            }
        } else {
            if (!(requestOwner instanceof SortedCollectionWrapper)) {
                return false;
            }
            comp = ((SortedCollectionWrapper) requestOwner).comparator;
        }
        return selector.equals(comp);
    }

    public static final ParseException2 instantParseError(String str, String str2) {
        return new ParseException2(StringFormatter2.newBuilder(str2, " when parsing an Instant from \"").append(truncate(64, str)).append('\"').toString(), str);
    }

    /**
     * For example, a 70-character string with maxLength 64 becomes its first 64 characters
     * followed by "...".
     */
    public static final String truncate(int maxLength, String str) {
        if (str.length() <= maxLength) {
            return str.toString();
        }
        return str.subSequence(0, maxLength).toString() + "...";
    }

    /**
     * Reads two ASCII digits starting at i. For example, "ab42" with i 2 gives 2 + 4 * 10 = 42. No
     * digit check is made here.
     */
    public static final int parseTwoDigits(int i, String str) {
        return (str.charAt(i + 1) - '0') + ((str.charAt(i) - '0') * 10);
    }

    /**
     * Returns null when the character at i passes the predicate; otherwise it returns, without
     * throwing, an error naming what was expected, the character found and its position.
     */
    public static final ParseException2 expectChar(String str, String str2, int i, CharPredicate2 charPredicate2) {
        char charAt = str.charAt(i);
        if (((Boolean) charPredicate2.test(Character.valueOf(charAt))).booleanValue()) {
            return null;
        }
        return instantParseError(str, "Expected " + str2 + ", but got '" + charAt + "' at position " + i);
    }

    public static final qs0 invokeOnCompletion(CancellableJob cancellableJob, CancellationHandler cancellationHandler) {
        return invokeOnCompletionSafe(cancellableJob, true, cancellationHandler);
    }

    /**
     * A CancellableJobImpl takes the handler node directly. Any other job gets the handler
     * wrapped, with the on-cancelling flag taken from the handler itself.
     */
    public static final qs0 invokeOnCompletionSafe(CancellableJob cancellableJob, boolean immediate, CancellationHandler cancellationHandler) {
        if (cancellableJob instanceof CancellableJobImpl) {
            return ((CancellableJobImpl) cancellableJob).attachNode(immediate, cancellationHandler);
        }
        return cancellableJob.attachHandler(cancellationHandler.isOnCancelling(), immediate, new ih1(1, cancellationHandler, CancellationHandler.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, (byte) 1));
    }

    /**
     * A context without a job counts as active; a job that is no longer active throws its own
     * cancellation exception.
     */
    public static final void ensureActive(ee0 coroutineContext) {
        CancellableJob job = (CancellableJob) coroutineContext.s(JobKey.KEY);
        if (job == null) {
            return;
        }
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape without being declared. The
     * RuntimeException return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
