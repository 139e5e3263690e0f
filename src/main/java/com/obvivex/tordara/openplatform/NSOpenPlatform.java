/*
 * Serves third-party apps with services backed by the stored login. It builds signed JSON requests
 * from the saved login, sends them synchronously through NSHttpHandler and turns every outcome,
 * including exceptions, into a result object carrying a code from NSOpenConstants.Code. getToken
 * signs the login id, password, ecid and handset id together with the caller's app key and secret
 * key. checkAppVersion first calls getToken and then signs a version query with the token it got
 * back. getParams returns the stored login fields without any network call, and one process-wide
 * instance holds the application context used for the requests.
 */
package com.obvivex.tordara.openplatform;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSMD5Utils;
import com.obvivex.tordara.openplatform.mam.NSAppVersionInfo;
import com.obvivex.tordara.openplatform.mam.NSCheckAppReq;
import com.obvivex.tordara.openplatform.mam.NSCheckAppRsp;
import com.obvivex.tordara.openplatform.mam.NSCheckAppRspInfo;
import com.obvivex.tordara.openplatform.mam.NSCheckVersionResult;
import com.obvivex.tordara.openplatform.sso.NSGetTokenResult;
import com.obvivex.tordara.openplatform.sso.NSRefreshTokenReq;
import com.obvivex.tordara.openplatform.sso.NSRefreshTokenRsp;

import org.json.JSONObject;

/**
 * 开放平台，提供给第三方应用的接口定义类
 *
 */
public class NSOpenPlatform {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NSOpenPlatform instance;

    private Context context;

    /**
     * synchronized so two threads calling at once cannot create two instances; the context passed
     * on later calls is ignored.
     */
    public static synchronized NSOpenPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new NSOpenPlatform(context);
        }
        return instance;
    }

    private NSOpenPlatform(Context context) {
        // Keeping the application context rather than the one passed in means an Activity handed
        // to the first call is not held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取安全令牌接口
     *
     * @param appKey    第三方应用注册时的AppKey
     * @param secretKey 第三方应用注册时的SecretKey
     * @return 结果，包含安全令牌
     */
    @WorkerThread
    public NSGetTokenResult getToken(String appKey, String secretKey) {
        // Any exception from building the JSON or from the request is caught below and returned as
        // CODE_ERROR with the exception's message, which may be null.
        try {
            String username = NSAppPreferences.getInstance().getLoginId();
            String password = NSAppPreferences.getInstance().getPassword();
            String ecid = NSAppPreferences.getInstance().getEcid();
            String handsetId = NSAppPreferences.getInstance().getHandsetId();

            // handsetId is not checked here, so an empty value only changes the signature; the -1
            // returned equals CODE_ERROR.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(ecid)) {
                return new NSGetTokenResult(-1, "未登录", "");
            }

            // The signature input is a plain concatenation in a fixed order: app key, login id,
            // password, ecid, handset id, secret key. Reordering it changes the MD5 digest sent as
            // sign, and the secret key itself is never put into the body.
            String sign = appKey + username + password + ecid + handsetId + secretKey;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginid", username);
            jsonObject.put("ecid", ecid);
            jsonObject.put("handsetid", handsetId);
            jsonObject.put("appkey", appKey);
            jsonObject.put("password", password);
            jsonObject.put("sign", NSMD5Utils.Bit32(sign));
            NSRefreshTokenReq req = new NSRefreshTokenReq(jsonObject);

            // Blocks the calling thread until the response arrives, hence @WorkerThread.
            NSRefreshTokenRsp rsp = NSHttpHandler.getInstance().requestSync(req, new NSRefreshTokenRsp(), context);
            if (rsp.isOK()) {
                return new NSGetTokenResult(NSOpenConstants.Code.CODE_SUCCESS, "Success", rsp.token);
            } else {
                return new NSGetTokenResult(NSOpenConstants.Code.CODE_ERROR, rsp.getResultMessage(), "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new NSGetTokenResult(NSOpenConstants.Code.CODE_ERROR, e.getMessage(), "");
        }
    }

    /**
     * 检查版本接口
     *
     * @param appId      第三方应用ID
     * @param appVersion 第三方应用版本号
     * @param appKey     第三方应用注册时的AppKey
     * @param secretKey  第三方应用注册时的SecretKey
     * @return 结果，包含应用版本信息
     */
    @WorkerThread
    public NSCheckVersionResult checkAppVersion(String appId, String appVersion, String appKey, String secretKey) {
        // Each version check fetches a fresh token first, so one call makes two blocking requests,
        // and a failed token request stops here with its message.
        NSGetTokenResult tokenResult = getToken(appKey, secretKey);

        if (tokenResult.getCode() != NSOpenConstants.Code.CODE_SUCCESS) {
            return new NSCheckVersionResult(-1, tokenResult.getMsg(), null);
        }
        String token = tokenResult.getToken();
        String ecid = NSAppPreferences.getInstance().getEcid();
        try {
            // The literal "1" in the signature must match the apptype value put into the body
            // below; changing one without the other changes what the sign covers.
            String sign = appKey + ecid + appId + appVersion + "1" + token + secretKey;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appid", appId);
            jsonObject.put("ecid", ecid);
            jsonObject.put("appversion", appVersion);
            jsonObject.put("appkey", appKey);
            jsonObject.put("apptype", 1);
            jsonObject.put("token", token);
            jsonObject.put("sign", NSMD5Utils.Bit32(sign));
            NSCheckAppReq req = new NSCheckAppReq(jsonObject);

            NSCheckAppRsp rsp = NSHttpHandler.getInstance().requestSync(req, new NSCheckAppRsp(), context);

            if (rsp.isOK()) {
                NSCheckAppRspInfo rspInfo = rsp.nsCheckAppRspInfo;
                NSAppVersionInfo info = new NSAppVersionInfo();
                // The response carries a file ID rather than a link, so the URL is built from the
                // request's base URL; for example, file ID 42 gives base +
                // "/cas/downloadfile?fileid=42". If the response body was absent, rspInfo is null
                // and the exception lands in the catch, giving CODE_ERROR.
                info.downloadUrl = req.getBaseUrl() + "/cas/downloadfile?fileid=" + rspInfo.downloadurl;
                info.releaseNotes = rspInfo.releasenotes;
                info.latestVersion = rspInfo.latestversion;
                info.fileSize = rspInfo.filesize;
                info.updateFlag = rspInfo.updateflag;
                return new NSCheckVersionResult(NSOpenConstants.Code.CODE_SUCCESS, "Success", info);
            } else {
                return new NSCheckVersionResult(NSOpenConstants.Code.CODE_ERROR, rsp.getResultMessage(), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new NSCheckVersionResult(NSOpenConstants.Code.CODE_ERROR, e.getMessage(), null);
        }

    }

    /**
     * 获取参数
     * @return 用json对象表示
     */
    public JSONObject getParams() throws Exception {
        // Unlike getToken, this makes no login check and no request. Fields missing from the
        // preferences are null, and org.json's put drops a key whose value is null, so the object
        // then lacks that key.
        String loginId = NSAppPreferences.getInstance().getLoginId();
        String password = NSAppPreferences.getInstance().getPassword();
        String userName = NSAppPreferences.getInstance().getUsername();
        String ecid = NSAppPreferences.getInstance().getEcid();
        String handsetId = NSAppPreferences.getInstance().getHandsetId();
        JSONObject params = new JSONObject();
        params.put("loginid", loginId);
        params.put("password", password);
        params.put("username", userName);
        params.put("handsetid", handsetId);
        params.put("ecid", ecid);
        return params;
    }


}
