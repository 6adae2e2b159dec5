/*
 * Checks where LogUtils writes: under a yyyyMMdd folder, INFO_ files get both info and error lines
 * while ERROR_ files get only errors, and the module and IP given to init appear in each line.
 */
package com.zalnero.geosmarter.etl.log.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void shutdownLog() {
		LogUtils.shutdown();
	}

	/**
	 * Fails with an index error when no file in today's folder has the prefix.
	 */
	private String read(String prefix) throws Exception {
		File dayDir = new File(tmp.getRoot(), new SimpleDateFormat("yyyyMMdd").format(new Date()));
		File file = dayDir.listFiles((dir, name) -> name.startsWith(prefix))[0];
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void infoGoesToInfoFileAndErrorToBoth() throws Exception {
		LogUtils.init(tmp.getRoot().getPath());
		LogUtils.info("info line");
		LogUtils.error("error line");
		String info = read("INFO_");
		String error = read("ERROR_");
		assertTrue(info.contains("info line"));
		assertTrue(info.contains("error line"));
		assertFalse(error.contains("info line"));
		assertTrue(error.contains("error line"));
	}

	@Test
	public void moduleAndIpReplaceLocationInLayout() throws Exception {
		LogUtils.init(tmp.getRoot().getPath(), "coord", "127.0.0.1");
		LogUtils.info("hello");
		// IP and module appear in brackets ahead of the message, as "[ip] - [module]".
		assertTrue(read("INFO_").contains("[127.0.0.1] - [coord] hello"));
	}
}
