/*
 * Declares the contract of a client core: set it up with directories, a server and optional proxy
 * settings, send requests tagged with a request id, read typed properties of objects, and tear it
 * down with cleanup. Each synchronous result carries a numeric code mapped onto CoreRetCode. Later
 * replies reach an OnCoreResponseListener registered under the same request id.
 */
package com.belrazo.isdk.core;

import com.belrazo.mxtracer.OnNativeLogListener;

import java.util.ArrayList;

public interface MxBinderSdkCore {

	enum CoreRetCode {
		RET_DONE(10000),
		RET_PENDING(10001),
		RET_ERROR(10002),
		RET_INVALID(-1);

		private int mCode;

		private CoreRetCode(int code) {
			this.mCode = code;
		}

		public int getValue() {
			return mCode;
		}

		/**
		 * Scans the four constants in order. A code that matches none of them, such as 0 or 10003,
		 * yields RET_INVALID, as -1 itself does.
		 */
		static CoreRetCode fromLong(int code) {
			for (CoreRetCode retCode : CoreRetCode.values()) {
				if (retCode.getValue() == code) {
					return retCode;
				}
			}
			return RET_INVALID;
		}
	};

	/**
	 * Holds a code already mapped to a CoreRetCode plus the response text, so 10000 becomes
	 * RET_DONE and any unknown number becomes RET_INVALID.
	 */
	class CoreRequestResult {
		private CoreRetCode retCode;
		private String response;

		public CoreRequestResult(int code, String response) {
			this.retCode = CoreRetCode.fromLong(code);
			this.response = response;
		}

		public CoreRetCode getCode() {
			return retCode;
		}

		public String getResponse() {
			return response;
		}
	};

	/**
	 * Receives a reply together with the request id the listener was registered under.
	 */
	interface OnCoreResponseListener {
		abstract public void onResponse(String response, String requestId);
	}


	public boolean init(String nativeLibraryDir, String dataDir, String tempDir, String host,
			String address, boolean enableSSL, String userAgent, String logPath, boolean enableLog,
			boolean enableCache, String iosVersion);

	/**
	 * Adds proxy, TLS, compression, certificate and proxy-authentication settings to the shorter
	 * init.
	 */
	public boolean init(String nativeLibraryDir, String dataDir, String tempDir, String host,
			String address, boolean enableSSL, String userAgent, String logPath, boolean enableLog,
			boolean enableCache, String iosVersion, boolean useProxy, boolean needTls,
						boolean needCompression, boolean checkCert, int proxyType, String proxyHost,
						int proxyPort, boolean needProxyAuth, String proxyAuthUser,
						String proxyAuthPass);

	public long reconnectWithProxy(boolean enableSSL, boolean useProxy,
						boolean needTls, boolean needCompression, boolean checkCert, int proxyType,
						String proxyHost, int proxyPort, boolean needProxyAuth,
						String proxyAuthUser, String proxyAuthPass);

	public void setIcalParserImpl(IcalParser parser);

	public void cleanup();

	public void registerOnResponseListener(String requestId, OnCoreResponseListener listener);

	public void unregisterOnResponseListener(String requestId);

	public CoreRequestResult sendRequest(String request, String requestId, boolean isBinaryRequest);

	public boolean getPropertyBoolValue(String objectId, String eventName, String propertyName);

	public String getPropertyStringValue(String objectId, String eventName, String propertyName);

	public int getPropertyIntValue(String objectId, String eventName, String propertyName);

	public long getPropertyLongValue(String objectId, String eventName, String propertyName);

	public ArrayList<String> getPropertyStringArrayValue(String objectId, String eventName, String propertyName);

	public boolean setReachabilityNetworkStatus(int type);

	public void setLogLevel(int level);

	public void setOnNativeLogListener(OnNativeLogListener listener);
}
