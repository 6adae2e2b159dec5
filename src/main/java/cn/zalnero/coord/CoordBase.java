package cn.zalnero.coord;

/**
 * The type Coord base.
 */
public class CoordBase {
    /**
     * 参考椭球的长半轴
     */
    protected double semiMajorAxis;
    /**
     * 扁率
     */
    protected double flattening;

    /**
     * 计算子午线长度
     *
     * @param lat the lat
     * @param N   the n
     * @return the double
     */
    public double GetMeridianArcLength(double lat,int N)
    {
        // N is the number of series terms and must be at least 1: with 0 the read of k2[0] fails,
        // and a negative N fails at allocation. lat is in radians.
        double[] k2 = new double[N];

        double e2 = flattening * (2.0 - flattening);
        double ra = semiMajorAxis*(1.0 - e2);
        double c = 1.0;
        
        double ff1=0;
        double ff2=0;
        for (int n = 1; n <= N; ++n)
        {
            // c becomes the n-th series coefficient of e2^n. For n=1 it is 0.75*e2, and for n=2 it
            // is 0.75*(15/16)*e2^2 = 45/64*e2^2, the same values as coefA in TransformGaussCoord.
            c *= ((2 * n - 1.0) * (2 * n + 1.0)) / (4 * n * n) * e2;
            for (int m = 0; m < n; ++m)
            {
                // k2[m] sums the coefficients of every order above m, so k2[0] is the full sum.
                k2[m] += c;
            }
        }

        ff1 = 1 + k2[0];
        ff2 = -k2[0];

        double sin2 = Math.sin(lat) * Math.sin(lat);
        double k = 1.0;

        // This series starts at its second term; the first is already in ff2 = -k2[0].
        for (int n = 1; n < N; ++n)
        {
            k *= (2 * n) / (2 * n + 1.0) * sin2;
            ff2 += -k2[n] * k;
        }
        // Result is in metres and is odd in lat, so it is negative south of the equator.
        return ra * (lat * ff1 + 0.5 * ff2 * Math.sin(2.0 * lat));
    }


    /**
     * 高斯投影正算
     *
     * @param B        the b
     * @param L        the l
     * @param zoneWide the zone wide
     * @return the coord entity
     */
    public CoordEntity GaussPrjCalculate(double B, double L, int zoneWide) {
        CoordEntity ceResult = new CoordEntity();
        //第一偏心率平方
        double eFirstSquare = flattening * (2.0 - flattening);
        //第二偏心率平方
        double eSecondSquare = eFirstSquare / (1 - eFirstSquare);
        //计算所在分带
        int num = 0;
        double L0 = 0.0;
        // B and L are radians. zoneWide 3 selects 3-degree zones and any other value gives
        // 6-degree zones. For L = 102.73° the 6-degree zone is 18 (L0 = 105°) and the 3-degree
        // zone is 34 (L0 = 102°). The int cast matches floor only for non-negative longitudes.
        if (zoneWide == 3)
        {
            num = (int)(((L * 180 / Math.PI + 1.5) / 3.0));
            L0 = 3 * num / 180.0 * Math.PI;
        }
        else
        {
            num = (int)(L * 180 / Math.PI / 6.0 + 1.0);
            L0 = (6 * num - 3) / 180.0 * Math.PI;
        }
        //计算X
        double x = 0.0, y = 0.0;
        // l is L0 - L, the reverse of the usual sign. Only the odd powers in the y series change
        // sign, so x is unaffected and y is flipped below.
        double l = L0 - L;
        double cosB = Math.cos(B);
        double sinB = Math.sin(B);
        double t = Math.tan(B);
        double X = GetMeridianArcLength(B, 5);
        //卯酉圈曲率半径
        double N = semiMajorAxis / Math.sqrt(1.0 - eFirstSquare * sinB * sinB);

        double n2 = eSecondSquare * cosB * cosB;
        double n4 = n2 * n2;
        double m = cosB * l;
        double Nt = N * t;

        double t2 = Math.pow(t, 2);
        double t4 = Math.pow(t, 4);
        double t6 = Math.pow(t, 6);

        double X1 = Nt * Math.pow(m, 2) / 2;
        double X2 = Nt * Math.pow(m, 4) * (5.0 - t2 + 9 * n2 + 4 * n4) / 24;
        double X3 = Nt * Math.pow(m, 6) * (61.0 - 58 * t2 + t4 + 270 * n2 - 330 * t2 * n2) / 720;
        double X4 = Nt * Math.pow(m, 8) * (1385.0 - 3111 * t2 + 543 * t4 - t6) / 40320;

        x = X1 + X2 + X3 + X4;
        x += X;

        //计算Y
        double Y1 = N * m;
        double Y2 = N * Math.pow(m, 3) * (1.0 - t2 + n2) / 6;
        double Y3 = N * Math.pow(m, 5) * (5.0 - 18 * t2 + t4 + 14 * n2 - 58 * t2 * n2) / 120;
        double Y4 = N * Math.pow(m, 7) * (61.0 - 479 * t2 + 179 * t4 - t6) / 5040;

        y = Y1 + Y2 + Y3 + Y4;
        //横坐标加500000（l取L0 - L，故以500000减之）
        y = 500000 - y;
        //根据分带加大号
        y += num * 1000000;

        // x is the northing from the equator in metres; z stays 0.
        ceResult.x = x;
        ceResult.y = y;

        return ceResult;
    }

