/*
 * Imports GPX files into two survey databases, and holds small byte-level and intent helpers.
 * importGpxFile parses the stream and walks tracks, routes and waypoints in that order, keeping
 * only points strictly inside the latitude and longitude bounds. Each kept track point and
 * waypoint becomes a point row with several coordinate renderings. Each track segment or route
 * with two or more kept points becomes a 3D WKT line row. coordinateText reprojects one point
 * through CTS for both point paths, and poly1305Mac builds a 16-byte tag from a 32-byte key using
 * the little-endian read and write helpers.
 */
package unnamed
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.impl.CoordinateArraySequence
import org.locationtech.jts.io.WKTWriter

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import java.io.IOException
import java.util.Stack
import org.cts.CRSFactory
import org.cts.crs.GeodeticCRS
import org.cts.op.CoordinateOperationFactory
import org.cts.registry.EPSGRegistry
import org.xmlpull.v1.XmlPullParserException

object AppUtils {
    /**
     * Returned by coordinateText both when the transform yields fewer than two values and when any
     * step throws, so a bad CRS setting never aborts an import.
     */
    private const val NAN_TEXT = "NaN NaN"

    /**
     * Any failure ends as a single Exception with a fixed message, whether it comes from opening
     * or parsing the stream or from writing rows; rows written before the failure are not undone
     * here.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun importGpxFile(context: Context, uri: Uri) {
        // The helper built with byte 1 receives point rows and the one built with byte 0 receives
        // line rows, as the insert calls below show.
        val pointDb = SurveyDatabaseHelper(context, 1.toByte())
        val lineDb = SurveyDatabaseHelper(context, 0.toByte())
        val geometryFactory = GeometryFactory()
        // The EPSG registry must be added before coordinateText asks for codes such as
        // "EPSG:4326"; one factory is reused for every point in the file.
        val crsFactory = CRSFactory().apply {
            registryManager.addRegistry(EPSGRegistry())
        }
        try {
            // IO and XML parser errors are wrapped here, but the outer catch replaces them again
            // with the generic message.
            val gpx = try {
                GpxParsing.parseGpxStream(context.contentResolver.openInputStream(uri))
            } catch (e: IOException) {
                throw Exception("Error: $e")
            } catch (e: XmlPullParserException) {
                throw Exception("Error: $e")
            }
            // Both style strings hold the current drawing line colour as "alpha,red,green,blue",
            // e.g. opaque red gives "255,255,0,0".
            val trackStyle = "${Color.alpha(AppSettings3.drawingLineColor)},${Color.red(AppSettings3.drawingLineColor)},${Color.green(AppSettings3.drawingLineColor)},${Color.blue(AppSettings3.drawingLineColor)}"
            val routeStyle = "${Color.alpha(AppSettings3.drawingLineColor)},${Color.red(AppSettings3.drawingLineColor)},${Color.green(AppSettings3.drawingLineColor)},${Color.blue(AppSettings3.drawingLineColor)}"
            for (gpxTrack in gpx.tracks as List<*>) {
                for (track in (gpxTrack as GpxTrack).segments) {
                    val points = ArrayList<Coordinate>()
                    for (trackPoint in (track as GpxSegment).points) {
                        trackPoint as GpxTrackPoint
                        val latitude = trackPoint.latitude as Double
                        val longitude = trackPoint.longitude as Double
                        // A missing elevation becomes 0.0, which is then labelled as above sea
                        // level.
                        val altitude = trackPoint.elevation as Double? ?: 0.0
                        // Bounds are strict, so a point at exactly 90.0 latitude or 180.0
                        // longitude is dropped from both the line and the point table.
                        if (latitude > -90.0 && latitude < 90.0 && longitude > -180.0 && longitude < 180.0) {
                            // Coordinate x holds latitude and y holds longitude here; the length
                            // calculation below reads them back in that order.
                            points.add(Coordinate(latitude, longitude, altitude))
                            // Zero and positive altitudes read "asl" and negatives read "bsl",
                            // e.g. -12.5 gives "-12.5m bsl".
                            val altitudeLabel = if (altitude >= 0.0) "${altitude}m asl" else "${altitude}m bsl"
                            val description = trackPoint.name as String? ?: "GPX TP"
                            // Each kept track point is stored twice: once as its own point row
                            // here and once as a vertex of the segment's line row below.
                            pointDb.insertCoordinateDefault(
                                "$latitude,$longitude",
                                CoordinateFormatter.toDms(latitude, longitude),
                                if (AppSettings3.utmLetter) CoordinateFormatter.toUtmWithLetter(latitude, longitude) else CoordinateFormatter.toUtm(latitude, longitude),
                                CoordinateFormatter.toMgrs(latitude, longitude),
                                null,
                                null,
                                coordinateText(crsFactory, doubleArrayOf(longitude, latitude)),
                                null,
                                description,
                                altitudeLabel
                            )
                        }
                    }
                    // A segment with zero or one valid point produces no line row, though a single
                    // valid point is already in the point table.
                    if (points.size >= 2) {
                        // Length is the geodesic length in metres summed over consecutive
                        // vertices; WKTWriter with dimension 3 keeps the altitude in the stored
                        // WKT.
                        val length = SphericalUtil.computeLength(points.mapTo(Stack<LatLng>()) { LatLng(it.x, it.y) })
                        lineDb.insertRoute3dSimple(
                            "LINESTRING",
                            WKTWriter(3).write(LineString(CoordinateArraySequence(points.toTypedArray()), geometryFactory)),
                            "${CoordinateFormatter.formatNumber(length)} m",
                            "GPX Track Points",
                            trackStyle,
                            null,
                            "GPX TP",
                            AppSettings3.drawingLineWidth.toString(),
                            "1",
                            routeStyle
                        )
                    }
                }
            }
            // Route points are only collected into lines; unlike track points, they get no
            // individual point rows.
            for (route in gpx.routes as List<*>) {
                route as GpxRouteWrapper
                val points = ArrayList<Coordinate>()
                for (routePoint in route.points) {
                    routePoint as GpxRoutePoint
                    val latitude = routePoint.latitude as Double
                    val longitude = routePoint.longitude as Double
                    val altitude = routePoint.elevation as Double? ?: 0.0
                    if (latitude > -90.0 && latitude < 90.0 && longitude > -180.0 && longitude < 180.0) {
                        points.add(Coordinate(latitude, longitude, altitude))
                    }
                }
                // Routes take their own name and description and the configured line style, where
                // track segments use fixed labels and the style "1".
                if (points.size >= 2) {
                    val length = SphericalUtil.computeLength(points.mapTo(Stack<LatLng>()) { LatLng(it.x, it.y) })
                    lineDb.insertRoute3dSimple(
                        "LINESTRING",
                        WKTWriter(3).write(LineString(CoordinateArraySequence(points.toTypedArray()), geometryFactory)),
                        "${CoordinateFormatter.formatNumber(length)} m",
                        route.description,
                        trackStyle,
                        null,
                        route.name,
                        AppSettings3.drawingLineWidth.toString(),
                        AppSettings3.drawingLineStyle,
                        routeStyle
                    )
                }
            }
            // Waypoints become point rows only, labelled "GPX WP" when they have no name.
            for (waypoint in gpx.waypoints as List<*>) {
                waypoint as Waypoint
                val latitude = waypoint.latitude as Double
                val longitude = waypoint.longitude as Double
                val altitude = waypoint.elevation as Double? ?: 0.0
                val description = waypoint.name as String? ?: "GPX WP"
                if (latitude > -90.0 && latitude < 90.0 && longitude > -180.0 && longitude < 180.0) {
                    val altitudeLabel = if (altitude >= 0.0) "${altitude}m asl" else "${altitude}m bsl"
                    pointDb.insertCoordinateDefault(
                        "$latitude,$longitude",
                        CoordinateFormatter.toDms(latitude, longitude),
                        if (AppSettings3.utmLetter) CoordinateFormatter.toUtmWithLetter(latitude, longitude) else CoordinateFormatter.toUtm(latitude, longitude),
                        CoordinateFormatter.toMgrs(latitude, longitude),
                        null,
                        null,
                        coordinateText(crsFactory, doubleArrayOf(longitude, latitude)),
                        null,
                        description,
                        altitudeLabel
                    )
                }
            }
        } catch (e: Exception) {
            throw Exception("Failed importing GPX")
        }
    }

    // Formats the point in the configured target CRS, or "NaN NaN" when it cannot be transformed.
    private fun coordinateText(crsFactory: CRSFactory, longitudeLatitude: DoubleArray): String {
        return try {
            // The source is always WGS84, and the array arrives in longitude, latitude order, as
            // both callers build it.
            val wgs84 = crsFactory.getCRS("EPSG:4326")
            // A custom PRJ text takes precedence over the active CRS code; if either fails to
            // parse or resolve, the catch returns the NaN text.
            val targetCrs = if (AppSettings3.useCustomPrj) crsFactory.createFromPrj(AppSettings3.customPrjText) else crsFactory.getCRS(AppSettings3.activeCrsCode)
            // Only the first candidate operation is used; a failed cast or an empty operation list
            // throws and yields the NaN text.
            val operation = CoordinateOperationFactory.createCoordinateOperations(wgs84 as GeodeticCRS, targetCrs as GeodeticCRS).iterator().next()
            val transformed = operation.transform(longitudeLatitude)
            // Decimal-degree formatting is used only when the target is plain EPSG:4326 without a
            // custom PRJ; every other target uses the projected formatter, with the first output
            // value first.
            if (transformed.size < 2) {
                NAN_TEXT
            } else if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode == "EPSG:4326") {
                "${CoordinateFormatter.formatDecimalDegrees(transformed[0])} ${CoordinateFormatter.formatDecimalDegrees(transformed[1])}"
            } else {
                "${CoordinateFormatter.formatProjected(transformed[0])} ${CoordinateFormatter.formatProjected(transformed[1])}"
            }
        } catch (e: Exception) {
            NAN_TEXT
        }
    }

    val lock = Any()

    val interpolatorNames = arrayOf("standard", "accelerate", "decelerate", "linear")

    /**
     * Key bytes 0 to 15 give the multiplier r and bytes 16 to 31 the added value s, so the key
     * needs at least 32 bytes. Accumulator h and r are held as five 26-bit limbs in Longs, so the
     * products fit in 64 bits. An empty message skips the loop, and the tag then equals s.
     */
    fun poly1305Mac(key: ByteArray, message: ByteArray): ByteArray {
        // Masks clear the bits that Poly1305 requires cleared in r while splitting it into 26-bit
        // limbs; limb r4 keeps only 20 bits.
        val r0 = readLittleEndianInt(key, 0) and 0x3ffffffL
        val r1 = (readLittleEndianInt(key, 3) shr 2) and 0x3ffff03L
        val r2 = (readLittleEndianInt(key, 6) shr 4) and 0x3ffc0ffL
        val r3 = (readLittleEndianInt(key, 9) shr 6) and 0x3f03fffL
        val r4 = (readLittleEndianInt(key, 12) shr 8) and 0xfffffL
        // Holds 16 message bytes plus one slot for the appended 1 byte of a full block.
        val block = ByteArray(17)
        var h0 = 0L
        var h1 = 0L
        var h2 = 0L
        var h3 = 0L
        var h4 = 0L
        var offset = 0
        while (offset < message.size) {
            val t = Math.min(16, message.size - offset)
            System.arraycopy(message, offset, block, 0, t)
            // The 1 byte marks the end of the data inside the block. For a full block it lands in
            // block[16] and becomes bit 128 through shl 24 below. For a short block, e.g. 4 bytes,
            // block[4] is 1 and bytes 5 to 16 are zeroed, so stale bytes from an earlier block do
            // not leak in.
            block[t] = 1
            if (t != 16) {
                java.util.Arrays.fill(block, t + 1, 17, 0.toByte())
            }
            // Since 2^130 is congruent to 5 modulo 2^130 - 5, products that overflow past limb 4
            // wrap back multiplied by 5, which is why these premultiplied limbs appear in the
            // cross terms.
            val s1 = r1 * 5
            val s2 = r2 * 5
            val s3 = r3 * 5
            val s4 = r4 * 5
            val t0 = h0 + (readLittleEndianInt(block, 0) and 0x3ffffffL)
            val t1 = h1 + ((readLittleEndianInt(block, 3) shr 2) and 0x3ffffffL)
            val t2 = h2 + ((readLittleEndianInt(block, 6) shr 4) and 0x3ffffffL)
            val t3 = h3 + ((readLittleEndianInt(block, 9) shr 6) and 0x3ffffffL)
            val t4 = h4 + (((readLittleEndianInt(block, 12) shr 8) and 0x3ffffffL) or (block[16].toLong() shl 24))
            // Each m is one limb of h times r; its carry above 26 bits moves into the next limb
            // before masking.
            val m0 = t0 * r0 + t1 * s4 + t2 * s3 + t3 * s2 + t4 * s1
            val m1 = t0 * r1 + t1 * r0 + t2 * s4 + t3 * s3 + t4 * s2 + (m0 shr 26)
            val m2 = t0 * r2 + t1 * r1 + t2 * r0 + t3 * s4 + t4 * s3 + (m1 shr 26)
            h2 = m2 and 0x3ffffffL
            val m3 = t0 * r3 + t1 * r2 + t2 * r1 + t3 * r0 + t4 * s4 + (m2 shr 26)
            h3 = m3 and 0x3ffffffL
            val m4 = t0 * r4 + t1 * r3 + t2 * r2 + t3 * r1 + t4 * r0 + (m3 shr 26)
            h4 = m4 and 0x3ffffffL
            // The carry out of the top limb is worth 2^130, so it folds back into limb 0 times 5.
            // Limb 1 absorbs the remaining carry and may briefly exceed 26 bits until the next
            // block or the final carry pass.
            val reduced = (m4 shr 26) * 5 + (m0 and 0x3ffffffL)
            h0 = reduced and 0x3ffffffL
            h1 = (m1 and 0x3ffffffL) + (reduced shr 26)
            offset += 16
        }
        // Final carry propagation and conditional subtraction of 2^130 - 5
        h2 += h1 shr 26
        h1 = h1 and 0x3ffffffL
        h3 += h2 shr 26
        h2 = h2 and 0x3ffffffL
        h4 += h3 shr 26
        h3 = h3 and 0x3ffffffL
        h0 += (h4 shr 26) * 5
        h4 = h4 and 0x3ffffffL
        h1 += h0 shr 26
        h0 = h0 and 0x3ffffffL
        // g is h + 5 - 2^130, i.e. h minus the prime; 67108864 is 2^26, subtracted from the top
        // limb.
        val g0 = h0 + 5
        val g1 = h1 + (g0 shr 26)
        val g2 = h2 + (g1 shr 26)
        val g3 = h3 + (g2 shr 26)
        val g4 = h4 + (g3 shr 26) - 67108864L
        // The arithmetic shift gives all ones when g4 is negative, meaning h was already below the
        // prime, so h is kept; otherwise all zeros selects g. The choice uses masks rather than a
        // branch.
        val carry = g4 shr 63
        val notCarry = carry.inv()
        h0 = (h0 and carry) or (g0 and 0x3ffffffL and notCarry)
        h1 = (h1 and carry) or (g1 and 0x3ffffffL and notCarry)
        h2 = (h2 and carry) or (g2 and 0x3ffffffL and notCarry)
        h3 = (h3 and carry) or (g3 and 0x3ffffffL and notCarry)
        h4 = (h4 and carry) or (g4 and notCarry)
        // Repacks the five 26-bit limbs into four 32-bit words and adds s; each sum may exceed 32
        // bits.
        val word0 = readLittleEndianInt(key, 16) + ((h0 or (h1 shl 26)) and 4294967295L)
        val word1 = readLittleEndianInt(key, 20) + (((h1 shr 6) or (h2 shl 20)) and 4294967295L)
        val word2 = readLittleEndianInt(key, 24) + (((h2 shr 12) or (h3 shl 14)) and 4294967295L)
        val word3 = readLittleEndianInt(key, 28) + (((h3 shr 18) or (h4 shl 8)) and 4294967295L)
        val tag = ByteArray(16)
        writeLittleEndianInt(tag, word0 and 4294967295L, 0)
        // Carries ripple from word to word, and the final carry out of word3 is dropped, giving
        // the sum modulo 2^128.
        var finalWord = word1 + (word0 shr 32)
        writeLittleEndianInt(tag, finalWord and 4294967295L, 4)
        finalWord = word2 + (finalWord shr 32)
        writeLittleEndianInt(tag, finalWord and 4294967295L, 8)
        writeLittleEndianInt(tag, (word3 + (finalWord shr 32)) and 4294967295L, 12)
        return tag
    }

