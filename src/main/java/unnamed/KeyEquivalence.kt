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

abstract class KeyEquivalence {

    companion object {
        @JvmField
        val zlSerializer = ZlSerializerFactory(17)

        @JvmField
        val pSerializer = PSerializerFactory(18)

        @JvmField
        var cachedMethod: Method? = null

        @JvmField
        var methodChecked = false

        @JvmField
        val lock = Any()

        @JvmStatic
        fun containsDeviceModel(stringArrayList: List<String?>): Boolean {
            val it = stringArrayList.iterator()
            while (true) {
                if (it.hasNext()) {
                    // The model is uppercased with Locale.ROOT before matching, so the result does
                    // not vary with the device locale. An empty list returns false.
                    if (StringUtils.contains(Build.MODEL.uppercase(Locale.ROOT) as CharSequence?, it.next() as CharSequence?, false)) {
                        return true
                    }
                } else {
                    return false
                }
            }
        }

        @JvmStatic
        fun queryStatistic(sQLiteDatabase: SQLiteDatabase?, i: Int): Cursor {
            val strArr = arrayOf("value")
            val strArr2 = arrayOfNulls<String>(1)
            // 0 selects failed_requests, 1 total_requests, 2 last_successful_request_time, and any
            // other value completed_requests.
            if (i == 0) {
                strArr2[0] = "failed_requests"
            } else if (i != 1) {
                strArr2[0] = if (i != 2) {
                    "completed_requests"
                } else {
                    "last_successful_request_time"
                }
            } else {
                strArr2[0] = "total_requests"
            }
            return sQLiteDatabase!!.query("offline_signal_statistics", strArr, "statistic_name = ?", strArr2, null, null, null)
        }

        @JvmStatic
        fun getStatisticValue(sQLiteDatabase: SQLiteDatabase?, i: Int): Int {
            var value = 0
            // The last successful request time is not read here
            if (i == 2) {
                return 0
            }
            val cursor = queryStatistic(sQLiteDatabase, i)
            // A missing row reads as 0, and only the first matching row is used.
            if (cursor.count > 0) {
                cursor.moveToNext()
                value = cursor.getInt(cursor.getColumnIndexOrThrow("value"))
            }
            cursor.close()
            return value
        }

        @JvmStatic
        fun resetStatistic(sQLiteDatabase: SQLiteDatabase?, str: String?) {
            val contentValues = ContentValues()
            contentValues.put("value", 0)
            sQLiteDatabase!!.update("offline_signal_statistics", contentValues, "statistic_name = ?", arrayOf(str))
        }

        @JvmStatic
        fun insertZeroStatistic(sQLiteDatabase: SQLiteDatabase, str: String) {
            val contentValues: ContentValues = ToastHelper.newContentValues("statistic_name", str)
            contentValues.put("value", 0)
            sQLiteDatabase.insert("offline_signal_statistics", null, contentValues)
        }

        @JvmStatic
        fun mapConstellation(i: Int): Int {
            if (i == 1) {
                return 1
            }
            if (i == 2) {
                return 6
            }
            if (i == 3) {
                return 2
            }
            if (i == 4) {
                return 4
            }
            if (i == 5) {
                return 5
            }
            if (i == 6) {
                return 3
            }
            // Values 1 to 7 are remapped one to one; anything else, including 0 and negatives,
            // maps to 8.
            return if (i != 7) 8 else 7
        }

        @JvmStatic
        fun parseDop(str: String): DilutionOfPrecision? {
            // Trailing empty fields are dropped by the split, so a sentence whose last fields are
            // empty fails the index check below and returns null.
            val strArr = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only GSA sentences from the GN or GP talkers are parsed; any other input returns
            // null.
            if (str.startsWith("\$GNGSA") || str.startsWith("\$GPGSA")) {
                val str2: String
                val str3: String
                var str4: String
                try {
                    str2 = strArr[15]
                    str3 = strArr[16]
                    str4 = strArr[17]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Log.e("GpsTestUtil", "Bad NMEA message for parsing DOP - $str :$e")
                    return null
                }
                // The last DOP field carries the checksum after '*'. For example, "2.1*39" becomes
                // "2.1".
                if (str4.contains("*")) {
                    str4 = str4.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                }
                if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
                    return try {
                        val positionDop = str2.toDouble()
                        val horizontalDop = str3.toDouble()
                        val verticalDop = str4.toDouble()
                        val dop = DilutionOfPrecision()
                        dop.positionDop = positionDop
                        dop.horizontalDop = horizontalDop
                        dop.verticalDop = verticalDop
                        dop
                    } catch (e: NumberFormatException) {
                        Log.e("GpsTestUtil", "Invalid DOP values in NMEA: $str")
                        null
                    }
                }
                Log.w("GpsTestUtil", "Empty DOP values in NMEA: $str")
                return null
            }
            Log.w("GpsTestUtil", "Input must be a \$GNGSA NMEA: $str")
            return null
        }

