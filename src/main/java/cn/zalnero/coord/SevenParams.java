package cn.zalnero.coord;

/**七参数结构体
 *
 */


/**
 * The type Seven params.
 */
public class SevenParams
{
    /**
     * 沿x轴方向的平移量
     */
    public double dx;
    /**
     * 沿y轴方向的平移量
     */
    public double dy;
    /**
     * 沿z轴方向的平移量
     */
    public double dz;
    /**
     * x方向小的旋转角
     */
    public double rx;
    /**
     * y方向小的旋转角
     */
    public double ry;
    /**
     * z方向小的旋转角
     */
    public double rz;
    /**
     * 尺度比差
     */
    public double m;
}
