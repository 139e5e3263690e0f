/*
 * Keeps the app's account and server settings in one private SharedPreferences file, with a getter
 * and a setter for each value. Every getter reads straight from the shared preferences and returns
 * null, or false for the activation flag, when the key was never written. Every setter goes
 * through the one Editor made in the constructor and calls apply, so the new value is visible in
 * memory at once and saved to disk in the background. The key strings live in PreferenceKeys, and
 * changing one leaves values saved under the old string unreachable.
 */
package com.obvivex.bmccommon.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 存储基本配置数据的类,目前涉及利用SharePreferences存储数据的均放在此类中
 * 
 * 
 */
public class BmmPreferences{
	private final Context mContext;
	private final SharedPreferences mSharedPreferences;
	private final SharedPreferences.Editor mEditor;

	private static final String PREFS_NAME = "BeMailManagement";

	public BmmPreferences(Context context) {
		// Holding the application context rather than the caller's keeps this object from pinning
		// an Activity or another short-lived context.
		mContext = context.getApplicationContext();
		mSharedPreferences = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// This one editor is reused by every setter rather than made again for each write.
		mEditor = mSharedPreferences.edit();

	}

	public String getBmmId() {
		return mSharedPreferences
				.getString(PreferenceKeys.BMM_ID, null);
	}

	public void setBmmId(String bmmId) {
		mEditor.putString(PreferenceKeys.BMM_ID, bmmId).apply();
	}

	public String getBmmToken() {
		return mSharedPreferences.getString(PreferenceKeys.BMM_TOKEN, null);
	}

	public void setBmmToken(String bmmToken) {
		mEditor.putString(PreferenceKeys.BMM_TOKEN, bmmToken)
				.apply();
	}

	public String getBmmConnectType() {
		return mSharedPreferences.getString(PreferenceKeys.BMM_CONNECT_TYPE, null);
	}

	public void setBmmConnectType(String bmmConnectType) {
		mEditor.putString(PreferenceKeys.BMM_CONNECT_TYPE, bmmConnectType)
				.apply();
	}

	public String getBmmMailUserName() {
		return mSharedPreferences.getString(PreferenceKeys.BMM_MAIL_USER_NAME, null);
	}

	public void setBmmMailUserName(String bmmMailUserName) {
		mEditor.putString(PreferenceKeys.BMM_MAIL_USER_NAME, bmmMailUserName).apply();
	}

	
	public String getEmmHostId() {
		return mSharedPreferences.getString(PreferenceKeys.EMM_HOST_ID, null);
	}
	
	
	public String getEmmTenantId() {
		return mSharedPreferences.getString(PreferenceKeys.EMM_TENANT_ID, null);
	}
	
	/**
	 * Both ids are put on the editor and saved by a single apply, so they are written together.
	 */
	public void storeEmmAccountInfo(String emmHostId, String emmTenantId){
		mEditor.putString(PreferenceKeys.EMM_TENANT_ID, emmTenantId)
				.putString(PreferenceKeys.EMM_HOST_ID, emmHostId)
				.apply();
	}
	
	
	public void setEmmServerAddress(String address) {
		mEditor.putString(PreferenceKeys.EMM_SERVER_ADDRESS, address).apply();
	}

	public String getEmmServerAddress() {
		return mSharedPreferences.getString(PreferenceKeys.EMM_SERVER_ADDRESS, null);
	}
	
	public void setIsEmmAcivated(boolean isEmmActivated) {
		mEditor.putBoolean(PreferenceKeys.IS_EMM_ACTIVATED, isEmmActivated).apply();
	}

	/**
	 * The return type is a boxed Boolean, but it is never null here: an unset flag reads as false.
	 */
	public Boolean getIsEmmAcivated() {
		return mSharedPreferences.getBoolean(PreferenceKeys.IS_EMM_ACTIVATED,false);
	}
	
	public static final class PreferenceKeys {
		public static final String BMM_ID = "bmm-id";
		public static final String BMM_TOKEN = "bmm-token";
		public static final String BMM_CONNECT_TYPE ="bmm-mail-server-connect-type";
		public static final String BMM_MAIL_USER_NAME ="bmm-mail-user-name";
		
		public static final String EMM_HOST_ID ="emm-host-id";
		public static final String EMM_TENANT_ID= "emm-tenant-id";
		
		public static final String EMM_SERVER_ADDRESS= "emm-server_address";
		
		public static final String IS_EMM_ACTIVATED = "is_emm_activated";
	}

}
