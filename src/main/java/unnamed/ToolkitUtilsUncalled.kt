/*
 * Static helpers gathered on a companion object, plus an abstract client factory whose
 * callback-typed overload casts its callbacks and forwards to an overload that throws unless a
 * subclass overrides it. The helpers fall into separate groups: edge-to-edge window setup,
 * match-parent sizing for a layout solver, dependency ordering and traversal over Result2 nodes,
 * bit-stream readers, Guava-style index checks, and a state machine that runs a block under a
 * coroutine context. The only state they share is the cached helper field, and it is used only by
 * attachEdgeToEdgeHelper.
 */
package unnamed

import android.content.Context
import android.location.Geocoder
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import info.evdeza.utmgeomap.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.net.URL
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

// Members of ToolkitUtils that nothing in the app calls (library code merged in by R8: Play services client, edge-to-edge, layout solver, Guava checks, coroutines); moved here from
// ToolkitUtils.kt and kept out of the build (it is on the exclude list of pom.xml).
abstract class ToolkitUtilsUncalled {
    open fun buildClient(
        context: Context?,
        looper: Looper?,
        settings: ClientOptions?,
        options: Any?,
        connected: ConnectedCallback?,
        failed: FailedCallback?,
    ): ApiClient? {
        // The casts throw ClassCastException when a non-null callback is not also a
        // ConnectionHandler; null callbacks pass through as null.
        return buildClient(context, looper, settings, options, connected as ConnectionHandler?, failed as ConnectionHandler?)
    }

