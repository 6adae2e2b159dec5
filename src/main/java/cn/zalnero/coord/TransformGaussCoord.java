/*
 * Converts between geodetic latitude and longitude in degrees and Gauss plane coordinates on the
 * ellipsoid set up in the constructor. The constructor's axes, eccentricities and meridian-arc
 * coefficients are shared by every later calculation. The forward path picks a zone from the
 * longitude, measures the meridian arc, applies series in the longitude difference, then adds the
 * zone number and false easting to y. The inverse path strips that prefix, finds the footpoint
 * latitude iteratively and applies the inverse series.
 */
package cn.zalnero.coord;

/**
 * 高斯投影变换计算
 */
public class TransformGaussCoord {
    /**
     * 分带号分隔值
     */
    private final int zoneMask = 1000000;
    /**
     * 横坐标加注值
     */
    private final int offsetValue = 500000;
    /**
     * 长半轴
     */
    private double semiMajorAxis = 0;
    /**
     * 短半轴
     */
    private double semiMinorAxis = 0;
    /**
     * 扁率倒数
     */
    private double inverseFlattening = 0;
    /**
     * 第二偏心率平方
     */
    private double eSecondSquare = 0;
    /**
     * 第一偏心率平方
     */
    private double eFirstSquare = 0;

    /**
     * 子午线弧长及Bf计算公式中的常量A,B,C,D,E
     */
    private double coefA=0;
    private double coefB=0;
    private double coefC=0;
    private double coefD=0;
    private double coefE=0;

    /**
     * 默认初始化（西安80参考椭球）
     */
    public TransformGaussCoord()
    {
        //初始化（西安80参考椭球）
        semiMajorAxis = 6378140.0;
        semiMinorAxis = 6356755.288157528;
        // a/(a-b) is about 298.257 for these axes.
        inverseFlattening = semiMajorAxis / (semiMajorAxis - semiMinorAxis);

        // With f = 1/inverseFlattening this equals 2f - f^2 (about 0.0066944), so e4, e6 and e8
        // below are e^4, e^6 and e^8.
        eFirstSquare = (2 * inverseFlattening - 1.0) / Math.pow(inverseFlattening, 2);
        double e4 = Math.pow(eFirstSquare, 2);
        double e6 = Math.pow(eFirstSquare, 3);
        double e8 = Math.pow(eFirstSquare, 4);
        // Second eccentricity squared, e'^2 = e^2/(1-e^2), enters both directions through n2 =
        // e'^2 cos^2 B.
        eSecondSquare = eFirstSquare / (1 - eFirstSquare);

        // Coefficients of the meridian-arc expansion in powers of e^2, shared by
        // CalcMeridianLength and CalcBf so the forward and inverse paths use the same arc.
        coefA = 1 + 0.75 * eFirstSquare + 45.0 / 64 * e4 + 175.0 / 256 * e6 + 11025.0 / 16384 * e8;
        coefB = 0.75 * eFirstSquare + 15.0 / 16 * e4 + 525.0 / 512 * e6 + 2205.0 / 2048 * e8;
        coefC = 15.0 / 64 * e4 + 105.0 / 256 * e6 + 2205.0 / 4096 * e8;
        coefD = 35.0 / 512 * e6 + 315.0 / 2048 * e8;
        coefE = 315.0 / 131072 * e8;
    }

