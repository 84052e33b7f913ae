/*
 * Gathers standalone helpers in one object: crash reporting, running a flow builder into a
 * dispatch task, a lazily built main-thread executor, camera use-case stabilization and
 * capture-type checks, font metadata parsing, a blocking fetch with timeout, map merging, ads
 * module loading and default browser lookup. The methods call one another nowhere. The only state
 * any method writes is mainExecutor, which getMainExecutor fills once under a lock; a few helpers,
 * such as fetchWithTimeout writing ResultStatus.status, also change outside state. Failures are
 * mostly turned into a log entry, a report, a failed task, a null or an empty result, while
 * loadAdsModule rewraps them and handleSuspendException rethrows.
 */
package unnamed
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.impl.CoordinateArraySequence

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Stack
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.cts.CRSFactory
import org.cts.crs.GeodeticCRS
import org.cts.op.CoordinateOperationFactory
import org.cts.registry.EPSGRegistry
import org.xmlpull.v1.XmlPullParserException

// Members of AppUtils that nothing in the app calls (library code merged in by R8: CameraX, ads, crash reports, font metadata, executors); moved here from
// AppUtils.kt and kept out of the build (it is on the exclude list of pom.xml).
object AppUtilsUncalled {
    /**
     * The throwable argument is not passed on; only the context reaches
     * GeocodeService.reportCrash, and an exception from it is logged, so a failure while reporting
     * does not propagate.
     */
    fun reportCrashToDropBox(context: Context, throwable: Throwable) {
        try {
            GeocodeService.reportCrash(context)
        } catch (e: Exception) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e)
        }
    }

    /**
     * Continuation and task are linked to each other before the builder runs, so the builder sees
     * a continuation whose task is already set. The tag starts as the builder's class and is
     * replaced by the returned flow if that is non-null. The same task is returned on every path,
     * and an exception from run is recorded on it through fail instead of being thrown.
     */
    fun buildAndRun(flowBuilder: FlowCollector): DispatchTask2 {
        val continuation = ResultCallback10()
        continuation.errorHandler = UnhandledErrorHandler()
        val dispatchTask = DispatchTask2(continuation)
        continuation.task = dispatchTask
        continuation.tag = flowBuilder.javaClass
        try {
            val flow = flowBuilder.run(continuation)
            if (flow != null) {
                continuation.tag = flow
                return dispatchTask
            }
            return dispatchTask
        } catch (e: Exception) {
            dispatchTask.fail(e)
            return dispatchTask
        }
    }

    @Volatile
    var mainExecutor: MainThreadExecutor? = null

    /**
     * Double-checked locking: the volatile read on the fast path skips the lock once the executor
     * exists, and the second null check inside the lock stops two threads that both saw null from
     * each creating one. The lock is AppUtils's class object, not this object's.
     */
    fun getMainExecutor(): ScheduledExecutorService {
        mainExecutor?.let { return it }
        synchronized(AppUtils::class.java) {
            if (mainExecutor == null) {
                mainExecutor = MainThreadExecutor(Handler(Looper.getMainLooper()))
            }
        }
        return mainExecutor!!
    }

    @Volatile
    var pendingCallback: StateCallback? = null

    @Volatile
    var secondaryCallback: StateCallback? = null

    val defaultRecord = SourceOptions(28.toByte())

    /**
     * Each mode ends as the last nonzero value across useCases, and a differing nonzero value
     * overwrites an earlier one with a warning. Then 1 in either mode gives OFF, else preview 2
     * gives PREVIEW, else video 2 gives ON. Example: preview modes 0 and 2 with video mode 1
     * resolve to preview 2 and video 1, so OFF wins.
     */
    fun resolveStabilizationMode(
        useCases: ArrayList<UseCaseBase>,
        selector: ChannelFunction
    ): FlashMode {
        var resolvedVideo = 0
        var resolvedPreview = 0
        for (useCase in useCases) {
            val preview = (selector.invoke(useCase) as UseCaseConfig).previewStabilization()
            if (preview != 0) {
                if (resolvedPreview != preview && resolvedPreview != 0) {
                    QNameUtil.warn(
                        "UseCaseUtil",
                        "Unexpected configurations: Overwriting current previewStabilizationMode($resolvedPreview) with useCasePreviewStabilization($preview)!"
                    )
                }
                resolvedPreview = preview
            }
        }
        for (useCase in useCases) {
            val video = (selector.invoke(useCase) as UseCaseConfig).videoStabilization()
            if (video != 0) {
                if (resolvedVideo != video && resolvedVideo != 0) {
                    QNameUtil.warn(
                        "UseCaseUtil",
                        "Unexpected configurations: Overwriting current videoStabilizationMode($resolvedVideo) with useCaseVideoStabilization($video)!"
                    )
                }
                resolvedVideo = video
            }
        }
        return if (resolvedPreview == 1 || resolvedVideo == 1) {
            FlashMode.OFF
        } else if (resolvedPreview == 2) {
            FlashMode.PREVIEW
        } else if (resolvedVideo == 2) {
            FlashMode.ON
        } else {
            FlashMode.UNSPECIFIED
        }
    }

    val appSetIdKey = StorageKey("app_set_id")

    val appSetIdKeys = arrayOf(appSetIdKey)

    /**
     * When the block fails, primaryException is attached to the new throwable as suppressed so
     * neither is lost; the identity check matters because addSuppressed throws
     * IllegalArgumentException when asked to suppress a throwable inside itself.
     */
    suspend fun handleSuspendException(
        coroutine: SuspendSignal,
        block: SuspendBlock,
        primaryException: Throwable?
    ) {
        try {
            block.execute(coroutine, primaryException)
        } catch (throwable: Throwable) {
            primaryException?.let { primary ->
                if (primary !== throwable) {
                    throwable.addSuppressed(primary)
                }
            }
            throw throwable
        }
    }

    /**
     * A config without the capture type option counts as not video, with only a debug log.
     */
    fun isVideoCaptureUseCase(useCase: UseCaseBase): Boolean {
        if (useCase.currentConfig.containsOption(UseCaseConfig.OPTION_CAPTURE_TYPE)) {
            return useCase.currentConfig.captureType() == CaptureType.VIDEO_CAPTURE
        }
        QNameUtil.debug("UseCaseUtil", "$useCase UseCase does not have capture type.")
        return false
    }

    /**
     * Works on a duplicate so the caller's buffer position and byte order stay untouched. The
     * big-endian header is read as 4 skipped bytes, an unsigned 16-bit table count, 6 more skipped
     * bytes, then 16-byte records of tag, 4 skipped bytes, offset and 4 skipped bytes. A count
     * above 100 is rejected.
     */
    fun parseMetadataBox(mappedByteBuffer: MappedByteBuffer): MetadataLocation? {
        val buffer = mappedByteBuffer.duplicate()
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.position(buffer.position() + 4)
        val entryCount = buffer.short.toInt() and 0xFFFF
        if (entryCount > 100) {
            ErrorReporter.report("Cannot read metadata.")
            return null
        }
        buffer.position(buffer.position() + 6)
        var metaOffset = -1L
        for (i in 0 until entryCount) {
            val tag = buffer.int
            buffer.position(buffer.position() + 4)
            // Masking with 4294967295 keeps an unsigned 32-bit offset above Int.MAX_VALUE from
            // turning negative.
            val offset = buffer.int.toLong() and 4294967295L
            buffer.position(buffer.position() + 4)
            // 'meta' table
            if (1835365473 == tag) {
                metaOffset = offset
                break
            }
        }
        if (metaOffset == -1L) {
            ErrorReporter.report("Cannot read metadata.")
            return null
        }
        // Net effect is position(metaOffset); the next 12 bytes are skipped to reach the data map
        // count.
        buffer.position(buffer.position() + (metaOffset - buffer.position()).toInt())
        buffer.position(buffer.position() + 12)
        val dataEntries = buffer.int.toLong() and 4294967295L
        var offset = 0L
        // Each data map record is three ints: type, offset relative to the meta table, and one
        // read only to advance.
        while (offset < dataEntries) {
            val valueType = buffer.int
            val valueOffset = buffer.int.toLong() and 4294967295L
            buffer.int
            // 'Emji' or 'emji' data map
            if (1164798569 == valueType || 1701669481 == valueType) {
                // From here values are read little-endian. tablePosition is the current position
                // plus the int stored there, and vtableOffset is tablePosition minus the int at
                // tablePosition. Example: position 200 holding 12 gives table 212; if 212 holds 8,
                // the vtable is at 204 and its first short is vtableSize.
                buffer.position((valueOffset + metaOffset).toInt())
                val location = MetadataLocation()
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val keyLocation = buffer.getInt(buffer.position())
                val tablePosition = buffer.position() + keyLocation
                location.buffer = buffer
                location.tablePosition = tablePosition
                val vtableOffset = tablePosition - buffer.getInt(tablePosition)
                location.vtableOffset = vtableOffset
                location.vtableSize = (location.buffer as ByteBuffer).getShort(vtableOffset).toInt()
                return location
            }
            offset++
        }
        ErrorReporter.report("Cannot read metadata.")
        return null
    }

    /**
     * Blocks the caller for up to 50000 ms, that is 50 s, on the request's queue. An interrupt is
     * reported and treated as no result, and the 3004 report is made on every path.
     */
    fun fetchWithTimeout(
        context: Context,
        source: FetchSource,
        operation: String,
        payload: String,
        metrics: ResultStatus
    ): ByteArrayParcelable {
        val fetch = FetchRequest(context, source, operation, payload, metrics)
        val result = try {
            fetch.queue.poll(50000L, TimeUnit.MILLISECONDS) as ByteArrayParcelable?
        } catch (e: InterruptedException) {
            fetch.report(2009, fetch.tag, e)
            null
        }
        fetch.report(3004, fetch.tag, null)
        if (result != null) {
            // Status changes only when a result arrived: code 7 sets 3, any other code sets 2.
            ResultStatus.status = if (result.code == 7) 3 else 2
        }
        // A timeout or interrupt returns an empty ByteArrayParcelable, never null.
        return result ?: ByteArrayParcelable()
    }

    /**
     * With other empty, target is returned as it is and may be null. Otherwise target must be
     * non-null, and an immutable target is swapped for a mutable copy before putAll, so the caller
     * must use the returned map.
     */
    fun mergeInto(target: Any?, other: Any?): ImmutableLinkedMap? {
        var source = target as ImmutableLinkedMap?
        val sourceEntries = other as ImmutableLinkedMap
        if (!sourceEntries.isEmpty()) {
            if (!source!!.mutable) {
                source = source.mutableCopy()
            }
            source.checkMutable()
            if (!sourceEntries.isEmpty()) {
                source.putAll(sourceEntries)
            }
        }
        return source
    }

    /**
     * Any exception from DynamiteModule.load reaches callers only as ModuleLoadException.
     */
    @Throws(ModuleLoadException::class)
    fun loadAdsModule(context: Context): DynamiteModule {
        try {
            return DynamiteModule.load(context, DynamiteModule.LOAD_FLAGS, "com.google.android.gms.ads.dynamite")
        } catch (throwable: Exception) {
            throw ModuleLoadException(throwable)
        }
    }

    /**
     * A resolver is returned only when the default activity's class name also appears in the
     * queried list, else null. Every queried activity is appended to activitiesOut. A null
     * packageManager returns null with activitiesOut unchanged, and any throwable is reported,
     * returning whatever default was matched so far.
     */
    fun getDefaultBrowserResolver(
        intent: Intent,
        activitiesOut: ArrayList<ResolveInfo>,
        context: Context
    ): ResolveInfo? {
        var defaultResolver: ResolveInfo? = null
        return try {
            val packageManager = context.packageManager ?: return null
            val activities = packageManager.queryIntentActivities(intent, 65536)
            val defaultActivity = packageManager.resolveActivity(intent, 65536)
            if (activities != null && defaultActivity != null) {
                for (i in activities.indices) {
                    val resolver = activities[i]
                    if (defaultActivity.activityInfo.name == resolver.activityInfo.name) {
                        defaultResolver = defaultActivity
                        break
                    }
                }
            }
            activitiesOut.addAll(activities)
            defaultResolver
        } catch (throwable: Throwable) {
            AppContext.instance.logger.report("OpenSystemBrowserHandler.getDefaultBrowserResolverForIntent", throwable)
            defaultResolver
        }
    }

}
