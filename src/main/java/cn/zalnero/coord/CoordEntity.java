package cn.zalnero.coord;

/**
 * The type Coord entity.
 */
public class CoordEntity {
    /**
     * The X.
     */
    public double x=0.0;
    /**
     * The Y.
     */
    public double y=0.0;
    /**
     * The Z.
     */
    public double z=0.0;
}
