/*
 * Creates, checks and counts down a time-limited license file tied to a machine code.
 * GenerateCreateKeyFile and WriteKeyFile join seven fields (public key, machine code, key code,
 * start, end, used time, last check) with "##", encrypt the text with RSAUtils under the given
 * public key and write it Base64-encoded. verify and GetExpireDay read zalnero.key from the
 * classpath root, decrypt it with the fixed private key and check the fields. Times are stored as
 * offsets from STANDARD_TIME, and used time builds up across checks: verify writes the file back
 * with the new used time and check time, while GetExpireDay only reads it.
 */
package cn.zalnero.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthorizeUtil {

	/**
	 * 授权key code
	 */
	private static final String AUTHORIZE_FILE_KEY_CODE = "ZALNERO_FOR_AUTHORIZATION";

	/**
	 * 私有分隔符
	 */
	private static final String KEY_SEPARATE = "##";

	/**
	 * 私钥（用于解密）
	 */
	private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

	/**
	 * 授权文件名称
	 */
	private static final String AUTHORIZE_FILENAME = "zalnero.key";

	public static String GetAuthorizeFileName() {
		return AUTHORIZE_FILENAME;
	}

	// 时间体系的起始位置（E8时区为0）
	private static final long STANDARD_TIME = 315504000000L;

	public static long GetStandardTime() {
		return STANDARD_TIME;
	}

	/**
	 * 存储start、end、last偏移STANDARD_TIME
	 * 
	 * @param iMinutes
	 *            时间（分钟）
	 * @param publicKey
	 *            公钥（用于加密）
	 * @param machineCode
	 *            机器码
	 * @param keyFilepath
	 *            授权文件路径
	 */
	public static void GenerateCreateKeyFile(int iMinutes, String publicKey, String machineCode, String keyFilepath) {
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = new Date();
			// Formatting and reparsing with yyyy-MM-dd drops the time of day, so the license
			// starts at local midnight of today.
			startDate = fmt.parse(fmt.format(startDate));
			long current = startDate.getTime();// 当前时间
			// The 60L literal makes the product a long, so large minute counts don't overflow int;
			// for example 1440 minutes gives 86,400,000 ms, one day.
			long expireTime = 60L * iMinutes * 1000;// 过期时间，单位毫秒
			current += expireTime;
			Date endDate = new Date(current);

			long lStandardTime = GetStandardTime();
			// Used time starts at 0 and the last-check time at the start, so the first verify adds
			// the whole time since that midnight.
			WriteKeyFile(keyFilepath, publicKey, machineCode, startDate.getTime() - lStandardTime,
					endDate.getTime() - lStandardTime, 0, startDate.getTime() - lStandardTime);
		} catch (Exception oEx) {
			// do nothing
		}
	}

	public static void WriteKeyFile(String keyFilepath, String publicKey, String machineCode, long lStart, long lEnd,
			long lExpire, long lastData) {
		// Exceptions are caught and ignored, so the caller gets no signal that the file was not
		// written.
		try {
			// 开始时间、结束时间、到目前为止的消耗时间、上次运行程序的时间
			String strContent = publicKey + KEY_SEPARATE + machineCode + KEY_SEPARATE + AUTHORIZE_FILE_KEY_CODE
					+ KEY_SEPARATE + lStart + KEY_SEPARATE + lEnd + KEY_SEPARATE + lExpire + KEY_SEPARATE + lastData;
			File file = new File(keyFilepath);
			// 使用公钥加密
			byte[] encodedData = RSAUtils.encryptDataByPublicKey(strContent.getBytes(), publicKey);
			strContent = Base64Utils.encode(encodedData);
			// FileOutputStream replaces any existing content, so each call writes the whole file
			// again.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(strContent.getBytes());
			fos.close();
		} catch (Exception oEx) {
			// do nothing
		}
	}

	/**
	 * @return 返回 classpath
	 */
	public static String GetCurrentDirPath() {
		// getResource("") resolves the classpath root; its file part is URL-encoded, which is why
		// it is decoded below.
		String realPath = AuthorizeUtil.class.getClassLoader().getResource("").getFile();
		File file = new File(realPath);
		realPath = file.getAbsolutePath();

		try {
			// 防止中文字符路径访问失败
			realPath = URLDecoder.decode(realPath, "utf-8");
		} catch (Exception e) {

		}

		return realPath;
	}

	/**
	 * 校验授权文件
	 * 
	 * @return 空字符串表示校验通过
	 */
	public static String verify() {
		// An empty string means success; every failing path returns a non-empty message instead.
		String tempResult = "";
		try {
			String tempFile = GetCurrentDirPath() + "/" + AUTHORIZE_FILENAME;
			File file = new File(tempFile);
			// 授权文件是否存在
			if (file.exists()) {
				// 读取文件
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String tempReader = null;
				String strContent = "";
				// Lines are joined with no separator, so line breaks in the Base64 text are
				// dropped before decoding.
				while ((tempReader = reader.readLine()) != null) {
					strContent += tempReader;
				}
				reader.close();
				// 使用私钥解密
				byte[] arrContent = Base64Utils.decode(strContent);
				byte[] decodedData = RSAUtils.decryptDataByPrivateKey(arrContent, PRIVATE_KEY);
				strContent = new String(decodedData);

				// 解析授权文件中的信息
				String[] arrDecode = strContent.split(KEY_SEPARATE);
				String tmpMachineCode = MachineCodeUtils.GetMachineCode();
				// Exactly seven fields are required; a "##" inside the public key or machine code
				// would change the count and fail this check.
				if (arrDecode != null && arrDecode.length == 7) {

					// 公钥
					String strPublicKey = arrDecode[0];
					// 机器码
					String fileMachineCode = arrDecode[1];
					// 密语
					String fileKeyCode = arrDecode[2];

					// 判断机器码是否匹配
					if (!fileMachineCode.equals(tmpMachineCode)) {
						tempResult = "授权文件验证有误，请联系管理员！";
						return tempResult;
					}

					// 判断密语是否匹配
					if (!fileKeyCode.equals(AUTHORIZE_FILE_KEY_CODE)) {
						tempResult = "授权文件验证有误，请联系管理员！";
						return tempResult;
					}

					// 授权开始、结束及已消耗时间、上次验证时间
					String strStart = arrDecode[3];
					String strEnd = arrDecode[4];
					String strExpire = arrDecode[5];
					String strLast = arrDecode[6];

					// 时间还原STANDARD_TIME
					long lStart = Long.valueOf(strStart) + GetStandardTime();
					long lEnd = Long.valueOf(strEnd) + GetStandardTime();
					long lExpire = Long.valueOf(strExpire);
					long iLast = Long.valueOf(strLast) + GetStandardTime();
					Date startDate = new Date(lStart);
					Date endDate = new Date(lEnd);
					Date lastDate = new Date(iLast);
					Date now = new Date();

					// Time since the last check; it is negative if the clock went back, and in
					// that case it is not added below.
					long lAdd = now.getTime() - lastDate.getTime();

					// 验证当前时间
					if (now.compareTo(startDate) < 0) {
						tempResult = "当前系统时间有误，请联系管理员同步系统时间！";
						return tempResult;
					}

					// 验证当前时间
					if (now.compareTo(endDate) > 0) {
						tempResult = "授权文件已过期，请联系管理员！";
						return tempResult;
					}

					// 将现在与上次校验的时间差计算到过期时间中
					lExpire += lAdd > 0 ? lAdd : 0;
					// Used time may not exceed the whole license span or the clock time since
					// start. Example: span 10 days, started 3 days ago, stored used time 2 days,
					// last check 1 day ago; used time becomes 3 days, equal to lCompare, so the
					// check passes.
					long lCompare = now.getTime() - startDate.getTime();
					long lAllTime = lEnd - lStart;

					if (lExpire > lAllTime) {
						tempResult = "授权文件已过期，请联系管理员！";
						return tempResult;
					}

					// lAdd is only added when it is positive, so if the clock is set back, used
					// time stays ahead of now minus start, and this check catches it.
					if (lExpire > lCompare) {
						tempResult = "授权文件已过期，请联系管理员！";
						return tempResult;
					}

					// 更新授权文件中消耗时间、此次验证的时间
					WriteKeyFile(tempFile, strPublicKey, fileMachineCode, lStart - GetStandardTime(),
							lEnd - GetStandardTime(), lExpire, now.getTime() - GetStandardTime());

				} else {
					tempResult = "授权文件有误，请联系管理员！";
					return tempResult;
				}
			} else {
				tempResult = "系统未授权，请联系管理员！";
			}
		} catch (Exception oEx) {
			// Any exception, such as a time field that is not a number, ends in this general
			// message.
			tempResult = "授权验证失败，请联系管理员！";
		}
		return tempResult;
	}

	/**
	 * Repeats verify's checks without writing back to the file and returns the whole days left, or
	 * 0 if the file is missing, fails to decrypt, doesn't match or throws.
	 */
	public static int GetExpireDay() {
		int iDays = 0;
		try {
			String tempFile = GetCurrentDirPath() + "/" + AUTHORIZE_FILENAME;
			File file = new File(tempFile);
			// 授权文件是否存在
			if (file.exists()) {
				// 读取文件
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String tempReader = null;
				String strContent = "";
				while ((tempReader = reader.readLine()) != null) {
					strContent += tempReader;
				}
				reader.close();
				// 使用私钥解密
				byte[] arrContent = Base64Utils.decode(strContent);
				byte[] decodedData = RSAUtils.decryptDataByPrivateKey(arrContent, PRIVATE_KEY);
				strContent = new String(decodedData);

				// 解析授权文件中的信息
				String[] arrDecode = strContent.split(KEY_SEPARATE);
				String tmpMachineCode = MachineCodeUtils.GetMachineCode();
				if (arrDecode != null && arrDecode.length == 7) {

					// 机器码
					String fileMachineCode = arrDecode[1];
					// 密语
					String fileKeyCode = arrDecode[2];

					// 判断机器码是否匹配
					if (!fileMachineCode.equals(tmpMachineCode)) {
						iDays = 0;
						return iDays;
					}

					// 判断密语是否匹配
					if (!fileKeyCode.equals(AUTHORIZE_FILE_KEY_CODE)) {
						iDays = 0;
						return iDays;
					}

					// 授权开始、结束及已消耗时间、上次验证时间
					String strStart = arrDecode[3];
					String strEnd = arrDecode[4];
					String strExpire = arrDecode[5];
					String strLast = arrDecode[6];

					// 时间还原STANDARD_TIME
					long lStart = Long.valueOf(strStart) + GetStandardTime();
					long lEnd = Long.valueOf(strEnd) + GetStandardTime();
					long lExpire = Long.valueOf(strExpire);
					long iLast = Long.valueOf(strLast) + GetStandardTime();
					Date startDate = new Date(lStart);
					Date endDate = new Date(lEnd);
					Date lastDate = new Date(iLast);
					Date now = new Date();

					long lAdd = now.getTime() - lastDate.getTime();

					// 验证当前时间
					if (now.compareTo(startDate) < 0) {
						iDays = 0;
						return iDays;
					}

					// 验证当前时间
					if (now.compareTo(endDate) > 0) {
						iDays = 0;
						return iDays;
					}

					// 将现在与上次校验的时间差计算到过期时间中
					lExpire += lAdd > 0 ? lAdd : 0;
					long lCompare = now.getTime() - startDate.getTime();
					long lAllTime = lEnd - lStart;

					if (lExpire > lAllTime) {
						iDays = 0;
						return iDays;
					}

					if (lExpire > lCompare) {
						iDays = 0;
						return iDays;
					}
					// The remaining milliseconds are divided by 86,400,000 and truncated; for
					// example 2.5 days left gives 2.
					iDays = (lEnd - lStart - lExpire) > 0 ? (int) ((lEnd - lStart - lExpire) / 86400000) : 0;
				}
			}
		} catch (Exception oEx) {
			return iDays;
		}
		return iDays;
	}
}
