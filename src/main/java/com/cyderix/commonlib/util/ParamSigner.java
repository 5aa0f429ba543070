/*
 * Builds a request signature. Parameters with non-null, non-empty values are sorted by key in a
 * TreeMap and concatenated as key followed by value with no separators. The signing key is then
 * appended twice, and the result is MD5-hashed to 32 uppercase hex characters.
 */
package com.cyderix.commonlib.util;

import android.content.ContentValues;

import com.cyderix.commonlib.display.ToastUtil;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 请求参数签名
 * 
 *
 */
public class ParamSigner {
	private static final String logTag = "ParamSingUtil";

	/**
	 * Returns null when params is null, because buildSignSource then yields no source string.
	 */
	public static String sign(ContentValues params, String key) {
		String sourceStr = buildSignSource(params, key);
		// 日志中不带签名密钥
		ToastUtil.log(logTag, "==拼接参数：" + buildSignSource(params, null));
		return sourceStr != null ? md5HexUpper(sourceStr) : null;

	}

	private static SortedMap<String, String> sortValues(ContentValues params) {
		SortedMap<String, String> results = null;
		if (params != null) {
			results = new TreeMap<String, String>();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object o = params.get(key);
				// Null values and values equal to the empty string are left out, so they neither
				// appear in the source nor affect the signature.
				if (o != null && !"".equals(o))
					results.put(key, o.toString());
			}
		}
		return results;
	}

	private static String buildSignSource(ContentValues params, String key) {
		SortedMap<String, String> sortMap = sortValues(params);
		String source = null;
		if (sortMap != null) {
			StringBuffer buffer = new StringBuffer();

			Iterator<Entry<String, String>> it = sortMap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> ite = it.next();
				// For example, {b=2, a=1} with key "k" becomes "a1b2kk".
				buffer.append(ite.getKey() + ite.getValue());
			}

			// A null or empty key adds nothing, which is how the log line in sign prints the
			// source without the key.
			if (key != null && !"".equals(key))
				buffer.append(key).append(key);
			source = buffer.toString();
		}
		return source;
	}

	/**
	 * md5加密
	 */
	public static String md5HexUpper(String msg) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte data[] = msg.getBytes();
			MessageDigest msgd = MessageDigest.getInstance("MD5");
			msgd.update(data);
			byte[] bytes = msgd.digest();
			char[] dstChs = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = bytes[i];
				dstChs[k++] = hexDigits[b >>> 4 & 0XF];
				dstChs[k++] = hexDigits[b & 0XF];
			}
			return new String(dstChs).toUpperCase();
		} catch (Exception e) {
		}
		return null;
	}

}
