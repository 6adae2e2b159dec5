/*
 * Returns the hardware address of the first non-loopback interface that has one, as uppercase hex,
 * or an empty string when none qualifies; which interface comes first follows the platform's
 * enumeration order.
 */
package cn.zalnero.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 机器码工具类
 */
public class MachineCodeUtils {

	/**
	 * 获取本机机器码：第一个有MAC地址的非回环网卡的MAC地址（大写十六进制）
	 * 
	 * @return 机器码，找不到网卡时为空字符串
	 */
	public static String GetMachineCode() throws SocketException {
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();
			byte[] mac = ni.getHardwareAddress();
			if (!ni.isLoopback() && mac != null && mac.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Negative bytes format as unsigned, so a byte of -1 prints as FF and every
					// byte gives exactly two digits.
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		}
		return "";
	}
}
