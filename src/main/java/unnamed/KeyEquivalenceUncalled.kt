/*
 * Collects standalone helpers in one object: a match of the device model against a list, an insert
 * of a zero-valued statistic row, checks that throw ContextException, floating-point power-of-two
 * and log2 tests, a locator for a ZIP end-of-central-directory record, and a producer-side
 * awaitClose for coroutine channels. No mutable state is shared; the two serializer factories are
 * built once with the object. findEndOfCentralDirectory sets little-endian order before calling
 * requireLittleEndian, and ceilingLog2 relies on isPowerOfTwo.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.hardware.SensorManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

// Members of KeyEquivalence that nothing in the app calls (library code merged in by R8: zip, math, coroutine and device checks); moved here from
// KeyEquivalence.kt and kept out of the build (it is on the exclude list of pom.xml).
object KeyEquivalenceUncalled {
        @JvmField
        val zlSerializer = ZlSerializerFactory(17)

        @JvmField
        val pSerializer = PSerializerFactory(18)

        /**
         * Returns true at the first entry that StringUtils.contains matches against Build.MODEL
         * upper-cased with Locale.ROOT; an empty list, or one with no match, gives false.
         */
        @JvmStatic
        fun containsDeviceModel(stringArrayList: List<String?>): Boolean {
            val it = stringArrayList.iterator()
            while (true) {
                if (it.hasNext()) {
                    if (StringUtils.contains(Build.MODEL.uppercase(Locale.ROOT) as CharSequence?, it.next() as CharSequence?, false)) {
                        return true
                    }
                } else {
                    return false
                }
            }
        }

        /**
         * Builds the row as statistic_name = str plus value = 0 and inserts it into
         * offline_signal_statistics; duplicate names are not checked here.
         */
        @JvmStatic
        fun insertZeroStatistic(sQLiteDatabase: SQLiteDatabase, str: String) {
            val contentValues: ContentValues = ToastHelper.newContentValues("statistic_name", str)
            contentValues.put("value", 0)
            sQLiteDatabase.insert("offline_signal_statistics", null, contentValues)
        }

        /**
         * Returns silently for little-endian buffers; any other order goes to
         * ExceptionHelper.throwIllegalArgument.
         */
        @JvmStatic
        fun requireLittleEndian(byteBuffer: ByteBuffer) {
            if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
                return
            }
            ExceptionHelper.throwIllegalArgument("ByteBuffer byte order must be little endian")
        }

        @JvmStatic
        fun checkCondition(str: String?, z: Boolean) {
            // Only a false condition throws; a null message selects the ContextException
            // constructor without text.
            if ( !z) {
                if (str == null) {
                    throw ContextException(0)
                }
                throw ContextException(str, 0)
            }
        }

        @JvmStatic
        fun unreachable(str: String?) {
            // Throws on every call; a null str leaves the bare "Should never reach here" message.
            val sb = StringBuilder()
            sb.append("Should never reach here")
            sb.append(if (str != null) ": $str" else "")
            throw ContextException(sb.toString(), 0)
        }

        @JvmStatic
        fun isPowerOfTwo(d: Double): Boolean {
            // Zero, negative values, NaN and infinities give false; otherwise the result is the
            // test that the value from QNameUtil.toRawBits has at most one set bit.
            if (d > 0.0) {
                if (QNameUtil.isFinite(d)) {
                    val rawBits = QNameUtil.toRawBits(d)
                    if (rawBits and (rawBits - 1) == 0L) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun ceilingLog2(d: Double): Int {
            var ceilingLog2: Int
            // The mode is fixed to CEILING, so only that branch of the when is taken; the other
            // branches keep the RoundingMode rules.
            val mode = RoundingMode.CEILING
            val z = d > 0.0 && QNameUtil.isFinite(d)
            ArgumentChecks.checkArgument("x must be positive and finite", z)
            val exponent = Math.getExponent(d)
            if (Math.getExponent(d) >= -1022) {
                when (mode) {
                    RoundingMode.UNNECESSARY -> {
                        AnalyticsTracker.check(isPowerOfTwo(d))
                        ceilingLog2 = exponent
                    }
                    RoundingMode.FLOOR -> ceilingLog2 = exponent
                    RoundingMode.CEILING -> {
                        val q = isPowerOfTwo(d)
                        // The exponent is raised by one when isPowerOfTwo reports false: 5.0 has
                        // exponent 2, so the result is 3.
                        ceilingLog2 = if (!q) exponent + 1 else exponent
                    }
                    RoundingMode.DOWN -> {
                        val q2 = isPowerOfTwo(d)
                        ceilingLog2 = if (exponent < 0 && !q2) exponent + 1 else exponent
                    }
                    RoundingMode.UP -> {
                        val q3 = isPowerOfTwo(d)
                        ceilingLog2 = if (exponent >= 0 && !q3) exponent + 1 else exponent
                    }
                    RoundingMode.HALF_EVEN, RoundingMode.HALF_UP, RoundingMode.HALF_DOWN -> {
                        // Significand scaled into [1, 2); rounds up when it exceeds sqrt(2)
                        val longBitsToDouble = java.lang.Double.longBitsToDouble(4607182418800017408L or (4503599627370495L and java.lang.Double.doubleToRawLongBits(d)))
                        ceilingLog2 = if (longBitsToDouble * longBitsToDouble > 2.0) exponent + 1 else exponent
                    }
                    else -> throw AssertionError()
                }
            } else {
                // Subnormal value: scale by 2^52 and correct the result
                ceilingLog2 = ceilingLog2(d * 4.503599627370496E15) - 52
            }
            return ceilingLog2
        }

        @JvmStatic
        fun fitsInMantissa(d: Double): Boolean {
            return if (QNameUtil.isFinite(d)) {
                // Zero counts as fitting; otherwise the trailing zeros of QNameUtil.toRawBits must
                // leave no more than exponent bits of fraction.
                d == 0.0 || 52 - java.lang.Long.numberOfTrailingZeros(QNameUtil.toRawBits(d)) <= Math.getExponent(d)
            } else {
                false
            }
        }

        /**
         * A null file throws at the !! below; files shorter than the 22-byte minimum record, or
         * with no matching record, give null.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(byteBuffer: RandomAccessFile?, i: Int): Pair<ByteBuffer?, Long>? {
            val min: Int
            val length = byteBuffer!!.length()
            if (length < 22) {
                return null
            }
            // Reads the last min(i, length - 22) + 22 bytes: a 1000-byte file with i = 100 loads
            // 122 bytes starting at offset 878.
            val allocate = ByteBuffer.allocate(Math.min(i.toLong(), ( -22L + length)).toInt() + 22)
            allocate.order(ByteOrder.LITTLE_ENDIAN)
            val capacity = length - allocate.capacity()
            byteBuffer.seek(capacity)
            byteBuffer.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity())
            requireLittleEndian(allocate)
            var i2 = -1
            // Scan backwards for the end-of-central-directory signature (0x06054b50)
            // whose comment length field matches its distance from the end
            if (allocate.capacity() >= 22) {
                val capacity2 = allocate.capacity() - 22
                val min2 = Math.min(capacity2, 65535)
                var i3 = 0
                while (true) {
                    if (i3 > min2) {
                        break
                    }
                    val position = capacity2 - i3
                    // The comment-length field at offset 20 must equal i3, the number of bytes
                    // after the 22-byte record, so a signature inside a comment is skipped. The
                    // scan runs from the latest start backwards, at most 65535 steps.
                    if (allocate.getInt(position) == 101010256 && (allocate.getShort(position + 20).toInt() and 65535) == i3) {
                        i2 = position
                        break
                    }
                    i3++
                }
            }
            min = i2
            if (min == -1) {
                return null
            }
            (allocate as Buffer).position(min)
            val slice = allocate.slice()
            slice.order(ByteOrder.LITTLE_ENDIAN)
            // The slice starts at the record and keeps the buffer's remaining bytes; min +
            // capacity turns the buffer index into an offset in the file.
            return Pair.create(slice, min + capacity)
        }

        @JvmStatic
        fun expectEqual(obj: Any?, obj2: Any) {
            if (obj2 != obj) {
                throw ContextException("Expected $obj but encountered $obj2", 0)
            }
        }

        /**
         * Suspends until the producer's channel closes, then calls release on the provider.
         */
        @JvmStatic
        suspend fun awaitClose(producerScope: ProducerScope<*>, e: ValueProvider) {
            // Compares the current Job with the scope by identity; a mismatch logs a warning and
            // returns without calling release.
            if (coroutineContext[Job] !== producerScope) {
                Logger2.warn("awaitClose() can only be invoked from the producer context")
                return
            }
            try {
                suspendCancellableCoroutine<Unit> {
                    producerScope.invokeOnClose(InvokeOnCloseHandler(it, 1))
                }
            } finally {
                // Runs after a normal resume, a cancellation or an exception alike, so release is
                // not skipped once the wait has begun.
                e.release()
            }
        }

}
