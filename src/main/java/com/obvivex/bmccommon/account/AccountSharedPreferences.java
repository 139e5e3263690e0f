package com.obvivex.bmccommon.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivex.bmcasdk.BmApplicationManager;

/**
 * <p> SharedPreferences 存储类 </p>
 */
public final class AccountSharedPreferences {
	//邮箱配置信息的文件名
	public static final String BM_ACCOUNT_SPFILE = "account_preferences";

	// 当前已配置好的邮箱地址
	private static final String KEY_EMAIL_ADDRESS = "email_address";

	// 当前已配置好的邮箱类型信息
	private static final String KEY_PROTOCOL = "protocol";

	/**
	 * <p>保存邮箱地址 </p>
	 *
	 * @param emailAddress 邮箱地址
	 */
	public static void saveEmailAddress(String emailAddress) {
		// The write is asynchronous through apply(), and an immediate read in the same process
		// still sees the new value.
		saveStringValue(KEY_EMAIL_ADDRESS, emailAddress);
	}

	/**
	 * <p>获取邮箱地址 </p>
	 *
	 * @return 邮箱地址 可能为null
	 */
	public static String getEmailAddress() {
		return getStringValue(KEY_EMAIL_ADDRESS);
	}

	/**
	 * <p>删除邮箱地址 </p>
	 */
	public static void removeEmailAddress() {
		removeStringValue(KEY_EMAIL_ADDRESS);
	}

	/**
	 * <p> 保存邮箱类型 </p>
	 *
	 * @param protocol 邮箱类型
	 */
	public static void saveProtocol(String protocol) {
		saveStringValue(KEY_PROTOCOL, protocol);
	}

	/**
	 * <p> 获取邮箱类型 </p>
	 *
	 * @return 邮箱类型 可能为null
	 */
	public static String getProtocol() {
		return getStringValue(KEY_PROTOCOL);
	}

	/**
	 * <p>删除邮箱类型 </p>
	 */
	public static void removeProtocol() {
		removeStringValue(KEY_PROTOCOL);
	}

	/**
	 * <p> 保存String参数到BM_ACCOUNT_SPFILE </p>
	 *
	 * @param key   键
	 * @param value 值
	 */
	private static void saveStringValue(String key, String value) {
		// Needs the application manager to have a context already; every helper here depends on
		// it.
		Context context = BmApplicationManager.getInstance().getAppContext();
		context.getSharedPreferences(BM_ACCOUNT_SPFILE, Context.MODE_PRIVATE).edit().
				putString(key, value).apply();
	}

	/**
	 * <p> 从BM_ACCOUNT_SPFILE读取String值 </p>
	 */
	private static String getStringValue(String key) {
		Context context = BmApplicationManager.getInstance().getAppContext();
		SharedPreferences sf = context.getSharedPreferences(BM_ACCOUNT_SPFILE, Context.MODE_PRIVATE);
		// Returns null when the key has never been saved or has been removed.
		return sf.getString(key, null);
	}

	/**
	 * <p>删除BM_ACCOUNT_SPFILE中字符串形式的value </p>
	 *
	 * @param key 键
	 */
	private static void removeStringValue(String key) {
		Context context = BmApplicationManager.getInstance().getAppContext();
		// Removing a missing key changes nothing and does not fail.
		context.getSharedPreferences(BM_ACCOUNT_SPFILE, Context.MODE_PRIVATE).edit().remove(key).apply();
	}

}
