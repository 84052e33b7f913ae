/*
 * Resolves a place name to a latitude and longitude pair, either through an HTTP geocoding web
 * service or through the platform Geocoder, and also offers bit-mask and hash-mixing helpers. Both
 * geocoding methods return a new two-element array, with latitude at index 0 and longitude at
 * index 1. On any failure they write -9999.0 into both slots instead of throwing, so callers must
 * check for that value. The companion holds one shared field, a three-element flag array, and no
 * method keeps state between calls.
 */
package unnamed

import android.content.Context
import android.location.Geocoder
import info.evdeza.utmgeomap.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Locale
import java.net.HttpURLConnection
import org.json.JSONObject

abstract class ToolkitUtils {

    companion object {

        /**
         * The array reference is fixed but its entries can be changed; all three start false.
         */
        @JvmField
        val flags = BooleanArray(3)

        /**
         * Sends a blocking GET and joins the whole body. Real coordinates come only from a 200
         * response whose JSON status is OK and which has at least one result, and they are read
         * from the first result's geometry.location. It blocks for up to the two 7000 ms timeouts,
         * and Android rejects network calls on the main thread.
         */
        @JvmStatic
        fun fetchGeocodeFromApi(context: Context, locationName: String): DoubleArray {
            val coordinates = DoubleArray(2)
            try {
                // The setting web_service_base may point the request at another host (AppSettings3.serviceUrl).
                val url = URL(AppSettings3.serviceUrl(context,
                    "https://maps.googleapis.com/maps/api/geocode/json?address=$locationName&key=" + context.getString(
                        R.string.api_key_new_split_1,
                    ) +
                            context.getString(
                                R.string.api_key_new_split_2,
                            ),
                ))
                val connection = url.openConnection() as HttpURLConnection
                connection.setConnectTimeout(7000)
                connection.setReadTimeout(7000)
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestMethod("GET")
                connection.setDoOutput(false)
                connection.setDoInput(true)
                // The finally disconnects on every path, including a JSON parse error, before the
                // outer catch turns that error into the -9999.0 pair.
                try {
                    if (connection.getResponseCode() == 200) {
                        // readLine drops line breaks while the body is joined, which JSON parsing
                        // tolerates.
                        val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
                        val response = StringBuilder()
                        var line: String?
                        while (true) {
                            line = reader.readLine()
                            if (line == null) break
                            response.append(line)
                        }
                        val jsonArray = JSONObject(response.toString())
                        if ("OK" == jsonArray.getString("status")) {
                            val results = jsonArray.getJSONArray("results")
                            if (results.length() > 0) {
                                val location = results.getJSONObject(0)
                                    .getJSONObject("geometry")
                                    .getJSONObject("location")
                                coordinates[0] = location.getDouble("lat")
                                coordinates[1] = location.getDouble("lng")
                            } else {
                                coordinates[0] = -9999.0
                                coordinates[1] = -9999.0
                            }
                        } else {
                            coordinates[0] = -9999.0
                            coordinates[1] = -9999.0
                        }
                    } else {
                        coordinates[0] = -9999.0
                        coordinates[1] = -9999.0
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (_: Exception) {
                coordinates[0] = -9999.0
                coordinates[1] = -9999.0
            }
            return coordinates
        }

        /**
         * Asks the platform Geocoder for at most one match. An exception from the lookup or a null
         * list gives the -9999.0 pair. An empty list makes addresses[0] throw in the first try,
         * the fallback throws again, and the result is also the -9999.0 pair.
         */
        @JvmStatic
        fun geocodeLocation(
            context: Context,
            locationName: String,
        ): DoubleArray {
            val coordinates = DoubleArray(2)
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = try {
                geocoder.getFromLocationName(locationName, 1)
            } catch (_: Exception) {
                coordinates[0] = -9999.0
                coordinates[1] = -9999.0
                return coordinates
            }

            if (addresses == null) {
                coordinates[0] = -9999.0
                coordinates[1] = -9999.0
                return coordinates
            }

            try {
                coordinates[0] = addresses[0].latitude
                coordinates[1] = addresses[0].longitude
            } catch (_: Exception) {
                // Retries by passing the string form of each value through
                // CoordinateFormatter.normalizeNumber and parsing the result back to Double.
                try {
                    coordinates[0] =
                        CoordinateFormatter.normalizeNumber(addresses[0].latitude.toString()).toDouble()
                    coordinates[1] =
                        CoordinateFormatter.normalizeNumber(addresses[0].longitude.toString()).toDouble()
                } catch (_: NumberFormatException) {
                    coordinates[0] = -9999.0
                    coordinates[1] = -9999.0
                } catch (_: Exception) {
                    coordinates[0] = -9999.0
                    coordinates[1] = -9999.0
                }
            }

            return coordinates
        }

        /**
         * True only when every bit of flag is set in bitMask. With bitMask 0b0110, flag 0b0010
         * gives true, while flag 0b0011 gives 0b0010, which is not 0b0011, so false. A flag of 0
         * is always true.
         */
        @JvmStatic
        fun hasFlag(
            bitMask: Int,
            flag: Int,
        ): Boolean = (bitMask and flag) == flag

        @JvmStatic
        fun mixHash(hash: Int): Int {
            val c1 = -862048943
            val c2 = 461845907

            // The Long product truncated to Int equals wrapping Int multiplication; the result is
            // then rotated left by 15 bits and multiplied again with wrap-around.
            return c2 * Integer.rotateLeft((c1.toLong() * hash).toInt(), 15)
        }

        /**
         * A null payload hashes to 0 through Kotlin's Any?.hashCode(), and mixHash(0) is 0, so
         * hashOf(null) returns 0.
         */
        @JvmStatic
        fun hashOf(payload: Any?): Int = mixHash(payload.hashCode())

    }
}