    /**
     * 根据高斯坐标返回经纬度
     *
     * @param x: 纵坐标
     * @param y: 横坐标
     * @return : 经纬度, X经度, Y纬度, 单位：度
     */
    public CoordEntity GetLatLonFromGauss(double x, double y)
    {
        // The zone number is the millions part of y, so 18456789 gives 18; because zoneNum is an
        // int, the call resolves to the zone-number overload, not the central-meridian one.
        int zoneNum = (int) Math.floor( y / zoneMask);
        return GetLatLonFromGauss(zoneNum, x, y);
    }
    /// <summary>
    /// 根据高斯坐标返回经纬度
    /// </summary>
    /// <param name="zoneNum">带号</param>
    /// <param name="x">纵坐标</param>
    /// <param name="y">横坐标</param>
    /// <returns>经纬度, X经度, Y纬度, 单位：度</returns>
    public CoordEntity GetLatLonFromGauss(int zoneNum, double x, double y)
    {
        // Gives 181 for a zone it cannot map, which the next overload returns as an all-zero
        // result.
        double L0 = CalcCentralMeridian(zoneNum);
        return GetLatLonFromGauss(L0, x, y);
    }
    /// <summary>
    /// 根据高斯坐标返回经纬度
    /// </summary>
    /// <param name="L0">中央经线</param>
    /// <param name="x">纵坐标</param>
    /// <param name="y">横坐标</param>
    /// <returns>经纬度, X经度, Y纬度, 单位：度</returns>
    public CoordEntity GetLatLonFromGauss(double L0, double x, double y)
    {
        CoordEntity ceResult = new CoordEntity();

        if (L0 == 181)
            return ceResult;

        // Removes the zone prefix and the 500000 false easting, so 18456789 becomes 456789 and
        // then -43211 metres from the central meridian.
        y = y % zoneMask;
        y = y - offsetValue;
        // Footpoint latitude in radians: the latitude whose meridian arc equals x.
        double Bf = CalcBf(x, y);

        double cosBf = Math.cos(Bf);
        double cosBf2 = Math.pow(cosBf,2);
        double tanBf = Math.tan(Bf);
        double tanBf2 = Math.pow(tanBf,2);
        double tanBf4 = Math.pow(tanBf,4);
        double sinBf = Math.sin(Bf);
        double Nf = semiMajorAxis / Math.sqrt(1 - eFirstSquare * Math.pow(sinBf,2));

        double y_Nf = y / Nf;

        // V2 is 1 + eta^2 and nf2 is eta^2 at the footpoint latitude; both enter the correction
        // series below.
        double V2 = (1 + eSecondSquare * cosBf2);
        double nf2 = eSecondSquare * cosBf2;

        // Subtracts the latitude correction, a series in even powers of y/Nf up to the sixth; the
        // value stays in radians until it is converted below.
        double B = Bf - (V2 * tanBf) / 2 * (Math.pow(y_Nf,2) - (5 + 3 * tanBf2 + nf2 - 9 * nf2 * tanBf2) * Math.pow(y_Nf,4) / 12.0
            + (61 + 90 * tanBf2 + 45 * tanBf4) * Math.pow(y_Nf,6) / 360.0);
        // Longitude difference from the central meridian, built from odd powers of y/Nf up to the
        // fifth and divided by cos Bf.
        double l = (y_Nf - (1 + 2 * tanBf2 + nf2) * Math.pow(y_Nf,3) / 6.0 + (5 + 28 * tanBf2 + 24 * tanBf4 + 6 * nf2 + 8 * nf2 * tanBf2) * Math.pow(y_Nf,5) / 120.0) / cosBf;

        B = B * 180 / Math.PI;
        l = l * 180 / Math.PI;

        // L0 is already in degrees, so l is added after conversion; x carries longitude and y
        // latitude.
        ceResult.x = l + L0;
        ceResult.y = B;

        return ceResult;
    }
    /**
     * 根据经纬度计算高斯坐标
     *
     * @param zoneType the zone type
     * @param B        the b
     * @param L        the l
     * @return 高斯坐标, X纵坐标, Y横坐标
     */

    public CoordEntity GetGaussFromLatLon(int zoneType, double B, double L)
    {
        CoordEntity ceResult = new CoordEntity();
        double x = 0, y = 0;
        // Any zone type other than 3 is treated as 6-degree zones.
        if (zoneType != 3) zoneType = 6;
            //计算带号
        int zoneNum = CalcZoneNum(L, zoneType);
        // CalcZoneNum returns -1 for an out-of-range longitude, and the caller then gets an
        // all-zero entity.
        if ( zoneNum == -1 )
        {
            return ceResult;
        }
        // Central meridian in whole degrees: 6n-3 for 6-degree zones and 3n for 3-degree zones, so
        // L = 102.73 gives zone 18 with L0 = 105, or zone 34 with L0 = 102.
        int L0 = zoneNum * zoneType - (zoneType == 6 ? 3 : 0);
        //与中央经线的经差
        L = L - L0;
        //转化为弧度
        double rB = B * Math.PI / 180;
        double tB = Math.tan( rB );
        double tB2 = Math.pow(tB,2);
        // X is cos B times the longitude difference in radians; the x and y series below are in
        // powers of it.
        double X = Math.cos( rB ) * L * Math.PI / 180;
        double N = semiMajorAxis / Math.sqrt( 1.0 - eFirstSquare * Math.sin( rB ) * Math.sin( rB ) );
        double n2 = eSecondSquare * Math.pow(Math.cos( rB ),2);
        double X2 = X * X;
        double X4 = Math.pow(X,4);
        double X6 = Math.pow(X,6);
        //计算x
        x = X2 / 2.0
            + ( 5.0 - tB2 + 9 * n2 + 4 * n2 * n2 ) * X4 / 24.0
            + ( 61.0 - 58 * tB2 + Math.pow(tB,4) ) * X6 / 720.0;
        // The northing is the meridian arc to B plus N tan B times the even-power series.
        x = CalcMeridianLength(B) + N * tB * x;
        //计算y
        y = N * ( X + ( 1 - tB2 + n2 ) * Math.pow(X,3) / 6.0
            + ( 5 - 18 * tB2 + Math.pow(tB,4) + 14 * n2 - 58 * tB2 * n2 ) * Math.pow(X,5) / 120.0 );
        //添加偏离值
        y += zoneNum * zoneMask + offsetValue;

        ceResult.x = x;
        ceResult.y = y;

        return ceResult;
    }

