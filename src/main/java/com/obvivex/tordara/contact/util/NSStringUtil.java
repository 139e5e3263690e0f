/*
 * String helpers for display: cutting an @-separated string to its last two parts, a digits-only
 * test, null-to-empty conversion, and a two-character short form of a name.
 */
package com.obvivex.tordara.contact.util;

import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSStringUtil {

	public static String replaceAtWithSlash(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}

		if (!str.contains("@")) {
			return str;
		}

		// 取最后两段，用"/"连接
		String[] split = str.split("@");
		StringBuilder builder = new StringBuilder();
		int length = split.length;
		if (length >= 2) {
			builder.append(split[length - 2].trim());
			builder.append("/");
			builder.append(split[length - 1].trim());
		} else if (length == 1) {
			builder.append(split[0].trim());
		}

		return builder.toString();
	}

	/**
	 * @Description:这个方法可以验证字符串是否是数字，如果是数字返回true，否则返回false
	 */
	public static boolean isNumeric(String str) {
		// The star allows zero digits, so an empty string counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
		Matcher isNum = pattern.matcher(str); // matcher 验证器
		if (!isNum.matches()) // matches() 全匹配
		{
			return false;
		}
		return true;
	}

	/**
	 * 为空时返回空字符串
	 */
	public static String checkString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}

	/**
	 * Empty input gives "?" on every path. When the NSUtils checks reject a name, "ab cd" gives
	 * "ac" and "abcd" gives "ab".
	 */
	public static String getLastName(String str) {
		if (TextUtils.isEmpty(str)) {
			str = "?";
		}
		int nameLength = str.length();

		// 如果是中文、数字或者包含数字，则取最后两位
		if (NSUtils.isChinese(str.trim()) || NSUtils.isNumeric(str.trim()) || NSUtils.containsNumeric(str.trim())) {
			if (nameLength > 1) {
				// The cut uses the untrimmed length, so trailing spaces count among the last two
				// characters.
				str = str.substring(nameLength - 2);
			}
		} else {
			// 如果包含空格，则取首字母和空格后的第一个字母
			if (str.trim().contains(" ")) {
				str = str.trim();
				int index = str.indexOf(" ");
				str = str.substring(0, 1) + str.substring(index).trim().substring(0, 1);
			} else {
				// 如果不包含空格，则取前两个字母
				if (str.replaceAll(" ", "").length() > 1) {
					// The length is measured without spaces, so "a " is kept as it is.
					str = str.replaceAll(" ", "").substring(0, 2);
				}
			}
		}
		return str;
	}

}