        @JvmStatic
        fun requireLittleEndian(byteBuffer: ByteBuffer) {
            if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
                return
            }
            // Any other byte order throws, since the reads above assume little-endian fields.
            ExceptionHelper.throwIllegalArgument("ByteBuffer byte order must be little endian")
        }

        @JvmStatic
        fun toByteValue(i: Int): Int {
            // Out-of-range values become 0 rather than being clamped. For example, 300 gives 0.
            return if (i >= 0 && i <= 255) i else 0
        }

        @JvmStatic
        fun formatHexColor(i: Int, i2: Int, i3: Int, i4: Int): String {
            // For example, (255, 0, 128, -1) formats as "FF008000".
            return String.format("%02X%02X%02X%02X", Integer.valueOf(toByteValue(i)), Integer.valueOf(toByteValue(i2)), Integer.valueOf(toByteValue(i3)), Integer.valueOf(toByteValue(i4)))
        }

        @JvmStatic
        fun elapsedMsSince(j: Long): Double {
            // The argument must come from elapsedRealtimeNanos. A gap of 2,500,000 ns gives 2.5
            // ms.
            return (SystemClock.elapsedRealtimeNanos() - j).toDouble() * 1.0E-6
        }

        @JvmStatic
        fun hasDefaultSensor(baseActivity: BaseActivity?): Boolean {
            return (baseActivity!!.getSystemService("sensor") as SensorManager).getDefaultSensor(11) != null
        }

        @JvmStatic
        fun checkCondition(str: String?, z: Boolean) {
            if ( !z) {
                // A null message uses the constructor without text.
                if (str == null) {
                    throw ContextException(0)
                }
                throw ContextException(str, 0)
            }
        }

        @JvmStatic
        fun unreachable(str: String?) {
            val sb = StringBuilder()
            sb.append("Should never reach here")
            sb.append(if (str != null) ": $str" else "")
            // This always throws; the detail is appended only when given.
            throw ContextException(sb.toString(), 0)
        }

        @JvmStatic
        fun isPowerOfTwo(d: Double): Boolean {
            // Only positive finite values can pass.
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
            // The mode is fixed to CEILING, so only that branch runs. For example, 5.0 has
            // exponent 2 and is not a power of two, giving 3, while 8.0 gives 3.
            val mode = RoundingMode.CEILING
            val z = d > 0.0 && QNameUtil.isFinite(d)
            // Zero, negative, infinite and NaN inputs are rejected before any exponent is read.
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
                // Non-finite values are false and zero is always true.
                d == 0.0 || 52 - java.lang.Long.numberOfTrailingZeros(QNameUtil.toRawBits(d)) <= Math.getExponent(d)
            } else {
                false
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(byteBuffer: RandomAccessFile?, i: Int): Pair<ByteBuffer?, Long>? {
            val min: Int
            val length = byteBuffer!!.length()
            // Files shorter than the 22-byte minimum record cannot hold one, so they return null
            // without reading.
            if (length < 22) {
                return null
            }
            // The buffer holds the last min(i, length - 22) + 22 bytes, so it never reaches before
            // the file start. For example, length 1000 and i 100 give a 122-byte buffer read from
            // offset 878.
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
                    if (i3 >= min2) {
                        break
                    }
                    val position = capacity2 - i3
                    // The comment length is read as an unsigned 16-bit value and must equal the
                    // bytes after the 22-byte record. A record ending exactly at end of file needs
                    // a comment length of 0.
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
            // The slice starts at the record. The second value is its absolute file offset, buffer
            // position plus read start. For example, 100 + 878 = 978.
            return Pair.create(slice, min + capacity)
        }

        @JvmStatic
        fun upsertSignalContent(sQLiteDatabase: SQLiteDatabase?, j: Long, bArr: ByteArray?) {
            val contentValues = ContentValues()
            contentValues.put("timestamp", j)
            contentValues.put("serialized_proto_data", bArr)
            // Insert happens only when no row already has this timestamp, so each timestamp keeps
            // one row.
            if (sQLiteDatabase!!.update("offline_signal_contents", contentValues, "timestamp = ?", arrayOf(j.toString())) == 0) {
                sQLiteDatabase.insert("offline_signal_contents", null, contentValues)
            }
        }

        @JvmStatic
        fun expectEqual(obj: Any?, obj2: Any) {
            // The first argument is the expected value and the second the actual one.
            if (obj2 != obj) {
                throw ContextException("Expected $obj but encountered $obj2", 0)
            }
        }

        @JvmStatic
        suspend fun awaitClose(producerScope: ProducerScope<*>, e: ValueProvider) {
            // Outside the producer's own coroutine this returns at once and release is not called.
            if (coroutineContext[Job] !== producerScope) {
                Logger2.warn("awaitClose() can only be invoked from the producer context")
                return
            }
            try {
                suspendCancellableCoroutine<Unit> {
                    producerScope.invokeOnClose(InvokeOnCloseHandler(it, 1))
                }
            } finally {
                // Release runs once the wait ends, whether by close or by cancellation.
                e.release()
            }
        }

        @JvmStatic
        fun isNonContinuationByte(b: Byte): Boolean {
            // Byte is signed, so continuation bytes 0x80 to 0xBF are -128 to -65. For example,
            // 0xBF (-65) gives false, 0xC0 (-64) gives true, and ASCII gives true.
            return b > -65
        }
    }

    @JvmField
    val kind: Byte

    // The flag is not read; this form always uses kind 6
    constructor(z: Boolean) {
        kind = 6
    }

    constructor(b1: Byte) {
        kind = b1
    }

    abstract fun doEquivalent(p1: Any, p2: Any): Boolean
    abstract fun doHash(p1: Any): Int
    abstract fun onIndex(index: Int)
    abstract fun onTypeface(typeface: Typeface?, bold: Boolean)

    final override fun equals(other: Any?): Boolean {
        return when (kind.toInt()) {
            // Kind 6 compares by identity only; equals is final, so subclasses cannot change this.
            6 -> this === other
            else -> super.equals(other)
        }
    }

    fun equivalent(a: Any?, b: Any?): Boolean {
        if (a === b) {
            return true
        }
        // Same reference, including two nulls, is true; a single null is false, so doEquivalent
        // only ever gets non-null values.
        return if (a == null || b == null) {
            false
        } else doEquivalent(a, b)
    }

}