    /**
     * Reads four bytes little-endian as an unsigned value in a Long, e.g. bytes 01 00 00 80 give
     * 2147483649; offset + 3 must lie inside the buffer.
     */
    fun readLittleEndianInt(buffer: ByteArray, offset: Int): Long {
        return (buffer[offset].toLong() and 255L) or
            ((buffer[offset + 1].toLong() and 255L) shl 8) or
            ((buffer[offset + 2].toLong() and 255L) shl 16) or
            ((buffer[offset + 3].toLong() and 255L) shl 24) and 4294967295L
    }

    /**
     * Writes the low 32 bits of value little-endian and discards higher bits, e.g. 0x1000000FF
     * writes FF 00 00 00.
     */
    fun writeLittleEndianInt(buffer: ByteArray, value: Long, offset: Int) {
        var remaining = value
        for (i in 0 until 4) {
            buffer[offset + i] = (remaining and 255L).toByte()
            remaining = remaining shr 8
        }
    }

    /**
     * Returns a copy of intent made explicit for the resolved activity's package and class name;
     * the intent passed in is left unchanged.
     */
    fun withResolvedComponent(intent: Intent, resolver: ResolveInfo): Intent {
        val result = Intent(intent)
        val activityInfo = resolver.activityInfo
        result.setClassName(activityInfo.packageName, activityInfo.name)
        return result
    }
}
