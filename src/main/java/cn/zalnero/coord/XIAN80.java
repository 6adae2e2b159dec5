/*
 * Sets the shared ellipsoid axis and flattening to Xian 80 values.
 */
package cn.zalnero.coord;

/**
 * 西安80坐标系
 */
public class XIAN80 extends CoordBase{
    /**
     * 构造函数
     */
    public XIAN80()
    {
        semiMajorAxis = 6378140;
        flattening = 0.0033528131778969143;
    }
}
