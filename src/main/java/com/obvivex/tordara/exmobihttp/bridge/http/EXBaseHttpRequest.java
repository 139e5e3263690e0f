/*
 * Models one request from the client bridge: it holds the command code, URL, options and form
 * data, then turns them into headers and a body for EXHttpManager. send runs parseRequestOptions
 * on the JSON options and then hands the object to the manager. createReqHeaders clears reqHeaders
 * and rebuilds it, so headers copied from the "requestHeader" option do not survive that call.
 * Bodies are built by getUpLoadBody as key:value entries each ended by a zero byte, written either
 * into memory (addNormalHttpBody) or into a temp file (addFileHttpBody). The progress methods
 * forward JSON to the listener only when callFunction_id is positive.
 */
package com.obvivex.tordara.exmobihttp.bridge.http;

import android.app.Activity;
import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.exmobihttp.bridge.bean.LinkeHashMap;
import com.obvivex.tordara.exmobihttp.bridge.dialog.EXProgressBar;
import com.obvivex.tordara.exmobihttp.bridge.listener.NSExmobiHttpCallBackListener;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiGlobal;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiSettingInfo;
import com.obvivex.tordara.exmobihttp.bridge.utils.EXUtils;
import com.obvivex.tordara.exmobihttp.bridge.utils.NSNetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求bean
 */
public class EXBaseHttpRequest {

    /**
     * 获取最新客户端请求
     */
    public static final int Command_QueryLatestClient   = 1001;
    /**
     * ajax请求
     */
    public static final int Command_Ajax                = 1002;
    /**
     * 表单提交请求
     */
    public static final int Command_FormSubmit          = 1003;
    /**
     * 下载请求
     */
    public static final int Command_Download            = 1004;
    /**
     * 查询表单提交状态
     */
    public static final int Command_QueryFormSubmitStat = 1005;
    /**
     * 退出客户端
     */
    public static final int Command_Exit                = 1006;
    /**
     * 结束APP
     */
    public static final int Command_ExitApp             = 1007;

    /**
     * 下载缓存类型：普通
     */
    public static final String DOWNLOADCACHETYPE_NORMAL         = "0";

    /**
     * Only stored and read back through its accessors in this class.
     */
    private String errorMsg;
    /**
     * 请求是否异步
     */
    private boolean isAsyn = true;
    /**
     * 请求方法，post/get
     */
    private String method = "POST";
    /**
     * 请求类型
     */
    private int command = -1;
    /** 请求ID*/
    public String requestId;
    /** http头*/
    private LinkeHashMap reqHeaders = new LinkeHashMap();
    /** 普通form表单数据*/
    private LinkeHashMap normalFormDatas = new LinkeHashMap();
    /** 文件类型form表单数据*/
    private LinkeHashMap fileFormDatas = new LinkeHashMap();
    //上传文件的路径
    private String upLoadFile;

    /**
     * Extra per-request values; the only key read here is "Range", the resume offset used by
     * processResumeSubmit and addFileHttpBody.
     */
    private LinkeHashMap datas_ = new LinkeHashMap();
    /**
     * Public and also reachable through getEnc/setEnc; nothing else in this class reads it.
     */
    public int enc;
    /**
     * Starts as EXHttpManager.MEDIA_TYPE_PLAIN until setContentType replaces it.
     */
    private MediaType contentType = EXHttpManager.MEDIA_TYPE_PLAIN;
    //响应content-type
    private String rspContentType;
    //返回结果处理回调监听
    public NSExmobiHttpCallBackListener callBackListener;

    /**
     * Set from the "fileName" option in parseRequestOptions, where it has no default value.
     */
    public String downloadFileName;
    /**
     * 下载存储的路径
     */
    private String downloadFilePath;
    /**
     * 是否处于中断状态
     */
    public boolean hasCancel = false;

    /**
     * Starts null; only the accessors read or replace it.
     */
    private InputStream inputStream = null;

    /*     公共属性  */
    /**
     * App的id
     */
    private String appId;
    /**
     * 此请求关联的回调的id
     */
    public int     callFunction_id     = -1;
    /**
     * 是否阻塞
     */
    private boolean isBlock;
    /**
     * 是否校验客户端证书
     */
    private boolean isCheckCert;
    /**
     * 客户端证书路径
     */
    private String  certPath;
    /**
     * 客户端证书密码
     */
    private String  certPassword;
    /**
     * 其它参数
     */
    private JSONObject message;
    /**
     * 请求超时时长
     */
    private long    timeout;
    /**
     * 请求包含的数据
     */
    private String  data;
    /**
     * 请求连接超时时长
     */
    private long    connectTimeout;
    /**
     * 请求url
     */
    private String url;

    /**
     * Only stored and read back through its accessors.
     */
    private String contentDisposition;

    /**
     * Empty by default; the Download branch of createReqHeaders falls back to it when the form
     * data has no "filename".
     */
    public String downloadFilename_ = "";

