/*
 * Checks the ellipsoid math on WGS84 and XIAN80: Gauss projection and its inverse, geodetic to
 * geocentric coordinates and back, the seven-parameter transform, meridian arc length and the
 * angle conversions.
 */
package cn.zalnero.coord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordBaseTest {

    private final WGS84 wgs84 = new WGS84();
    private final XIAN80 xian80 = new XIAN80();

    @Test
    public void gaussProjectionRoundTripsIn3And6DegreeZones() {
        // Angles enter the math through DMS2DD, which the last test expects to map 180 to pi.
        double L = xian80.DMS2DD(102.73);
        // Above 22.5 degrees cos 4B is negative, and above 45 degrees cos 2B too.
        for (double lat : new double[] { 25.04, 50.0 }) {
            double B = xian80.DMS2DD(lat);
            for (int zoneWide : new int[] { 3, 6 }) {
                CoordEntity xy = xian80.GaussPrjCalculate(B, L, zoneWide);
                CoordEntity bl = xian80.GaussPrjInvCalculate(xy.x, xy.y, zoneWide);
                // Each zone width must give back latitude and longitude within 1e-10 radians,
                // under a millimetre on the ground.
                assertEquals(B, bl.x, 1e-10);
                assertEquals(L, bl.y, 1e-10);
            }
        }
    }

    @Test
    public void geocentricRoundTripAndOrigin() {
        double B = wgs84.DMS2DD(25.04);
        double L = wgs84.DMS2DD(102.73);
        CoordEntity xyz = wgs84.BLH2XYZ(B, L, 1500);
        CoordEntity blh = wgs84.XYZ2BLH(xyz.x, xyz.y, xyz.z);
        assertEquals(B, blh.x, 1e-11);
        assertEquals(L, blh.y, 1e-11);
        assertEquals(1500, blh.z, 1e-4);

        // At latitude and longitude zero with zero height, X is the WGS84 semi-major axis 6378137
        // m and Y and Z are zero.
        CoordEntity origin = wgs84.BLH2XYZ(0, 0, 0);
        assertEquals(6378137, origin.x, 1e-6);
        assertEquals(0, origin.y, 1e-6);
        assertEquals(0, origin.z, 1e-6);
    }

    @Test
    public void sevenParamsIdentityAndScale() {
        // Default parameters must leave the point exactly unchanged, with zero tolerance.
        CoordEntity same = wgs84.CoordTrandBySevenParams(new SevenParams(), 1000, 2000, 3000);
        assertEquals(1000, same.x, 0);
        assertEquals(2000, same.y, 0);
        assertEquals(3000, same.z, 0);

        SevenParams scale = new SevenParams();
        scale.m = 2e-6;
        // Scale m of 2e-6 multiplies each axis by 1.000002, so 1000000 gains 2, 2000000 gains 4
        // and 3000000 gains 6.
        CoordEntity scaled = wgs84.CoordTrandBySevenParams(scale, 1000000, 2000000, 3000000);
        assertEquals(1000002, scaled.x, 1e-6);
        assertEquals(2000004, scaled.y, 1e-6);
        assertEquals(3000006, scaled.z, 1e-6);
    }

    @Test
    public void meridianArcAndAngleUnits() {
        // Arc from the equator to latitude pi/4 on WGS84, checked to a centimetre.
        assertEquals(4984944.38, wgs84.GetMeridianArcLength(Math.PI / 4, 5), 0.01);
        assertEquals(Math.PI, wgs84.DMS2DD(180), 1e-15);
        assertEquals(180, wgs84.DD2DMS(Math.PI), 1e-12);
    }
}
