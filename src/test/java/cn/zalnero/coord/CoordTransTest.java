/*
 * Converts one WGS84 point to Xian80 Gauss plane coordinates in 6- and 3-degree zones with default
 * seven parameters, then checks that a 100 m X shift moves the result.
 */
package cn.zalnero.coord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoordTransTest {

    @Test
    public void convertsWgs84PointToXian80GaussPlane() {
        CoordTrans act = new CoordTrans();
        CoordEntity zone6 = act.ConvertWGS80ToXian80(25.04, 102.73, 0, new SevenParams(), 6);
        assertEquals(2772408.12, zone6.x, 0.01);
        // Eastings carry the zone number as a prefix: 18 here, 34 below.
        assertEquals(18270878.70, zone6.y, 0.01);

        CoordEntity zone3 = act.ConvertWGS80ToXian80(25.04, 102.73, 0, new SevenParams(), 3);
        // Nearer to its central meridian (102 degrees), the point lies less far north.
        assertEquals(2770685.05, zone3.x, 0.01);
        assertEquals(34573671.01, zone3.y, 0.01);

        SevenParams shift = new SevenParams();
        shift.dx = 100;
        CoordEntity moved = act.ConvertWGS80ToXian80(25.04, 102.73, 0, shift, 6);
        assertTrue(Math.abs(moved.x - zone6.x) + Math.abs(moved.y - zone6.y) > 1);
    }
}
