/*
 * Sets the shared ellipsoid axis and flattening to WGS84 values.
 */
package cn.zalnero.coord;

/**
 * WGS坐标系
 */
public class WGS84 extends CoordBase
{
    /**
     * 构造函数
     */
    public WGS84()
    {
        semiMajorAxis = 6378137;
        flattening = 0.0033528106647474805;
    }
}
