/*
 * Tests transCoords, which reads nested JSON arrays of local points, applies the local-to-Gauss
 * parameters and central meridian, and returns the same nesting as longitude and latitude; null,
 * empty or bad input returns an empty string and logs an error through LogUtils, which the After
 * method shuts down.
 */
package cn.zalnero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.zalnero.coord.CoordEntity;
import cn.zalnero.coord.TransformGaussCoord;

import com.zalnero.geosmarter.etl.log.util.LogUtils;

import net.sf.json.JSONArray;

public class CoordTransUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void shutdownLog() {
		LogUtils.shutdown();
	}

	@Test
	public void transformsNestedLocalCoordsToLonLat() {
		// Its 3-degree zone 34 has central meridian 102, the last argument of transCoords.
		CoordEntity g = new TransformGaussCoord().GetGaussFromLatLon(3, 25.04, 102.73);
		// With scale 1 and no rotation, local (1000, 500) shifted by (x0, y0) is the Gauss point g.
		String coords = "[[[0,0],[1000,500]],[[1000,500]]]";
		String text = new CoordTransUtil().transCoords(coords, g.x - 1000, g.y - 500, 1, 0, 102.0);
		JSONArray result = JSONArray.fromObject(text);
		// Each ring keeps its place and point count in the output.
		assertEquals(2, result.size());
		assertEquals(2, result.getJSONArray(0).size());
		assertEquals(1, result.getJSONArray(1).size());
		JSONArray point = result.getJSONArray(1).getJSONArray(0);
		assertEquals(102.73, point.getDouble(0), 1e-8);
		assertEquals(25.04, point.getDouble(1), 1e-8);
	}

	@Test
	public void emptyOrInvalidInputGivesEmptyTextAndLogsError() throws Exception {
		CoordTransUtil util = new CoordTransUtil();
		assertEquals("", util.transCoords(null, 0, 0, 1, 0, 102.0));
		assertEquals("", util.transCoords("", 0, 0, 1, 0, 102.0));

		// Logging points at the temporary folder before the bad inputs so their error record can
		// be found.
		LogUtils.init(tmp.getRoot().getPath());
		assertEquals("", util.transCoords("not json", 0, 0, 1, 0, 102.0));
		// A point with one number fails after the first point was written; no partial text is returned.
		assertEquals("", util.transCoords("[[[1000,500],[7]]]", 2700000, 500000, 1, 0, 102.0));
		// LogUtils writes into one per-day folder, the only entry in the temporary root.
		File dayDir = tmp.getRoot().listFiles()[0];
		File errorFile = dayDir.listFiles((dir, name) -> name.startsWith("ERROR_"))[0];
		assertTrue(new String(Files.readAllBytes(errorFile.toPath()), "UTF-8").contains("坐标转换出现异常"));
	}
}