    /**
     * url返回结果，外层的http code
     */
    private int httpState;
    /**
     * 返回结果content length
     */
    public long recvContentLength;
    /**
     * Unlike getFormsubmitId, which computes a hash, this is a stored id. It defaults to empty,
     * and processResumeSubmit skips resume headers while it is empty.
     */
    private String formSubmitId = "";
    //post请求发送的数据
    private byte[] reqBodyContent;
    /**
     * Request charset; parseRequestOptions resets it to UTF-8 whenever the option resolves to an
     * empty string.
     */
    private String reqCharset = "UTF-8";
    //返回结果编码 charset
    private String rspCharset = "UTF-8";
    //返回结果
    public byte[] receiveData;
    /**
     * Created lazily on the first showProgressBar call and reused after that; hideProgressBar does
     * nothing until then.
     */
    EXProgressBar progressBar;
    /**
     * 请求对应的Call
     */
    private Call requestCall;

    /**
     * 自定义Http头
     */
    private LinkeHashMap httpHeaders;

    public EXBaseHttpRequest(int type, String u) {
        this.command = type;
        this.url = u;
        // The identity hash as a decimal string, because this class does not override hashCode.
        // Identity hashes are not guaranteed unique, so two live requests can share an id.
        this.requestId = hashCode() + "";
    }

    /**
     * Options must be parsed before the manager runs the request, because charsets, timeouts and
     * the data reset happen in parseRequestOptions.
     */
    public void send(JSONObject data,Activity context){
        parseRequestOptions(data);
        EXHttpManager.getInstance(context).excuteRequest(this,context);
    }

