package cn.zalnero.coord;

/**
 * 坐标转换
 */
public class CoordTrans {

    /**
     * Convert wgs 80 to xian 80.
     *
     * @param B        the b
     * @param L        the l
     * @param H        the h
     * @param sevenParams      the seven params
     * @param zoneWide the zone wide
     * @return the coord entity
     */
    public CoordEntity ConvertWGS80ToXian80(double B, double L,double H,SevenParams sevenParams, int zoneWide)
    {
        CoordEntity coord_temp;

        WGS84 wgs84=new WGS84();
        XIAN80 xian80=new XIAN80();

        // B and L are taken in degrees. The steps run in order: radians, WGS84 geocentric XYZ,
        // seven-parameter shift, XIAN80 latitude/longitude, then Gauss projection. The height from
        // XYZ2BLH is dropped.
        B = wgs84.DMS2DD(B);
        L = wgs84.DMS2DD(L);
        coord_temp = wgs84.BLH2XYZ(B, L, H);
        coord_temp = wgs84.CoordTrandBySevenParams(sevenParams, coord_temp.x, coord_temp.y, coord_temp.z);
        coord_temp = xian80.XYZ2BLH(coord_temp.x, coord_temp.y, coord_temp.z);
        coord_temp = xian80.GaussPrjCalculate(coord_temp.x, coord_temp.y, zoneWide);

        return coord_temp;
    }

    public static void main(String[] args)
    {
        CoordTrans act=new CoordTrans();
        CoordEntity coord_temp = act.ConvertWGS80ToXian80(25.04, 102.73, 0,new SevenParams(),6);
        System.out.println("X:"+coord_temp.x+",Y:"+coord_temp.y);
    }

}
