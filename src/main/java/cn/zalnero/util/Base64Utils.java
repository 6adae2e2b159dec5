package cn.zalnero.util;

import java.util.Base64;

/**
 * Base64编码工具类
 */
public class Base64Utils {

	/**
	 * 二进制数据编码为Base64字符串
	 * 
	 * @param data
	 *            二进制数据
	 * @return Base64字符串
	 */
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Base64字符串解码为二进制数据
	 * 
	 * @param base64
	 *            Base64字符串
	 * @return 二进制数据
	 */
	public static byte[] decode(String base64) {
		return Base64.getDecoder().decode(base64);
	}
}
