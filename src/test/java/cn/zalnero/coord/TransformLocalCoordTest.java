package cn.zalnero.coord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformLocalCoordTest {

    @Test
    public void rotatesScalesThenShifts() {
        // 324000 seconds is 90 degrees counterclockwise: (3, 4) turns to (-4, 3), doubles, then shifts.
        CoordEntity ce = new TransformLocalCoord(100, 200, 2, 324000).GetGCS_Xian_80_Coord(3, 4);
        assertEquals(92, ce.x, 1e-9);
        assertEquals(206, ce.y, 1e-9);
    }
}
