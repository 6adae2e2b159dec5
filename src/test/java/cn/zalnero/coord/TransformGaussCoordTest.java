/*
 * Tests the Gauss projection wrapper: the forward projection against each inverse overload, zero
 * results for an unusable zone or longitude, and the zone number and zone-type helpers.
 */
package cn.zalnero.coord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformGaussCoordTest {

    private final TransformGaussCoord tgc = new TransformGaussCoord();

    /**
     * Results hold longitude in x and latitude in y, compared within 1e-8 degrees.
     */
    private static void assertLonLat(CoordEntity ce, double lon, double lat) {
        assertEquals(lon, ce.x, 1e-8);
        assertEquals(lat, ce.y, 1e-8);
    }

    @Test
    public void gaussRoundTripsThroughEveryOverload() {
        CoordEntity g6 = tgc.GetGaussFromLatLon(6, 25.04, 102.73);
        // The millions part of the easting is the zone: 102.73 degrees lies in 6-degree zone 18
        // and 3-degree zone 34.
        assertEquals(18, (int) (g6.y / 1000000));
        assertLonLat(tgc.GetLatLonFromGauss(g6.x, g6.y), 102.73, 25.04);
        // The inverse can also take the zone number or the central meridian, 105 degrees for
        // 6-degree zone 18.
        assertLonLat(tgc.GetLatLonFromGauss(18, g6.x, g6.y), 102.73, 25.04);
        assertLonLat(tgc.GetLatLonFromGauss(105.0, g6.x, g6.y), 102.73, 25.04);

        CoordEntity g3 = tgc.GetGaussFromLatLon(3, 25.04, 102.73);
        assertEquals(34, (int) (g3.y / 1000000));
        assertLonLat(tgc.GetLatLonFromGauss(g3.x, g3.y), 102.73, 25.04);
    }

    @Test
    public void unusableZoneOrLongitudeGivesZeros() {
        CoordEntity g6 = tgc.GetGaussFromLatLon(6, 25.04, 102.73);
        // Zone 24 gives (0, 0), matching CalcZoneType(24) returning 0 below.
        assertLonLat(tgc.GetLatLonFromGauss(24, g6.x, g6.y), 0, 0);
        // Longitude 180 yields (0, 0) instead of a projected point.
        CoordEntity outside = tgc.GetGaussFromLatLon(6, 25.04, 180);
        assertEquals(0, outside.x, 0);
        assertEquals(0, outside.y, 0);
    }

    @Test
    public void zoneNumberAndTypeEdges() {
        assertEquals(33, tgc.CalcZoneNum(100.5, 3));
        assertEquals(18, tgc.CalcZoneNum(102.73, 6));
        // CalcZoneNum returns -1 for longitude 0 and for width 4.
        assertEquals(-1, tgc.CalcZoneNum(0, 6));
        assertEquals(-1, tgc.CalcZoneNum(102.73, 4));
        assertEquals(6, tgc.CalcZoneType(23));
        assertEquals(0, tgc.CalcZoneType(24));
        assertEquals(3, tgc.CalcZoneType(25));
    }
}
