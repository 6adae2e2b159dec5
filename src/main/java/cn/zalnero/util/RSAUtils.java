/*
 * Encrypts with a Base64 X.509 public key and decrypts with a Base64 PKCS#8 private key, each
 * rebuilt through KeyFactory and passed to one loop that runs RSA with PKCS#1 v1.5 padding block
 * by block.
 */
package cn.zalnero.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密工具类
 */
public class RSAUtils {

	/**
	 * 加密算法
	 */
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * 填充方式（PKCS#1 v1.5，每块明文最多比密钥长度少11字节）
	 */
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥加密
	 * 
	 * @param data
	 *            明文
	 * @param publicKey
	 *            公钥（Base64编码的X.509格式）
	 * @return 密文
	 */
	public static byte[] encryptDataByPublicKey(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
		return doFinalByBlock(Cipher.ENCRYPT_MODE, key, data);
	}

	/**
	 * 私钥解密
	 * 
	 * @param data
	 *            密文
	 * @param privateKey
	 *            私钥（Base64编码的PKCS#8格式）
	 * @return 明文
	 */
	public static byte[] decryptDataByPrivateKey(byte[] data, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
		return doFinalByBlock(Cipher.DECRYPT_MODE, key, data);
	}

	/**
	 * 分段加解密：密文块与密钥等长，明文块少11字节填充
	 */
	private static byte[] doFinalByBlock(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		// Modulus length in bytes, rounded up: a 1024-bit key gives 128, so encryption reads
		// 117-byte plaintext blocks and decryption 128-byte ciphertext blocks.
		int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		int blockSize = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each block is its own doFinal: 300 bytes under a 1024-bit key split into 117, 117 and 66
		// and become 384 bytes of ciphertext, while empty data gives an empty array.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			// Decryption expects whole key-length blocks, as this loop writes when encrypting.
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