    /**
     * 简化用的Bf计算
     *
     * @param x: 指定坐标X值
     * @param y: 指定坐标Y值
     */
    private double CalcBf( double x, double y )
    {
        // Convergence tolerance in radians; the loop has no iteration cap and ends only when
        // successive values agree to within this.
        double LIMIT_VALUE = 0.00000000001;

        // The starting value keeps only the linear term of the arc series and drops the sine
        // terms.
        double Bf = x / ( semiMajorAxis * ( 1 - eFirstSquare ) * coefA );
        double BfPre;
        do
        {
            BfPre = Bf;
            // Fixed-point step that solves the arc series for its linear term, with the sine terms
            // evaluated at the previous Bf.
            Bf = ( x + ( semiMajorAxis * ( 1 - eFirstSquare ) )
                * ( coefB * Math.sin( 2 * Bf ) / 2 - coefC * Math.sin( 4 * Bf ) / 4
                + coefD * Math.sin( 6 * Bf ) / 6 - coefE * Math.sin( 8 * Bf ) / 8 ) )
                / ( semiMajorAxis * ( 1 - eFirstSquare ) * coefA );
        } while ( Math.abs( BfPre - Bf ) > LIMIT_VALUE );
        return Bf;
    }
    /// <summary>
    /// 获取指定带号的中央经线的经度
    /// </summary>
    /// <param name="zoneNum">带号</param>
    /// <returns>中央经线的经度</returns>
    private double CalcCentralMeridian( int zoneNum )
    {
        double L0 = 181;
        int zoneType;
        zoneType = CalcZoneType(zoneNum);
        // Only zones 13 to 45 with a nonzero type are mapped, so zone 18 gives 105 and zone 39
        // gives 117; otherwise 181 is returned as a not-found marker.
        if ((zoneNum >= 13 && zoneNum <= 45) && (zoneType == 3||zoneType == 6))
        {
            L0 = (zoneType == 3 ? 3 * zoneNum : 6 * zoneNum - 3);
        }
        return L0;
    }
    /// <summary>
    /// 根据带号计算带的类型(3：3度带，6：6度带)
    /// </summary>
    /// <param name="zoneNum">带号</param>
    /// <returns>带的类型(3：3度带，6：6度带，0：错误带号)</returns>
    public int CalcZoneType( int zoneNum )
    {
        int zoneType = 0;
        // Numbers up to 23 are read as 6-degree zones and numbers from 25 up as 3-degree zones; 24
        // keeps type 0 and therefore maps to no meridian.
        if ( zoneNum <= 23 )
        {
            zoneType = 6;
        }
        if ( zoneNum >= 25 )
        {
            zoneType = 3;
        }
        return zoneType;
    }
    /// <summary>
    /// 根据经度和带的类型(3：3度带，6：6度带)返回带号
    /// 本方法只是一种近似取值公式，因此边界处有一定的误差。
    /// </summary>
    /// <param name="lon">经度</param>
    /// <param name="zoneType">带的类型(3：3度带，6：6度带)</param>
    /// <returns>带号</returns>
    public int CalcZoneNum( double lon, int zoneType)
    {
        // A longitude at or outside 0 and 180, or any other zone type, yields -1.
        if ( lon > 0 && lon < 180
            && ( zoneType == 3 || zoneType == 6 ) )
        {
            // 3-degree zones use ceil((lon-1.5)/3), so 102.73 gives ceil(33.74) = 34; 6-degree
            // zones use ceil(lon/6), so 102.73 gives ceil(17.12) = 18.
            return ( zoneType == 3 ? (int)Math.ceil( ( lon - 1.5 ) / 3 ) : (int)Math.ceil( lon / 6.0 ) );
        }
        return -1;
    }

    /**
     * 计算子午线弧长
     *
     * @param B 纬度（度）
     */
    private double CalcMeridianLength( double B )
    {
        //转化为弧度
        double rB = B * Math.PI / 180;
        // Meridian arc from the equator to B: a(1-e^2) times the linear term plus alternating sine
        // terms of 2B, 4B, 6B and 8B.
        double meridianLength = semiMajorAxis * ( 1 - eFirstSquare )
            * ( coefA * rB - coefB * Math.sin( 2 * rB ) / 2
            + coefC * Math.sin( 4 * rB ) / 4 - coefD * Math.sin( 6 * rB ) / 6
            + coefE * Math.sin( 8 * rB ) / 8 );

        return meridianLength;
    }
}
