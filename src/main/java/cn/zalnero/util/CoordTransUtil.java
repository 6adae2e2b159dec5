package cn.zalnero.util;

import cn.zalnero.coord.CoordEntity;
import cn.zalnero.coord.TransformGaussCoord;
import cn.zalnero.coord.TransformLocalCoord;

import com.zalnero.geosmarter.etl.log.util.LogUtils;

import net.sf.json.JSONArray;

/**
 * 坐标转换工具类
 * 
 */
public class CoordTransUtil {

	/**
	 * 独立坐标系转换
	 * @param coords 待转换的数据
	 * @param x0 原点在高斯投影面上的横坐标
	 * @param y0 原点在高斯投影面上的纵坐标
	 * @param K 城市尺度系数
	 * @param α 旋转角度，正北至中央子午线方向为正，单位度
	 * @param centerCoord 中央子午线的经度
	 * @return 转换后的坐标字符串
	 */
	public String transCoords(String coords, double x0, double y0, double K, double α, double centerCoord){
		// Input is nested three deep, as [[[x,y],...],...]. Null or empty input returns an empty
		// string.
		StringBuffer strb = new StringBuffer();
		try {
			if (coords != null && !"".equals(coords)) {
				JSONArray jsonArr = JSONArray.fromObject(coords);
				TransformLocalCoord tlc = new TransformLocalCoord(x0, y0, K, α);
				TransformGaussCoord tgc = new TransformGaussCoord();
				if (jsonArr.size() > 0) {
					strb.append("[");
					for (int i = 0; i < jsonArr.size(); i++) {
						JSONArray childArr = jsonArr.getJSONArray(i);
						if (childArr.size() > 0) {
							strb.append("[");
							for(int j=0;j<childArr.size();j++){
								JSONArray thirdArr = childArr.getJSONArray(j);
								if (thirdArr.size() > 0) {
									strb.append("[");
									// Only the first two numbers of each point are used. Each
									// point goes from local coordinates to the Xian 80 Gauss
									// plane, then to longitude and latitude.
									CoordEntity ce = tlc.GetGCS_Xian_80_Coord(thirdArr.getDouble(0), thirdArr.getDouble(1));
									ce = tgc.GetLatLonFromGauss(centerCoord, ce.x, ce.y);
									strb.append(ce.x);
									strb.append(",");
									strb.append(ce.y);
									strb.append("],");
								}
								
							}
							// This drops the trailing comma left after the last point, if any point was written.
							if (strb.charAt(strb.length() - 1) == ',')
								strb = strb.deleteCharAt(strb.length() - 1);
							strb.append("],");
						}
					}
					if (strb.charAt(strb.length() - 1) == ',')
						strb = strb.deleteCharAt(strb.length() - 1);
					strb.append("]");
				}
			}
		} catch (Exception e) {
			// The error is logged, and the text built so far is dropped, so an empty string is returned.
			LogUtils.error("坐标转换出现异常，原因："+e.getMessage());
			strb.setLength(0);
		}
		return strb.toString();
	}
}