    /**
     * 高斯投影反算
     *
     * @param x        the x
     * @param y        the y
     * @param zoneWide the zone wide
     * @return the coord entity
     */
    public CoordEntity GaussPrjInvCalculate(double x, double y, int zoneWide) {
        CoordEntity ceResult = new CoordEntity();
        double B = 0.0;
        double L = 0.0;
        //第一偏心率平方
        double eFirstSquare = flattening * (2.0 - flattening);
        double b = Math.sqrt(semiMajorAxis * semiMajorAxis * (1 - eFirstSquare));
        double c = semiMajorAxis * semiMajorAxis / b;
        //第二偏心率
        double eSecond = Math.sqrt(semiMajorAxis * semiMajorAxis - b * b) / b;
        double L0 = 0.0;
        // The cast applies to y before the division, so y = 18523456.7 gives num 18 and leaves
        // 23456.7 once the zone and 500000 are removed. zoneWide follows the same 3/other rule as
        // the forward method.
        int num = (int)y / 1000000;

        y = y - num * 1000000 - 500000;
        if(zoneWide ==3)
            L0 = (num * 3)*Math.PI/180.0;
        else
            L0 = (6 * num - 3)*Math.PI/180.0;

        double m0 = semiMajorAxis * (1 - eFirstSquare);
        double m2 = 3.0 / 2 * eFirstSquare * m0;
        double m4 = 5.0 / 4 * eFirstSquare * m2;
        double m6 = 7.0 / 6 * eFirstSquare * m4;
        double m8 = 9.0 / 8 * eFirstSquare * m6;

        double a0 = m0 + m2 / 2 + 3.0 / 8 * m4 + 5.0 / 16 * m6 + 35.0 / 128 * m8;
        double a2 = m2 / 2 + m4 / 2 + 15.0 / 32 * m6 + 7.0 / 16 * m8;
        double a4 = m4 / 8 + 3.0 / 16 * m6 + 7.0 / 32 * m8;
        double a6 = m6 / 32 + m8 / 16;
        double a8 = m8 / 128;

        // Bf is the latitude whose meridian arc equals x. It is found by fixed-point iteration
        // from x/a0 until successive values differ by at most 1e-12 rad. With x = 0 the loop does
        // not run and Bf is 0.
        double Bf = x / a0;
        double tempBf = 0.0;
        double s2b, s4b, s6b;
        while (Math.abs(Bf - tempBf) > 0.000000000001)
        {
            tempBf = Bf;
            double sb = Math.sin(tempBf);
            double cb = Math.cos(tempBf);
            s2b = 2 * sb * cb;
            s4b = s2b * (1 - 2 * sb * sb) * 2;
            s6b = s2b * (1 - 2 * s2b * s2b) + s4b * (1 - 2 * sb * sb);
            Bf = (x - (-a2 / 2 * s2b + a4 / 4 * s4b - a6 / 6 * s6b)) / a0;
        }
        double d = Math.cos(Bf);
        double s = Math.sin(Bf);
        double nf = eSecond * d;
        double nf2 = Math.pow(nf, 2);
        double tf = Math.tan(Bf);
        double tf2 = Math.pow(tf, 2);
        double tf4 = Math.pow(tf, 4);

        double Vf = Math.sqrt(1 + eSecond * eSecond * d * d);
        double Vf2 = Math.pow(Vf, 2);

        // c = a^2/b is the polar radius of curvature, so Nf is the prime-vertical radius at Bf.
        double Nf = c / Vf;
        double yNf = y / Nf;
        double yNf2 = Math.pow(yNf, 2);
        double yNf3 = Math.pow(yNf, 3);
        double yNf4 = Math.pow(yNf, 4);
        double yNf5 = Math.pow(yNf, 5);
        double yNf6 = Math.pow(yNf, 6);

        B = Bf - 0.5* Vf2*tf*(yNf2- (1.0/12) * yNf4* (5 + 3 * tf2 + nf2 - 9 * nf2 * tf2) +
            (1.0 / 360) * (61 + 90 * tf2 + 45 * tf4) * yNf6);
        L = (yNf - (1+2*tf2+nf2) * yNf3 / 6.0 + (5+28*tf2+24*tf4+6*nf2+8*nf2*tf2)* yNf5 / 120.0)/d;
        // The returned B and L are radians with the central meridian added back; z stays 0.
        L = L + L0;
        ceResult.x = B;
        ceResult.y = L;

        return ceResult;
    }


