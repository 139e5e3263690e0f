/*
 * Bridges the core interface to a native client through JNI, holding the native handle as a long
 * where 0 means no client exists. init creates the handle and cleanup releases it. Requests,
 * property reads, reconnects and reachability updates check the handle first and return a fixed
 * fallback value when it is 0. Synchronous requests come back as a bracketed code plus text, which
 * is parsed into a CoreRequestResult. Later replies arrive through onResponse and go by request id
 * to listeners kept in a map, while recurrence lookups go to an injected IcalParser.
 */
package com.belrazo.isdk.core;

import com.belrazo.isdk.util.Log;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.MXNativeLogTracer;
import com.belrazo.mxtracer.OnNativeLogListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MxBinderSdkCoreWrapper implements MxBinderSdkCore{
	private final static String TAG = MxBinderSdkCoreWrapper.class.getSimpleName();
	/**
	 * When true, sendRequest logs each outgoing request with its id; nothing in this class changes
	 * it from false.
	 */
	private static boolean DEBUG = false;

	/**
	 * Maps a request id to the listener that onResponse notifies. Registering the same id again
	 * replaces the earlier listener, and entries stay until they are unregistered or cleanup
	 * clears them.
	 */
	private HashMap<Object, OnCoreResponseListener> mOnRespListeners
		= new HashMap<Object, OnCoreResponseListener>();

	private IcalParser mIcalParser;
	private MXNativeLogTracer mClientLogTracer;
	/**
	 * Handle returned by nativeInit and passed back as clientPtr on every native call; it is 0
	 * before init, after an init that returned 0, and after cleanup.
	 */
	private long mNativePointer;

	public MxBinderSdkCoreWrapper() {
		mNativePointer = 0;
		// The tracer is created here rather than in init, so a log level and log listener set
		// before init are already in place when it is handed to native code.
		mClientLogTracer = new MXNativeLogTracer();
	}

	@Override
	public boolean init(String nativeLibraryDir, String dataDir, String tempDir, String host,
						String address, boolean enableSSL, String userAgent, String logPath,
						boolean enableLog, boolean enableCache, String iosVersion) {
		Log.d(TAG, "nativeLibraryDir="+nativeLibraryDir);
		// Basic init passes false for the extended flag and fills every proxy field with false, 0
		// or empty text. Any nonzero handle counts as success.
		mNativePointer = nativeInit(nativeLibraryDir, dataDir, tempDir, address, host, enableSSL,
				userAgent, logPath, enableLog, enableCache, iosVersion, mClientLogTracer,
				false, false, false,
				false,false, 0, "",
				0, false, "", "");
		return mNativePointer != 0;
	}

	@Override
	public boolean init(String nativeLibraryDir, String dataDir, String tempDir, String host,
						String address, boolean enableSSL, String userAgent, String logPath,
						boolean enableLog, boolean enableCache, String iosVersion, boolean useProxy,
						boolean needTls, boolean needCompression, boolean checkCert, int proxyType,
						String proxyHost, int proxyPort, boolean needProxyAuth, String proxyAuthUser,
						String proxyAuthPass) {
		Log.d(TAG, "nativeLibraryDir="+nativeLibraryDir);
		// Same native call, but with the extended flag true and the caller's proxy and transport
		// settings passed through.
		mNativePointer = nativeInit(nativeLibraryDir, dataDir, tempDir, address, host, enableSSL,
				userAgent, logPath, enableLog, enableCache, iosVersion, mClientLogTracer,
				true, useProxy, needTls, needCompression,checkCert, proxyType, proxyHost,
				proxyPort, needProxyAuth, proxyAuthUser, proxyAuthPass);
		return mNativePointer != 0;
	}

	@Override
	public long reconnectWithProxy(boolean enableSSL, boolean useProxy, boolean needTls,
									boolean needCompression,boolean checkCert, int proxyType,
									String proxyHost, int proxyPort, boolean needProxyAuth,
									String proxyAuthUser, String proxyAuthPass) {
		if (mNativePointer == 0) {
			Log.e(TAG, "sendRequest invalid native pointer");
			// Without a native client the result is RET_INVALID's value, -1; otherwise it is
			// whatever the native reconnect returns.
			return CoreRetCode.RET_INVALID.getValue();
		}
		return nativeReconnectWithProxy(mNativePointer, enableSSL, useProxy, needTls, needCompression,
				checkCert, proxyType, proxyHost, proxyPort, needProxyAuth, proxyAuthUser,proxyAuthPass);
	}

	@Override
	public void setIcalParserImpl(IcalParser parser) {
		// The parser is only stored here and is used when onGetRecurrenceEvents runs; passing null
		// makes those calls return null.
		mIcalParser = parser;
	}

	@Override
	public void cleanup() {
		Log.d(TAG, "cleanup mNativePointer="+mNativePointer);
		// Uninit only runs once, because the pointer is zeroed right after. A second cleanup only
		// clears listeners. The tracer is kept, so a later init on this instance gets it with
		// its log level and listener.
		if (mNativePointer != 0) {
			nativeUninit(mNativePointer);
			mNativePointer = 0;
		}
		// Listeners are cleared even when no client existed, so registrations never survive
		// cleanup.
		mOnRespListeners.clear();
	}

	@Override
	public void registerOnResponseListener(String requestId, OnCoreResponseListener listener) {
		// A null or empty id is only logged, and no listener is stored for it.
		if (!TextUtils.isEmpty(requestId)) {
			Log.w(TAG, "registerOnResponseListener add requestId=" + requestId);
			mOnRespListeners.put(requestId, listener);
		} else {
			Log.w(TAG, "registerOnResponseListener invalid requestId=" + requestId);
		}
	}

	@Override
	public void unregisterOnResponseListener(String requestId) {
		if (!TextUtils.isEmpty(requestId)) {
			Log.w(TAG, "unregisterOnResponseListener remove requestId=" + requestId);
			// Removing an id that was never registered does nothing beyond the log line.
			mOnRespListeners.remove(requestId);
		} else {
			Log.w(TAG, "unregisterOnResponseListener invalid requestId=" + requestId);
		}
	}

	@Override
	public CoreRequestResult sendRequest(String request, String requestId, boolean isBinaryRequest) {
		if (DEBUG) {
			Log.d(TAG, "sendRequest request=" + request + "  requestId=" + requestId);
		}
		// Missing input and a missing native client both give RET_INVALID with an empty response,
		// without calling native code.
		if (request == null || requestId == null) {
			Log.e(TAG, "sendRequest invalid Request or requestId");
			return new CoreRequestResult(CoreRetCode.RET_INVALID.getValue(), "");
		}
		if (mNativePointer == 0) {
			Log.e(TAG, "sendRequest invalid native pointer");
			return new CoreRequestResult(CoreRetCode.RET_INVALID.getValue(), "");
		}
		String result;
		if (isBinaryRequest) {
			// A binary request is turned into bytes with the platform default charset before it
			// goes to the native binary entry point.
			byte[] requestData = request.getBytes();
			result = nativeSendBinaryRequest(mNativePointer, requestData, requestId);
		} else {
			result = nativeSendRequest(mNativePointer, request, requestId);
		}

		// The native result is "[<code>]<response>"
		int index = result.indexOf("]");
		// For "[10001]queued", index is 6, so the code text is "10001" and the response is
		// "queued". The code then maps to RET_PENDING.
		String strErrorCode = result.substring(1, index);
		String response = result.substring(index + 1);
		long lErrorCode = Long.parseLong(strErrorCode);
		return new CoreRequestResult((int) lErrorCode, response);
	}

	@Override
	public boolean getPropertyBoolValue(String objectId, String eventName, String propertyName) {
		// Null objectId or propertyName, or no native client, return false; a null eventName is
		// sent to native code as empty text.
		if(propertyName == null || objectId == null) {
			Log.e(TAG, "getPropertyBoolValue invalid objectId or propertyName!");
			return false;
		} else if(mNativePointer == 0) {
			Log.e(TAG, "getPropertyBoolValue invalid native pointer");
			return false;
		}
		if(eventName == null)
			eventName = "";
		return nativeGetPropertyBoolValue(mNativePointer, objectId, eventName, propertyName);
	}

	@Override
	public String getPropertyStringValue(String objectId, String eventName, String propertyName) {
		// The same checks apply, but a failed check returns null.
		if(propertyName == null || objectId == null) {
			Log.e(TAG, "getPropertyStringValue invalid objectId or propertyName!");
			return null;
		} else if(mNativePointer == 0) {
			Log.e(TAG, "getPropertyStringValue invalid native pointer");
			return null;
		}
		if(eventName == null)
			eventName = "";
		return nativeGetPropertyStringValue(mNativePointer, objectId, eventName, propertyName);
	}

	@Override
	public long getPropertyLongValue(String objectId, String eventName, String propertyName) {
		// A failed check returns -1L; otherwise the native 64-bit value is returned unchanged.
		if(propertyName == null || objectId == null) {
			Log.e(TAG, "getPropertyLongValue invalid objectId or propertyName!");
			return -1L;
		} else if(mNativePointer == 0) {
			Log.e(TAG, "getPropertyLongValue invalid native pointer");
			return -1L;
		}
		if(eventName == null)
			eventName = "";
		return nativeGetPropertyUInt64Value(mNativePointer, objectId, eventName, propertyName);
	}

	@Override
	public int getPropertyIntValue(String objectId, String eventName, String propertyName) {
		// A failed check returns -1, as the long getter does.
		if(propertyName == null || objectId == null) {
			Log.e(TAG, "getPropertyIntValue invalid objectId or propertyName!");
			return -1;
		} else if(mNativePointer == 0) {
			Log.e(TAG, "getPropertyIntValue invalid native pointer");
			return -1;
		}
		if(eventName == null)
			eventName = "";
		return nativeGetPropertyIntValue(mNativePointer, objectId, eventName, propertyName);
	}

	@Override
	public ArrayList<String> getPropertyStringArrayValue(String objectId, String eventName, String propertyName) {
		if(propertyName == null || objectId == null) {
			Log.e(TAG, "getPropertyStringArrayValue invalid objectId or propertyName!");
			return null;
		} else if(mNativePointer == 0) {
			Log.e(TAG, "getPropertyStringArrayValue invalid native pointer");
			return null;
		}

		if(eventName == null)
			eventName = "";

		// Copies the native array into a new list in order, so ["a", "b"] becomes a list of size 2
		// with "a" first.
		ArrayList<String> list = new ArrayList<String>();
		String[] array = nativeGetPropertyStringArrayValue(mNativePointer, objectId, eventName, propertyName);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	@Override
	public boolean setReachabilityNetworkStatus(int type) {
		if (mNativePointer == 0) {
			Log.e(TAG, "setReachabilityNetworkStatus invalid native pointer");
			return false;
		}
		// Only -1 from native code counts as failure; 0 or any other value returns true.
		long error = nativeSetReachabilityNetworkStatus(mNativePointer, type);
		return error != -1L;
	}

	@Override
	public void setLogLevel(int level) {
		Log.d(TAG, "setLogLevel to level=" + level);
		// The tracer level changes even before init, so the Java-side tracer uses it at once; the
		// native level is set only when a client exists.
		if (mClientLogTracer != null) {
			mClientLogTracer.setLogLevel(MXLogLevel.valueOf(level));
		}
		if (mNativePointer == 0) {
			Log.e(TAG, "setLogLevel invalid native pointer, please initialize SDK firstly!");
			return;
		}
		nativeSetLogLevel(mNativePointer, level);
	}

	@Override
	public void setOnNativeLogListener(OnNativeLogListener listener) {
		Log.d(TAG, "setOnNativeLogListener listener=" + listener);
		if (mClientLogTracer != null) {
			// The listener goes only to the tracer, with no native call, so it can be set before
			// or after init.
			mClientLogTracer.setOnLogListener(listener);
		}
	}

	//
	// Callbacks from native layer
	//
	public void onResponse(String response, String requestId) {
		Log.d(TAG, "onResponse response=" + response + " requestId=" + requestId);
		// A reply whose id has no listener is logged and dropped. A listener stays registered
		// after it is called, so later replies with the same id reach it too.
		OnCoreResponseListener listener = mOnRespListeners.get(requestId);
		if (listener != null) {
			listener.onResponse(response, requestId);
		}
	}

	public long[] onGetRecurrenceEvents(String tz, long eventId, String rrule, long timeMin,
										long timeMax) {
		Log.d(TAG, "onGetRecurrenceEvents timezone=" + tz + " start=" + eventId + " rrule=" + rrule
					+ " periodStart=" + timeMin + " periodEnd=" + timeMax);
		long[] array = null;
		// Without a parser the caller receives null instead of an array. Note that parse takes
		// rrule before eventId, unlike this method's own parameter order.
		if (mIcalParser != null) {
			array = mIcalParser.parse(tz, rrule, eventId, timeMin, timeMax);
		}
		return array;
	}


	/**
	 * Creates the native client and returns its handle, which both init methods treat as failed
	 * when it is 0. The tracer is handed over here.
	 */
	private native long nativeInit(String nativeLibraryDir, String dataDir, String tempDir,
									 String loginHost, String address, boolean secure,
									 String userAgent, String iosVersion, boolean enableLog,
									 boolean enableCache, String version,
									 MXNativeLogTracer logTracer, boolean hasExtended,
									 boolean useProxy, boolean needTls, boolean needCompression, boolean checkCert,
									 int proxyType, String proxyHost, int proxyPort, boolean needProxyAuth,
									 String proxyAuthUser, String proxyAuthPass);

	private native long nativeReconnectWithProxy(long clientPtr, boolean secure,
			boolean useProxy, boolean needTls, boolean needCompression, boolean checkCert,
			int proxyType, String proxyHost, int proxyPort, boolean needProxyAuth,
			String proxyAuthUser, String proxyAuthPass);

	/**
	 * The native code to uninit. Release the native client instance.
	 */
	private native void nativeUninit(long clientPtr);

	/**
	 * Send the request to native code.
	 */
	private native String nativeSendRequest(long clientPtr, String request, String protoName);
	/**
	 * Binary form of nativeSendRequest; both return the bracketed code-and-response text that
	 * sendRequest parses.
	 */
	private native String nativeSendBinaryRequest(long clientPtr, byte[] request, String protoName);

	private native boolean nativeGetPropertyBoolValue(long clientPtr, String objectId,
													  String eventName, String propertyName);
	private native String nativeGetPropertyStringValue(long clientPtr,
			String objectId, String eventName, String propertyName);
	private native String[] nativeGetPropertyStringArrayValue(long clientPtr,
			String objectId, String eventName, String propertyName);
	private native long nativeGetPropertyUInt64Value(long clientPtr, String objectId,
													 String eventName, String propertyName);
	private native int nativeGetPropertyIntValue(long clientPtr, String objectId,
			String eventName, String propertyName);
	/**
	 * A return of -1 is read as failure by setReachabilityNetworkStatus.
	 */
	private native long nativeSetReachabilityNetworkStatus(long clientPtr, int status);
	//log
	private native void nativeSetLogLevel(long clientPtr, int level);

}
