/*
 * Standalone static helpers with no shared state: every method works only from its arguments and
 * from library calls, and none of them reads or writes the static fields declared here.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Log;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Unrelated library statics that the optimiser had merged into CoordinateExporter (the main
 * file and its pieces .3, .5, .6 and .8), kept here as they were: kotlinx.serialization's inline primitive
 * descriptor (wrapWithContentSource), Guava's Sets (hashCodeOfCollection,
 * newHashSetWithExpectedSize), CameraX camera-pipe's backward-compatibility check
 * (isBackwardCompatible), a media encoding check by API level (isApiLevelSupported),
 * kotlinx.coroutines' undispatched await, a Tasks-style result collector (collectToResult),
 * Tink's FIPS check (verifyNotFipsMode), Play services' non-fatal report (reportNonFatal), and
 * static singletons of merged library classes that nothing reads. No app code calls any of
 * them, so this file stays out of the build.
 */
public final class MergedLibraryStatics {
    /**
     * Each constant is built once, when the class is initialised, with a fixed role byte.
     */
    public static final ExportFormatRegistry FORMAT_WKT   = new ExportFormatRegistry((byte) 20);
    public static final ColorCodec FORMAT_KML   = new ColorCodec((byte) 29);
    public static final ExportTypeRegistry FORMAT_GEOJSON  = new ExportTypeRegistry((byte) 20);
    /**
     * Fields without an initialiser start as 0 or null.
     */
    public static int sharedId;
    public static SharedState sharedState;
    public static SharedCache sharedCache;
    public static SharedRegistry sharedRegistry;
    public static int FORMAT_COUNT;

    private MergedLibraryStatics() {
    }

    public static final ContentWrapper wrapWithContentSource(String routeId, ContentSource localContentSource) {
        return new ContentWrapper(routeId, new ContentAdapter(localContentSource));
    }


    /**
     * Adds up the element hash codes, counting null as 0, and lets int overflow wrap. The sum does
     * not depend on iteration order; for example, elements hashing to 3, null and 5 give 8.
     */
    public static int hashCodeOfCollection(IterableCollection s) {
        Iterator it = s.iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object t = it.next();
            hashCode += t != null ? t.hashCode() : 0;
        }
        return hashCode;
    }


    /**
     * Sizes the set so that expectedSize elements fit under HashSet's default 0.75 load factor.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int initialCapacity;
        // Below 3, the value must be non-negative, and the capacity is expectedSize + 1, so 2
        // gives 3.
        if (expectedSize < 3) {
            NamespaceHandler.checkNonNegative(expectedSize, "expectedSize");
            initialCapacity = expectedSize + 1;
        } else {
            // From 3 up, the capacity is expectedSize / 0.75 rounded up: 3 gives 4 and 10 gives 14
            // (13.33 rounded up). From 2^30 up, Integer.MAX_VALUE is used instead.
            initialCapacity = expectedSize < 1073741824 ? (int) Math.ceil(expectedSize / 0.75d) : Integer.MAX_VALUE;
        }
        return new HashSet(initialCapacity);
    }


    public static final boolean isBackwardCompatible(CameraServiceLocator cameraManager, String cameraId) throws CameraAccessWrapperException {
        // Calling getClass() throws NullPointerException for a null argument before any other work
        // is done.
        cameraId.getClass();
        cameraManager.getClass();
        // On a Robolectric build the answer is true without any camera metadata query.
        if (TextChecks.contains(Build.FINGERPRINT, "robolectric")) {
            if (AtomicFlags.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "isBackwardCompatible method returns true because robolectric build detected.");
            }
            return true;
        }
        try {
            CameraIds.checkCameraId(cameraId);
            MetadataSource metadata = CameraServiceLocator.resolveCameraAccess(cameraManager, cameraId);
            CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
            int[] availableCapabilities = (int[]) ((MetadataReader) metadata).getValue(key);
            // With no capabilities array the answer is false; otherwise it is true only if the
            // array holds 0, camera2's REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE.
            if (availableCapabilities != null) {
                return ArrayLists.containsValue(availableCapabilities, 0);
            }
            return false;
        } catch (CameraAccessException e) {
            if (AtomicFlags.isLoggable(6, "CXCP")) {
                StringBuilder sb = new StringBuilder();
                sb.append("Error while accessing metadata for cameraID: ");
                sb.append(cameraId);
                Log.e("CXCP", sb.toString(), e);
            }
            throw new CameraAccessWrapperException(e);
        }
    }


    public static boolean isApiLevelSupported(int i) {
        // True for 7 and 8 on any API level, for 26 and 27 from API 31, and for 30 from API 33;
        // for example, 26 on API 30 gives false.
        return i == 8 || i == 7 || (Build.VERSION.SDK_INT >= 31 && (i == 26 || i == 27)) || (Build.VERSION.SDK_INT >= 33 && i == 30);
    }


    public static final void await(AwaitReceiver receiver, Completion completion) {
        // Resumes the caller directly unless the block suspended
        if (Coroutines.startUndispatched(AwaitBlock.INSTANCE, receiver, completion) != SuspendState.COROUTINE_SUSPENDED) {
            Coroutines.intercepted(completion).resumeWith(UnitValue.INSTANCE);
        }
    }


    public static CollectedResult collectToResult(AsyncOperation operation) {
        // The result object is returned at once, before the operation completes. The IndexHolder
        // callback (role 27) registered on the operation holds a reference to it.
        CollectedResult output = new CollectedResult();
        output.source = operation;
        IndexHolder commandResultHandler = new IndexHolder(output, (byte) 27);
        operation.addCallback(IgnoreResult.INSTANCE, commandResultHandler);
        return output;
    }


    public static void verifyNotFipsMode() throws GeneralSecurityException {
        try {
            // The FIPS-mode exception is raised inside the try block, so it goes through the same
            // catch as any exception from FipsMode.isEnabled().
            if (FipsMode.isEnabled()) {
                throw new GeneralSecurityException(
                        "Cannot use non-FIPS-compliant AeadConfigurationV1 in FIPS mode");
            }
        } catch (GeneralSecurityException e) {
            // Reported, then thrown on to the caller.
            BigIntUtil.report(e);
            throw e;
        }
    }


    public static void reportNonFatal(ObjectWrapper2 wrapper, Throwable throwable, String message) {
        // The wrapper must hold a Context or the cast fails. The flag's value must be a Double,
        // and it is narrowed to a float for logException.
        Context context = (Context) ObjectWrapperStub.unwrap(wrapper);
        CrashLogger.getInstance(context).logException(throwable, message, ((Double) ErrorReportingFlag.threshold.getValue()).floatValue());
    }
}