    public void stop(Activity context){
        // A Call exists only after setRequestCall has been called; before that, stop has nothing
        // to cancel and does nothing.
        if(getRequestCall()!=null){
            EXHttpManager.getInstance(context).finishCall(getRequestCall(),context);
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public LinkeHashMap getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeaders(LinkeHashMap httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public MediaType getContentType() {
        return contentType;
    }

    public void setContentType(MediaType contentType) {
        this.contentType = contentType;
    }

    public String getRspContentType() {
        return rspContentType;
    }

    public void setRspContentType(String rspContentType) {
        this.rspContentType = rspContentType;
    }

    public int getHttpState() {
        return httpState;
    }

    public void setHttpState(int httpState) {
        this.httpState = httpState;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public long getRecvContentLength() {
        return recvContentLength;
    }

    public void setRecvContentLength(long recvContentLength) {
        this.recvContentLength = recvContentLength;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public String getUpLoadFile() {
        return upLoadFile;
    }

    public void setUpLoadFile(String upLoadFile) {
        this.upLoadFile = upLoadFile;
    }

    public LinkeHashMap getDatas_() {
        return datas_;
    }

    public void setDatas_(LinkeHashMap datas_) {
        this.datas_ = datas_;
    }

    public int getEnc() {
        return enc;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getFormSubmitId() {
        return formSubmitId;
    }

    public void setFormSubmitId(String formSubmitId) {
        this.formSubmitId = formSubmitId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public NSExmobiHttpCallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(NSExmobiHttpCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public byte[] getReceiveData() {
        return receiveData;
    }

    public void setReceiveData(byte[] receiveData) {
        this.receiveData = receiveData;
    }

    /**
     * 显示进度条
     * @param mContext
     */
    public void showProgressBar(Activity mContext) {
        if (progressBar == null) {
            progressBar = new EXProgressBar(mContext, this);
        }
        progressBar.showProcessBar();
    }

    /**
     * 隐藏进度条
     * @param mContext
     */
    public void hideProgressBar(Activity mContext) {
        if (progressBar != null)
            progressBar.hidenProcessBar();
    }

    /**
     * Builds a content fingerprint from the form. It appends each key and value, normal entries
     * first and then file entries, and returns the MD5 of the joined string, so an identical form
     * always gives the same id. addFileHttpBody uses this id as the temp body file name, which
     * lets a resumed upload find the same file again.
     */
    public String getFormsubmitId()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i< normalFormDatas.size(); i++) {
            String subKey = normalFormDatas.keyAt(i);
            String subValue = normalFormDatas.valueAt(i);
            sb.append(subKey);
            sb.append(subValue);
        }

        for (int i = 0; i< fileFormDatas.size(); i++) {
            String subKey = fileFormDatas.keyAt(i);
            String subValue = fileFormDatas.valueAt(i);
            sb.append(subKey);
            sb.append(subValue);
            // Only file entries at odd positions (index 1, 3, ...) get the size of an existing
            // file appended. For example, {k.filename:a, k.data:/x.jpg} with a 2048-byte file adds
            // "2048" after "/x.jpg", so changing that file changes the id.
            if (i % 2 != 0) {
                File file = new File(subValue);
                if (file.exists()) {
                    sb.append(file.length());
                }
            }
        }

        return EXUtils.md5(sb.toString());
    }

    public void parseRequestOptions(JSONObject json){

        // When the option is absent the download directory defaults to "res:download/".
        downloadFilePath = NSJsonUtil.getString(json,"path","res:download/");
        downloadFileName = NSJsonUtil.getString(json,"fileName");


        // The previous charset is the fallback; an empty string in the JSON is turned back into
        // UTF-8 by the check that follows.
        reqCharset = NSJsonUtil.getString(json,"reqCharset",reqCharset);
        if (NSStringUtils.isEmpty(reqCharset)) {
            reqCharset = "UTF-8";
        }
        rspCharset = NSJsonUtil.getString(json,"rspCharset",rspCharset);
        if (NSStringUtils.isEmpty(rspCharset)) {
            rspCharset = "UTF-8";
        }
        isCheckCert= NSJsonUtil.getBoolean(json,"isCheckCert",false);
        certPath = NSJsonUtil.getString(json,"certPath");
        certPassword = NSJsonUtil.getString(json,"certPassword");
        // The defaults are 45 for timeout and 15 for connectTimeout when the options are missing;
        // both are stored as long.
        timeout = NSJsonUtil.getInt(json,"timeout",45);
        connectTimeout = NSJsonUtil.getInt(json,"connectTimeout",15);

        // Ajax requests ignore "requestHeader". For other commands each entry is copied into
        // reqHeaders, and a non-empty Content-Type value is also stored in rspContentType.
        if(command!= EXBaseHttpRequest.Command_Ajax){
            JSONObject request_header = NSJsonUtil.getJSONObject(json,"requestHeader");
            if (request_header != null) {
                Iterator<String> keyIter = request_header.keys();
                while(keyIter.hasNext()){
                    String key = keyIter.next();
                    String value = NSJsonUtil.getString(request_header,key);
                    if (key.equalsIgnoreCase("Content-Type") && !NSStringUtils.isEmpty(value)) {
                        rspContentType = value;
                    }
                    reqHeaders.put(key, value);
                }
            }
        }
            // "message" is echoed back to the listener in every progress JSON; isBlock defaults to
            // false.
            message = NSJsonUtil.getJSONObject(json,"message");
            isBlock = NSJsonUtil.getBoolean(json,"isBlock",false);




        // Download, QueryLatestClient and QueryFormSubmitStat reset data to an empty string.
        // FormSubmit and Ajax keep whatever data was set, and for Ajax createReqHeaders appends it
        // as a "content" entry.
        switch (command) {
            case EXBaseHttpRequest.Command_FormSubmit:
                break;
            case EXBaseHttpRequest.Command_Ajax:
                break;
            case EXBaseHttpRequest.Command_Download:
                setData("");
                break;
           case EXBaseHttpRequest.Command_QueryLatestClient:
               setData("");
                break;
            case EXBaseHttpRequest.Command_QueryFormSubmitStat:
                setData("");
                break;

            default:
                break;
        }
    }

    public void onRequestProgress(EXBaseHttpRequest requestObject,long send,long total){

        // Progress is reported only for requests tied to a callback id; the default of -1
        // suppresses it.
        if(callFunction_id<=0){
            return;
        }

        // Produces {"sendLength":send,"totalLength":total,"message":...}; a JSONException is
        // swallowed, so a partly filled object can still be delivered.
        JSONObject data_ = new JSONObject();
        try {
            data_.put("sendLength",send);
            data_.put("totalLength",total);
            data_.put("message",getMessage());

        } catch (JSONException e) {
        }

        // The listener is taken from requestObject, but the id comes from this instance, so both
        // normally refer to the same request.
        if(requestObject.callBackListener!=null&&callFunction_id>0){
            requestObject.callBackListener.callBackRequestProgress(callFunction_id,data_);
        }

    }

    public void onResopnse(){

    }

    public void onResponseProgress(EXBaseHttpRequest requestObject, long recive, long total){
        // A total of zero or less means the response length is unknown, and no progress is sent in
        // that case.
        if(callFunction_id<=0||total<=0){
            return;
        }

        JSONObject data_ = new JSONObject();
        try {
            data_.put("receivedLength",recive);
            data_.put("totalLength",total);
            data_.put("message",getMessage());
        } catch (JSONException e) {
        }

        String[] all = new String[1];
        all[0] =  data_.toString();
        // Delivers {"receivedLength","totalLength","message"} to requestObject's listener under
        // this request's callback id.
        if(callFunction_id>0){
            requestObject.callBackListener.callBackResponseProgress(callFunction_id,data_);
        }

    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public boolean isAsyn() {
        return isAsyn;
    }

    public void setAsyn(boolean asyn) {
        isAsyn = asyn;
    }

    public Call getRequestCall() {
        return requestCall;
    }

    public void setRequestCall(Call requestCall) {
        this.requestCall = requestCall;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }



    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the same map instance that this object stores. Common device and user headers come
     * first, then a "cmd" header and extra entries chosen by command.
     */
    public LinkeHashMap createReqHeaders()
    {
            if (reqHeaders == null) {
                reqHeaders = new LinkeHashMap();
            } else {
                reqHeaders.clear();
            }

            NSExmobiSettingInfo info = NSExmobiGlobal.getInstance().getSettingInfo();

            int w = NSExmobiGlobal.getInstance().getScreenWidth();
            int h = NSExmobiGlobal.getInstance().getRealScreenHeight();
            String imsi =  NSDeviceManager.getInstance(NSSDKApplication.getApplicationContext()).getImsi();
            String imei = NSDeviceManager.getInstance(NSSDKApplication.getApplicationContext()).getDeviceId();

            String clientID = NSExmobiGlobal.getClientID();
            reqHeaders.put("User-Agent", "GAEA-Client");
            reqHeaders.put("Connection", "keep-alive");
            String network = "wifi";

            // The network header is "wifi" unless a Wi-Fi connection is unavailable, in which case
            // it becomes "mobile".
            if (!NSNetworkUtil.isNetworkAvailable(NSExmobiGlobal.getInstance().getContext(),true,android.net.ConnectivityManager.TYPE_WIFI)) {
                network = "mobile";
            }

            reqHeaders.put("network", network);

            String clientIp ="";
            clientIp = NSNetworkUtil.getNetIp();
            reqHeaders.put("clientip", network+"="+clientIp);

            String packageName = NSExmobiGlobal.getInstance().getPageName();

            reqHeaders.put("appidentifier", packageName);


            // Download is the only command sent without the "Accept-Encoding: gzip" header.
            if (this.command != EXBaseHttpRequest.Command_Download) {
                reqHeaders.put("Accept-Encoding", "gzip");
            }

            // A non-empty user name is sent Base64-encoded under both "$name" and "encname"; an
            // empty one sends only an empty "name" header.
            if (NSStringUtils.areNotEmpty(info.getUserName())) {
                reqHeaders.put("$name", EXUtils.base64Encode(info
                        .getUserName()));
                reqHeaders.put("encname", EXUtils.base64Encode(info
                        .getUserName()));
            } else {
                reqHeaders.put("name", "");
            }

            reqHeaders.put("msisdn", info.getPhone());

            // The same pattern as the user name: "$ec" and "encec" carry the Base64 value,
            // otherwise an empty "ec" is sent.
            if (NSStringUtils.areNotEmpty(info.getEc())) {
                reqHeaders.put("$ec", EXUtils.base64Encode(info.getEc()));
                reqHeaders.put("encec", EXUtils.base64Encode(info.getEc()));
            } else {
                reqHeaders.put("ec", "");
            }

            reqHeaders.put("imsi", imsi);
            reqHeaders.put("customversion", NSExmobiGlobal.getInstance()
                    .getCustomSoftVersion());
            reqHeaders.put("mac", NSExmobiGlobal.getDeviceMac());
            reqHeaders.put("Accept-Language", NSExmobiGlobal.getInstance()
                    .getLanguage());
            String imei_ = imei;
            reqHeaders.put("esn", imei_);
            reqHeaders.put("os", NSExmobiGlobal.getInstance().os_);
            String phonemodel = NSExmobiGlobal.getInstance().phoneModel_;
            // The platform id is the phone model in lower case; this call needs phoneModel_ to be
            // non-null.
            String phoneModelLowerCase = phonemodel.toLowerCase();
            reqHeaders.put("platformid", phoneModelLowerCase);
            reqHeaders
                    .put("clientversion", EXUtils.getVersion(NSExmobiGlobal.getInstance().getContext()));
            reqHeaders.put("osversion", NSExmobiGlobal.getInstance().getSdkVersion());
            reqHeaders.put("dpi", NSExmobiGlobal.getInstance().getDeviceDPI());
            reqHeaders.put("devicetype", NSExmobiGlobal.getInstance()
                    .getDeviceType());
            reqHeaders.put("clientid", clientID);
            reqHeaders.put("screenwidth", String.valueOf(w));
            reqHeaders.put("screenheight", String.valueOf(h));
            String cookie = "";
            // QueryLatestClient never sends a Cookie, and other commands send one only when the
            // global cookie is non-empty.
            if (this.command != Command_QueryLatestClient) {
                cookie = NSExmobiGlobal.getInstance().getCookie();
                if (NSStringUtils.areNotEmpty(cookie)) {
                    reqHeaders.put("Cookie", cookie);
                }
            }

            switch (this.command) {
                case EXBaseHttpRequest.Command_FormSubmit:

                    reqHeaders.put("cmd", "FORMSUBMIT");

                    int count = normalFormDatas.size();
                    for (int i = 0; i < count; i++) {
                        String subKey = normalFormDatas.keyAt(i);
                        String subValue = normalFormDatas.valueAt(i);

                        // "$" must be escaped before ":", because the "$colon" replacement itself
                        // contains a "$". For example, "a:b" becomes "a$colonb"; in the reverse
                        // order it would turn into "a$dollarcolonb". Here the escaped key is used
                        // only for the appid check.
                        if (subKey.indexOf('$') >= 0) {
                            subKey = subKey.replace("$", "$dollar");
                        }

                        if (subKey.indexOf(':') >= 0) {
                            subKey = subKey.replace(":", "$colon");
                        }

                        // An appid is sent lower-cased unless it equals the fixed excluded id.
                        // That comparison ignores case here and in ExitApp, but is case-sensitive
                        // in the Ajax branch.
                        if (subKey.equals("appid")) {
                            if (subValue != null && !subValue.equalsIgnoreCase("home_exmobi@fiberhome")) {
                                subValue = subValue.toLowerCase();
                                reqHeaders.put("appid", subValue);
                            }
                        }
                    }

                    // Adds Content-Range and formsubmitid when a resume offset is set; see
                    // processResumeSubmit.
                    processResumeSubmit();

                    break;
                case EXBaseHttpRequest.Command_Ajax:

                    // The Ajax body is built here instead of in getUpLoadBody. Each form entry
                    // except appid becomes "key:value\0", and appid goes into a header instead.
                    // For example, {name:tom, appid:Foo} with data "x" gives the body
                    // "name:tom\0content:x\0" and the header appid=foo.
                    reqHeaders.put("cmd", "AJAXREQ");
                    String content = "";
                    count = normalFormDatas.size();

                    StringBuffer postReqContent = new StringBuffer();
                    for (int i = 0; i < count; i++) {
                        String subKey = normalFormDatas.keyAt(i);
                        String subValue = normalFormDatas.valueAt(i);

                        if (subKey.equals("appid")) {
                            if (subValue != null && !subValue.equals("home_exmobi@fiberhome")) {
                                subValue = subValue.toLowerCase();
                                reqHeaders.put("appid", subValue);
                            }
                        } else {
                            postReqContent.append(subKey);
                            postReqContent.append(':');
                            postReqContent.append(subValue);
                            postReqContent.append('\0');
                        }
                    }

                    if (NSStringUtils.areNotEmpty(getData())) {
                        content = getData();
                        postReqContent.append("content");
                        postReqContent.append(':');
                        postReqContent.append(content);
                        postReqContent.append('\0');
                    }

                    // getBytes() with no argument uses the platform default charset, not
                    // reqCharset.
                    setReqBodyContent(postReqContent.toString().getBytes());

                    break;

                case EXBaseHttpRequest.Command_Download:

                    reqHeaders.put("cmd", "DOWNLOAD");

                    // Of the values read here, only appid is placed in a header; getUpLoadBody
                    // writes the rest into the body itself.
                    String url_ = normalFormDatas.get("url");
                    String appid = normalFormDatas.get("appid");
                    String charset = normalFormDatas.get("charset");
                    String filename = normalFormDatas.get("filename");
                    if ((filename == null) || (filename.length() <= 0)) {
                        filename = downloadFilename_;
                    }

                    if (appid != null && !appid.equals("home_exmobi@fiberhome")) {
                        reqHeaders.put("appid", appid);
                    }
                    break;
                case EXBaseHttpRequest.Command_Exit:
                    reqHeaders.put("cmd", "EXITCLIENT");

                    break;
                case EXBaseHttpRequest.Command_ExitApp:
                    reqHeaders.put("cmd", "EXITAPP");
                    // ExitApp takes its appid from the appId field, not from the form data.
                    if (appId != null && !appId.equalsIgnoreCase("home_exmobi@fiberhome")) {
                        reqHeaders.put("appid", appId.toLowerCase());
                    }
                    break;
                case EXBaseHttpRequest.Command_QueryLatestClient:
                    reqHeaders.put("cmd", "QUERYLATESTCLIENT");
                    // The server address from the settings is sent so the client can query its
                    // latest version.
                    reqHeaders.put("clientconfigurl", NSExmobiGlobal.getInstance()
                            .getSettingInfo().getIp());
                    break;

                case EXBaseHttpRequest.Command_QueryFormSubmitStat:
                    reqHeaders.put("cmd", "QUERYFORMSUBMITSTAT");
                    // This uses the stored formSubmitId field, not the hash from getFormsubmitId.
                    String formsubmitId = getFormSubmitId();
                    reqHeaders.put("formsubmitid", formsubmitId);

                    break;
                default:
                    break;
            }

            return reqHeaders;
        }

    /**
     * Adds headers to resume an upload. The "Range" value in datas_ is the start offset, and the
     * temp body file uploadTmpFile/<formSubmitId> must already exist. With an offset of 100 and a
     * 1000-byte file the header is "bytes 100-999/1000". It returns early, adding nothing, when
     * the offset is missing or negative, the id is empty or the file is absent.
     */
    public void processResumeSubmit() {
        String Range = getDatas_().get("Range");
        if (NSStringUtils.isEmpty(Range)) {
            return;
        }
        int n = EXUtils.parseToInt(Range, 0);
        if(n < 0) {
            return;
        }

        String formSubmitId = getFormSubmitId();
        if(formSubmitId.length() <= 0) {
            return;
        }

        String strSourceFile = NSExmobiGlobal.getInstance().getUploadTmpFile() + "/" + formSubmitId;
        File file = new File(strSourceFile);
        if(!file.exists()) {
            return;
        }

        long srcSize =  file.length() ;

        StringBuffer sbRange = new StringBuffer(64);
        sbRange.append("bytes "); //bytes 100-1000/1000
        sbRange.append(n);
        sbRange.append('-');
        sbRange.append(srcSize - 1);
        sbRange.append('/');
        sbRange.append(srcSize);

        // These headers go into reqHeaders, so this must run after createReqHeaders has cleared
        // the map, as it does from the FormSubmit branch.
        reqHeaders.put("formsubmitid", formSubmitId);
        reqHeaders.put("Content-Range", sbRange.toString());
    }

    public void setReqHeaders(LinkeHashMap reqHeaders) {
        this.reqHeaders = reqHeaders;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * The setters take int while the fields and getters use long.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }


    public String getReqCharset() {
        return reqCharset;
    }

    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public String getRspCharset() {
        return rspCharset;
    }

    public void setRspCharset(String rspCharset) {
        this.rspCharset = rspCharset;
    }

    public boolean isCheckCert() {
        return isCheckCert;
    }

    public void setCheckCert(boolean checkCert) {
        isCheckCert = checkCert;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public void setCertPassword(String certPassword) {
        this.certPassword = certPassword;
    }

    public int getCallFunction_id() {
        return callFunction_id;
    }

    public void setCallFunction_id(int callFunction_id) {
        this.callFunction_id = callFunction_id;
    }

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    public LinkeHashMap getNormalFormDatas() {
        return normalFormDatas;
    }

    public void setNormalFormDatas(LinkeHashMap normalFormDatas) {
        this.normalFormDatas = normalFormDatas;
    }

    public LinkeHashMap getFileFormDatas() {
        return fileFormDatas;
    }

    public void setFileFormDatas(LinkeHashMap fileFormDatas) {
        this.fileFormDatas = fileFormDatas;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;


    }



    public void addNormalHttpBody(Context mContext) {
        // The body is built in memory; reqBodyContent is replaced only if something was written,
        // otherwise an earlier value such as the Ajax body is kept.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        getUpLoadBody(os, mContext);
        if (os.size() > 0) {
            reqBodyContent = os.toByteArray();
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 文件编排
     *
     * @param mContext
     * @return 请求体文件路径
     */
    public String addFileHttpBody(Context mContext) {
        // Writes the body to a temp file and returns its path. The name is the computed form hash
        // when one exists, otherwise a rotating "uploadfileN". Errors while writing are swallowed,
        // so the file can end up incomplete.
        String strRtn = "";
        String fmid = "";
        if (NSStringUtils.areNotEmpty(getFormsubmitId())) {
            fmid = getFormsubmitId();
        }

        if (fmid != null && fmid.length() > 0) {
            strRtn = NSExmobiGlobal.getInstance().getUploadTmpFile() + "/" + fmid;
        } else {
            // The static counter is shared across requests and post-incremented before the check.
            // With filenum at 100 the name is uploadfile100, then 101 exceeds 100 and the counter
            // resets to 0, so names 0 to 100 are used in turn.
            strRtn = NSExmobiGlobal.getInstance().getUploadTmpFile() + "/uploadfile" + EXHttpManager.filenum++;
            if (EXHttpManager.filenum > 100) {
                EXHttpManager.filenum = 0;
            }
        }

        File no = EXUtils.createFile(strRtn);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(no);
            getUpLoadBody(os, mContext);
        } catch (Exception e) {
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }

        // A positive Range means the server already holds the first bytes. The body file is copied
        // from that offset into a new uploadfileN file, and that path is returned instead. For
        // example, Range "100" on a 1000-byte body yields a 900-byte file.
        String Range = getDatas_() != null ? getDatas_().get("Range") : "";
        long position = EXUtils.parseToLong(Range, 0);
        if (position > 0) {
            String strSourceFile = strRtn;
            strRtn = NSExmobiGlobal.getInstance().getUploadTmpFile() + "/uploadfile" + EXHttpManager.filenum++;
            if (EXHttpManager.filenum > 100) {
                EXHttpManager.filenum = 0;
            }

            File dest = EXUtils.createFile(strRtn);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(dest);
            } catch (FileNotFoundException e) {
            }
            InputStream in = EXUtils.getFileInputStream(strSourceFile, NSExmobiGlobal.getInstance().getContext());
            try {
                if (in != null) {
                    // skip() can skip fewer bytes than asked and its return value is not checked
                    // here.
                    in.skip(position);
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } else {
                    // When the source stream cannot be opened, the copy holds a single zero byte.
                    out.write(0);
                }
            } catch (IOException e) {
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return strRtn;
    }

    public byte[] getReqBodyContent() {
        return reqBodyContent;
    }

    public void setReqBodyContent(byte[] reqBodyContent) {
        this.reqBodyContent = reqBodyContent;
    }

    /**
     * 设置表单数据
     *
     * @param os
     * @param mContext
     */
    private void getUpLoadBody(OutputStream os, Context mContext) {
        // Every entry in the body has the form key:value followed by one zero byte. For Download,
        // a fixed set of fields is written first; for the other commands the normal form entries
        // are written, then the file entries unless the command is QueryFormSubmitStat.
        String fileSeparator = "\0";
        StringBuffer sb = new StringBuffer();

        try {
            // Fields are written in a fixed order: url, md5, type, path, datatype, srcfilemd5,
            // srcfileurl, method, charset, filename. url is always written, even when it is
            // missing.
            if (command == Command_Download) { //向服务器发送消息头部

                String url = normalFormDatas
                        .get("url");
                sb.append("url");
                sb.append(':');
                sb.append(url);
                sb.append(fileSeparator);

                String md5 = normalFormDatas
                        .get("md5");
                if (md5 != null && md5.length() > 0) {
                    sb.append("md5");
                    sb.append(':');
                    sb.append(md5);
                    sb.append(fileSeparator);
                }

                String type = normalFormDatas
                        .get("type");
                if (type != null && type.length() > 0) {
                    sb.append("type");
                    sb.append(':');
                    sb.append(type);
                    sb.append(fileSeparator);
                }

                String path = normalFormDatas
                        .get("path");
                if (path != null && path.length() > 0) {
                    sb.append("path");
                    sb.append(':');
                    sb.append(path);
                    sb.append(fileSeparator);
                }

                String datatype = normalFormDatas
                        .get("datatype");
                if (datatype != null && datatype.length() > 0) {
                    sb.append("datatype");
                    sb.append(':');
                    sb.append(datatype);
                    sb.append(fileSeparator);
                }
                String srcfilemd5 = normalFormDatas
                        .get("srcfilemd5");
                if (srcfilemd5 != null && srcfilemd5.length() > 0) {
                    sb.append("srcfilemd5");
                    sb.append(':');
                    sb.append(srcfilemd5);
                    sb.append(fileSeparator);
                }
                String srcfileurl = normalFormDatas
                        .get("srcfileurl");
                if (srcfileurl!= null && srcfileurl.length() > 0) {
                    sb.append("srcfileurl");
                    sb.append(':');
                    sb.append(srcfileurl);
                    sb.append(fileSeparator);
                }


                // method defaults to 1 when the form gives none.
                String appType= normalFormDatas.get("method");
                if (appType!= null && appType.length() > 0) {
                    sb.append("method");
                    sb.append(':');
                    sb.append(appType);
                    sb.append(fileSeparator);
                } else {
                    sb.append("method");
                    sb.append(':');
                    sb.append(1);
                    sb.append(fileSeparator);
                }

                // Despite the variable name, this holds the charset entry, which defaults to
                // GB2312 when empty.
                String downloadTmpPath = normalFormDatas
                        .get("charset");
                if (downloadTmpPath != null && downloadTmpPath.length() > 0) {
                    sb.append("charset");
                    sb.append(':');
                    sb.append(downloadTmpPath);
                    sb.append(fileSeparator);
                } else {
                    sb.append("charset");
                    sb.append(':');
                    sb.append("GB2312");
                    sb.append(fileSeparator);
                }

                String filename = normalFormDatas
                        .get("filename");
                if (filename != null && filename.length() > 0) {
                    sb.append("filename");
                    sb.append(':');
                    sb.append(filename);
                    sb.append(fileSeparator);
                }

                os.write(sb.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // If UTF-8 encoding or the write fails, the text built so far is written again in the
            // platform default charset.
            try {
                os.write(sb.toString().getBytes());
            } catch (Exception e1) {
            }
        }

        int count = 0;
        if (normalFormDatas != null && normalFormDatas.size() > 0) {
            count = normalFormDatas.size();
            // For Download the normal entries were already emitted above, so they are not
            // repeated.
            if (command != Command_Download) {
                for (int i = 0; i < count; i++) { //向服务器发送消息正文
                    String key = normalFormDatas.keyAt(i);
                    String value = normalFormDatas.valueAt(i);
                    String subKey = key;

                    // Keys get the same escaping as in createReqHeaders, so a ":" inside a key
                    // cannot be mistaken for the key/value separator.
                    if (subKey != null) {
                        subKey = subKey.replace("$", "$dollar");
                        subKey = subKey.replace(":", "$colon");
                    }

                    try {
                        try {
                            os.write(subKey.getBytes("UTF-8"));
                        } catch (Exception e) {
                            os.write(subKey.getBytes());
                        }
                        os.write(':');
                        try {
                            if (subKey != null) {
                                if (subKey.equals("appid")) {
                                    if (value != null
                                            && !value
                                            .equalsIgnoreCase("home_exmobi@fiberhome"))
                                        value = value.toLowerCase();
                                }
                            }
                            // A null value throws inside this inner try, and that exception is
                            // swallowed, so the entry becomes "key:" followed by the zero byte.
                            os.write(value.getBytes("UTF-8"));
                        } catch (Exception e) {
                        }
                        os.write(0);
                    } catch (IOException e) {
                        // Any IOException while writing ends the whole body at that point, so
                        // later entries are lost.
                        return;
                    }
                }
            }
        }

        if (fileFormDatas != null && fileFormDatas.size() > 0) {
            count = fileFormDatas.size();
            if (count > 0 && command != Command_QueryFormSubmitStat) {
                for (int i = 0; i < count; i++) { //向服务器发送消息正文
                    String key = fileFormDatas.keyAt(i);
                    String value = fileFormDatas.valueAt(i);

                    if (key != null) {
                        key = key.replace("$", "$dollar");
                        key = key.replace(":", "$colon");
                    }

                    // This is the field prefix before ".filename", ".description" or ".data"; for
                    // example, "photo.data" gives "photo".
                    String tmpDispKey = "";
                    if (key.indexOf(".filename") >= 0) {
                        tmpDispKey = key.substring(0, key.indexOf(".filename"));
                    } else if (key.indexOf(".description") >= 0) {
                        tmpDispKey = key.substring(0, key.indexOf(".description"));
                    } else if (key.indexOf(".data") >= 0) {
                        tmpDispKey = key.toString().substring(0, key.toString().indexOf(".data"));
                    }

                    // Each value is first treated as a path. If the file exists, its short name is
                    // used; otherwise the raw value is kept but not written.
                    boolean bExist = false;
                    String filename = "";
                    try {
                        File file = new File(value);
                        if (file.exists() == false) {
                            filename = value;
                        } else {
                            bExist = true;
                            filename = EXUtils.getFileShortName(value);
                        }

                        // indexOf(...) > 0 requires at least one character before the suffix.
                        // These entries carry the short file name, or an empty value when no file
                        // exists at that path.
                        if (key != null && (key.indexOf(".filename") > 0
                                || key.indexOf(".description") > 0)) {
                            try {
                                os.write(key.getBytes("UTF-8"));
                            } catch (Exception e) {
                                os.write(key.getBytes());
                            }
                            os.write(':');
                            if (bExist) {
                                try {
                                    os.write(filename.getBytes("UTF-8"));
                                } catch (Exception e) {
                                    os.write(filename.getBytes());
                                }
                            } else {
                                try {
                                    os.write("".getBytes("UTF-8"));
                                } catch (Exception e) {
                                    os.write("".getBytes());
                                }
                            }
                            os.write(0);
                        }

                        // A ".data" entry is written as the key, ":" and then the raw file bytes;
                        // a missing file writes the key with no bytes before the zero terminator.
                        if (key != null && key.indexOf(".data") > 0) {
                            key = key.replace("$", "$dollar");
                            key = key.replace(":", "$colon");

                            if (key != null && key.toString().indexOf(".data") > 0) {
                                String keyDispName = key.toString().substring(0, key.toString().indexOf(".data"));

                                if (tmpDispKey.equals(keyDispName)) {
                                    if (value != null && value.contains(value)) {
                                        try {
                                            os.write(key.toString().getBytes("UTF-8"));
                                        } catch (Exception e) {
                                            try {
                                                os.write(key.toString().getBytes());
                                            } catch (IOException ie) {
                                            }
                                        }
                                        os.write(':');
                                        InputStream in = null;
                                        try {
                                            in = EXUtils.getFileInputStream(value, mContext);
                                        } catch (Exception e) {
                                        }

                                        if (in != null && bExist) {
                                            byte[] buffer = new byte[1024];
                                            int len = -1;
                                            // The file is copied in 1 KB chunks until read returns
                                            // -1.
                                            while ((len = in.read(buffer)) != -1) {
                                                os.write(buffer, 0, len);
                                            }
                                            os.write(0);
                                        } else {
                                            os.write(0);
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }


                    } catch (IOException e) {
                        // As with normal entries, an IOException stops the body at the current
                        // file entry.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Path resolution is delegated to the listener, so a listener must be set before this is
     * called.
     */
    public String getFileFullPath(String path, String name) {
        return getCallBackListener().getFileFullPath(path, name);
    }

}
