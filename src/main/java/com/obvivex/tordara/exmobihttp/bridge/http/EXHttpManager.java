/*
 * Sends HTTP requests described by EXBaseHttpRequest objects through OkHttp and reports each
 * result to the request's callback listener on the main thread. excuteRequest posts work to a
 * background HandlerThread, where createRequest builds the Request and a client is chosen: a
 * custom trust store, HTTPS timeouts, or the shared client. The call is then enqueued. OkHttp's
 * callback then runs onResponse, which goes through recvHttpHead, getHttpHeadersSuccess, recvData
 * and recvDataComplete, and the last of these dispatches on the request's command to one handler
 * per command. Response and failure handling find their request again through requestList by Call
 * identity. Cookies from responses are kept per host in cookieStore, and every list also goes to a
 * backup that setCookie searches.
 */
package com.obvivex.tordara.exmobihttp.bridge.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.exmobihttp.R;
import com.obvivex.tordara.exmobihttp.bridge.bean.EXQueryLatestClientRspEvent;
import com.obvivex.tordara.exmobihttp.bridge.bean.LinkeHashMap;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiGlobal;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiSettingInfo;
import com.obvivex.tordara.exmobihttp.bridge.utils.EXUtils;
import com.obvivex.tordara.exmobihttp.bridge.xml.DomElement;
import com.obvivex.tordara.exmobihttp.bridge.xml.DomParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EXHttpManager {

	/**
	 * Both timeouts are in seconds. excuteRequest compares each request's values against these to
	 * decide whether the shared client must be rebuilt.
	 */
	public final static long DEFAULT_TIMEOUT = 45;
	public final static long DEFAULT_CONNECTTIMEOUT = 15;

	/**
	 * HTTPSTATE_SUCCESS doubles as the HTTP OK code and as the success return of the header and
	 * data stages. 15 and 16 mark failures of those stages. 500, 7001 and -1 are the codes handed
	 * to onFailure for bad responses, connection failures and cancellation.
	 */
	public final static int HTTPSTATE_SUCCESS = 200;
	public final static int HTTPSTATE_GetHttpHeadersFail = 15;
	public final static int HTTPSTATE_GetHttpDataFail = 16;
	public final static int HTTP_FAIL = 500;
	public final static int HTTP_CONNECTFAIL = 7001;
	public static final int HTTP_CANCEL = -1;
	public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Used as the content type of the file body sent by the form-submit command.
     */
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private static EXHttpManager connectManager;
	/**
	 * Posts to the main looper of the Activity passed on the first getInstance call. Every
	 * success, failure and progress callback goes through it.
	 */
	private Handler mDelivery;
	private OkHttpClient mClient;
	/**
	 * Set by the constructor. All request building and enqueuing is posted here, so excuteRequest
	 * returns before any network work starts.
	 */
	public static Handler mBackgroundHandler;
	HandlerThread mBackgroundThread = new HandlerThread("Background");
	/**
	 * Holds the last blocking request and is reset to null when a non-blocking request is
	 * executed.
	 */
	private EXBaseHttpRequest currentReq;
    public static int filenum = 0;
	/**
	 * 连接管理集合
	 */
	private List<EXBaseHttpRequest> requestList = new CopyOnWriteArrayList<EXBaseHttpRequest>();

	/**
	 * Starts the background thread before creating its Handler, because getLooper needs a started
	 * thread. The shared client uses the cookie jar below and the default timeouts.
	 */
	private EXHttpManager(Activity act) {
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
		mDelivery = new Handler(act.getMainLooper());
		mClient = new OkHttpClient.Builder()
				.cookieJar(cookie)
				.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
				.connectTimeout(DEFAULT_CONNECTTIMEOUT, TimeUnit.SECONDS).build();
	}
	/**
	 * Maps a host to the cookie list from the most recent response for that host that carried
	 * cookies. A newer list replaces an older one.
	 */
	private final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();
    /**
     * Every non-empty cookie list ever received, in arrival order. cleanCookies does not touch it,
     * so setCookie can still restore lists after a clean.
     */
    private final List<List<Cookie>> cookieStoreBackup = new ArrayList<List<Cookie>>();

	public void cleanCookies(){
		cookieStore.clear();
	}

	public void deleteCookie(String hostUrl) {
		Iterator<Map.Entry<String, List<Cookie>>> iterator = cookieStore.entrySet().iterator();
		while (iterator.hasNext()) {
			String hostKey = iterator.next().getKey();
			if (hostKey.toString().contains(hostUrl)||hostUrl.contains(hostKey.toString())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Uses the same two-way substring match as deleteCookie but returns only the first hit in
	 * HashMap iteration order, which is unspecified, so with several matches the chosen list is
	 * not fixed. Returns null when nothing matches.
	 */
	public List<Cookie> getCurrentCookie(String hostUrl) {
		for (Map.Entry<String, List<Cookie>> entry : cookieStore.entrySet()) {
			String hostKey = entry.getKey();
			if (hostKey.toString().contains(hostUrl)||hostUrl.contains(hostKey.toString())) {
				return cookieStore.get(hostKey);
			}
		}
		return null;
	}

	/**
	 * Searches the backup in arrival order for the first list containing a cookie whose name and
	 * value equal the JSON "name" and "value", ignoring case. It then maps the host part of host
	 * to that whole list. Nothing changes when host is empty, the JSON lacks either key, or no
	 * cookie matches.
	 */
	public void setCookie(String host,JSONObject cookieJson) {
    	if(NSStringUtils.isEmpty(host)||null == cookieJson){
    		return;
		}
		String cookieNameJson = "";
		String cookieValueJson = "";
		try {
			cookieNameJson = cookieJson.getString("name");
			cookieValueJson = cookieJson.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		for (List<Cookie> cookieList : cookieStoreBackup) {
			for (Cookie cookie : cookieList) {
				String cookieName = cookie.name();
				String cookieValue = cookie.value();
				if (cookieName.equalsIgnoreCase(cookieNameJson)
						&& cookieValue.equalsIgnoreCase(cookieValueJson)) {
					try {
						// host must be a full URL with a scheme for URL to parse it. A parse
						// failure is only logged, and the method still returns.
						URL url = new URL(host);
						String hosts = url.getHost();
						cookieStore.put(hosts, cookieList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
		}
	}

	/**
	 * Lazily creates the singleton without synchronization. The Activity matters only on the first
	 * call, and later calls ignore the argument.
	 */
	public static EXHttpManager getInstance(Activity act) {
		if (connectManager == null) {
			connectManager = new EXHttpManager(act);
		}
		return connectManager;
	}

	final CookieJar cookie = new CookieJar() {
		@Override
		public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
			// Lists are stored under the exact host of the responding URL. Responses without
			// cookies are skipped, so the host's earlier list stays in place.
			String hosts = url.host(); // 服务器主机地址
			String urlStr = url.toString();
			if(cookies.size()>0){
				String cookieDomain = cookies.get(0).domain();
				cookieStore.put(hosts, cookies);
				cookieStoreBackup.add(cookies);
			}
		}

		@Override
		public List<Cookie> loadForRequest(HttpUrl url) {
			return new ArrayList<Cookie>();
		}
	};

	protected void runOnUiThread(Runnable runnable) {
		if (mDelivery != null) {
			mDelivery.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * A blocking request shows its progress bar here, on the caller's thread, before the work is
	 * posted. The returned requestId is what cancelCall expects, and it is handed back before the
	 * request has been sent.
	 */
	@SuppressLint("StaticFieldLeak")
	public String excuteRequest(final EXBaseHttpRequest httpRequest, final Activity activity) {
		if(httpRequest.isBlock()){
			currentReq = httpRequest;
			httpRequest.showProgressBar(activity);
		}else{
			currentReq = null;
		}
		mBackgroundHandler.post(new Runnable() {

			@Override
			public void run() {

				Request request = createRequest(httpRequest, activity);
				Call call ;
				// Client choice is ordered: certificate checking wins over the "https" prefix
				// test, which is case-sensitive. Every other URL uses the shared mClient.
				if(httpRequest.isCheckCert()){
					OkHttpClient client = checkSsl(httpRequest);
					// No call exists yet, so onFailure resolves the request through
					// getRequestByCall(null), which matches a listed request whose call has not
					// been set.
					if(client == null){
						connectManager.onFailure(HTTP_CONNECTFAIL, httpRequest,null, null, activity, "");
						httpRequest.hideProgressBar(activity);
						return ;
					}
					call = client.newCall(request);
				}else if(httpRequest.getUrl().startsWith("https")){
					OkHttpClient client = setupHttpsClient(httpRequest);
					if(client == null){
						connectManager.onFailure(HTTP_CONNECTFAIL, httpRequest,null, null, activity, "");
						httpRequest.hideProgressBar(activity);
						return ;
					}
					call = client.newCall(request);
				}else{
					// The rebuilt client replaces mClient, so its timeouts carry over to later
					// plain requests. A later request with default values does not rebuild it.
					if (((httpRequest.getTimeout() != DEFAULT_TIMEOUT) || (httpRequest
							.getConnectTimeout() != DEFAULT_CONNECTTIMEOUT))) {
						mClient = mClient.newBuilder()
								.readTimeout(httpRequest.getTimeout(), TimeUnit.SECONDS)
								.connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS).build();
					}
					call = mClient.newCall(request);
				}


				// The call must be stored on the request before enqueueing, because every later
				// stage finds the request by comparing Call references.
				httpRequest.setRequestCall(call);
				final Call tempCall = httpRequest.getRequestCall();
				try {
					// OkHttp runs these callbacks on its own dispatcher threads, not on the
					// background HandlerThread.
					tempCall.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							connectManager.onFailure(HTTP_CONNECTFAIL, httpRequest,call, e, activity, "");
							httpRequest.hideProgressBar(activity);
							finishCall(call, activity);
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// Progress is hidden and the request is scheduled for removal only
							// after the whole response pipeline has finished.
							connectManager.onResponse(call, response, activity);
							httpRequest.hideProgressBar(activity);
							finishCall(call, activity);
						}
					});
				}catch (Exception e){
					connectManager.onFailure(HTTP_CONNECTFAIL, httpRequest,tempCall, e, activity, "");
					httpRequest.hideProgressBar(activity);
					finishCall(tempCall, activity);
				}
			}
		});
		// Added after posting, on the caller's thread. Callbacks rely on the request being in this
		// list to resolve it.
		requestList.add(httpRequest);
		return httpRequest.requestId;
	}

	/**
	 * Uses addHeader, so a name that appears twice in the map is sent twice, in the map's index
	 * order.
	 */
	private void setHttpHeader(EXBaseHttpRequest httpRequest,
			Request.Builder requestBuilder) {
		LinkeHashMap headerMaps = httpRequest.createReqHeaders();
		for (int i = 0; i < headerMaps.size(); i++) {
			requestBuilder.addHeader(headerMaps.keyAt(i), headerMaps.valueAt(i));
		}
	}

	/**
	 * Every command except FormSubmit takes the body from addNormalRequestBody, based on the
	 * request's method. An unknown command leaves the builder with only the URL, and OkHttp builds
	 * that as a GET. QueryLatestClient and Ajax send whatever body the request already holds,
	 * without calling addNormalHttpBody.
	 */
	Request createRequest(final EXBaseHttpRequest httpRequest, Context context) {
		Request.Builder requestBuilder = new Request.Builder().url(httpRequest.getUrl());
		switch (httpRequest.getCommand()) {
		case EXBaseHttpRequest.Command_QueryLatestClient: {
			setHttpHeader(httpRequest, requestBuilder);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;
		}

		case EXBaseHttpRequest.Command_Ajax: {
			setHttpHeader(httpRequest, requestBuilder);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;
		}

		// addFileHttpBody returns the path of a file that is streamed as the body. It is recorded
		// with setUpLoadFile so processFormRsp can delete it after an HTTP 200. Upload progress is
		// reported only when callFunction_id is positive.
		case EXBaseHttpRequest.Command_FormSubmit: {
			String filePath = httpRequest.addFileHttpBody(context);
			httpRequest.setUpLoadFile(filePath);
			setHttpHeader(httpRequest, requestBuilder);
			RequestBody fileBody = RequestBody.create(MEDIA_TYPE_STREAM, new File(filePath));
			if (httpRequest.callFunction_id > 0) {
                requestBuilder.method(httpRequest.getMethod(),
                        createProgressRequestBody(httpRequest, fileBody));
            } else {
                requestBuilder.method(httpRequest.getMethod(), fileBody);
            }
			break;
		}

		case EXBaseHttpRequest.Command_Download:
			setHttpHeader(httpRequest, requestBuilder);
			httpRequest.addNormalHttpBody(context);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;
		case EXBaseHttpRequest.Command_QueryFormSubmitStat:
			// For this command the body is prepared before createReqHeaders is called. Download,
			// Exit and ExitApp read the headers first.
			httpRequest.addNormalHttpBody(context);
			setHttpHeader(httpRequest, requestBuilder);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;
		case EXBaseHttpRequest.Command_Exit:
			setHttpHeader(httpRequest, requestBuilder);
			httpRequest.addNormalHttpBody(context);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;

		case EXBaseHttpRequest.Command_ExitApp:
			setHttpHeader(httpRequest, requestBuilder);
			httpRequest.addNormalHttpBody(context);
			addNormalRequestBody(requestBuilder,httpRequest);
			break;

		default:
			break;
		}
		return requestBuilder
				.build();
	}


	private FormBody newFormBody(Map<String, String> form) {
		FormBody.Builder builder = new FormBody.Builder();
		if (form != null && form.size() > 0) {
			for (Map.Entry<String, String> item : form.entrySet()) {
				String key = "";
				if(null != item.getKey()){
					key = item.getKey().trim();
				}
				String value = "";
				if(null != item.getValue()){
					value = item.getValue().trim();
				}
				builder.add(key, value);
			}
		}
		return builder.build();
	}

	/**
	 * Runs on an OkHttp thread. It returns silently when the call no longer maps to a listed
	 * request. A cancelled request is reported with HTTP_CANCEL before its body is read, and any
	 * exception in the data stages becomes HTTP_FAIL.
	 */
	void onResponse(Call call, Response response,
			Context context) {
		EXBaseHttpRequest httpRequest = getRequestByCall(call);
		if(null == httpRequest) return;
		if(httpRequest.hasCancel){
            connectManager.onFailure(HTTP_CANCEL, httpRequest,call, null, context, "");
            return;
        }
		// This fails only for a null response or an exception. An HTTP error status still returns
		// success here, and its code is judged later by recvDataComplete.
		int ret = recvHttpHead(response, httpRequest);
		if (ret != HTTPSTATE_SUCCESS) {
			onFailure(HTTP_FAIL, httpRequest,call, null, context, "");
			return;
		}
		ret = getHttpHeadersSuccess(httpRequest, response);
		if (ret != HTTPSTATE_SUCCESS) {
			onFailure(HTTP_FAIL, httpRequest,call, null, context, "");
			return;
		}
		try{
			recvData(httpRequest, call, response, context);
			recvDataComplete(httpRequest, response, context, call);
		}catch (Exception e){
			e.printStackTrace();
			onFailure(HTTP_FAIL, httpRequest,call, null, context, "");
		}
	}

	/**
	 * The message is chosen by overrides applied in order: the given text, else the generic
	 * failure string, then the timeout string for a SocketTimeoutException, then the no-network
	 * string with code 403. For example, a timeout with the network up gives faultcode 7001 and
	 * the timeout text, while the same timeout offline gives 403 and the network text.
	 */
	void onFailure(int statusCode,
                    final EXBaseHttpRequest dsHttpRequest,
                    Call call, Exception error, Context context,
                    String strErrorResult) {

		if (NSStringUtils.isEmpty(strErrorResult)) {
			strErrorResult = NSUtils.getString(R.string.exmobi_request_fail);
		}


		if ((error != null) && (error instanceof SocketTimeoutException)) {
			strErrorResult = NSUtils.getString(R.string.exmobi_connect_timeout);
		}

		// The listener is read from dsHttpRequest, but the callback id comes from the request
		// found by call. If the call is no longer listed, for example after finishCall's delayed
		// removal, nothing is reported.
		final EXBaseHttpRequest httpRequest = getRequestByCall(call);
		if(null == httpRequest) return;
		if (!EXUtils.checkNetWorkInfoIsConnect(context)) {
			statusCode = 403;
			strErrorResult = NSUtils.getString(R.string.exmobi_net_conn_fail);
		}
		final JSONObject jsonResult = NSJsonUtil.string2JsonObject("");
		try {
			// A cancelled request reports status -1 in the result even though faultcode keeps the
			// code passed in.
			if (httpRequest.hasCancel) {
				NSJsonUtil.putInt(jsonResult, "status", -1);
			} else {
				NSJsonUtil.putInt(jsonResult, "status", statusCode);
			}
			if(httpRequest.getMessage()!=null) {
				NSJsonUtil.putJsonObject(jsonResult, "message", httpRequest.getMessage());
			}
		} catch (Exception e) {
		}

		final JSONObject exData = NSJsonUtil.string2JsonObject("");

		if (mDelivery != null) {
			NSJsonUtil.putInt(exData, "faultcode", statusCode);

			NSJsonUtil.putString(exData, "faultstring", strErrorResult);
			final String errMessage = exData.toString();
			mDelivery.post(new Runnable() {

				public void run() {
					if (dsHttpRequest.getCallBackListener() != null) {
						dsHttpRequest.getCallBackListener().callBackFail(
								httpRequest.getCallFunction_id(),
								jsonResult,
								errMessage);
					}
				}
			});
		}
	}

	/**
	 * Names are lowercased so later lookups, such as "content-type" or "x-statuscode", do not
	 * depend on how the server cased them.
	 */
	public LinkeHashMap getHttpReponseHead(Response response) {
		LinkeHashMap tempHeaders = new LinkeHashMap();
		Headers headers = response.headers();
		if(null != headers){
			int headCount = headers.size();
			for (int i = 0; i < headCount; i++) {
				tempHeaders.put(headers.name(i).toLowerCase(), headers.value(i));
 			}
		}
		return tempHeaders;
	}

	/**
	 * Records the response headers and effective status on the request, and copies the cookie and
	 * accept-feature headers into NSExmobiGlobal. The "x-statuscode" header overrides the HTTP
	 * code, parsed with the HTTP code as the fallback. A 200 response carrying x-statuscode "404"
	 * therefore leaves httpState at 404, and recvDataComplete then treats it as a failure.
	 */
	public int recvHttpHead(Response response, EXBaseHttpRequest ehr) {
		if (response == null) {
			return HTTPSTATE_GetHttpHeadersFail;
		}
		try {
			int code = response.code();
			String strCookie = "Set-Cookie".toLowerCase();
			String strAcceptFeature = "accept-feature";
			String strRes = null;

			LinkeHashMap linkResHeaders = getHttpReponseHead(response);
			if (null != linkResHeaders) {
				ehr.setHttpHeaders(linkResHeaders);
				strRes = linkResHeaders.get("x-statuscode".toLowerCase());
				if(NSStringUtils.areNotEmpty(strRes)){
					code = EXUtils.parseToInt(strRes, code);
				}
				ehr.setHttpState(code);
				if(response.body()!=null) {
					// OkHttp reports -1 when the length is unknown, and that value is later passed
					// to progress callbacks as the total.
					ehr.setRecvContentLength(response.body().contentLength());
				}

				// Only the part before the first ';' is kept, so "sid=abc; Path=/" stores
				// "sid=abc". A value with no ';', or one that starts with ';', is not stored.
				strRes = linkResHeaders.get(strCookie);
				if (NSStringUtils.areNotEmpty(strRes)) {
					int idx = strRes.indexOf(";");
					if (idx > 0) {
						strRes = strRes.substring(0, idx);
						NSExmobiGlobal.getInstance().setCookie(strRes);
					}
				}

				// The header is a ';'-separated feature list. Each recognised token, compared
				// ignoring case, switches its global flag on, and nothing here switches a flag
				// off.
				strRes = linkResHeaders.get(strAcceptFeature);
				if (NSStringUtils.areNotEmpty(strRes)) {
					NSExmobiGlobal.getInstance().setAcceptFeature(strRes);
					ArrayList<String> arrFeature = EXUtils.splitStr(strRes,
							';');
					for (int i = 0; i < arrFeature.size(); i++) {

						String str = arrFeature.get(i);
						if (str.equalsIgnoreCase("breakpointupload")) {
							NSExmobiGlobal.getInstance()
									.setBreakpointupload(true);
						}
						if (str.equalsIgnoreCase("appdiffupdate")) {
							NSExmobiGlobal.getInstance().setAppdiffupdate(true);
						}
						if (str.equalsIgnoreCase("uploadstatisticaldata")) {
							NSExmobiGlobal.getInstance()
									.setUploadstatisticaldata(true);
						}
						if (str.equalsIgnoreCase("pushpage")) {
							NSExmobiGlobal.getInstance().setGetPushPage(true);

						}
					}
				}
			}

			return HTTPSTATE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return HTTPSTATE_GetHttpHeadersFail;
	}

	/**
	 * Acts only for Download requests and decides which file name to use. It returns success on
	 * every path, and failures while deriving the name are swallowed.
	 */
	public int getHttpHeadersSuccess(EXBaseHttpRequest ehr, Response response) {
		if (ehr.getCommand() == EXBaseHttpRequest.Command_Download) {
			LinkeHashMap head = ehr.getHttpHeaders();

			String strResContentType = "Content-Type".toLowerCase();
			String strResContentDisposition = "Content-Disposition"
					.toLowerCase();

			String strContentType = head.get(strResContentType);
			if (NSStringUtils.areNotEmpty(strContentType)) {
				ehr.setRspContentType(strContentType);
			}
			// 要获取里面的下载地址，以判断是否用原始文件名
			String strRequestUrl = ehr.getNormalFormDatas().get("url");

			String strRes = head.get(strResContentDisposition);
			String rang = head.get("content-range");
			try {
				if (strRes != null) {
					// Reinterprets the header's characters as UTF-8 bytes, so a UTF-8 file name
					// carried in the raw header reads correctly.
					strRes = new String(strRes.getBytes("ISO-8859-1"), "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
			}
			if (NSStringUtils.areNotEmpty(strRes)) {
				ehr.setContentDisposition(strRes);
			}

			int num;
			String strFileName = "";
			// 判断是文件下载还是文字传表单
			// 文件下载：头信息中有Content-Disposition和Content-Type，并且Content-Type中含有application/octet就是文件下载
			if (NSStringUtils.areNotEmpty(strContentType)
					&& NSStringUtils.areNotEmpty(strRes)
					&& (strContentType.indexOf("application/octet-stream") >= 0)) {
				int len;
				if (rang != null) {
					len = rang.length();
				}
				// Everything after "filename=" to the end of the header is base64-decoded. If
				// decoding throws, the name falls back to the one already on the request.
				num = strRes.indexOf("filename=");

				if (num >= 0) {
					String t = strRes.substring(num + 9).toString();

					try {
						t = EXUtils.base64Decode(t);
						strFileName = EXUtils.getEffectFileName(t);
					} catch (Exception e) {
						strFileName = ehr.downloadFilename_;
					}
				}
				// 这里先判断头里面的文件名，如果头里面不存在才取url的文件名
				if ("temp.data".equals(ehr.downloadFilename_)
						|| ehr.downloadFilename_.length() <= 0) {
					ehr.downloadFilename_ = strFileName;
				}
				if (NSStringUtils.isEmpty(ehr.downloadFilename_)) {
					if (NSStringUtils.areNotEmpty(strRequestUrl)) {
						int pos = strRequestUrl.lastIndexOf("/");
						if (pos >= 0) {
							ehr.downloadFilename_ = strRequestUrl
									.substring(pos + 1);
						}
					}
				}
				if (NSStringUtils.isEmpty(ehr.downloadFilename_)) {
					ehr.downloadFilename_ = "temp.data";
				}

			}
			// 是文字传表格，获取表格的字符集
			else {
				// Runs only when no name is set yet. The charset starts as gb2312, is replaced by
				// a "charset=" value in Content-Type, and then by the "charset" form field. For
				// example, "text/html; charset=utf-8" with no form field decodes the name as
				// utf-8.
				if (NSStringUtils.isEmpty(ehr.downloadFilename_)) {
					try {
						String strContentCharset = "gb2312";
						String strCharset = strContentType;
						if (strCharset != null && strCharset.length() > 0) {
							num = strCharset.indexOf("charset=");
							if (num != -1) {
								strCharset = strCharset.substring(num + 8);
								if (strCharset.length() > 0)
									strContentCharset = strCharset;
							}
						}
						strCharset = ehr.getNormalFormDatas().get("charset");
						if (strCharset != null && strCharset.length() > 0) {
							strContentCharset = strCharset;
						}

						num = strRes.indexOf("filename=");
						if (num >= 0) {
							String t = strRes.substring(num + 9);
							t = t.trim();
							t = EXUtils.urlDecode(t, strContentCharset);
							strFileName = EXUtils.getEffectFileName(t).trim()
									.toString();
						}
						if (strFileName.length() <= 0) {
							strCharset = ehr.getNormalFormDatas().get(
									"charset");
							if (strCharset != null) {
								int len = strCharset.length();
							}
							// Falls back to a name derived from the "url" form field, cutting
							// anything up to a "filename=" marker in it.
							strFileName = EXUtils.getFileName(strRequestUrl);
							num = strFileName.indexOf("filename=");
							if (num >= 0)
								strFileName = strFileName.substring(num + 9);
						}
						if (strFileName == null || strFileName.length() <= 0) {
							ehr.downloadFilename_ = "temp.data";
						} else {
							ehr.downloadFilename_ = strFileName;
						}

					} catch (Exception e) {
					}
				}
			}
		}
		return HTTPSTATE_SUCCESS;
	}

	/**
	 * Chooses the body stream, then, for every command except Download, reads the whole body into
	 * memory. Download is left unread here so processDownloadRsp can stream it to disk.
	 */
	public void recvData(EXBaseHttpRequest ehr, Call call, Response response,
			Context context) {
		try {

			LinkeHashMap headers = ehr.getHttpHeaders();
			// 转换压缩模式
			String strResContentEncoding = "Content-Encoding".toLowerCase();
			String strEncoding = headers.get(strResContentEncoding);
			// OkHttp removes Content-Encoding when it has decompressed the body itself, so this
			// branch sees only bodies that are still compressed. The comparison is case-sensitive.
			if (NSStringUtils.areNotEmpty(strEncoding) && strEncoding.equals("gzip")) {
				ehr.setEnc(1);
				if(response!=null && response.body()!=null) {
					try {
						ehr.setInputStream(new GZIPInputStream(response.body().byteStream()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				if(response!=null && response.body()!=null) {
					ehr.setInputStream(response.body().byteStream());
				}
				ehr.setEnc(0);
			}

			int cmd = ehr.getCommand();
			switch (cmd) {
			case EXBaseHttpRequest.Command_QueryLatestClient: {
				processData(ehr);
				break;
			}

			case EXBaseHttpRequest.Command_Ajax: {
				processData(ehr);
				break;
			}
			case EXBaseHttpRequest.Command_FormSubmit: {
				processData(ehr);
				break;
			}

			case EXBaseHttpRequest.Command_QueryFormSubmitStat: {
				processData(ehr);
				break;
			}

			case EXBaseHttpRequest.Command_Exit: {
				processData(ehr);
				break;
			}

			case EXBaseHttpRequest.Command_ExitApp: {
				processData(ehr);
				break;
			}

			default:
				break;
			}
		} catch (Exception e) {
			onFailure(HTTP_FAIL, ehr,call, null, context, "");
		}
	}

	/**
	 * Reads the stream in 1 KB chunks into memory and posts progress after each chunk. On an
	 * IOException it sets httpState to 16 and the data to empty. recvData ignores the return
	 * value, so it is recvDataComplete that sees state 16 and reports the failure with code 16.
	 */
	private int processData(EXBaseHttpRequest ehr) {
		try {
			InputStream is = ehr.getInputStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len = 0;
			long currentRequesetLen = 0;
			while ((len = is.read(data)) != -1) {
				currentRequesetLen += len;
				outputStream.write(data, 0, len);
				callBackResponseProgress(ehr, currentRequesetLen, ehr.getRecvContentLength());
			}
			outputStream.flush();

			outputStream.close();
			is.close();
			ehr.setReceiveData(outputStream.toByteArray());
		} catch (IOException e) {
			ehr.setHttpState(HTTPSTATE_GetHttpDataFail);
			ehr.setReceiveData(new byte[0]);
			return (HTTPSTATE_GetHttpDataFail);
		}

		return (HTTPSTATE_SUCCESS);
	}

    /**
     * Posts one main-thread callback per chunk read, and total may be -1 when the length is
     * unknown.
     */
    private void callBackResponseProgress(final EXBaseHttpRequest currentRequest,
                                          final long current,
                                          final long total) {
        if (mDelivery != null) {
            mDelivery.post(new Runnable() {

                @Override
                public void run() {
                    currentRequest.onResponseProgress(currentRequest, current, total);
                }
            });
        }
    }

    /**
     * Any state other than 200, whether from the HTTP code, x-statuscode or a read failure,
     * becomes a failure. A non-empty body is decoded with the response charset and passed to
     * isHtmlFault, and the code and message it fills in replace the status and text handed to
     * onFailure.
     */
    public void recvDataComplete(EXBaseHttpRequest ehr, Response response,
                                 Context context, Call call) {

        if (ehr.getHttpState() != HTTPSTATE_SUCCESS) {
            String data = "";
            try {
                data = new String(ehr.getReceiveData(), ehr.getRspCharset());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            int statusCode = ehr.getHttpState();

            StringBuffer errorCode = new StringBuffer(statusCode);
            StringBuffer errorMessage = new StringBuffer();
            StringBuffer title = new StringBuffer();
            StringBuffer h1Message = new StringBuffer();

            if (NSStringUtils.areNotEmpty(data)) {
                EXUtils.isHtmlFault( data,  errorCode, errorMessage,
                        title, h1Message);
                statusCode = NSUtils.parseToInt(errorCode.toString(), -1);
                data = errorMessage.toString();
            }
            onFailure(statusCode, ehr,call, null, context, data);
            return;
        }
        // Cancellation is checked again here because cancelCall may have run while the body was
        // being read.
        if (ehr.hasCancel) {
            connectManager.onFailure(HTTP_CANCEL, ehr,call, null, context, "");
            return;
        }
        switch (ehr.getCommand()) {
            case EXBaseHttpRequest.Command_QueryLatestClient: {
                queryLatestClientRsp(ehr, response, context);
                break;
            }
            case EXBaseHttpRequest.Command_Ajax: {
                processAjaxRsp(ehr, response, context);
                break;
            }
            case EXBaseHttpRequest.Command_FormSubmit: {
                processFormRsp(ehr, response, context);
                break;
            }
            case EXBaseHttpRequest.Command_Download: {
                processDownloadRsp(ehr, response, context);
                break;
            }
            case EXBaseHttpRequest.Command_QueryFormSubmitStat: {
                queryFormSubmitStatRsp(ehr, response, context);
                break;
            }

            case EXBaseHttpRequest.Command_Exit: {
                exitClientRsp(ehr, response, context);
                break;
            }

            case EXBaseHttpRequest.Command_ExitApp: {
                exitAppRsp(ehr, response, context);
                break;
            }

            default:
                break;
        }
    }


	/**
	 * Parses the XML body into an event and copies non-empty BCS URLs into the global settings. It
	 * then reports status, empty data and "init:ok". An unknown response charset throws
	 * UnsupportedEncodingException, an IOException, which routes to onFailure.
	 */
	void queryLatestClientRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		NSExmobiSettingInfo settingInfo;

		String httpData = null;
		try {
			if (request.getReceiveData() != null
					&& request.getReceiveData().length >= 0) {
				httpData = new String(request.getReceiveData(),
						request.getRspCharset());
				EXQueryLatestClientRspEvent ee = new EXQueryLatestClientRspEvent();

				parseQueryLatestClientRsp(
						request.getHttpHeaders().get("interfaceversion"),
						httpData, ee);

				settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();

				if (NSStringUtils.areNotEmpty(ee.bcsUrl)) {
					settingInfo.setBcsUrl_(ee.bcsUrl);
				}
				if (NSStringUtils.areNotEmpty(ee.bcsSslUrl)) {
					settingInfo.setBcsSslUrl_(ee.bcsSslUrl);
				}
			}
			JSONObject m_jsonContext = NSJsonUtil.string2JsonObject("");
			NSJsonUtil.putInt(m_jsonContext, "status", request.getHttpState());
			NSJsonUtil.putString(m_jsonContext, "data", "");
			if(request.getMessage()!=null){
				NSJsonUtil.putJsonObject(m_jsonContext, "message",request.getMessage());
			}
			NSJsonUtil.putString(m_jsonContext, "errMsg", "init:ok");

			callBackSucess(request, m_jsonContext);
		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}

	}

	/**
	 * Posts to the main thread, and the listener is checked only when the post runs. Without
	 * mDelivery or a listener nothing is reported.
	 */
	private void callBackSucess(final EXBaseHttpRequest request,
			final JSONObject jsonResult) {
		if (mDelivery != null) {
			mDelivery.post(new Runnable() {

				public void run() {
					if (request.callBackListener != null) {
						request.callBackListener.callBackSuccess(
								request.getCallFunction_id(), jsonResult);
					}
				}
			});
		}
	}

	/**
	 * Returns false for null text or XML that yields no root, and true otherwise, even if no
	 * expected elements exist. A missing clientdownloadurl is recorded as "-1". A licence msg
	 * overrides the top-level msg because it is read later.
	 */
	public static boolean parseQueryLatestClientRsp(String interfaceVersion,
			String rsp, EXQueryLatestClientRspEvent ee) {
		boolean ret = false;
		if (rsp == null)
			return ret;
		DomElement rootNode = DomParser.parseXmlText(rsp);
		if (rootNode == null) {
			return ret;
		}
		DomElement node = rootNode.selectChildNode("force");
		if (node != null) {
			ee.force = EXUtils.parseToInt(node.getText(), -1);
		}
		node = rootNode.selectChildNode("msg");
		if (node != null) {
			ee.msg = node.getText();
		}

		node = rootNode.selectChildNode("url");
		if (node != null) {
			ee.url = node.getText();
		}

		node = rootNode.selectChildNode("bcsurl");
		if (node != null) {
			ee.bcsUrl = node.getText();
			ee.isNewServer = true;
		}
        // A non-empty bcsurl clears the globally stored cookie.
        if(node!=null&&node.getText().length()>0){
            NSExmobiGlobal.getInstance().setCookie("");
        }
		node = rootNode.selectChildNode("latestversion");
		if (node != null) {
			ee.version = node.getText();
		}

		node = rootNode.selectChildNode("bcssslurl");
		if (node != null) {
			ee.bcsSslUrl = node.getText();
		}
		node = rootNode.selectChildNode("pnsurl");
		if (node != null) {
			ee.pnsUrl = node.getText();
		}
		node = rootNode.selectChildNode("pnssslurl");
		if (node != null) {
			ee.pnsSslUrl = node.getText();
		}
		node = rootNode.selectChildNode("pnstcpurl");
		if (node != null) {
			ee.pnstcpurl = node.getText();
		}
		node = rootNode.selectChildNode("clientdownloadurl");
		if (node != null) {
			ee.clientdownloadurl = node.getText();
		} else {
			ee.clientdownloadurl = "-1";
		}
		node = rootNode.selectChildNode("serveralertmsg");
		if (node != null) {
			ee.serveralertmsg = node.getText();
		}

		node = rootNode.selectChildNode("license");
		if (node != null) {
			DomElement temp = node.selectChildNode("type");
			if (temp != null) {
				ee.type = temp.getText();
			}

			temp = node.selectChildNode("licenseserveraddress");
			if (temp != null) {
				ee.licenseserveraddress = temp.getText();
			}

			temp = node.selectChildNode("msg");
			if (temp != null) {
				ee.msg = temp.getText();
			}
		}

		// Reads only the first apn element under each apnlist. Each apn is expected to contain its
		// three URL children.
		ArrayList<DomElement> apns = rootNode.selectChildNodes("apnlist");
		for (int i = 0; i < apns.size(); i++) {

			node = apns.get(i).selectChildNode("apn");
			if (node != null) {
				String name = node.getAttribute("name");
				ee.apnName.add(name);

				DomElement pnsurl = node.selectChildNode("apnpnsurl");
				ee.apnPnsUrl.add(pnsurl.getText());

				DomElement pnssslurl = node.selectChildNode("apnpnssslurl");
				ee.apnPnsUrl.add(pnssslurl.getText());

				DomElement tcpurl = node.selectChildNode("apnpnstcpurl");
				ee.apnTcpPushUrl.add(tcpurl.getText());

			}
		}
		return true;
	}

	/**
	 * Reports the body text with httpState as status and "ajax:ok". A JSONException is only
	 * logged, so the listener gets no callback in that case.
	 */
	void processAjaxRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		String data = "";
		try {
			if (request.getReceiveData() != null
					&& request.getReceiveData().length >= 0) {
				data = new String(request.getReceiveData(),
						request.getRspCharset());
			}
			JSONObject m_jsonContext = NSJsonUtil.string2JsonObject("");

			try {
				NSJsonUtil.putInt(m_jsonContext, "status", request.getHttpState());
				NSJsonUtil.putString(m_jsonContext, "data", data);
				NSJsonUtil.putString(m_jsonContext, "errMsg", "ajax:ok");
				if(request.getMessage()!=null){
					m_jsonContext.put("message",request.getMessage());
				}
				callBackSucess(request, m_jsonContext);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}

	}

	/**
	 * The XML body is parsed, but the result is not used. The status reported is the HTTP code
	 * from the response, not httpState.
	 */
	void exitAppRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		String data = "";
		try {
			if (request != null && request.getReceiveData() != null
					&& request.getReceiveData().length > 0) {
				data = new String(request.getReceiveData(),
						request.getRspCharset());

				if (NSStringUtils.areNotEmpty(data)) {
					DomParser.parseXmlText(data);
				}
			}

			JSONObject m_jsonContext = NSJsonUtil.string2JsonObject("");
			NSJsonUtil.putInt(m_jsonContext, "status", response.code());
			callBackSucess(request, m_jsonContext);

		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}

	}

	void exitClientRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		String data = "";
		try {
			if (request != null && request.getReceiveData() != null
					&& request.getReceiveData().length > 0) {
				data = new String(request.getReceiveData(),
						request.getRspCharset());

				if (NSStringUtils.areNotEmpty(data)) {
					DomParser.parseXmlText(data);
				}
			}

			JSONObject m_jsonContext = NSJsonUtil.string2JsonObject("");
			NSJsonUtil.putInt(m_jsonContext, "status", response.code());
			callBackSucess(request, m_jsonContext);

		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}

	}

	/**
	 * When the body is non-empty, the receivedlength element's text is stored under "Range" in the
	 * request's data map, with "-1" if the element is missing. The callback reports only the HTTP
	 * code.
	 */
	void queryFormSubmitStatRsp(EXBaseHttpRequest request, Response response,
			Context context) {

		String data = "";
		try {
			if (request.getReceiveData() != null
					&& request.getReceiveData().length >= 0) {
				data = new String(request.getReceiveData(),
						request.getRspCharset());
			}

			if (NSStringUtils.areNotEmpty(data)) {
				String range = "-1";
				DomElement rootNode = DomParser.parseXmlText(data);
				if (rootNode != null) {
					DomElement temp = rootNode
							.selectChildNode("receivedlength");
					if (temp != null) {
						range = temp.getText();
					}
				}
				request.getDatas_().put("Range", range);

			}

			JSONObject m_jsonContext = NSJsonUtil.string2JsonObject("");
			NSJsonUtil.putInt(m_jsonContext, "status", response.code());
			callBackSucess(request, m_jsonContext);

		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request, request.getRequestCall(),
					e1, context, "");
		}

	}


	/**
	 * Deletes the temporary upload file only on HTTP 200, so it remains after other codes. The
	 * success callback is sent only when a listener is set, and "errMsg" is added just before it.
	 */
	void processFormRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		String data = "";
		try {
			if (request.getReceiveData() != null
					&& request.getReceiveData().length >= 0) {
				data = new String(request.getReceiveData(),
						request.getRspCharset());
			}
			if(response.code() == 200){
				if(NSStringUtils.areNotEmpty(request.getUpLoadFile())){
					File upload = new File(request.getUpLoadFile());
					if(upload.exists()){
						upload.delete();
					}
				}
			}
			JSONObject m_jsonContext = new JSONObject();
			try {
				m_jsonContext.put("status", request.getHttpState());
				m_jsonContext.put("data", data);
				if(request.getMessage()!=null){
					NSJsonUtil.putJsonObject(m_jsonContext, "message",request.getMessage());
				}
				String[] args = { m_jsonContext.toString() };
				if (request.callBackListener != null) {
					m_jsonContext.put("errMsg", "formSubmit:ok");
					callBackSucess(request, m_jsonContext);
				}
			} catch (JSONException e) {
				onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e,
						context, "");
			}
		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}
	}

	/**
	 * Streams the body left unread by recvData into a file, and try-with-resources closes that
	 * stream on every path. The name comes from request.downloadFileName, which is a separate
	 * field from the downloadFilename_ set while reading headers. If that is empty, the
	 * Content-Disposition value after "filename" plus one character is used with surrounding
	 * quotes removed, and if that is empty too, the URL tail decoded with the request charset.
	 */
	void processDownloadRsp(EXBaseHttpRequest request, Response response,
			Context context) {
		try (InputStream is = request.getInputStream()) {
			try {
				String strFileFullName = null;
				long totalLength = response.body().contentLength();
				if (NSStringUtils.areNotEmpty(request.downloadFileName)) {
					strFileFullName = request.downloadFileName;
				} else {
					String strDisposition = response.header("Content-Disposition");

					// indexOf must be greater than 0, so a header that begins with "filename" is
					// ignored. For example, attachment; filename="r.txt" gives r.txt.
					if (!NSStringUtils.isEmpty(strDisposition) && strDisposition.indexOf("filename") > 0) {
						strFileFullName = strDisposition.substring(strDisposition.indexOf("filename") + "filename".length()+1);
						if (strFileFullName.startsWith("\"") && strFileFullName.endsWith("\"")) {
							strFileFullName = strFileFullName.substring(1, strFileFullName.length() - 1);
						}
					}
				}
				if (NSStringUtils.isEmpty(strFileFullName)) {
					strFileFullName = getFileFullName(request.getUrl());
					strFileFullName = URLDecoder.decode(strFileFullName,request.getReqCharset());
				}

				String strFullPath = getFileFullPath(request, request.getDownloadFilePath(), request.getAppId());
				File tempFile = new File(strFullPath);
				boolean b = tempFile.exists();

				DecimalFormat format = new DecimalFormat("#.00");
				if (!b) {
					b = tempFile.mkdirs();
				}

				String restr = strFullPath + "/" + strFileFullName;
				File saveFile = new File(restr);
				// A name that resolves outside the target directory, such as "../x", raises an
				// IOException, which is reported through onFailure.
				if (!isInsideDirectory(tempFile, saveFile)) {
					throw new IOException("Invalid file name: " + strFileFullName);
				}
				// Any existing file with the same name is replaced.
				if(saveFile.exists()){
					saveFile.delete();
				}
				saveFile.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(saveFile)) {
					byte[] data = new byte[2048];
					int len = 0;
					long currentRequesetLen = 0;
					while ((len = is.read(data)) != -1) {
						currentRequesetLen += len;
						fos.write(data, 0, len);
						callBackResponseProgress(request, currentRequesetLen, totalLength);
					}
					fos.flush();
					fos.close();
					is.close();

					JSONObject m_jsonContext = new JSONObject();
					m_jsonContext.put("status", response.code());

					// The reported path joins the requested download path with the name, adding a
					// '/' only when one is missing, rather than using the resolved strFullPath.
					if (request.getDownloadFilePath().endsWith("/")) {
						m_jsonContext.put("path",
								request.getDownloadFilePath() + strFileFullName);
					} else {
						m_jsonContext.put("path",
								request.getDownloadFilePath() + "/" + strFileFullName);
					}

					if(request.getMessage()!=null){
						NSJsonUtil.putJsonObject(m_jsonContext, "message",request.getMessage());
					}
					// Headers keep their original case here. With org.json, a repeated header name
					// keeps only its last value.
					Headers headers=response.headers();
					JSONObject head=new JSONObject();
					int headCount=headers.size();
					for(int j=0;j<headCount;j++){
						head.put(headers.name(j),headers.value(j));
					}
					m_jsonContext.put("headers",head);
					String[] args = { m_jsonContext.toString() };
					if (request.callBackListener != null) {
						m_jsonContext.put("errMsg", "download:ok");
						callBackSucess(request, m_jsonContext);
					}
				}
			} catch (Exception e) {
				onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e,
						context, "");
			}
		} catch (IOException e1) {
			onFailure(HTTP_CONNECTFAIL, request,request.getRequestCall(), e1,
					context, "");
		}
	}

	/**
	 * Cancels the call and hides a blocking request's progress bar. It then removes the request
	 * from requestList after two seconds on a new thread. Until that removal, getRequestByCall can
	 * still resolve the call.
	 */
	public void finishCall(Call call, final Activity act) {
		if (call != null) {
			call.cancel();
		}
		final EXBaseHttpRequest httpRequest = getRequestByCall(call);
		if (httpRequest != null) {
			if(httpRequest.isBlock())
				httpRequest.hideProgressBar(act);
			// 延迟移除，留出时间给仍在投递中的回调查找该请求
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
					requestList.remove(httpRequest);
				}
			}).start();
		}
	}

	/**
	 * Matches requestId ignoring case and marks every match as cancelled. Cancelling makes OkHttp
	 * invoke onFailure, which reports status -1 for the marked request while faultcode keeps the
	 * connection-failure code, or 403 when offline.
	 */
	public void cancelCall(String requestId, final Activity act) {
		if (requestId != null && requestId.length() > 0) {

			for (EXBaseHttpRequest request : requestList) {
				if (request.requestId.equalsIgnoreCase(requestId)) {
					request.hasCancel = true;
					JSONObject theReturn = new JSONObject();
					try {
						theReturn.put("status", -1);
						if(request.getMessage()!=null){
							theReturn.put("message",request.getMessage());
						}
					} catch (JSONException e) {

					}
					finishCall(request.getRequestCall(), act);

				}
			}
		}
	}

	/**
	 * Compares Call references, not equality, and returns the first match. A null call matches a
	 * listed request whose call has not been set yet.
	 */
	EXBaseHttpRequest getRequestByCall(Call call) {
		for (EXBaseHttpRequest req : requestList) {
			if (req.getRequestCall() == call) {
				return req;
			}
		}
		return null;
	}

	/**
	 * Takes the text after the last '=' when one exists past index 0, otherwise after the last
	 * '/'. For example, "h/get?n=a.zip" gives "a.zip" and "h/files/b.zip" gives "b.zip". A string
	 * with neither character is returned whole, and an empty string gives null.
	 */
	public String getFileFullName(String urlStr) {
		int ret = urlStr.lastIndexOf("/");
		int posEqual = urlStr.lastIndexOf("=");
		if (posEqual > 0) {
			ret = posEqual;
		}
		if (ret <= 0) {
			ret = 0;
		} else {
			ret++;
		}
		String strFullName = null;
		int len = urlStr.length();
		if (len > 0) {
			strFullName = urlStr.substring(ret, len);
		}
		return strFullName;
	}


	public String getFileFullPath(EXBaseHttpRequest request, String fileName, String appId) {
		return request.getFileFullPath(fileName, appId);
	}

	/**
	 * Compares canonical paths after appending a separator to the base. Without the separator, a
	 * sibling such as "/d/dl2" would pass as being inside "/d/dl".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}


	/**
	 * Wraps the upload body so each progress report from the wrapper is posted to the request's
	 * onRequestProgress on the main thread.
	 */
	EXProgressRequestBody createProgressRequestBody(final EXBaseHttpRequest httpRequest, final RequestBody requestBody) {
        return new EXProgressRequestBody(requestBody, new EXProgressHttpListener() {

			@Override
			public void onProgress(final long bytesWritten, final long contentLength, boolean done) {
                if (mDelivery != null) {
                    mDelivery.post(new Runnable() {

						@Override
						public void run() {
							httpRequest.onRequestProgress(httpRequest, bytesWritten, contentLength);
						}
					});
				}
			}

		});
	}

	/**
	 * Resolves the certificate path the same way download paths are resolved, then loads it as a
	 * BKS keystore with the request's password. The keystore is used as the only trust source for
	 * a new client with the shared cookie jar and the request's timeouts. It returns null when the
	 * file is missing or any step throws, including a null password, and excuteRequest reports
	 * that as a connection failure.
	 */
	OkHttpClient checkSsl(final EXBaseHttpRequest request) {
		try {
			String ssl = request.getCertPath();
			String sslPasswd = request.getCertPassword();
			String downloadFilePath = getFileFullPath(request, ssl, request.getAppId());
			File curFile = new File(downloadFilePath);
			if (curFile.exists()) {
				KeyStore trustStore = KeyStore.getInstance("BKS");
				trustStore.load(new FileInputStream(curFile),
						sslPasswd.toCharArray());
				SSLContext sslContext = SSLContext.getInstance("TLS");
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(trustStore);
				X509TrustManager xtm = (X509TrustManager) tmf.getTrustManagers()[0];
				sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
				SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
				return new OkHttpClient.Builder()
						.cookieJar(cookie)
						.readTimeout(request.getTimeout(), TimeUnit.SECONDS)
						.connectTimeout(request.getConnectTimeout(), TimeUnit.SECONDS)
						.sslSocketFactory(sslSocketFactory, xtm).build();
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}
	void addNormalRequestBody(Request.Builder requestBuilder,
							  EXBaseHttpRequest httpRequest){
		// POST and PUT always get a body, and a missing one becomes an empty array. GET and DELETE
		// get none. Other methods leave the builder as it was, which makes the request a GET.
		if (httpRequest.getMethod().equalsIgnoreCase("POST") ||
				httpRequest.getMethod().equalsIgnoreCase("PUT")) {
			if (httpRequest.getReqBodyContent() == null) {
				httpRequest.setReqBodyContent(new byte[0]);
			}
			RequestBody requestBody = RequestBody.create(httpRequest.getContentType(), httpRequest.getReqBodyContent());
			requestBuilder.method(httpRequest.getMethod(), requestBody);
		}else if(httpRequest.getMethod().equalsIgnoreCase("GET") ||
				httpRequest.getMethod().equalsIgnoreCase("DELETE")){
			requestBuilder.method(httpRequest.getMethod(), null);
		}
	}

	/**
	 * The derived client shares mClient's cookie jar and connection resources, but it is not
	 * stored back, so HTTPS requests never change mClient's timeouts.
	 */
	private OkHttpClient setupHttpsClient(EXBaseHttpRequest request) {
		try {
			return mClient.newBuilder()
					.readTimeout(request.getTimeout(), TimeUnit.SECONDS)
					.connectTimeout(request.getConnectTimeout(), TimeUnit.SECONDS)
					.build();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Passing null key and trust managers makes the TLS context use the platform defaults. Any
	 * failure returns null.
	 */
	public static SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory sslSocketFactory = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			sslSocketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
		}

		return sslSocketFactory;
	}
}
