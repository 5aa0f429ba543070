/*
 * Static string helpers that count display width, validate formats with regular expressions,
 * zero-pad date and time parts, read a stream into text, format byte counts, split query-style
 * strings and resolve a cache subdirectory. The width helpers test one character at a time against
 * the same class, U+0391 to U+FFE5, and count a match as two units. Helpers guarded by isEmpty
 * return defaults on null. isEmail, isNumber, isNumberLetter, getUrlParams and subStringLength
 * call methods directly on their argument, so they need it non-null.
 */
package com.cyderix.tao.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public final class StringUtils {

	/**
	 * 计算得到某字符串中中文字符占的长度，一个中文字符占两个单位
	 * @param str
	 * @return
	 */
	public static int chineseLength(String str) {
		int valueLength = 0;
		if (!StringUtils.isEmpty(str)) {
			// Characters outside the class add nothing here. Example: "a中" gives 2.
			String chinese = "[\u0391-\uFFE5]";
			for (int i = 0; i < str.length(); i++) {
				String temp = str.substring(i, i + 1);
				if (temp.matches(chinese)) {
					valueLength += 2;
				}
			}
		}
		return valueLength;
	}

	/**
	 * 输入流转成字符串,并关闭输入流
	 * @param is		输入流
	 * @return			字符串
	 */
	public static String convertStreamToString(InputStream is) {
		// Uses the platform default charset. readLine drops line terminators, so each line gets
		// "\n" appended, and "a\r\nb" becomes "a\nb".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			// 去掉多余的 "\n"
			if (sb.indexOf("\n") != -1 &&
					sb.lastIndexOf("\n") == sb.length() -1 ) {
				sb.delete(sb.lastIndexOf("\n"), sb.lastIndexOf("\n") + 1);
			}
		} catch (IOException e) {

		} finally {
			// The stream is closed even after a read failure. IOExceptions are swallowed, and
			// whatever text was read so far is returned.
			try {
				is.close();
			} catch (IOException e) {

			}
		}
		return sb.toString();
	}

	/**
	 * 格式化日期/时间
	 * @param dateTime
	 * @return "yyyy-MM-dd HH:mm:ss"
	 */
	public static String dateTimeFormat(String dateTime) {
		StringBuilder str = new StringBuilder();
		try {
			if (isEmpty(dateTime)) {
				return null;
			}
			// Example: "2015-3-7 9:5:0" becomes "2015-03-07 09:05:00". Items containing neither
			// '-' nor ':' are dropped.
			String[] dayOrTime = dateTime.split(" ");
			if (dayOrTime.length > 0) {
				for (String item : dayOrTime) {
					if (item.indexOf("-") != -1) {
						String[] values = item.split("-");
						for (int i = 0; i < values.length; i++) {
							str.append(strFormat2(values[i]));
							if (i < values.length -1) {
								str.append("-");
							}
						}
					} else if (item.indexOf(":") != -1) {
						// The space is added before every time part, so time-only input "9:5"
						// yields " 09:05".
						str.append(" ");
						String[] values = item.split(":");
						for (int i = 0; i < values.length; i++) {
							str.append(strFormat2(values[i]));
							if (i < values.length -1) {
								str.append(":");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return str.toString();
	}

	/**
	 *   转换缓存文件大小
	 * @param fileSize
	 * @return
	 */
	public static String getCacheSize(long fileSize) {
		String fileSizeString = null;
		double size = fileSize;
		// "##.00" always prints two decimals, so 1536 gives "1.50 KB". Values under 1024 use the
		// double's own text instead, so 512 gives "512.0 B".
		DecimalFormat df = new DecimalFormat("##.00");
		if (size < 1024) {
			fileSizeString = size + " B";
		} else if (size >= 1024 && size < 1024 * 1024) {
			fileSizeString = df.format(size / 1024) + " KB";
		} else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
			fileSizeString = df.format(size / (1024 * 1024)) + " MB";
		} else if (size >= 1024 * 1024 * 1024) {
			fileSizeString = df.format(size / (1024 * 1024 * 1024)) + " GB";
		}
		return fileSizeString;
	}

	/**
	 * 获取Url请求后的参数
	 * @param url
	 * @return
	 */
	public static Map<String, String> getUrlParams(String url) {
		Map<String, String> map = new HashMap<String, String>(0);
		// Splits the whole string on '&' without removing any '?' prefix, so "p?a=1&b=2" yields
		// keys "p?a" and "b". Pieces that do not split into exactly two parts on '=' are skipped,
		// and a later duplicate key overwrites an earlier one.
		String[] params = url.split("&");
		for (int i = 0; i < params.length; i++) {
			String[] p = params[i].split("=");
			if (p.length == 2) {
				map.put(p[0], p[1]);
			}
		}
		return map;
	}

	/**
	 * 初始化本地文件路径
	 * @param context
	 * @return	为空表示路径不存在
	 */
	public static String initCameraPath(Context context, String camera) {
		String cachePath = "";
		File cacheFile;
		// Prefers the external cache when storage is mounted, and falls back to the internal cache
		// if that directory is null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheFile = context.getExternalCacheDir();
			if (cacheFile == null) {
				cacheFile = context.getCacheDir();
			}
		} else {
			cacheFile = context.getCacheDir();
		}
		if (cacheFile != null) {
			if (!cacheFile.exists()) {
				if (cacheFile.mkdirs()) {
					cachePath = cacheFile.getAbsolutePath();
				}
			} else {
				cachePath = cacheFile.getAbsolutePath();
			}
		}
		String path = "";
		// An empty result means no cache directory could be found or created. camera is appended
		// with no separator, so it must start with one.
		if (TextUtils.isEmpty(cachePath)) {
			path = "";
		} else {
			cacheFile = new File(cachePath + camera);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			path = cacheFile.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 验证字符串是否都是中文
	 * @param str
	 * @return
	 */
	public static Boolean isChinese(String str) {
		// Null or blank input returns true; otherwise every character must be in the class.
		boolean valueLength = true;
		if (!StringUtils.isEmpty(str)) {
			String chinese = "[\u0391-\uFFE5]";
			for (int i = 0; i < str.length(); i++) {
				String temp = str.substring(i, i + 1);
				if (!temp.matches(chinese)) {
					valueLength = false;
				}
			}
		}
		return valueLength;
	}
	/**
	 * 验证字符串是否包含中文
	 * @param str
	 * @return
	 */
	public static Boolean isContainChinese(String str) {
		// Null or blank input returns false.
		boolean valueLength = false;
		if (!StringUtils.isEmpty(str)) {
			String chinese = "[\u0391-\uFFE5]";
			for (int i = 0; i < str.length(); i++) {
				String temp = str.substring(i, i + 1);
				if (temp.matches(chinese)) {
					valueLength = true;
				}
			}
		}
		return valueLength;
	}

	/**
	 * 判断邮箱合法号码
	 * @param email
	 * @return
	 */
	public static Boolean isEmail(String email) {
		Boolean returnValue = false;
		if (email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * 判断字符串空
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty.
		return null == s || s.trim().length() == 0;
	}

	/**
	 * 验证手机号码
	 * @param mobileNo
	 * @return
	 */
	public static Boolean isMobileNo(String mobileNo) {
		Boolean mobilePhone = false;
		try {
			// Requires 11 digits: 13 followed by any digit, 15 followed by any digit except 4, or
			// 18 followed by a digit from its class, then 8 more digits. A null argument makes
			// matcher throw, which is caught, giving false.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(mobileNo);
			mobilePhone = m.matches();
		} catch (Exception e) {
			// Do nothing
		}
		return mobilePhone;
	}

	/**
	 * 判断字符串是否是数字
	 * @param str
	 * @return
	 */
	public static Boolean isNumber(String str) {
		Boolean returnValue = false;

		// An empty string fails because '+' needs at least one digit.
		if (str.matches("^[0-9]+$")) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * 判断字符串是否是数字字母
	 * @param str
	 * @return
	 */
	public static Boolean isNumberLetter(String str) {
		Boolean returnValue = false;
		if (str.matches("^[A-Za-z0-9]+$")) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * 去除字符串左右空格, null 和"null" 返回 ""
	 *
	 * @param s
	 * @return
	 */
	public static String parseEmpty(String s) {
		if (s == null) {
			s = "";
		}
		// Example: "  null " and null both give "".
		return "null".equals(s.trim()) ? "" : s.trim();
	}

	public static String strFormat2(String str){
		try {
			// An empty or one-character string gets a leading zero: "5" becomes "05" and ""
			// becomes "0". A null argument throws inside the try and is returned as null.
			if(str.length()<=1){
				str="0"+str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 计算得到某字符串占的真实长度，一个中文字符占两个单位，其他字符占一个单位
	 * @param str
	 * @return
	 */
	public static int strLength(String str) {
		// Example: "ab中" gives 4.
		int valueLength = 0;
		if (!StringUtils.isEmpty(str)) {
			String chinese = "[\u0391-\uFFE5]";
			for (int i = 0; i < str.length(); i++) {
				String temp = str.substring(i, i + 1);
				if (temp.matches(chinese)) {
					valueLength += 2;
				} else {
					valueLength += 1;
				}
			}
		}
		return valueLength;
	}

	/**
	 * 根据 Size 截取能显示的字符数量，中文占两个Size
	 * @param str		字符串
	 * @param limit		限制Size
	 * @return
	 */
	public static int subStringLength(String str, int limit) {
		// Returns the index of the character at which the running width first reaches limit.
		// Example: "ab中文" with limit 3 gives widths 1, 2, 4, so it returns 2. It returns 0 both
		// when the first character reaches limit and when the total never does.
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";

		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
			if (valueLength >= limit) {
				return i;
			}
		}
		return 0;
	}

}
