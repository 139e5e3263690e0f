package com.obvivex.tordara.worktable.html;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.exmobihttp.bridge.NSExmobiHttpBridge;
import com.obvivex.tordara.exmobihttp.bridge.listener.NSExmobiHttpCallBackListener;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import org.json.JSONException;
import org.json.JSONObject;

public class NSHtmlBridgeUtils {

    /**
     * This sends the page's JSON config to the HTTP bridge and forwards the bridge's result to the
     * page under the same callbackId. Unlike the other entry points, empty or bad input only gets
     * logged, and no fail callback goes back to the page.
     */
    public static void exmobiHttp_setConfigInfo(final int callbackId, String jsonDataString, final NSWebviewFragment webviewFragment) {
        try {
            JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonDataString);
            // webviewFragment.mActivity is read while the arguments are being built. A null
            // fragment throws here, gets caught below and is only logged, so the null checks
            // inside the listener matter only if the fragment ref is cleared later, which it
            // cannot be since it is final.
            NSExmobiHttpBridge.getInstance().setConfigInfo(jsonObject, new NSExmobiHttpCallBackListener() {
                @Override
                public void callBackSuccess(int callbackId, JSONObject result) {
                    try {
                        // Every success result gets an "errMsg" of the form "<action>:ok" before
                        // it goes back. If the put fails, only the tag is lost, and the result is
                        // still delivered.
                        result.put("errMsg", "setConfigInfo:ok");
                    } catch (JSONException e) {
                        NSLog.e(e);
                    }
                    if (webviewFragment != null) {
                        webviewFragment.callBackSuccess(callbackId, result);
                    }
                }

                @Override
                public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                    if (webviewFragment != null) {
                        webviewFragment.callBackFail(callbackId, result, errorMsg);
                    }
                }

                @Override
                public String getFileFullPath(String relativePath, String type) {
                    // This resolves paths against the fragment's localAppId. There is no null
                    // guard here, unlike the callbacks, so it relies on the fragment being
                    // non-null when the bridge asks for a path.
                    return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                }

                @Override
                public void callBackRequestProgress(int callbackId, JSONObject result) {
                }

                @Override
                public void callBackResponseProgress(int callbackId, JSONObject result) {
                }
            }, callbackId, webviewFragment.mActivity);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * jsonDataString is ignored. The current config comes back through the listener.
     */
    public static void exmobiHttp_getConfigInfo(final int callbackId, String jsonDataString, final NSWebviewFragment webviewFragment) {
        try {
            NSExmobiHttpBridge.getInstance().getConfigInfo(new NSExmobiHttpCallBackListener() {
                @Override
                public void callBackSuccess(int callbackId, JSONObject result) {
                    try {
                        result.put("errMsg", "getConfigInfo:ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (webviewFragment != null) {
                        webviewFragment.callBackSuccess(callbackId, result);
                    }
                }

                @Override
                public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                    if (webviewFragment != null) {
                        webviewFragment.callBackFail(callbackId, result, errorMsg);
                    }
                }

                @Override
                public void callBackRequestProgress(int callbackId, JSONObject result) {
                }

                @Override
                public void callBackResponseProgress(int callbackId, JSONObject result) {
                }

                @Override
                public String getFileFullPath(String relativePath, String type) {
                    return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                }
            }, callbackId, webviewFragment.mActivity);
        } catch (Exception e) {
            NSLog.e(e);

        }
    }

