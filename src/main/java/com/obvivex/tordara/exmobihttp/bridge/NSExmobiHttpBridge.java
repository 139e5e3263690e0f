/*
 * Turns calls that carry JSON options into EXBaseHttpRequest objects, runs them through
 * EXHttpManager and reports results to an NSExmobiHttpCallBackListener, echoing a caller-chosen id
 * as the callback type. Server settings are saved and loaded through the NSExmobiGlobal singleton.
 * Every request method first reads those settings and fails with status 7001 while no server ip is
 * stored, so setConfigInfo has to run before any request. The request methods fill the request's
 * normal and file form maps, apply the rest of the JSON through parseRequestOptions and then
 * execute. They return the request id, which cancelHttpReq accepts later.
 */
package com.obvivex.tordara.exmobihttp.bridge;

import android.app.Activity;
import android.content.Context;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.exmobihttp.bridge.bean.LinkeHashMap;
import com.obvivex.tordara.exmobihttp.bridge.http.EXBaseHttpRequest;
import com.obvivex.tordara.exmobihttp.bridge.http.EXHttpManager;
import com.obvivex.tordara.exmobihttp.bridge.listener.NSExmobiHttpCallBackListener;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiGlobal;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiSettingInfo;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSExmobiHttpBridge {
    /**
     * Created lazily by the first getInstance call and then shared; the private constructor leaves
     * getInstance as the only way to get one.
     */
    static NSExmobiHttpBridge instance;

    public static NSExmobiHttpBridge getInstance() {
        if (instance == null) {
            instance = new NSExmobiHttpBridge();
        }
        return instance;
    }

    private NSExmobiHttpBridge() {
    }

    /**
     * 设置服务器配置信息
     *
     * @param json    服务器信息
     *                - ip: 服务器地址--String
     *                - port: 端口--Integer
     *                - sslPort: 端口--Integer
     *                - isSsl: 是否是https--Boolean
     *                - phone: 手机号--String
     *                - userName: 用户名--String
     *                - ec: 用户UDID--String
     * @param param   请求结果回调监听
     * @param object  回调标识
     * @param context 上下文
     */
    public void setConfigInfo(JSONObject json, NSExmobiHttpCallBackListener param, int object, Context context) {
        NSExmobiGlobal.getInstance().init(context);
        // A null json does nothing at all, and the listener is never called in that case.
        if (json != null) {
            String ip = NSJsonUtil.getString(json, "ip");
            int port = NSJsonUtil.getInt(json, "port");
            int sslPort = NSJsonUtil.getInt(json, "sslPort");
            // isSsl falls back to false when the key is absent; port and sslPort use NSJsonUtil's
            // getInt without an explicit default.
            boolean isSsl = NSJsonUtil.getBoolean(json, "isSsl", false);
            String phone = NSJsonUtil.getString(json, "phone");
            String userName = NSJsonUtil.getString(json, "userName");
            String ec = NSJsonUtil.getString(json, "ec");
            NSExmobiSettingInfo settingInfo = new NSExmobiSettingInfo();
            settingInfo.setIp(ip);
            settingInfo.setPort(port);
            settingInfo.setSslPort(sslPort);
            settingInfo.setIsSsl(isSsl);
            settingInfo.setPhone(phone);
            settingInfo.setUserName(userName);
            settingInfo.setEc(ec);
            // Later request methods read the settings back through getSettingInfo and fail with
            // status 7001 while no ip is stored.
            NSExmobiGlobal.getInstance().saveSettingInfo(settingInfo, context);
            // Success carries an empty JSON object, and the caller's int is passed back as the
            // callback type.
            param.callBackSuccess(object, new JSONObject());
        }
    }

    /**
     * 获取服务器配置信息
     *
     * @param param
     * @param callFunction_id
     */
    public void getConfigInfo(NSExmobiHttpCallBackListener param, int callFunction_id, Context context) {
        NSExmobiGlobal.getInstance().init(context);
        String settingJson = NSExmobiGlobal.getInstance().loadSettingJson(context);
        // This always reports success, even when no settings were stored.
        param.callBackSuccess(callFunction_id, NSJsonUtil.string2JsonObject(NSStringUtils.isEmpty(settingJson) ? "" : settingJson));
    }

    /**
     * 初始化服务器连接
     *
     * @param ac
     * @param param
     * @param type
     */
    public void init(Activity ac, NSExmobiHttpCallBackListener param, int type) {
        NSExmobiGlobal.getInstance().init(ac);
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        // Missing settings or an empty ip ends the call with a failure callback that holds status
        // 7001 and an empty error string; no request is built or sent.
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return;
        }

        /**
         * 初始化服务器，id如下：1001
         */
        EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_QueryLatestClient, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_QueryLatestClient));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);
        JSONObject json = NSJsonUtil.string2JsonObject("");
        // isBlock is the only option passed to parseRequestOptions for this request.
        NSJsonUtil.putBoolean(json,"isBlock",true);
        mRequest.parseRequestOptions(json);

        EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
    }

    /**
     * 发送ajax请求
     *
     * @param json
     * @param param
     * @param type
     * @param ac
     */

    public String sendAjax(JSONObject json, NSExmobiHttpCallBackListener param, int type, Activity ac) {
        // Unlike init, exitApp and exitClient, this method doesn't call NSExmobiGlobal.init, so it
        // reads whatever settings are already loaded; on failure it returns an empty string
        // instead of an id.
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return "";
        }
        /**
         * 发送ajax请求 发送ajax请求，id如下：1002
         */
        EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_Ajax, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_Ajax));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);
        // With a null json the request is built but never executed, yet its id is still returned.
        if (json != null) {
            String appId = NSJsonUtil.getString(json, "appId", "");
            mRequest.setAppId(appId);
            String url = NSJsonUtil.getString(json, "url", "");
            String method = NSJsonUtil.getString(json, "method", "");
            boolean isPost = false;
            // The comparison ignores case, so any other method, including an empty one, is treated
            // as GET.
            if ("POST".equalsIgnoreCase(method)) {
                isPost = true;
            }
            String requestBody = NSJsonUtil.getString(json, "data", "");
            LinkeHashMap normalForm = mRequest.getNormalFormDatas();
            if (normalForm == null) {
                normalForm = new LinkeHashMap();
            }
            // Clearing the map drops entries from any earlier use, so only this call's headers and
            // routing fields are sent.
            normalForm.clear();
            // Each header entry is copied under a "c_" prefix. A POST without its own Content-Type
            // also gets the form-urlencoded type; for example {Accept: x} on a POST yields
            // c_Accept=x and c_Content-Type=application/x-www-form-urlencoded.
            JSONObject header = NSJsonUtil.getJSONObject(json, "requestHeader");
            if (header == null) {
                if (isPost) {
                    normalForm.put("c_Content-Type", "application/x-www-form-urlencoded");
                }
            } else {
                if (!"undefined".equals(header)) {
                    try {
                        boolean hasContentType = false;
                        // has is case-sensitive, so a header spelled content-type doesn't stop the
                        // default Content-Type from being added.
                        if (header.has("Content-Type")) {
                            hasContentType = true;
                        }
                        Iterator<String> it = header.keys();
                        while (it.hasNext()) {
                            String keyTemp = it.next();
                            String valueTemp = NSJsonUtil.getString(header, keyTemp);
                            normalForm.put("c_" + keyTemp, valueTemp);
                        }
                        if (isPost && !hasContentType) {
                            normalForm.put("c_Content-Type", "application/x-www-form-urlencoded");
                        }
                    } catch (Exception e) {
                    }
                } else {
                    if (isPost) {
                        normalForm.put("c_Content-Type", "application/x-www-form-urlencoded");
                    }
                }
            }
            // The routing fields go in without a prefix, so they can't clash with the c_ header
            // keys; method becomes "2" for post in any case and "1" otherwise.
            normalForm.put("appid", appId);
            normalForm.put("url", url);
            normalForm.put("method", "post".equalsIgnoreCase(method) ? "2" : "1");
            // The raw data string is carried as the request body, separately from the form map.
            mRequest.setData(requestBody);
            // The whole json is handed over, so any further option keys in it are applied after
            // the form has been built.
            mRequest.parseRequestOptions(json);
            EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
        }
        return mRequest.getRequestId();

    }

    /**
     * 退出应用
     *
     * @param json
     * @param param
     * @param type
     * @param ac
     */
    public String exitApp(JSONObject json, NSExmobiHttpCallBackListener param, int type, Activity ac) {
        // Like init, this sets up NSExmobiGlobal with the activity before the settings check; the
        // check returns an empty string instead of an id.
        NSExmobiGlobal.getInstance().init(ac);
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return "";
        }
        /**
         * 退出应用
         */
        EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_ExitApp, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_ExitApp));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);
        if (json != null) {
            // Only appId is read directly from json; everything else goes through
            // parseRequestOptions.
            mRequest.setAppId(NSJsonUtil.getString(json, "appId", ""));
            mRequest.parseRequestOptions(json);
            EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
        }
        return mRequest.getRequestId();

    }

    /**
     * 退出客户端
     *
     * @param json
     * @param param
     * @param type
     * @param ac
     */

    public String exitClient(JSONObject json, NSExmobiHttpCallBackListener param, int type, Activity ac) {
        NSExmobiGlobal.getInstance().init(ac);
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return "";
        }
        /**
         * 退出客户端
         */
        EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_Exit, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_Exit));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);
        // No appId is set here; json supplies only the request options.
        if (json != null) {
            mRequest.parseRequestOptions(json);
            EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
        }
        return mRequest.getRequestId();
    }

    /**
     * 下载文件
     *
     * @param json
     * @param param
     * @param type
     * @param ac
     */
    public String sendDownload(JSONObject json, final NSExmobiHttpCallBackListener param, int type, Activity ac) {
        // Same settings guard as sendAjax: there is no NSExmobiGlobal.init call, and an empty
        // string is returned on failure.
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return "";
        }

        /**
         * 下载附件 下载附件，id如下：1004
         */
        EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_Download, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_Download));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);
        if (json != null) {
            String appId = NSJsonUtil.getString(json, "appId", "");
            mRequest.setAppId(appId);
            String url = NSJsonUtil.getString(json, "url", "");
            String fileName = NSJsonUtil.getString(json, "fileName");
            String path = NSJsonUtil.getString(json, "path");
            // path goes only to setDownloadFilePath and is not sent in the form; url and fileName
            // go into the form as url and filename.
            mRequest.setDownloadFilePath(path);
            LinkeHashMap normalForm = mRequest.getNormalFormDatas();
            if (normalForm == null) {
                normalForm = new LinkeHashMap();
            }
            normalForm.clear();
            normalForm.put("appid", appId);
            normalForm.put("url", url);
            normalForm.put("filename", fileName);
            mRequest.parseRequestOptions(json);
            EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
        }
        return mRequest.getRequestId();
    }

    /**
     * 发送FormSubmit请求
     *
     * @param json
     * @param param
     * @param type
     * @param ac
     */
    public String sendFormSubmit(JSONObject json, final NSExmobiHttpCallBackListener param, int type, Activity ac) {
        NSExmobiSettingInfo settingInfo = NSExmobiGlobal.getInstance().getSettingInfo();
        if (settingInfo == null || NSStringUtils.isEmpty(settingInfo.getIp())) {
            JSONObject resultObject = NSJsonUtil.string2JsonObject("");
            NSJsonUtil.putInt(resultObject, "status", 7001);
            param.callBackFail(type, resultObject, "");
            return "";
        }
        /**
         * 提交表单 提交表单，id如下：1003
         */
        final EXBaseHttpRequest mRequest = new EXBaseHttpRequest(EXBaseHttpRequest.Command_FormSubmit, NSExmobiGlobal.getInstance().getServerUrl(EXBaseHttpRequest.Command_FormSubmit));
        mRequest.setCallBackListener(param);
        mRequest.setCallFunction_id(type);

        // Every option falls back to an empty string, except reqCharset, which falls back to
        // gb2312, so charset is normally present in the form.
        String appId = NSJsonUtil.getString(json, "appId", "");
        //数据请求的appid需要设置到当前网络请求
        mRequest.setAppId(appId);

        String url = NSJsonUtil.getString(json, "url", "");
        String method = NSJsonUtil.getString(json, "method", "");
        String fields = NSJsonUtil.getString(json, "data", "");
        NSJsonUtil.getString(json, "enctype", "");
        String charset = NSJsonUtil.getString(json, "reqCharset", "gb2312");//默认gb2312
        // Empty appid, url or charset values are left out of the form rather than sent blank.
        if (NSStringUtils.areNotEmpty(appId)) {
            mRequest.getNormalFormDatas().put("appid", appId);
        }
        if (NSStringUtils.areNotEmpty(url)) {
            mRequest.getNormalFormDatas().put("url", url);
        }
        if (NSStringUtils.areNotEmpty(charset)) {
            mRequest.getNormalFormDatas().put("charset", charset);
        }

        // The method entry sits under the same charset check, so it is written whenever charset is
        // non-empty: "2" for post in any case, otherwise "1".
        if (NSStringUtils.areNotEmpty(charset)) {
            String meth = "1";//默认GET
            if ("post".equalsIgnoreCase(method)) {
                meth = "2";//post
            }
            mRequest.getNormalFormDatas().put("method", meth);
        }
        boolean hasFile = false;
        StringBuffer sb = new StringBuffer();
        sb.delete(0, sb.length());
        // data is parsed as a JSON array of {type, name, value} objects. Any exception stops the
        // loop and leaves out the remaining fields, but enctype is still added and the request is
        // still sent.
        if (fields.length() > 0) {
            JSONArray array;
            try {
                array = NSJsonUtil.string2JsonArray(fields);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = NSJsonUtil.getJSONObject(array, i);
                    int type1 = NSJsonUtil.getInt(o, "type", 0);
                    String name = NSJsonUtil.getString(o, "name", "");
                    String value = NSJsonUtil.getString(o, "value", "");
                    // Plain fields are keyed "#" plus the name; for example, name title gives
                    // #title.
                    sb = new StringBuffer();
                    sb.append("#");
                    sb.append(name);
                    if (NSStringUtils.areNotEmpty(value)) {
                        // type 1 with a non-empty value marks a file field, and the listener turns
                        // the value into a full path using the appId.
                        if (type1 == 1) {

                            // Set before the file's existence is checked, so a missing file still
                            // makes enctype "2".
                            hasFile = true;

                            //文件类型type=1
                            String filePath = param.getFileFullPath(value, appId);

                            // An existing file adds @name.filename and @name.data=<size>, both
                            // mapped to the path; for example, a 2048-byte file in field doc gives
                            // @doc.filename and @doc.data=2048.
                            File item = new File(filePath);
                            if (item.exists()) {
                                sb.setLength(0);
                                sb.append("@");
                                sb.append(name);
                                sb.append(".filename");
                                mRequest.getFileFormDatas().put(sb.toString(), filePath);

                                sb.setLength(0);
                                sb.append("@");
                                sb.append(name);
                                sb.append(".data=");
                                sb.append(item.length());
                                mRequest.getFileFormDatas().put(sb.toString(), filePath);
                            } else {
                                // A missing file still adds both keys, with size 0 and empty
                                // paths, so the field is present but carries nothing.
                                sb.setLength(0);
                                sb.append("@");
                                sb.append(name);
                                sb.append(".filename");
                                mRequest.getFileFormDatas().put(sb.toString(), "");

                                sb.setLength(0);
                                sb.append("@");
                                sb.append(name);
                                sb.append(".data=");
                                sb.append("0");
                                mRequest.getFileFormDatas().put(sb.toString(), "");
                            }
                        } else {
                            mRequest.getNormalFormDatas().put(sb.toString(), value);
                        }
                    } else {
                        // A field with an empty value is sent as #name with that empty value,
                        // whatever its type.
                        mRequest.getNormalFormDatas().put(sb.toString(), value);
                    }
                }

            } catch (Exception e) {
            }
        }
        String enctype = "1";//不含文件
        if (hasFile) {
            enctype = "2";//含文件
        }
        mRequest.getNormalFormDatas().put("enctype", enctype);

        mRequest.setFormSubmitId(mRequest.getFormsubmitId());

        mRequest.parseRequestOptions(json);
        // With breakpoint upload on, the stat query runs first on the same request object, and the
        // form submission follows from its success callback; otherwise the form is submitted
        // directly.
        if (NSExmobiGlobal.getInstance().isBreakpointupload()) {
            sendQueryFormSubmitStat(mRequest, ac, param);
        } else {
            EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
        }
        return mRequest.getRequestId();
    }

    /**
     * 断点上传：先查询表单提交状态，成功后再提交表单
     */
    public void sendQueryFormSubmitStat(final EXBaseHttpRequest mRequest, final Activity ac, final NSExmobiHttpCallBackListener param) {
        // The request object is reused, with its command switched and its listener wrapped, so the
        // query and the submission share the id the caller got back.
        mRequest.setCommand(EXBaseHttpRequest.Command_QueryFormSubmitStat);
        mRequest.setCallBackListener(new NSExmobiHttpCallBackListener() {
            @Override
            public void callBackSuccess(int type, JSONObject result) {
                // The query's received data, stream and headers are cleared so the submission
                // doesn't carry them over.
                mRequest.setReceiveData(null);
                mRequest.setInputStream(null);
                mRequest.getHttpHeaders().clear();
                // Restores the form-submit command and the caller's listener, so the caller sees
                // only the submission's own result.
                mRequest.setCommand(EXBaseHttpRequest.Command_FormSubmit);
                mRequest.setCallBackListener(param);
                EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
            }

            @Override
            public void callBackFail(int type, JSONObject result, String error) {
                // A failed query goes to the caller, and the form is then never submitted.
                if (param != null) {
                    param.callBackFail(type, result, error);
                }
            }

            @Override
            public String getFileFullPath(String fileName, String appId) {
                // File paths are still resolved by the caller's listener.
                return param.getFileFullPath(fileName, appId);
            }

            // Progress of the stat query is not forwarded to the caller.
            @Override
            public void callBackRequestProgress(int type, JSONObject result) {

            }

            @Override
            public void callBackResponseProgress(int type, JSONObject result) {

            }

        });
        EXHttpManager.getInstance(ac).excuteRequest(mRequest,ac);
    }


    /**
     * 取消当前网络请求
     *
     * @param json
     * @param param
     * @param function_id
     * @param ac
     */
    public void cancelHttpReq(JSONObject json, NSExmobiHttpCallBackListener param, int function_id, Activity ac) {

        try {
            // id is a request id returned by a send method. Success follows cancelCall without
            // checking its outcome, and if anything throws, no callback fires.
            String requestId = NSJsonUtil.getString(json, "id");
            EXHttpManager.getInstance(ac).cancelCall(requestId,ac);
            param.callBackSuccess(function_id, NSJsonUtil.string2JsonObject(""));
        } catch (Exception e) {
        }
    }
}
