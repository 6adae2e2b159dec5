/*
 * Tests licence handling: writes a key file with a fresh RSA pair and reads it back with the
 * private key, checks that an unusable public key leaves no file, and checks verify's messages
 * before and after an unreadable key file is placed beside the classes.
 */
package cn.zalnero.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthorizeUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writing this file changes what verify returns; the After method deletes it so no test leaks
	 * it into another.
	 */
	private final File classpathKeyFile = new File(AuthorizeUtil.GetCurrentDirPath(), AuthorizeUtil.GetAuthorizeFileName());

	@After
	public void removeKeyFile() {
		classpathKeyFile.delete();
	}

	@Test
	public void generatedKeyFileDecryptsWithOwnKeyPair() throws Exception {
		// The test's own key pair, only to read back what the licence writer wrote.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64Utils.encode(pair.getPublic().getEncoded());
		String privateKey = Base64Utils.encode(pair.getPrivate().getEncoded());
		String machineCode = MachineCodeUtils.GetMachineCode();
		File keyFile = new File(tmp.getRoot(), "zalnero.key");

		AuthorizeUtil.GenerateCreateKeyFile(1440, publicKey, machineCode, keyFile.getPath());

		String content = new String(Files.readAllBytes(keyFile.toPath()));
		String[] fields = new String(RSAUtils.decryptDataByPrivateKey(Base64Utils.decode(content), privateKey)).split("##");
		// The decrypted text splits on "##" into seven fields: public key, machine code, a fixed
		// tag, two timestamps, "0" and the first timestamp again; timestamps are taken from the
		// result itself.
		assertArrayEquals(new String[] { publicKey, machineCode, "ZALNERO_FOR_AUTHORIZATION", fields[3], fields[4], "0", fields[3] }, fields);
		// 1440 minutes is one day, so the second timestamp must be 86400000 ms after the first.
		assertEquals(86400000L, Long.parseLong(fields[4]) - Long.parseLong(fields[3]));

		File noKeyFile = new File(tmp.getRoot(), "nokey.key");
		AuthorizeUtil.GenerateCreateKeyFile(1440, "not a key", machineCode, noKeyFile.getPath());
		// A key that fails to decode makes the writer stop without a file and without throwing.
		assertFalse(noKeyFile.exists());
	}

	@Test
	public void verifyRefusesWithoutPrivateKey() throws Exception {
		assertEquals("系统未授权，请联系管理员！", AuthorizeUtil.verify());

		// Valid Base64 that is not a licence turns the message from unauthorized to verification
		// failed and makes the remaining days 0.
		Files.write(classpathKeyFile.toPath(), "c29tZSBsaWNlbmNl".getBytes());
		assertEquals("授权验证失败，请联系管理员！", AuthorizeUtil.verify());
		assertEquals(0, AuthorizeUtil.GetExpireDay());
	}
}
