/*
 * Checks CoordinateFormatter on one known point and one southern point, converting decimal degrees
 * to UTM, MGRS, DMS and projected CRS strings, comparing with expected figures and converting
 * back. The tests share only the LAT and LON constants and the eastingNorthing helper, so they can
 * run in any order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks the coordinate conversions on a published point: the CN Tower, Toronto, at
 * 43°38'33.24"N 79°23'13.7"W, which the UTM literature gives as zone 17T, 630084 mE, 4833438 mN.
 */
public class CoordinateFormatterTest {

    /**
     * Decimal latitude of the point: 43 + 0.633333 + 0.009233 ≈ 43.6425667 degrees.
     */
    private static final double LAT = 43 + 38 / 60.0 + 33.24 / 3600.0;
    /**
     * West is negative: 79 + 0.383333 + 0.003806 ≈ 79.3871389, so LON ≈ -79.3871389.
     */
    private static final double LON = -(79 + 23 / 60.0 + 13.7 / 3600.0);

    /**
     * Expects a space-separated UTM string with easting in token 2 and northing in token 3. The
     * regex drops every character but digits and the dot, so unit letters vanish, and so would a
     * minus sign.
     */
    private static double[] eastingNorthing(String utm) {
        String[] t = utm.split(" ");
        return new double[]{Double.parseDouble(t[2].replaceAll("[^\\d.]", "")),
                Double.parseDouble(t[3].replaceAll("[^\\d.]", ""))};
    }

    @Test
    public void utmMatchesThePublishedValueAndReadsBack() {
        String utm = CoordinateFormatter.toUtm(LAT, LON);
        String[] t = utm.split(" ");
        // toUtm puts the zone in token 0 and the hemisphere letter in token 1; toUtmWithLetter
        // puts the latitude band there instead, checked below.
        assertEquals("17", t[0]);
        assertEquals("N", t[1]);
        double[] en = eastingNorthing(utm);
        // Easting must be within 0.5 m of the expected figure, northing within 1 m.
        assertEquals(630084.0, en[0], 0.5);
        assertEquals(4833438.0, en[1], 1.0);
        assertEquals("T", CoordinateFormatter.toUtmWithLetter(LAT, LON).split(" ")[1]);

        double[] back = new double[2];
        // Results go into the caller's array as latitude then longitude; false marks the northern
        // hemisphere. 1e-7 degree is about a centimetre.
        CoordinateFormatter.utmToLatLon(en[0], en[1], 17, false, back);
        assertEquals(LAT, back[0], 1e-7);
        assertEquals(LON, back[1], 1e-7);
    }

    @Test
    public void southernHemisphereUsesTheFalseNorthing() {
        // Denpasar, Bali: the equator crossing must not break the round trip
        String utm = CoordinateFormatter.toUtm(-8.65, 115.2167);
        // Zone from longitude: floor((115.2167 + 180) / 6) + 1 = 49 + 1 = 50, and S for the
        // southern hemisphere.
        assertTrue(utm.startsWith("50 S "));
        double[] en = eastingNorthing(utm);
        double[] back = new double[2];
        // true makes the inverse remove the southern false northing before solving for latitude.
        CoordinateFormatter.utmToLatLon(en[0], en[1], 50, true, back);
        assertEquals(-8.65, back[0], 1e-7);
        assertEquals(115.2167, back[1], 1e-7);
    }

    @Test
    public void norwayAndSvalbardZones() {
        // The plain formula gives zone 31 at 5.32°E, but UTM's Norway rule moves this area to zone
        // 32.
        assertTrue(CoordinateFormatter.toUtm(60.39, 5.32).startsWith("32 N "));   // Bergen
        // At 15.65°E the plain formula already gives 33, which the Svalbard rule also assigns
        // there.
        assertTrue(CoordinateFormatter.toUtm(78.22, 15.65).startsWith("33 N "));  // Longyearbyen
    }

    @Test
    public void mgrsHasTheHundredKilometreSquareAndReadsBack() {
        // The digits are the UTM figures modulo 100000: 630084 gives 30084 and 4833438 gives
        // 33438.
        assertEquals("17TPJ 30084 33438", CoordinateFormatter.toMgrs(LAT, LON));
        assertEquals("17T PJ 30084 33438", CoordinateFormatter.formatMgrs(LAT, LON));
        // The reader takes the run-together form with no spaces.
        double[] back = CoordinateFormatter.mgrsToLatLon("17TPJ3008433438");
        // one metre square, so within about 1.5 m of the point
        assertEquals(LAT, back[0], 2e-5);
        assertEquals(LON, back[1], 2e-5);
        double[] south = CoordinateFormatter.mgrsToLatLon(CoordinateFormatter.toMgrs(-8.65, 115.2167));
        assertEquals(-8.65, south[0], 2e-5);
        assertEquals(115.2167, south[1], 2e-5);
    }

    @Test
    public void dmsWritesAndReadsBack() {
        // Seconds get two decimals, so 13.7 is written as 13.70.
        assertEquals("43\u00b038'33.24\"N | 79\u00b023'13.70\"W", CoordinateFormatter.toDms(LAT, LON));
        // Minutes and seconds come first and signed degrees last; the degrees' sign carries to the
        // result, so -79 yields LON.
        assertEquals(LAT, CoordinateFormatter.dmsToDecimal(38, 33.24, 43), 1e-12);
        assertEquals(LON, CoordinateFormatter.dmsToDecimal(23, 13.7, -79), 1e-12);
    }

    @Test
    public void crsTransformThroughCtsAgreesWithTheUtmSeries() {
        // Input is x = longitude then y = latitude; EPSG:4326 is WGS 84 degrees and EPSG:32617 is
        // WGS 84 UTM zone 17N.
        String xy = CoordinateFormatter.transform(LON, LAT, "EPSG:4326", "EPSG:32617");
        String[] t = xy.split(" ");
        double[] en = eastingNorthing(CoordinateFormatter.toUtm(LAT, LON));
        // Two separate paths must agree within a centimetre.
        assertEquals(en[0], Double.parseDouble(t[0]), 0.01);
        assertEquals(en[1], Double.parseDouble(t[1]), 0.01);
        String lonLat = CoordinateFormatter.transform(Double.parseDouble(t[0]), Double.parseDouble(t[1]), "EPSG:32617", "EPSG:4326");
        // The reverse transform also returns longitude first.
        assertEquals(LON, Double.parseDouble(lonLat.split(" ")[0]), 1e-7);
        assertEquals(LAT, Double.parseDouble(lonLat.split(" ")[1]), 1e-7);
    }
}
