/*
 * Exposes NSOpenPlatform to other apps through ContentProvider.call. The method name picks
 * getToken, checkAppVersion or getParams, and every answer is a Bundle with an int code, a msg
 * string and a result string. The table operations query, insert, update, delete and getType do
 * nothing. Because a provider can be created and called before the host application finishes
 * starting, the provider registers on EventBus at creation. The token and version calls then wait,
 * polling every 100 ms, until the init-complete event sets appInit.
 */
package com.obvivex.tordara.openplatform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.event.NSApplicationInitCompleteEvent;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.openplatform.mam.NSCheckVersionResult;
import com.obvivex.tordara.openplatform.sso.NSGetTokenResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NSOpenPlatformProvider extends ContentProvider {

    private static final String TAG = "NSOpenPlatformProvider";

    /**
     * Method names that callers pass as the first argument to call; they must match exactly, case
     * included.
     */
    private static final String METHOD_GET_TOKEN = "getToken";

    private static final String METHOD_CHECK_APP_VERSION = "checkAppVersion";

    private static final String METHOD_GET_PARAMS = "getParams";

    private Context context;

    /**
     * Set on the main thread by the EventBus callback and polled by waitingAppInit on the calling
     * thread; it is never reset to false.
     */
    private boolean appInit;

    @Override
    public boolean onCreate() {
        Log.i(TAG, "Provider OnCreate");
        context = getContext();
        // Registering here, in onCreate, is what lets the init event reach appInit; without it the
        // two waiting calls always time out.
        EventBus.getDefault().register(this);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationInitComplete(NSApplicationInitCompleteEvent event) {
        appInit = true;
        Log.i(TAG, "Init complete");
    }

    /**
     * 可以用来简化基于provider的api调用，不用每个人都写query。
     * @param method 方法名
     * @param arg 未使用
     * @param extras 参数
     * @return 方法执行结果
     */
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Any other method name falls through to a CODE_METHOD_NOT_SUPPORT bundle with a null
        // result.
        if (METHOD_GET_TOKEN.equals(method)) {
            return getToken(extras);
        } else if (METHOD_CHECK_APP_VERSION.equals(method)) {
            return checkAppVersion(extras);
        } else if (METHOD_GET_PARAMS.equals(method)) {
            return getParams();
        }
        return makeResultBundle(NSOpenConstants.Code.CODE_METHOD_NOT_SUPPORT, "不支持该方法", null);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    private Bundle getToken(Bundle args) {
        Log.i(TAG, "Provider Call: getToken");
        long startTime = System.currentTimeMillis();
        // Waits for app init before anything reads the stored login; if the wait times out, the
        // caller gets CODE_ERROR with no result.
        if (!waitingAppInit()) {
            return makeResultBundle(NSOpenConstants.Code.CODE_ERROR, "主程序初始化失败.", null);
        }
        // Keys are lowercase, so callers must send "appkey" and "secretkey"; an empty or missing
        // one yields CODE_ERROR with a parameter-error message.
        String appKey = args.getString("appkey");
        String secretKey = args.getString("secretkey");
        if (!NSStringUtils.areNotEmpty(appKey, secretKey)) {
            return makeResultBundle(NSOpenConstants.Code.CODE_ERROR, "参数错误", null);
        }
        NSGetTokenResult result = NSOpenPlatform.getInstance(context).getToken(appKey, secretKey);
        // The token string, or an empty string on failure, becomes the result entry.
        Bundle resultBundle = makeResultBundle(result.getCode(), result.getMsg(), result.getToken());
        long timeCost = System.currentTimeMillis() - startTime;
        Log.i(TAG, "getToken success, time = " + timeCost);
        return resultBundle;
    }

    private Bundle checkAppVersion(Bundle args) {
        Log.i(TAG, "Provider Call: checkAppVersion");
        long startTime = System.currentTimeMillis();
        if (!waitingAppInit()) {
            return makeResultBundle(NSOpenConstants.Code.CODE_ERROR, "主程序初始化失败.", null);
        }
        String appId = args.getString("appid");
        // The version is read from the key "version", not "appversion" as in the request body that
        // NSOpenPlatform builds.
        String appVersion = args.getString("version");
        String appKey = args.getString("appkey");
        String secretKey = args.getString("secretkey");
        if (!NSStringUtils.areNotEmpty(appId, appVersion, appKey, secretKey)) {
            return makeResultBundle(NSOpenConstants.Code.CODE_ERROR, "参数错误", null);
        }
        NSCheckVersionResult checkVersionResult =
                NSOpenPlatform.getInstance(context).checkAppVersion(appId, appVersion, appKey, secretKey);
        // On success the NSAppVersionInfo is serialized with fastjson, so the result is a JSON
        // string keyed by its field names (downloadUrl, releaseNotes, latestVersion, fileSize,
        // updateFlag); on failure the result is null.
        Bundle resultBundle = makeResultBundle(checkVersionResult.getCode(), checkVersionResult.getMsg(),
                checkVersionResult.getAppInfo() != null ? JSON.toJSONString(checkVersionResult.getAppInfo()) : null);
        long timeCost = System.currentTimeMillis() - startTime;
        Log.i(TAG, "checkAppVersion success, time = " + timeCost);
        return resultBundle;
    }


    private Bundle getParams() {
        String result;
        try {
            // Does not wait for app init, so it returns whatever the preferences hold at call
            // time; an exception from NSOpenPlatform.getParams becomes CODE_ERROR with its
            // message.
            JSONObject jsonObject = NSOpenPlatform.getInstance(context).getParams();
            result = jsonObject.toString();
            return makeResultBundle(NSOpenConstants.Code.CODE_SUCCESS, "success", result);
        } catch (Exception e) {
            e.printStackTrace();
            return makeResultBundle(NSOpenConstants.Code.CODE_ERROR, e.getMessage(), null);
        }
    }

    /**
     * Every reply uses the same three keys, so callers can read code first and only then msg and
     * result; result may be null.
     */
    private Bundle makeResultBundle(int code, String msg, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", msg);
        bundle.putString("result", result);
        return bundle;
    }

    /**
     * Polls appInit every 100 ms, and the count reaches its limit on the 50th sleep, so the wait
     * ends after about 5 seconds. For example, if the event arrives at 1.25 s, the loop exits
     * after the 13th sleep and returns true. On timeout it returns appInit read once more, which
     * is false unless the event arrived during the last sleep.
     */
    private boolean waitingAppInit() {
        long startTime = System.currentTimeMillis();
        int waitCount = 1;
        while (!appInit) {
            try {
                Log.i(TAG, "Not init, sleep a while, " + waitCount);
                Thread.sleep(100);
                if (waitCount < 50) {
                    waitCount++;
                } else {
                    Log.w(TAG, "Wait init timeout. time = " + (System.currentTimeMillis() - startTime));
                    return appInit;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appInit;
    }
}