    /**
     * the ellipsoid surface coordinates transformed to the
     * geocentric coordinates
     *
     * @param B   the b
     * @param L   the l
     * @param H   the h
     * @return the coord entity
     */
    public CoordEntity BLH2XYZ( double B, double L, double H)
    {
        CoordEntity ceResult = new CoordEntity();
        //第一偏心率平方
        double eFirstSquare = flattening * (2.0 - flattening);
        double sinB = Math.sin(B);
        double cosB = Math.cos(B);
        double sinL = Math.sin(L);
        double cosL = Math.cos(L);
        //卯酉圈曲率半径
        double N = semiMajorAxis / Math.sqrt(1.0 - eFirstSquare * sinB * sinB);

        // B and L are radians and H is metres above the ellipsoid; the results are metres.
        ceResult.x = (N + H) * cosB * cosL;
        ceResult.y = (N + H) * cosB * sinL;
        ceResult.z = ((1 - eFirstSquare) * N + H) * sinB;

        return ceResult;
    }

    /**
     * the geocentric coordinates transformed to the
     * ellipsoid surface coordinates
     *
     * @param X    the x
     * @param Y    the y
     * @param Z    the z
     * @return the coord entity
     */
     public CoordEntity XYZ2BLH( double X,  double Y, double Z)
    {
        CoordEntity ceResult = new CoordEntity();
        double B = 0.0;
        double L = 0.0;
        double H = 0.0;

        double eFirstSquare = flattening * (2.0 - flattening);
        // The starting latitude is the geocentric one, atan(Z/xy); each pass refines it with the
        // current N.
        double xy = Math.sqrt(X * X + Y * Y);
        //赋初始值
        double B0 = Math.atan(Z / xy);
        //卯酉圈曲率半径
        double N = semiMajorAxis / Math.sqrt(1.0 - eFirstSquare * Math.sin(B0) * Math.sin(B0));
        double H0 = xy / Math.cos(B0) - N;
        // The loop stops as soon as either the latitude changes by no more than 1e-12 rad or the
        // height by no more than 1e-11 m.
        do
        {
            B = B0;
            B0 = Math.atan((Z + N * eFirstSquare * Math.sin(B0)) / xy);
            H = H0;

            N = semiMajorAxis / Math.sqrt(1.0 - eFirstSquare * Math.sin(B0) * Math.sin(B0));
            H0 = xy / Math.cos(B0) - N;
        } while ((Math.abs(B - B0) > 1e-12) && (Math.abs(H - H0) > 1e-11));
        // atan2 gives L in (-π, π], so western longitudes come out negative.
        L = Math.atan2(Y, X);
        ceResult.x = B;
        ceResult.y = L;
        ceResult.z = H;

        return ceResult;
    }
    /**
    WGS84大地坐标系的直角坐标转化为目标坐标系的大地直角坐标
     * the   coordinates transformed by Seven Params
     *
     * @param sparams the sparams
     * @param X83     the x 83
     * @param Y83     the y 83
     * @param Z83     the z 83
     * @return the coord entity
     */
    public CoordEntity CoordTrandBySevenParams(SevenParams sparams, double X83, double Y83, double Z83)
    {
        CoordEntity ceResult = new CoordEntity();
        // rx, ry and rz enter as radians in the small-angle rotation, and m is a scale difference,
        // so m = 2e-6 scales by 1.000002. All-zero parameters return the input unchanged.
        ceResult.x = (1 + sparams.m) * (X83 + sparams.rz * Y83 - sparams.ry * Z83) + sparams.dx;
        ceResult.y = (1 + sparams.m) * (-sparams.rz * X83 + Y83 + sparams.rx * Z83) + sparams.dy;
        ceResult.z = (1 + sparams.m) * (sparams.ry * X83 - sparams.rx * Y83 + Z83) + sparams.dz;

        return ceResult;
    }
    /**
     * Convert degrees to radians
     *
     * @param value    the value
     * @return the double
     */
    public double DMS2DD( double value)
    {
        return value * Math.PI / 180;
    }
    /**
     * Convert radians to degrees
     *
     * @param value    the value
     * @return the double
     */
    public double DD2DMS( double value)
    {
        return value * 180/ Math.PI;
    }
}