    open fun buildClient(
        context: Context?,
        looper: Looper?,
        settings: ClientOptions?,
        options: Any?,
        connected: ConnectionHandler?,
        failed: ConnectionHandler?,
    ): ApiClient? {
        // Subclasses must override this overload, because the other overload always ends up here.
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    companion object {
        /**
         * Set lazily by attachEdgeToEdgeHelper on its first call and reused after that, so the
         * SDK-based choice is made once per process unless the field is reassigned.
         */
        @kotlin.jvm.JvmField
        var helper: EdgeImpl? = null

        @JvmStatic
        fun attachEdgeToEdgeHelper(activity: HostActivity) {
            val systemBarsStyle = BarStyle(0, 0, ModeCheck(26))
            var index = 0
            val navigationBarStyle = BarStyle(-419430401, -2145707237, ModeCheck(26))
            val decorView = activity.getWindow().getDecorView()
            // The SDK_INT branches are checked from the highest level down, so a device on level
            // 31 gets EdgeImpl30.
            var impl = helper
            if (impl == null) {
                impl = when {
                    Build.VERSION.SDK_INT >= 35 -> EdgeImpl35()
                    Build.VERSION.SDK_INT >= 30 -> EdgeImpl30()
                    Build.VERSION.SDK_INT >= 29 -> EdgeImpl29()
                    Build.VERSION.SDK_INT >= 28 -> EdgeImpl28()
                    else -> EdgeImpl()
                }
                helper = impl
            }
            // Both the callback and the marker view below hold the same impl instance that is
            // written to the tag.
            val callback = EdgeUpdater(impl, systemBarsStyle, navigationBarStyle, activity, decorView, 0)
            val view = decorView as ViewGroup
            // A hidden marker view tagged with the helper is added only once per window.
            while (true) {
                // The search reaches this branch only when no earlier child carries an EdgeImpl
                // tag, so the marker is always appended after the existing children.
                if (index >= view.getChildCount()) {
                    val marker = EdgeView(callback, view.getContext())
                    marker.setTag(impl)
                    marker.setVisibility(View.GONE)
                    marker.setWillNotDraw(true)
                    view.addView(marker)
                    break
                }
                // getChildAt returns null for an index out of range, and the bound check above
                // stops before that can happen.
                val child = view.getChildAt(index) ?: throw IndexOutOfBoundsException()
                index++
                if (child.getTag() is EdgeImpl) {
                    break
                }
            }
            // The callback runs once here, right away, so the bar styles take effect without
            // waiting for the marker view to call it.
            callback.run()
            val window = activity.getWindow()
            impl.applyToWindow(window)
        }

        @JvmField
        val byteCache: ZlSerializerFactory = ZlSerializerFactory(10)

        @JvmField
        val tempBuffer: PSerializerFactory = PSerializerFactory(6)

        @JvmStatic
        fun applyMatchParent(container: LayoutContainer, system: EquationSystem, widget: LayoutWidget) {
            // Both resolution fields are reset to -1 first, so an axis whose condition fails is
            // left at -1 rather than at an earlier value.
            widget.horizontalResolution = -1
            val baseline = widget.baselineAnchor
            val behaviors = widget.dimensionBehaviors
            val bottom = widget.bottomAnchor
            val top = widget.topAnchor
            val right = widget.rightAnchor
            val left = widget.leftAnchor
            widget.verticalResolution = -1
            val containerBehaviors = container.dimensionBehaviors
            // The horizontal pass runs only when the container's first behavior is not 2 and the
            // widget's is 4. Example: a container width of 1000 with a left margin of 16 and a
            // right margin of 24 pins left at 16 and right at 976, giving x 16 and width 960.
            if (containerBehaviors[0] != 2 && behaviors[0] == 4) {
                val leftMargin = left.margin
                val rightEdge = container.currentWidth() - right.margin
                left.solverVariable = system.createVariable(left)
                right.solverVariable = system.createVariable(right)
                system.addEquality(left.solverVariable, leftMargin)
                system.addEquality(right.solverVariable, rightEdge)
                widget.horizontalResolution = 2
                widget.x = leftMargin
                widget.width = rightEdge - leftMargin
                val minWidth = widget.minWidth
                // The solver equalities keep the margin-derived edges even when the width is
                // raised to minWidth here.
                if (widget.width < minWidth) {
                    widget.width = minWidth
                }
            }
            // The vertical pass works the same way with the top and bottom anchors and the
            // container's current height.
            if (containerBehaviors[1] != 2 && behaviors[1] == 4) {
                val topMargin = top.margin
                val bottomEdge = container.currentHeight() - bottom.margin
                top.solverVariable = system.createVariable(top)
                bottom.solverVariable = system.createVariable(bottom)
                system.addEquality(top.solverVariable, topMargin)
                system.addEquality(bottom.solverVariable, bottomEdge)
                // The baseline is pinned at topMargin plus baselineDistance only when that
                // distance is positive or the visibility is 8.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    baseline.solverVariable = system.createVariable(baseline)
                    system.addEquality(baseline.solverVariable, widget.baselineDistance + topMargin)
                }
                widget.verticalResolution = 2
                widget.y = topMargin
                widget.height = bottomEdge - topMargin
                val minHeight = widget.minHeight
                if (widget.height < minHeight) {
                    widget.height = minHeight
                }
            }
        }

        @JvmStatic
        fun orderNodes(
            nodeCount: Int,
            dependencies: kotlin.collections.Collection<OrderEdge>,
        ): java.util.ArrayList<Result2> {
            // hasIncomingEdge marks nodes named on the from side of a dependency whose toIndex is
            // -2, and hasOutgoingEdge marks nodes named on the to side of one whose fromIndex is
            // -2.
            val hasIncomingEdge = BooleanArray(nodeCount)
            val hasOutgoingEdge = BooleanArray(nodeCount)
            // Each Result2 is created with its own array index, and the other methods use that
            // index to look up flags and caches.
            val nodes = kotlin.arrayOfNulls<Result2>(nodeCount).mapIndexed { index, _ -> Result2(index) }.toTypedArray()

            // An index of -2 on either side marks a node as pinned before or after the rest.
            val hasEdge = dependencies.fold(false) { tracked, dependency ->
                val parentIndex = dependency.fromIndex
                // hasEdge becomes true once any pinned dependency appears, and it stays true for
                // every later ordinary edge.
                val childIndex = dependency.toIndex
                when {
                    childIndex == -2 -> {
                        hasIncomingEdge[parentIndex] = true
                        true
                    }

                    // For an ordinary edge, the to node is added to the from node's parents and
                    // the from node to the to node's children.
                    parentIndex != -2 -> {
                        val parent = nodes[parentIndex]
                        val child = nodes[childIndex]
                        parent.addParents(child)
                        child.addChildren(parent)
                        tracked
                    }

                    else -> {
                        hasOutgoingEdge[childIndex] = true
                        true
                    }
                }
            }

            // Without any -2 dependency no positions are assigned at all. A node carrying both
            // marks gets BEFORE.
            if (hasEdge) {
                for (index in 0 until nodeCount) {
                    if (hasIncomingEdge[index]) {
                        nodes[index].position = RelativePosition.BEFORE
                    } else if (hasOutgoingEdge[index]) {
                        nodes[index].position = RelativePosition.AFTER
                    }
                }

                // Breadth-first spread: each node reached through parents from a BEFORE-marked
                // node also becomes BEFORE, unless it was marked directly.
                val incomingQueue = ArrayDeque(nodes.indices.filter { hasIncomingEdge[it] })
                while (incomingQueue.isNotEmpty()) {
                    val parentIndex = incomingQueue.removeFirst()
                    val children = nodes[parentIndex].parents
                    for (child in children.asSequence().filter { !hasIncomingEdge[it.index] }) {
                        child.position = RelativePosition.BEFORE
                        incomingQueue.addLast(child.index)
                    }
                }

                // The same spread through children assigns AFTER.
                val outgoingQueue = ArrayDeque(nodes.indices.filter { hasOutgoingEdge[it] })
                while (outgoingQueue.isNotEmpty()) {
                    val childIndex = outgoingQueue.removeFirst()
                    val parents = nodes[childIndex].children
                    for (parent in parents.asSequence().filter { !hasOutgoingEdge[it.index] }) {
                        parent.position = RelativePosition.AFTER
                        outgoingQueue.addLast(parent.index)
                    }
                }
            }

            // Returns the nodes that have no parents, in index order, as the roots of the
            // ordering.
            return nodes.filter { it.parents.isEmpty() }.toCollection(ArrayList<Result2>())
        }

        @JvmStatic
        fun memoize(source: ValueSource): ValueSource {
            // An instance of either caching class is returned unchanged. A Serializable source is
            // wrapped in SerializableCachingSource and any other source in CachingSource.
            if (source !is CachingSource) {
                if (source is SerializableCachingSource) {
                    return source
                }
                if (source is Serializable) {
                    return SerializableCachingSource(source)
                }
                return CachingSource(source)
            }
            return source
        }

        @JvmStatic
        fun maxDepth(node: Result2): Int {
            // The result is the largest index in the node's subtree, including the node itself,
            // and not a count of levels.
            var maxDepth = node.index
            for (child in node.children) {
                maxDepth = maxOf(maxDepth, maxDepth(child))
            }
            return maxDepth
        }

        @JvmStatic
        fun collectDescendants(
            node: Result2,
            visited: BooleanArray,
            result: ArrayList<Result2>,
        ) {
            // Depth-first in preorder: each child is marked before the recursion, so a node
            // reached by two paths is added only once. visited must have an entry for every index.
            for (child in node.children.asSequence().filter { !visited[it.index] }) {
                result.add(child)
                visited[child.index] = true
                collectDescendants(child, visited, result)
            }
        }

        @JvmStatic
        fun partitionNodes(
            cache: Array<Result2?>,
            locations: List<DomElement>,
            inlineCandidates: ArrayList<Result2>,
            blockCandidates: ArrayList<Result2>,
            node: Result2,
        ) {
            // cache is indexed by node index and also serves as the visited set, so each node is
            // partitioned only once.
            val index = node.index
            if (cache[index] != null) {
                return
            }

            val displayType = (locations[index] as DomElement).displayType()
            when (displayType) {
                // Nodes whose locations entry reports INLINE go to inlineCandidates, and every
                // other display type goes to blockCandidates.
                DisplayType.INLINE -> inlineCandidates.add(node)
                else -> blockCandidates.add(node)
            }
            cache[index] = node

            for (child in node.children) {
                partitionNodes(cache, locations, inlineCandidates, blockCandidates, child)
            }
        }

        // Skips one syntax block whose layout depends on the two-bit variant read first.
        @JvmStatic
        fun consumeBlockSyntax(reader: BitReader) {
            val variant = reader.readBits(2)
            var maxValue = 6
            if (variant == 0) {
                reader.skipBits(6)
                return
            }
            var idLength = 5
            // readVarLength returns -1 when the bits run out, which makes count 0. Variant 3 ends
            // right after this count is read.
            val count = readVarLength(reader, 5, 8, 16) + 1
            if (variant == 1) {
                reader.skipBits(count * 7)
                return
            }
            if (variant == 2) {
                val angleStep: Int
                // With the flag clear, the angle field is 6 bits in steps of 5 and the id field is
                // 5 bits. With it set, both are read at full width: an 8-bit angle in steps of 1
                // and a 7-bit id.
                val compressed: Boolean = reader.readBit()
                if (!compressed) {
                    angleStep = 5
                } else {
                    maxValue = 8
                    angleStep = 1
                    idLength = 7
                }

                var i = 0
                while (i < count) {
                    val angle: Int
                    if (reader.readBit()) {
                        reader.skipBits(7)
                        angle = 0
                    } else {
                        // Short-circuit: the id bits are read only when the two-bit field equals
                        // 3.
                        if (reader.readBits(2) == 3 && reader.readBits(idLength) * angleStep != 0) {
                            reader.skipBit()
                        }
                        angle = reader.readBits(maxValue) * angleStep
                        if (angle != 0 && angle != 180) {
                            reader.skipBit()
                        }
                        reader.skipBit()
                    }
                    // An angle other than 0 or 180 followed by a set bit advances i twice, so that
                    // entry uses up two of the count.
                    if (angle != 0 && angle != 180 && reader.readBit()) {
                        i++
                    }
                    i++
                }
            }
        }

        // Runs the block with the given context applied and restores it when the block completes.
        @JvmStatic
        fun runWithContext(e: CoroutineContext, value: Any?, h: Any?, tb: Function22?, j: Continuation?): Any? {
            // The label's sign bit marks a frame being passed back in for resumption. Clearing it
            // reuses the frame, and any other continuation gets a new frame.
            var context = e
            val frame: ContextCallFrame
            if (j is ContextCallFrame && (j.label and Int.MIN_VALUE) != 0) {
                j.label -= Int.MIN_VALUE
                frame = j
            } else {
                frame = ContextCallFrame(j)
            }
            var result = frame.result
            val jContext: Any?
            when (frame.label) {
                0 -> {
                    AdUtils.throwOnFailure(result)
                    jContext = Launcher.updateContext(context, h)
                    try {
                        frame.savedValue = value
                        frame.savedContext = context
                        frame.savedState = jContext
                        // The label is set to 1 before the block is invoked, so a later resume
                        // goes into the second branch.
                        frame.label = 1
                        val wrapped = ContextContinuation(frame, context)
                        if (tb == null) {
                            result = EnumUtil.invokeWrapped(tb, value, wrapped)
                        } else {
                            TypeChecks.checkArity(2, tb)
                            result = tb.invoke(value, wrapped)
                        }
                    } catch (t: Throwable) {
                        Launcher.restoreContext(context, jContext)
                        throw t
                    }
                    val suspended = SuspendMarker.COROUTINE_SUSPENDED
                    // On suspension the context is restored before returning, and again when the
                    // frame resumes at label 1.
                    if (result === suspended) {
                        Launcher.restoreContext(context, jContext)
                        return suspended
                    }
                }

                1 -> {
                    jContext = frame.savedState
                    context = frame.savedContext
                    try {
                        // On resumption this rethrows the failure carried in result, if there is
                        // one.
                        AdUtils.throwOnFailure(result)
                    } catch (t: Throwable) {
                        Launcher.restoreContext(context, jContext)
                        throw t
                    }
                }

                else -> {
                    // A frame label other than 0 or 1 reaches this branch.
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Launcher.restoreContext(context, jContext)
            return result
        }

        @JvmStatic
        fun checkIndexBounds(index: Int, size: Int) {
            when {
                // Negative indices are reported before the size check. Example: index 5 with size
                // 5 gives "index (5) must be less than size (5)".
                index < 0 || index >= size -> {
                    if (index >= 0 && size < 0) {
                        Log2.throwIllegalArgument("negative size: $size")
                        return
                    }
                    throw IndexOutOfBoundsException(
                        if (index < 0) {
                            CommonUtils.formatMessage("%s (%s) must not be negative", "index", index)
                        } else {
                            CommonUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size)
                        }
                    )
                }
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkIndexBounds, index may equal size, which allows the position just past
            // the last element.
            if (index < 0 || index > size) {
                Codec.throwIndexOutOfBounds(badPositionMessage("index", index, size))
            }
        }

        @JvmStatic
        fun checkRangeBounds(start: Int, end: Int, size: Int) {
            // The message checks start first, then end, then the order. Example: start 5, end 3,
            // size 10 yields "end index (3) must not be less than start index (5)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) badPositionMessage("start index", start, size)
                    else if (end < 0 || end > size) badPositionMessage("end index", end, size)
                    else CommonUtils.formatMessage("end index (%s) must not be less than start index (%s)", end, start)
                )
            }
        }

        @JvmStatic
        fun badPositionMessage(prefix: String, index: Int, size: Int): String? = when {
            index < 0 -> CommonUtils.formatMessage("%s (%s) must not be negative", prefix, index)
            size >= 0 -> CommonUtils.formatMessage("%s (%s) must not be greater than size (%s)", prefix, index, size)
            else -> {
                // A negative size goes to Log2.throwIllegalArgument. The null after it is reached
                // only if that call returns.
                Log2.throwIllegalArgument("negative size: $size")
                null
            }
        }

        @JvmStatic
        fun bindLifecycle(registryOwner: ViewModelBase, saveableStateRegistry: WktReader, lifecycle: Lifecycle) {
            val tag = "androidx.lifecycle.savedstate.vm.tag"
            val lifecycleDispatcher = registryOwner.impl

            // The lookup is made under the dispatcher's lock. A missing entry gives a null
            // controller, and then nothing is done.
            val closeable = synchronized(lifecycleDispatcher.lock) {
                lifecycleDispatcher.closeables.get(tag) as AutoCloseable?
            }
            val controller = closeable as HandleController?
            if (controller != null && !controller.attached) {
                controller.attachToLifecycle(saveableStateRegistry, lifecycle)
                val state = (lifecycle as LifecycleStateHolder).state
                // If the lifecycle is past INITIALIZED but not yet STARTED, addRecreator is
                // deferred to an observer. In every other state it runs at once.
                if (state != LifecycleStage.INITIALIZED && state.compareTo(LifecycleStage.STARTED) < 0) {
                    lifecycle.addObserver(RecreatorObserver(lifecycle, saveableStateRegistry, 1))
                    return
                }
                saveableStateRegistry.addRecreator()
            }
        }

        @JvmStatic
        fun skipFlags(reader: BitReader) {
            // Skips 13 fixed bits, then two presence bits that each choose whether a further 5 or
            // 6 bits are skipped, for 15 to 26 bits in all.
            reader.skipBits(3)
            reader.skipBits(8)
            val hasFirst = reader.readBit()
            val hasSecond = reader.readBit()
            if (hasFirst) reader.skipBits(5)
            if (hasSecond) reader.skipBits(6)
        }

        @JvmStatic
        fun readVarLength(
            reader: BitReader,
            length1: Int,
            length2: Int,
            length3: Int,
        ): Int {
            // Each length must fit in 31 bits. addExact throws ArithmeticException if the largest
            // reachable total would overflow an Int, and the sum itself is discarded.
            AreaCalculator.checkCondition(maxOf(length1, maxOf(length2, length3)) <= 31)
            val maxValue1 = (1 shl length1) - 1
            val maxValue2 = (1 shl length2) - 1
            Math.addExact(Math.addExact(maxValue1, maxValue2), 1 shl length3)
            return if (reader.bitsLeft() < length1) {
                -1
            } else {
                val count = reader.readBits(length1)
                // An all-ones field is an escape that adds the next field. With lengths 5, 8, 16:
                // a 5-bit value below 31 is returned as is; 31 followed by 10 gives 41; 31
                // followed by 255 gives 286 plus the 16-bit value.
                if (count != maxValue1) count
                else if (reader.bitsLeft() < length2) -1
                else {
                    val extra = reader.readBits(length2)
                    if (extra == maxValue2) {
                        if (reader.bitsLeft() < length3) -1
                        else reader.readBits(length3) + (count + extra)
                    } else {
                        count + extra
                    }
                }
            }
        }
    }
}
