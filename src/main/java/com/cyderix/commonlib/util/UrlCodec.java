/*
 * Percent-encodes and decodes strings and single characters as UTF-8 or as a given charset, and
 * returns the input unchanged when encoding or decoding throws.
 */
package com.cyderix.commonlib.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Url编码解码工具类
 * 
 *
 */
public class UrlCodec {
	/**
	 * 编码单个字符
	 */
	public static String encodeChar(char c) {
		String result;
		try {
			// URLEncoder encodes a space as "+", so encodeChar(' ') returns "+".
			result = URLEncoder.encode(c + "", "UTF-8");
		} catch (Exception localException) {
			result = c + "";
		}
		return result;
	}

	/**
	 * 采用UTF-8编码
	 */
	public static String encode(String value) {
		String result = value;
		try {
			// Leading and trailing whitespace is trimmed before encoding. A null value throws
			// here, and null is returned.
			result = URLEncoder.encode(value.trim(), "UTF-8");

		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * 采用指定编码
	 */
	public static String encodeWithCharset(String value, String encoding) {
		String result = value;
		try {
			result = URLEncoder.encode(value.trim(), encoding);

		} catch (Exception e) {

		}
		return result;

	}

	public static String decodeChar(char c) {
		String result;
		try {
			// A lone "%" cannot be decoded and throws, so decodeChar('%') returns "%" itself,
			// while '+' decodes to a space.
			result = URLDecoder.decode(c + "", "UTF-8");
		} catch (Exception localException) {
			result = c + "";
		}
		return result;
	}

	public static String decode(String value) {
		String result = value;
		try {
			result = URLDecoder.decode(value.trim(), "UTF-8");

		} catch (Exception e) {

		}
		return result;

	}

}
