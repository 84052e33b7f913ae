/*
 * Holds a byte kind that decides how instances compare, and leaves value equivalence, hashing and
 * index and typeface callbacks to subclasses. Its companion gathers standalone helpers: reading,
 * resetting and upserting rows of the offline signal SQLite tables; parsing dilution of precision
 * from GSA NMEA sentences; mapping constellation codes; building hex color strings from clamped
 * components; and timing, sensor and UTF-8 byte checks. These helpers share no state with each
 * other or with instances.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.hardware.SensorManager
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import java.lang.reflect.Method

abstract class KeyEquivalence {

    companion object {
        @JvmField
        var cachedMethod: Method? = null

        @JvmField
        var methodChecked = false

        @JvmField
        val lock = Any()

        @JvmStatic
        fun queryStatistic(sQLiteDatabase: SQLiteDatabase?, i: Int): Cursor {
            val strArr = arrayOf("value")
            val strArr2 = arrayOfNulls<String>(1)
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
            return if (i != 7) 8 else 7
        }

        @JvmStatic
        fun parseDop(str: String): DilutionOfPrecision? {
            // Trailing empty fields are dropped, so a sentence ending in empty fields yields a
            // shorter array and fails the index reads below.
            val strArr = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (str.startsWith("\$GNGSA") || str.startsWith("\$GPGSA")) {
                val str2: String
                val str3: String
                var str4: String
                try {
                    // In a GSA sentence fields 15, 16 and 17 hold position, horizontal and
                    // vertical DOP.
                    str2 = strArr[15]
                    str3 = strArr[16]
                    str4 = strArr[17]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Log.e("GpsTestUtil", "Bad NMEA message for parsing DOP - $str :$e")
                    return null
                }
                // The last field can carry the checksum, so "1.2*3A" is cut to "1.2" before
                // parsing.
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
        fun toByteValue(i: Int): Int {
            return if (i >= 0 && i <= 255) i else 0
        }

        @JvmStatic
        fun formatHexColor(i: Int, i2: Int, i3: Int, i4: Int): String {
            return String.format("%02X%02X%02X%02X", Integer.valueOf(toByteValue(i)), Integer.valueOf(toByteValue(i2)), Integer.valueOf(toByteValue(i3)), Integer.valueOf(toByteValue(i4)))
        }

        @JvmStatic
        fun elapsedMsSince(j: Long): Double {
            return (SystemClock.elapsedRealtimeNanos() - j).toDouble() * 1.0E-6
        }

        @JvmStatic
        fun hasDefaultSensor(baseActivity: BaseActivity?): Boolean {
            return (baseActivity!!.getSystemService("sensor") as SensorManager).getDefaultSensor(11) != null
        }

        @JvmStatic
        fun upsertSignalContent(sQLiteDatabase: SQLiteDatabase?, j: Long, bArr: ByteArray?) {
            val contentValues = ContentValues()
            contentValues.put("timestamp", j)
            contentValues.put("serialized_proto_data", bArr)
            if (sQLiteDatabase!!.update("offline_signal_contents", contentValues, "timestamp = ?", arrayOf(j.toString())) == 0) {
                sQLiteDatabase.insert("offline_signal_contents", null, contentValues)
            }
        }

        @JvmStatic
        fun isNonContinuationByte(b: Byte): Boolean {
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
        // Kind 6 compares by reference identity; other kinds defer to the inherited equality.
        return when (kind.toInt()) {
            6 -> this === other
            else -> super.equals(other)
        }
    }

    fun equivalent(a: Any?, b: Any?): Boolean {
        // Same reference, including both null, counts as equivalent; a single null never does, so
        // doEquivalent only ever receives two non-null values.
        if (a === b) {
            return true
        }
        return if (a == null || b == null) {
            false
        } else doEquivalent(a, b)
    }

}
