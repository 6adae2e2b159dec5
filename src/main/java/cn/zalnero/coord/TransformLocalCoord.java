package cn.zalnero.coord;

/**
 * 四参数变换
 */
public class TransformLocalCoord {

    private double mX0 = 0;
    private double mY0 = 0;
    private double mK = 0;
    private double mA = 0;

    /**
     * 构造函数
     *
     * @param x0: 东向（南北向）平移量
     * @param y0: 北向（东西向）平移量
     * @param k:  尺度
     * @param a:  旋转角（秒）
     */
    public TransformLocalCoord(double x0, double y0, double k, double a) {
        mX0 = x0;
        mY0 = y0;
        mK = k;
        mA = a;
    }

    /**
     * 根据本地坐标计算西安80高斯坐标
     *
     * @param x: 本地坐标东向（南北向）
     * @param y: 本地正北向（东西向）
     * @return : 西安80高斯坐标, 单位：米
     */
    public CoordEntity GetGCS_Xian_80_Coord(double x, double y) {
        CoordEntity ceResult = new CoordEntity();
        // mA is in arc seconds, so 3600 is one degree. mK multiplies, so 1 means no scaling. The
        // point is rotated counterclockwise by mA, scaled, then shifted.
        double sina = Math.sin(Math.toRadians(mA/3600));
        double cosa = Math.cos(Math.toRadians(mA/3600) );
        ceResult.x = mX0 + mK * x * cosa + mK * y * ( -sina );
        ceResult.y = mY0 + mK * x * sina + mK * y * cosa;
        return ceResult;
    }
}