    /**
     * This initializes the bridge with the hosting activity. It is the only listener here that
     * receives the bridge's callbackId argument with no trailing activity argument.
     */
    public static void exmobiHttp_init(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            NSExmobiHttpBridge.getInstance().init(webviewFragment.mActivity, new NSExmobiHttpCallBackListener() {
                @Override
                public void callBackSuccess(int callbackId, JSONObject result) {
                    try {
                        result.put("errMsg", "init:ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (webviewFragment != null) {
                        webviewFragment.callBackSuccess(callbackId, result);
                    }
                }

                @Override
                public String getFileFullPath(String relativePath, String type) {
                    return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                }

                @Override
                public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                    if (webviewFragment != null) {
                        webviewFragment.callBackFail(callbackId, result, errorMsg);
                    }
                }

                @Override
                public void callBackRequestProgress(int callbackId, JSONObject result) {
                    // Checking callbackId > 0 twice works the same as checking it once. Progress
                    // events are forwarded only for a positive callbackId, so zero or a negative
                    // id never reaches the page as progress.
                    if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                        webviewFragment.callBackRequestProgress(callbackId, result);
                    }
                }

                @Override
                public void callBackResponseProgress(int callbackId, JSONObject result) {
                    if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                        webviewFragment.callBackResponseProgress(callbackId, result);
                    }
                }
            }, callbackId);
        } catch (Exception e) {
            NSLog.e(e);

        }
    }

    /**
     * Non-empty JSON is required. Empty input or any thrown exception is reported as a fail with
     * empty payload and message.
     */
    public static void exmobiHttp_exitApp(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                NSExmobiHttpBridge.getInstance().exitApp(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            result.put("errMsg", "exitApp:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }

                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackRequestProgress(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackResponseProgress(callbackId, result);
                        }
                    }
                }, callbackId, webviewFragment.mActivity);
            } else {

                // Empty input fails at once with an empty JSON object and an empty message, and
                // the bridge is never called. The page gets a fail callback for the same
                // callbackId, not silence.
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");

            }

        } catch (Exception e) {
            NSLog.e(e);
            // Any exception, including a JSON parse error in string2JsonObject or a null
            // webviewFragment, ends up here. The page still receives a fail callback, unless the
            // fragment is null, in which case the helper drops it.
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");

        }
    }


    /**
     * This mirrors exitApp, and its success result is tagged "exitApp:ok" too, so the page cannot
     * tell the two apart by errMsg.
     */
    public static void exmobiHttp_exitClient(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                NSExmobiHttpBridge.getInstance().exitClient(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            result.put("errMsg", "exitApp:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }

                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackRequestProgress(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackResponseProgress(callbackId, result);
                        }
                    }
                }, callbackId, webviewFragment.mActivity);
            } else {
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
            }
        } catch (Exception e) {
            NSLog.e(e);
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
        }
    }


    /**
     * This starts an asynchronous request. The page first gets the request id through callBackRet,
     * then progress, success or fail callbacks under the same callbackId.
     */
    public static void exmobiHttp_ajax(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                String requestId = NSExmobiHttpBridge.getInstance().sendAjax(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackRequestProgress(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            // The success tag here is "init:ok", the same string init uses. Any
                            // page code that keys on errMsg sees both actions alike.
                            result.put("errMsg", "init:ok");
                        } catch (JSONException e) {
                            NSLog.e(e);
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }

                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }

                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackResponseProgress(callbackId, result);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }
                }, callbackId, webviewFragment.mActivity);
                // The request id is returned right away through callBackRet, apart from the later
                // success or fail callbacks, so the page can pass it to cancelHttp. Moving this
                // line above sendAjax would leave requestId unset.
                JSONObject jsonObjectFail = new JSONObject();
                jsonObjectFail.put("id", requestId);
                // Unlike the listener callbacks, this call has no null check on webviewFragment.
                // Here that is harmless, because the sendAjax arguments already dereference
                // webviewFragment.mActivity and would have thrown first.
                webviewFragment.callBackRet(callbackId, jsonObjectFail);
            } else {
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
            }
        } catch (Exception e) {
            NSLog.e(e);
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
        }
    }

    /**
     * This is a shared fail path. It silently does nothing when the fragment is null, so callers
     * can pass a fragment that may be null.
     */
    private static void exmobiHttbCallBackFail(NSWebviewFragment webviewFragment, int callbackId, JSONObject jsonObject, String s) {
        if (webviewFragment != null) {
            webviewFragment.callBackFail(callbackId, jsonObject, s);
        }
    }

    /**
     * Form submit works like ajax: the id is returned right away, and the result follows later
     * through the listener.
     */
    public static void exmobiHttp_formSubmit(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                String requestId = NSExmobiHttpBridge.getInstance().sendFormSubmit(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackRequestProgress(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            result.put("errMsg", "formSubmit:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }

                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {

                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }
                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackResponseProgress(callbackId, result);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }
                }, callbackId, webviewFragment.mActivity);
                JSONObject jsonObjectFail = new JSONObject();
                jsonObjectFail.put("id", requestId);
                webviewFragment.callBackRet(callbackId, jsonObjectFail);
            } else {
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
            }
        } catch (Exception e) {
            NSLog.e(e);
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
        }


    }

    /**
     * Download works like ajax, and its success is tagged "download:ok". Progress is forwarded
     * only for positive callback ids.
     */
    public static void exmobiHttp_download(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                String requestId = NSExmobiHttpBridge.getInstance().sendDownload(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackRequestProgress(callbackId, result);
                        }
                    }

                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            result.put("errMsg", "download:ok");
                        } catch (JSONException e) {
                            NSLog.e(e);
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }

                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {

                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }
                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {
                        if (callbackId > 0 && webviewFragment != null && callbackId > 0) {
                            webviewFragment.callBackResponseProgress(callbackId, result);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }
                }, callbackId, webviewFragment.mActivity);
                JSONObject jsonObjectId = new JSONObject();
                jsonObjectId.put("id", requestId);
                webviewFragment.callBackRet(callbackId, jsonObjectId);
            } else {
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");
            }
        } catch (Exception e) {
            NSLog.e(e);
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");

        }
    }

    /**
     * Cancel takes JSON naming the request, expected to carry an id taken from an earlier
     * callBackRet. Progress callbacks are deliberately ignored here.
     */
    public static void exmobiHttp_cancelHttp(final int callbackId, String jsonStr, final NSWebviewFragment webviewFragment) {
        try {
            if (NSStringUtils.areNotEmpty(jsonStr)) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
                NSExmobiHttpBridge.getInstance().cancelHttpReq(jsonObject, new NSExmobiHttpCallBackListener() {
                    @Override
                    public void callBackSuccess(int callbackId, JSONObject result) {
                        try {
                            result.put("errMsg", "cancelHttp:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webviewFragment != null) {
                            webviewFragment.callBackSuccess(callbackId, result);
                        }

                    }

                    @Override
                    public void callBackFail(int callbackId, JSONObject result, String errorMsg) {
                        if (webviewFragment != null) {
                            webviewFragment.callBackFail(callbackId, result, errorMsg);
                        }
                    }

                    @Override
                    public String getFileFullPath(String relativePath, String type) {
                        return NSAppManager.getInstance().getFileFullPath(webviewFragment, relativePath, webviewFragment.localAppId);
                    }

                    @Override
                    public void callBackRequestProgress(int callbackId, JSONObject result) {

                    }

                    @Override
                    public void callBackResponseProgress(int callbackId, JSONObject result) {

                    }

                }, callbackId, webviewFragment.mActivity);
            } else {
                exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");

            }
        } catch (Exception e) {
            NSLog.e(e);
            exmobiHttbCallBackFail(webviewFragment, callbackId, NSJsonUtil.string2JsonObject(""), "");

        }
    }

    /**
     * Bad or null param falls back to an empty object, so the defaults apply: 2000 for the scan
     * interval and 5000 for the cache time. For example, "{}" gives initScan(2000, 5000).
     */
    public static void seekcyBeacon_init(int callbackId, String param, NSWebviewFragment fragment) {
        JSONObject jsonParam;
        try {
            jsonParam = new JSONObject(param);
        } catch (Exception e) {
            jsonParam = new JSONObject();
        }
        int scanTimerInterval = jsonParam.optInt("scanTimerInterval", 2000);
        int cacheTime = jsonParam.optInt("cacheTime", 5000);
        // fragment is dereferenced here before the null check below, so a null fragment throws,
        // uncaught, before any callback is sent.
        fragment.initScan(scanTimerInterval, cacheTime);
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errMsg", "init:ok");
            if (fragment != null) {
                fragment.callBackSuccess(callbackId, jsonData);
            }
        } catch (JSONException e) {
            NSLog.e(e);
        }

    }

    /**
     * This runs on the webview's thread through post. The result has code 1 when Bluetooth is
     * enabled and 0 when it is not.
     */
    public static void seekcyBeacon_isOpenBlueTooth(final int callbackId, final String notUseString, final NSWebviewFragment webviewFragment) {
        webviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                int isOpen = 1;
                // getDefaultAdapter() returns null on devices without Bluetooth. That
                // NullPointerException is thrown outside the try, inside the posted Runnable, so
                // it is not caught here.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    //未打开
                    isOpen = 0;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", isOpen);
                    // The tag is "canBack:ok" rather than one named after this action. Page code
                    // that matches on errMsg must expect that exact string.
                    jsonObject.put("errMsg", "canBack:ok");
                    webviewFragment.callBackSuccess(callbackId, jsonObject);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        });

    }

    /**
     * This opens the system Bluetooth settings and sends no callback to the page, so callbackId is
     * unused.
     */
    public static void seekcyBeacon_openBlueToothSetting(final int callbackId, final String notUseString, final NSWebviewFragment webviewFragment) {
        webviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is set before starting the activity. A missing settings
                // screen is logged, not thrown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // getActivity() can be null if the fragment is detached. The resulting
                    // NullPointerException falls into the generic catch and is only logged.
                    webviewFragment.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    NSLog.e(e);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        });

    }
}
