/*
 * Groups many unrelated behaviours in one class; each takes its meaning from the object stored in
 * delegate and, for some methods, from the kind code set by the constructor that built the
 * instance. The largest part validates geometries: isResolvable clears the recorded error, runs
 * its checks in a fixed order and stops at the first check that records a ValidationError through
 * setError. The other methods read from a wrapped stream, report crashes, log profile install
 * results, pass on menu, inset and list animation events, and apply colours or dialogs on app
 * screens. Every method casts delegate to the type it expects, so it must be called on an instance
 * built with that kind of delegate, or the cast throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.profileinstaller.ProfileInstallReceiver

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.internal.NavigationMenuView

import info.evdeza.utmgeomap.CompassMap
import info.evdeza.utmgeomap.ContourActivity
import info.evdeza.utmgeomap.ElevationProfileActivity
import info.evdeza.utmgeomap.GriddingActivity
import info.evdeza.utmgeomap.ListRecycleMeasureActivity
import info.evdeza.utmgeomap.MapFullscreenActivity
import info.evdeza.utmgeomap.MapsGpsActivity
import info.evdeza.utmgeomap.MarkerDetailActivity
import info.evdeza.utmgeomap.OverlayActivity
import info.evdeza.utmgeomap.R

import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException

// Members of TypedDelegate that nothing in the app calls (library code merged in by R8: JTS validity, menus, insets, streams, crash reports, CameraX, and the
// app kinds whose screens do not construct it); moved here from
// TypedDelegate.kt and kept out of the build (it is on the exclude list of pom.xml).
class TypedDelegateUncalled {
    companion object {
        /**
         * Shared instance that getInstance fills on its first call; null until then.
         */
        @JvmField
        var instance: TypedDelegate? = null

        /**
         * Tells whether or not a <code>Geometry</code> is Resolvable.
         *
         * @param geometry the <code>Geometry</code> to check
         * @return <code>true</code> if the Geometry is Resolvable
         */
        @JvmStatic
        fun checkResolvable(geometry: Geometry): Boolean {
            // A new instance is built on every call, so the error found for one geometry is never
            // seen by another caller; the result comes from isResolvable on that fresh instance.
            return TypedDelegate(16.toByte()).isResolvable(geometry)
        }

        /**
         * Returns the shared instance, creating it on first use.
         *
         * @param context global information about an application environment.
         */
        @JvmStatic
        fun getInstance(context: Context): TypedDelegate {
            // Locks on the TypedDelegate class, so two threads calling at the same time cannot
            // both create an instance. Only the first call's context is used; later calls return
            // the stored instance whatever context they pass.
            synchronized(TypedDelegate::class.java) {
                var current = instance
                if (current == null) {
                    current = TypedDelegate(context)
                    instance = current
                }
                return current
            }
        }
    }

    /**
     * Creates the shared instance backed by the application-wide [ContextHolder2].
     */
    constructor(context: Context) {
        // Kind 0 marks the instance whose delegate is the shared ContextHolder2.
        kind = 0
        // Reuses the application-wide ContextHolder2 if one exists and otherwise creates and
        // publishes it, so every instance built this way shares one holder.
        var holder = ContextHolder2.sharedInstance
        if (holder == null) {
            holder = ContextHolder2(context, 6.toByte())
            ContextHolder2.sharedInstance = holder
        }
        delegate = holder
        // Runs after delegate is set, so the holder is in place before ContextHolder is
        // initialized with the same context.
        ContextHolder.initialize(context)
    }

    /**
     * Tells whether or not a <code>Geometry</code> is Resolvable.
     * On failure the error is kept in [delegate].
     *
     * @param geometry the <code>Geometry</code> to check
     * @return <code>true</code> if the Geometry is Resolvable
     */
    fun isResolvable(geometry: Geometry): Boolean {
        // Stays null unless the noder reports an error; only a non-null value leads to error 6.
        var location: CoordinateFormatter? = null
        // Clears any error from an earlier call; hasError tests only whether delegate is non-null,
        // so an old error would otherwise make this geometry fail.
        delegate = null
        // An empty geometry of any type is accepted before any check runs.
        if (geometry.isEmpty()) {
            return true
        }
        when (geometry) {
            is UtmCoordinate -> {
                // Point-like geometries only need finite coordinates; hasError then gives the
                // answer.
                checkFinite(geometry.coordinates())
                return !hasError()
            }
            is Point -> {
                checkFinite(geometry.coordinates())
                return !hasError()
            }
            is GeometryPart -> {
                // Line check order: finite coordinates (error 10), closed-or-empty (error 11), at
                // least 4 distinct points (error 9), then self-noding (error 6); each later step
                // runs only if the earlier ones passed.
                checkFinite(geometry.sequence.values)
                if (hasError()) return false
                checkNotSpecial(geometry)
                if (hasError()) return false
                if (!geometry.isEmpty()) checkCount(geometry, 4)
                if (hasError()) return false

                // The empty case cannot occur here because empty geometries returned at the top,
                // so store is set by the else branch before store!! uses it.
                val store: SettingsStore?
                if (geometry.isEmpty()) {
                    store = null
                } else {
                    // The edge list holds this single geometry, so only its own segments are
                    // compared when the noder computes nodes.
                    val edges = ArrayList<Any?>()
                    edges.add(TypedHolder.createEdge(geometry, null))
                    var nodeData: MutableList<NodeEntry>? = null
                    for (edge in edges) {
                        // Collects node data from the edges that carry it; in this branch nodeData
                        // is built but never read again.
                        val data = (edge as DataEdge).getData() as NodeEntry?
                        if (data != null) {
                            if (nodeData == null) {
                                nodeData = ArrayList()
                            }
                            nodeData.add(data)
                        }
                    }
                    // The store starts with errorType -1 and found false; the noder reports
                    // through it as listener, and a non-negative errorType afterwards means an
                    // intersection was found.
                    val created = SettingsStore()
                    created.intersector = SegmentIntersector(2.toByte())
                    created.errorType = -1
                    created.errorLocation = null
                    created.found = false
                    val noder = EdgeNoder()
                    noder.listener = created
                    noder.computeNodes(edges)
                    store = created
                }
                if (store!!.errorType >= 0) {
                    location = store.errorLocation
                }
                if (location != null) {
                    setError(6, location)
                }
                return !hasError()
            }
            is CoordinateSequence -> {
                checkFinite(geometry.sequence.values)
                if (hasError()) return false
                checkCount(geometry, 2)
                return !hasError()
            }
            is Polygon -> {
                // Polygon check order: finite coordinates, closed rings, enough points, errors
                // found while building TypedHolder, holes inside the shell, nested holes, then the
                // ring search in resolveEndpoint. Each step runs only when all earlier ones
                // passed.
                checkFirst(geometry)
                if (hasError()) return false
                checkPrimary(geometry)
                if (hasError()) return false
                checkSecondary(geometry)
                if (hasError()) return false
                // Building the holder computes its store; any error it records is copied with its
                // own type and location.
                val holder = TypedHolder(geometry)
                val store = holder.store as SettingsStore
                val errorType = store.errorType
                if (errorType >= 0) setError(errorType, store.errorLocation)
                if (hasError()) return false
                checkConnected(geometry)
                if (hasError()) return false
                checkDuplicates(geometry)
                if (hasError()) return false
                resolveEndpoint(holder)
                return !hasError()
            }
            is CompositeExpr -> {
                // A composite runs the per-polygon checks on every member first, then the
                // whole-collection holder, then hole checks per member, then the test that no
                // shell lies inside another polygon, and finally resolveEndpoint. Each member is
                // cast to Polygon, so every member must be one.
                val collection: GeometryCollection = geometry
                val polygons = collection.geometries
                for (member in polygons) {
                    val polygon = member as Polygon
                    checkFirst(polygon)
                    if (hasError()) return false
                    checkPrimary(polygon)
                    if (hasError()) return false
                    checkSecondary(polygon)
                    if (hasError()) return false
                }
                val holder = TypedHolder(collection)
                val store = holder.store as SettingsStore
                val errorType = store.errorType
                if (errorType >= 0) setError(errorType, store.errorLocation)
                if (hasError()) return false
                for (member in polygons) {
                    checkConnected(member as Polygon)
                    if (hasError()) return false
                }
                for (member in polygons) {
                    checkDuplicates(member as Polygon)
                    if (hasError()) return false
                }
                // A shell must not lie inside another polygon unless it sits in one of its holes
                if (polygons.size > 1) {
                    // Each polygon's envelope goes into an R-tree under its index, so the query
                    // below returns only the polygons whose envelopes meet this one.
                    val index = PackedRTree()
                    for (k in polygons.indices) {
                        index.insert((polygons[k] as Polygon).envelope(), k)
                    }
                    // One LocationIndex per polygon, created the first time that polygon encloses
                    // a candidate and kept for later candidates.
                    var locators: Array<LocationIndex?>? = null
                    outer@ for (k in polygons.indices) {
                        val polygon = polygons[k] as Polygon
                        val shell = polygon.shell
                        val candidates = index.query(polygon.envelope()) as ArrayList<*>
                        for (candidate in candidates) {
                            val otherIndex = candidate as Int
                            val other = polygons[otherIndex] as Polygon
                            // Only a different polygon whose envelope fully covers this one's
                            // envelope can contain its shell; others are skipped without locating
                            // any point.
                            if (polygon !== other && other.envelope().covers(polygon.envelope())) {
                                if (locators == null) {
                                    locators = arrayOfNulls(polygons.size)
                                }
                                var locator = locators[otherIndex]
                                if (locator == null) {
                                    locator = LocationIndex(polygons[otherIndex])
                                    locators[otherIndex] = locator
                                }
                                // Trace: locate shell vertex 0 in the other polygon. A result of 2
                                // clears the point. A result of 0 keeps vertex 0 as the error
                                // location. Any other result tries vertex 1 the same way. When
                                // vertex 1 is neither 0 nor 2, the shells are compared, and the
                                // error falls back on vertex 0 only if they overlap and no hole of
                                // the other polygon covers this shell.
                                var point: CoordinateFormatter? = shell.coordinateAt(0)
                                val firstLocation = locator.locate(point)
                                if (firstLocation == 2) {
                                    point = null
                                } else if (firstLocation != 0) {
                                    point = shell.coordinateAt(1)
                                    val secondLocation = locator.locate(point)
                                    if (secondLocation == 2) {
                                        point = null
                                    } else if (secondLocation != 0) {
                                        val otherShell = other.shell
                                        if (!otherShell.isEmpty() && TypedHolder.overlaps(shell, otherShell)) {
                                            var insideHole = false
                                            for (hole in other.holes) {
                                                if (hole.envelope().covers(shell.envelope()) && TypedHolder.overlaps(shell, hole)) {
                                                    insideHole = true
                                                    break
                                                }
                                            }
                                            point = if (insideHole) null else shell.coordinateAt(0)
                                        } else {
                                            point = null
                                        }
                                    }
                                }
                                if (point != null) {
                                    // Error 7 is recorded once and both loops stop, so only the
                                    // first offending shell is reported.
                                    setError(7, point)
                                    break@outer
                                }
                            }
                        }
                    }
                }
                if (hasError()) return false
                resolveEndpoint(holder)
                return !hasError()
            }
            is GeometryCollection -> {
                // A plain collection is valid only if every member is; each recursive call clears
                // the error first, so the returned false reflects the member that failed.
                for (member in geometry.geometries) if (!isResolvable(member)) return false
                return true
            }
            else -> {
                // Any other geometry type is reported as unsupported and counted as invalid.
                ErrorLog.unsupported(geometry.javaClass.name)
                return false
            }
        }
    }

    /**
     * Checks that the coordinates of the shell and of every hole are finite
     *
     * @param polygon the polygon to check
     */
    fun checkFirst(polygon: Polygon) {
        // Stops at the first ring with a non-finite coordinate, so the error points at the shell
        // before any hole.
        checkFinite(polygon.shell.sequence.values)
        if (hasError()) return
        for (hole in polygon.holes) {
            checkFinite(hole.sequence.values)
            if (hasError()) return
        }
    }

    /**
     * Checks that the shell and every hole are closed
     *
     * @param polygon the polygon to check
     */
    fun checkPrimary(polygon: Polygon) {
        // The shell is tested before the holes; the first ring that is neither empty nor closed
        // records error 11 and the rest are skipped.
        checkNotSpecial(polygon.shell)
        if (hasError()) return
        for (hole in polygon.holes) {
            checkNotSpecial(hole)
            if (hasError()) return
        }
    }

    /**
     * Checks that the shell and every non-empty hole have enough distinct points
     *
     * @param polygon the polygon to check
     */
    fun checkSecondary(polygon: Polygon) {
        // Empty rings are skipped, so an empty shell or hole never raises error 9.
        val shell: CoordinateSequence = polygon.shell
        if (!shell.isEmpty()) {
            checkCount(shell, 4)
            if (hasError()) return
        }
        for (hole in polygon.holes) {
            if (!hole.isEmpty()) {
                checkCount(hole, 4)
                if (hasError()) return
            }
        }
    }

    /**
     * Flags the first coordinate that is NaN or infinite (error 10)
     */
    fun checkFinite(coordinates: Array<CoordinateFormatter>) {
        // Only x and y are tested; z can be NaN without raising an error. The reported location is
        // the first offending coordinate in sequence order.
        for (i in coordinates.indices) {
            val coordinate = coordinates[i]
            if (coordinate.x.isNaN() ||
                    coordinate.x.isInfinite() ||
                    coordinate.y.isNaN() ||
                    coordinate.y.isInfinite()) {
                setError(10, coordinates[i])
                return
            }
        }
    }

    /**
     * Checks that a line contains at least [minPoints] distinct consecutive points (error 9)
     */
    fun checkCount(line: CoordinateSequence, minPoints: Int) {
        // Counts a point only when it differs from the one before it, so repeated vertices count
        // once. Example with minPoints 4 and ring A,A,B,C,A: counts 1,1,2,3,4, so no error. With
        // A,B,A,B it reaches only 4 after the last vertex; with A,B,A it stops at 3 and records
        // error 9 at A.
        var numPoints = 0
        var previous: CoordinateFormatter? = null
        for (i in line.sequence.values.indices) {
            // Returns as soon as enough distinct points are counted, so long lines are not scanned
            // to the end.
            if (numPoints >= minPoints) return
            val current = line.coordinateAt(i)
            if (previous == null || !current.sameAs(previous)) numPoints++
            previous = current
        }
        // An empty sequence still fails, but with no location.
        if (numPoints < minPoints) setError(9, if (line.sequence.values.size >= 1) line.coordinateAt(0) else null)
    }

    /**
     * Flags a ring that is neither empty nor closed (error 11)
     */
    fun checkNotSpecial(ring: GeometryPart) {
        // Empty rings are accepted; the error location is the first vertex when there is one.
        if (!ring.isEmpty() && !ring.isClosed()) setError(11, if (ring.sequence.values.size >= 1) ring.coordinateAt(0) else null)
    }

    /**
     * Checks that every non-empty hole lies inside the shell (error 2)
     */
    fun checkConnected(polygon: Polygon) {
        // Polygons without holes pass at once.
        if (polygon.holes.isEmpty()) return
        val shell: GeometryPart = polygon.shell
        val shellEmpty = shell.isEmpty()
        for (hole in polygon.holes) {
            if (hole.isEmpty()) continue
            // With an empty shell, any non-empty hole is an error at the hole's coordinate.
            // Otherwise the hole passes only if the shell's envelope covers the hole's envelope
            // and TypedHolder.overlaps accepts the pair; in every other case its first vertex is
            // reported.
            val location = if (shellEmpty) hole.coordinate() else {
                var first: CoordinateFormatter? = hole.coordinateAt(0)
                if (shell.envelope().covers(hole.envelope()) && TypedHolder.overlaps(hole, shell)) first = null
                first
            }
            if (location != null) {
                setError(2, location)
                return
            }
        }
    }

    /**
     * Checks that no hole lies inside another hole (error 3)
     */
    fun checkDuplicates(polygon: Polygon) {
        val holes = polygon.holes
        if (holes.isEmpty()) return
        // Holes go into an R-tree keyed by envelope, so each hole is compared only with holes
        // whose envelopes meet it, not with all of them.
        val index = PackedRTree()
        for (hole in holes) {
            index.insert(hole.envelope(), hole)
        }
        for (hole in holes) {
            val candidates = index.query(hole.envelope()) as ArrayList<*>
            for (candidate in candidates) {
                val other = candidate as GeometryPart
                // The identity test skips the hole itself. A hole whose envelope is covered by
                // another hole's envelope and that overlaps it records error 3 at its own first
                // vertex, and the scan stops.
                if (hole !== other && other.envelope().covers(hole.envelope()) && TypedHolder.overlaps(
                        hole,
                        other
                    )
                ) {
                    setError(3, hole.coordinateAt(0))
                    return
                }
            }
        }
    }

    /**
     * Searches the node graph for a ring that closes on itself and reports its location (error 4);
     * the result is cached in the holder.
     */
    fun resolveEndpoint(holder: TypedHolder) {
        // The outcome is cached in holder.endpoint. A cached location skips the search and records
        // error 4 straight away. A null cache is searched again on each call.
        var location = holder.endpoint as CoordinateFormatter?
        if (location == null) {
            val nodes = holder.nodes as ArrayList<*>?
            if (nodes != null) {
                for (entry in nodes) {
                    val node = entry as NodeEntry
                    // visitedBy holds the start node of the search that reached a node. A node
                    // already reached from an earlier start is not used to start a new search.
                    if (node.visitedBy != null) continue
                    node.visitedBy = node
                    val links = node.links
                    if (links != null && !links.isEmpty()) {
                        // Depth-first search from this node: every neighbour is marked with this
                        // start node and pushed.
                        val deque = ArrayDeque<NodeLink>()
                        for (value in node.links.values) {
                            val link = value as NodeLink
                            link.target.visitedBy = node
                            deque.push(link)
                        }
                        search@ while (!deque.isEmpty()) {
                            val link = deque.pop()
                            val start = link.location
                            val iterator = link.target.links.values.iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next() as NodeLink
                                // A link that leaves from the same location it arrived at is
                                // skipped, so the edge just walked is not counted as a way back.
                                if (start.sameAs(next.location)) continue
                                // An unmarked neighbour is marked and pushed. Reaching a node
                                // already marked by this start from a different location means the
                                // walk has closed a loop, and that link's location becomes the
                                // result.
                                if (next.target.visitedBy !== node) {
                                    next.target.visitedBy = node
                                    deque.push(next)
                                    continue
                                }
                                val found = next.location
                                if (found != null) {
                                    location = found
                                    break@search
                                }
                                break
                            }
                        }
                    }
                    if (location != null) break
                }
                // Stores the result, which may be null, only when the holder has nodes; with no
                // nodes the cache stays unset.
                holder.endpoint = location
            }
            if (location == null) return
        }
        setError(4, location)
    }

    /**
     * Records a validation error.
     *
     * @param errorType the error type
     * @param location  the error location
     */
    fun setError(errorType: Int, location: CoordinateFormatter?) {
        // Only the most recent error is kept; a later call replaces it. The location is copied, so
        // later changes to the coordinate do not alter the recorded error.
        val error = ValidationError(0.toByte(), false)
        error.errorType = errorType
        if (location != null) error.location = location.copy()
        delegate = error
    }

    /**
     * @return if there are any errors
     */
    fun hasError(): Boolean {
        // The cast succeeds only while delegate is null or a ValidationError; on an instance built
        // around another delegate type it throws ClassCastException.
        return delegate as ValidationError? != null
    }

    /**
     * Reads up to [count] bytes into [buffer]; throws when the stream is already at its end.
     */
    @Throws(IOException::class)
    override fun read2(buffer: ByteArray, count: Int): Int {
        // Reads repeatedly until count bytes arrive or the stream ends, since a single read may
        // return fewer bytes. Example: count 10 with reads of 4 then 6 returns 10; reads of 4 then
        // end of stream return 4.
        var bytesRead = 0
        var lastRead = 0
        while (bytesRead < count) {
            lastRead = (delegate as InputStream).read(buffer, bytesRead, count - bytesRead)
            if (lastRead == -1) break
            bytesRead += lastRead
        }
        // Throws only when the stream was already at its end and nothing was read; a partial read
        // is returned normally.
        if (bytesRead == 0 && lastRead == -1) throw EndOfStream()
        return bytesRead
    }

    /**
     * Reads one byte as an unsigned value from 0 to 255, throwing EndOfStream at the end of the
     * stream.
     */
    @Throws(IOException::class)
    override fun readShort(): Short {
        val ch = (delegate as InputStream).read()
        if (ch == -1) throw EndOfStream()
        return ch.toShort()
    }

    /**
     * Combines two bytes, high byte first. Example: 0x12 then 0x34 gives 0x1234, which is 4660.
     */
    @Throws(IOException::class)
    override fun readInt(): Int {
        val ch1 = readShort()
        val ch2 = readShort()
        return (ch1.toInt() shl 8) or ch2.toInt()
    }

    /**
     * Skip utility function
     * @param count Number of bytes
     * @return Number of bytes skipped
     */
    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        // A negative count skips nothing and returns 0.
        val stream = delegate as InputStream
        if (count < 0L) return 0L
        var toSkip = count
        while (toSkip > 0L) {
            // InputStream.skip may skip fewer bytes than asked, so the loop repeats until the
            // count is reached or the stream ends.
            var skipped = stream.skip(toSkip)
            if (skipped <= 0L) {
                // nothing skipped: read a single byte to tell a stalled skip from the end of the stream
                if (stream.read() == -1) break
                // The byte just read counts as one byte skipped.
                skipped = 1L
            }
            toSkip -= skipped
        }
        // Returns the bytes actually skipped. Example: count 100 on a stream with 30 bytes left
        // returns 30.
        return count - toSkip
    }

    /**
     * Handles an uncaught exception by submitting a report task for the crash and waiting for it;
     * a timeout or other failure is logged, and no exception from this step leaves the method.
     */
    fun handleUncaughtException(settings: ElevationCache?, thread: Thread, error: Throwable?) {
        val reporter = delegate as CrashReporter
        // Locks on the reporter, so exceptions arriving from several threads are handled one after
        // another.
        synchronized(reporter) {
            val msg = "Handling uncaught exception \"" + error + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            ThreadChecks.verify()
            val currentTimeMillis = System.currentTimeMillis()
            // The crash time is taken before submitting, so the report carries the time of the
            // failure and not the time it was processed.
            val task = (reporter.backgroundWorker.executor as TaskExecutor).submit(
                ReportTask(reporter, currentTimeMillis, error, thread, settings)
            )
            try {
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (exception: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exception)
            }
        }
    }

    /**
     * Releases the buffered stream built by the stream constructor.
     */
    override fun cancel() {
        (this.delegate as ListNode).release()
    }

    /**
     * Calls reset before returning, so the caller reads from the position marked by the stream
     * constructor.
     */
    override fun getOutput(): Any {
        val stream = (this.delegate as ListNode)
        stream.reset()
        return stream
    }

    /**
     * Maps the result code to its name for logging; any code not listed, such as 9, logs an empty
     * message.
     */
    override fun onInstallResult(code: Int, data: Serializable?) {
        val message =
            when (code) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        // Codes 6, 7 and 8 are logged as errors with data passed as the throwable; all other codes
        // are logged at debug level. The code is then handed to the receiver in every case.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Writes a fixed diagnostic line at debug level.
     */
    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Status 0 means success: the client requests its service with its own scopes. Any other
     * status goes to the failure listener, and is dropped when none is set.
     */
    override fun onConnectionReport(outcome: ConnectionOutcome) {
        val succeeded = outcome.statusCode == 0
        val client = delegate as ServiceClient
        if (succeeded) {
            client.requestService(null, client.scopes())
            return
        }
        val listener = client.failureListener
        if (listener != null) {
            listener.onConnectionFailed(outcome)
        }
    }

    /**
     * Reads the lazily held value, which must be an AppComponent, and returns what
     * ComponentFactory builds from it.
     */
    override fun get(): Any? {
        val component = (this.delegate as LazyHolder).value as AppComponent
        return ComponentFactory.from(component)
    }

    /**
     * Kind 3 wraps a service client; requireNonNull throws NullPointerException for a null client
     * before anything is stored.
     */
    constructor(client: ServiceClient) {
        kind = 3
        Objects.requireNonNull(client)
        delegate = client
    }

    /**
     * Wraps the stream in a buffered stream that can be rewound by up to 5 MiB
     */
    constructor(stream: InputStream, pool: BytePool) {
        // Kind 15 wraps a stream in a ListNode that uses pool; read2, readShort, readInt, skip,
        // cancel and getOutput all expect this delegate.
        kind = 15
        val buffered = ListNode(stream, pool)
        delegate = buffered
        // The mark is set before any read, so a later reset can return to the start of the stream
        // as long as no more than 5 MiB have been read.
        buffered.mark(5 * 1024 * 1024)
    }

    /**
     * Kind 27 stores the ExtraCroppingQuirk from the quirk lookup; the nullable cast lets delegate
     * be null when the quirk is absent.
     */
    constructor() {
        kind = 27
        delegate = QuirkLookup.quirks().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
    }

    /**
     * Kind 29 starts the state at PENDING; awaitCreated and markCreated move it on from there.
     */
    constructor(owner: CleanupOwner) {
        kind = 29
        delegate = AtomicRefs.of(State.PENDING)
    }

    /**
     * Kind chooses what the picked colour updates. Kinds 18, 21 and 23 each update their own
     * screen, and every other kind is treated as a route dialog listener.
     */
    override fun applyColor(color: Int) {
        when (kind.toInt()) {
            18 -> {
                // Kind 18 stores the colour as the secondary colour in the app settings and shows
                // it in the view.
                AppSettings3.secondaryColor = color
                (delegate as ColorPickerClickListener).colorView.setBackgroundColor(color)
            }
            21 -> {
                val activity = delegate as MarkerDetailActivity
                // Kind 21 saves the colour as its decimal integer string for the marker, then sets
                // reloadMapRequested so the map is drawn again with the new colour.
                activity.colorCode = color
                val value = color.toString()
                activity.placeColor = value
                activity.dbHelper.updateColor(activity.identifier, value)
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show()
                AppSettings3.reloadMapRequested = true
                activity.colorImageView.setBackgroundColor(color)
            }
            23 -> {
                val holder = delegate as OverlayColorButtonListener
                holder.owner.selectedColor = color
                holder.colorView.setBackgroundColor(color)
            }
            else -> {
                // The route colour is saved as "alpha,red,green,blue" in decimal. Example:
                // 0xFF336699 becomes "255,51,102,153".
                val alpha = Color.alpha(color)
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                val strColor = alpha.toString() + "," + red.toString() + "," + green.toString() + "," + blue.toString()
                val listener = delegate as RouteDialogClickListener
                val activity = listener.activity
                activity.dbHelper.updateColor(listener.overlayId, strColor)
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show()
                activity.refreshOverlays()
            }
        }
    }

    /**
     * Animates a list item into place: with no earlier state, or the same left edge and the same
     * top, the item fades in from alpha 0 as a pending addition. A changed left or top edge
     * animates a move instead. When before is non-null, after must be non-null.
     */
    fun animateAdd(holder: ViewHolderItem, before: ViewState?, after: ViewState?) {
        val listView: ScrollingListView = delegate as NavigationMenuView
        val changed: Boolean
        holder.setRecyclable(false)
        val animator = listView.itemAnimator as TransitionManagerImpl
        if (before == null || before.left == after!!.left) {
            if (before != null && before.top != after!!.top) {
                changed = animator.animateMove(holder, before.left, before.top, after.left, after.top)
            } else {
                animator.resetAnimation(holder)
                holder.view.alpha = 0f
                animator.pendingAdditions.add(holder)
                changed = true
            }
        } else {
            changed = animator.animateMove(holder, before.left, before.top, after.left, after.top)
        }
        // The animation runner is posted only when something was queued or started.
        if (changed) listView.postAnimationRunner()
    }

    /**
     * With no after state, the view's current position is the target.
     */
    fun animateMove(holder: ViewHolderItem, before: ViewState, after: ViewState?) {
        val listView: ScrollingListView = delegate as NavigationMenuView
        // The item is taken out of the recycler's scrap and tracked as animating before any
        // animation is queued, so it is not reused during the animation.
        listView.recycler.unscrapView(holder)
        listView.addAnimatingView(holder)
        holder.setRecyclable(false)
        val animator = listView.itemAnimator as TransitionManagerImpl
        val oldLeft = before.left
        val oldTop = before.top
        val view = holder.view
        val left: Int
        val top: Int
        if (after == null) {
            left = view.left
            top = view.top
        } else {
            left = after.left
            top = after.top
        }
        val animated: Boolean
        // A kept item that changed position is laid out at its new place first, then animated from
        // the old one. A removed item, or one that did not move, is queued for removal.
        if (!holder.isRemoved() && (oldLeft != left || oldTop != top)) {
            view.layout(left, top, view.width + left, view.height + top)
            animated = animator.animateMove(holder, oldLeft, oldTop, left, top)
        } else {
            animator.resetAnimation(holder)
            animator.pendingRemovals.add(holder)
            animated = true
        }
        if (animated) listView.postAnimationRunner()
    }

    /**
     * Kind 19 hands the map to the full-screen map screen; every kind other than 17 and 19 hands
     * it to the GPS map screen.
     */
    override fun setListener(map: ActivityCallback?) {
        when (kind.toInt()) {
            17 -> {
                delegate as ListRecycleMeasureActivity
            }
            19 -> {
                (delegate as MapFullscreenActivity).mapInstance = map
            }
            else -> {
                (delegate as MapsGpsActivity).mapInstance = map
            }
        }
    }

    /**
     * Moves the state to CREATED; it must not have been CREATING.
     */
    fun markCreated() {
        val cleanup = delegate as AtomicCleanup
        val created = State.CREATED
        // The swap is atomic and happens before the test, so the state is CREATED even when the
        // exception is thrown.
        if (AtomicCleanup.stateUpdater.getAndSet(cleanup, created) == State.CREATING) {
            throw NullPointerException()
        }
    }

    fun consumePending() {
        val analysis = delegate as ImageAnalysisUseCase
        // Taking and clearing the pending value under its lock means each pending value is used
        // once, even when several threads call this.
        synchronized(analysis.pendingValue) {
            val pending = analysis.pendingValue.getAndSet(null) as Int?
            if (pending != null) {
                // A refresh runs only when the pending value differs from the current one; a null
                // pending value does nothing.
                if (pending != analysis.currentValue()) analysis.refresh()
                return
            }
        }
    }

    fun awaitCreated(continuation: ContinuationBase): Any? {
        val wrapper: ContinuationWrapper2
        // A wrapper whose label has the sign bit set is reused with that bit cleared; any other
        // continuation gets a new wrapper.
        if (continuation is ContinuationWrapper2 && (continuation.asCompileTimeSymbol and Int.MIN_VALUE) != 0) {
            wrapper = continuation
            wrapper.asCompileTimeSymbol -= Int.MIN_VALUE
        } else {
            wrapper = ContinuationWrapper2(this, continuation)
        }
        val result = wrapper.result
        when (wrapper.asCompileTimeSymbol) {
            0 -> {
                QuirkRegistry.rethrowFailure(result)
                throw NullPointerException()
            }
            // At label 1 the state must move from PENDING to CREATING; if it is in any other state
            // the transition fails and NullPointerException is thrown.
            1 -> {
                QuirkRegistry.rethrowFailure(result)
                val cleanup = (delegate as AtomicCleanup)
                if (!cleanup.transition(State.PENDING, State.CREATING)) throw NullPointerException()
                return Unit
            }
        }
        // Any other label reports an illegal state and returns null.
        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
        return null
    }

    fun clearVendorGpid() {
        // Both keys are removed under the same class lock that getInstance takes, so code holding
        // that lock never sees one key removed without the other.
        synchronized(TypedDelegate::class.java) {
            val holder = (delegate as ContextHolder2)
            holder.removeKey("vendor_scoped_gpid_v2_id")
            holder.removeKey("vendor_scoped_gpid_v2_creation_time")
        }
    }

    override fun onActionItemClicked(menu: ActionMode, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).J0
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuListener).toolbar as Toolbar
            // Menu providers are asked in order, and the first one that handles the item stops the
            // search; the list is copy-on-write, so iterating it while providers are added or
            // removed does not fail.
            val iterator = (toolbar.P0.menuProviders as CopyOnWriteArrayList<*>).iterator()
            var handled = false
            while (iterator.hasNext()) {
                if ((iterator.next() as ProviderEntry).owner.handled()) {
                    handled = true
                    break
                }
            }
            if (!handled) {
                // Only when no provider handled the item is the toolbar's click listener asked;
                // without one the result is false.
                val clickListener = toolbar.R0
                handled = if (clickListener != null) {
                    ((clickListener as ListenerAdapter).target as ToolbarDecor).callbackWrapper.wrapped.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            return handled
        }
        // With no listener on the menu view, the click is reported as not handled.
        return false
    }

    override fun onDestroyActionMode(menu: ActionMode) {
        // Passes the end of the action mode on to the callback only when one is set.
        val callback: MenuCallback? = (delegate as ActionMenuView).E0
        if (callback != null) {
            callback.onDestroyActionMode(menu)
        }
    }

    /**
     * Closes the menu; the allMenus flag is not used.
     */
    override fun dismissMenu(menu: ActionMode, allMenus: Boolean) {
        (delegate as PopupMenuDialog).closeMenu(menu)
    }

    override fun onMenuOpened(menu: ActionMode): Boolean {
        val callback: Window.Callback? = (delegate as PopupMenuDialog).hostWindow.callback
        // 108: feature id of the support action bar
        callback?.onMenuOpened(108, menu)
        // Reports the menu as opened even when the window has no callback.
        return true
    }

    /**
     * Cancels only the callbacks posted with this menu as token, such as a delayed open queued by
     * onFailure.
     */
    override fun onSuccess(menu: ActionMode, item: MenuEntry) {
        (delegate as HandlerHost).handler.removeCallbacksAndMessages(menu)
    }

    override fun onFailure(menu: ActionMode, item: MenuEntry) {
        val host = (delegate as HandlerHost)
        val handler: Handler = host.handler
        // All pending callbacks are cleared first, so only the one posted below remains queued.
        handler.removeCallbacksAndMessages(null)
        val entries = host.showingMenus
        val size = entries.size
        var index = 0
        // Finds the position of this menu among the menus on screen; -1 means it is not shown, and
        // nothing is posted.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (entries[index] as CascadingEntry).menu) break
            index++
        }
        if (index == -1) return
        // The entry after the failed menu is passed on, or null when it was last. Example: menus
        // A, B and C with a failure on B pass C; a failure on C passes null.
        index++
        val next: CascadingEntry? = if (index < entries.size) entries[index] as CascadingEntry else null
        // Posted with the menu as token and a 200 ms delay, so onSuccess for the same menu can
        // cancel it before it runs.
        handler.postAtTime(
            ListRunnable(this, next, item, menu, 0.toByte()),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    override fun setFutureResult(completer: ResultCompleter): Any {
        val future = delegate as ImmediateFuture
        // Throws if a completer is already set, so the result can be completed by only one
        // completer.
        Checks.checkState(
            "The result can only set once!", future.completer == null
        )
        future.completer = completer
        return "FutureChain[$future]"
    }

    override fun onApplyInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val layout = delegate as CollapsingToolbarLayout
        // Insets are kept only when the layout fits system windows; otherwise null is stored.
        val applied: InsetsCompat? = if (layout.fitsSystemWindows) insets else null
        // Layout is requested only when the stored insets change, which avoids a layout pass for
        // every dispatch of the same insets.
        if (!Objects.equals(layout.N0, applied)) {
            layout.N0 = applied
            layout.requestLayout()
        }
        // Returns the insets with system insets consumed, so child views do not apply them again.
        return insets.impl.consumeSystemInsets()
    }

    override fun showClusterThresholdDialog() {
        val activity = (delegate as CompassMap)
        // Skips the dialog when the screen is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (!activity.isFinishing) {
            // The preference editor is created here and passed to the OK listener, which receives
            // the input field and the checkbox and saves what they hold.
            val editor = activity.preferences.edit()
            val builder = MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme)
            val view = activity.layoutInflater.inflate(R.layout.custom_dialog_cluster_threshold, null)
            builder.setView(view)
            builder.setTitle(activity.getString(R.string.point_clustering))
            view.findViewById<TextView>(R.id.text_header_cluster_threshold_dialog).text =
                activity.getText(R.string.this_is_clustering_point)
            view.findViewById<TextView>(R.id.text_number_of_points_cluster).text =
                activity.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(activity)
            val inputData: TextView = view.findViewById<EditText>(R.id.editText_cluster_threshold)
            // The input field and the checkbox start from the current threshold and animation
            // setting held in AppSettings3.
            inputData.text = AppSettings3.markerClusterThreshold.toString()
            val switchAnimate: CompoundButton = view.findViewById<CheckBox>(R.id.checkBox_pont_cluster_animation)
            switchAnimate.isChecked = AppSettings3.markerClusterAnimation
            builder.setPositiveButton(activity.getString(R.string.ok), ClusterClickListener(activity, inputData, switchAnimate, editor, 2.toByte()))
            builder.setNegativeButton(activity.getString(R.string.cancel), DismissClickListener(15.toByte()))
            builder.show()
        }
    }

    override fun showContourLabels(event: AreaEvent) {
        // The contour id is rounded to the nearest whole number before it becomes the query
        // parameter. Example: 12.6 gives "13".
        val contourIdValue = arrayOf(Math.round(event.contourId()).toString())
        val activity = (delegate as GriddingActivity)
        val cursor: Cursor = activity.dbHelper.writableDatabase.rawQuery("select * from contour_temp_table where id = ?", contourIdValue)
        // Each matching row shows its own info message; the cursor is closed afterwards whether or
        // not any row matched.
        if (cursor.count != 0) {
            while (cursor.moveToNext()) {
                // column 3 holds the contour elevation
                val altitude = cursor.getString(3)
                activity.showInfo(
                    activity.getString(R.string.contour), activity.getString(R.string.elevation_) + altitude)
            }
        }
        cursor.close()
    }
}
