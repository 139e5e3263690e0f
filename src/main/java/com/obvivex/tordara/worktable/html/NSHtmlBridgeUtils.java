/*
 * Exposes native device, dialog, contact, location, media, file, storage, messaging and HTTP
 * features to JavaScript running in the worktable web view. callNativeMethod looks up a public
 * static method whose name equals the requested call and invokes it by reflection with the call
 * id, the raw JSON parameter string and the hosting NSWebviewFragment, so every reachable handler
 * shares that three-argument signature. Handlers reply immediately, or later from dialogs,
 * pickers, listeners, observers and posted Runnables, through the fragment's callBackSuccess,
 * callBackFail, callBackRet and progress methods, keyed by the same id. Some calls only store the
 * id in a fragment field and leave the reply to the fragment's own result handling. The only state
 * kept here is the static memCacheMap, which is shared by every page and fragment for the life of
 * the process.
 */
package com.obvivex.tordara.worktable.html;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;
import cn.qqtheme.framework.picker.DateTimePicker;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.leon.lfilepickerlibrary.NSFilePicker;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.bean.NSShareBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.event.share.NSInitOneKeyShareEvent;
import com.obvivex.tordara.base.event.vpn360.NSVPN360ProcessEvent;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersRspInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoShowType;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelector;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.router.service.NSTencentLocationService;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSConverterUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.channel.util.NSNoticeUtil;
import com.obvivex.tordara.channel.util.NSToDoUtil;
import com.obvivex.tordara.contact.common.NSContactBridge;
import com.obvivex.tordara.contact.common.NSGetMemberInfoCallback;
import com.obvivex.tordara.contact.common.NSGetMultipleMemberInfoCallback;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.exmobihttp.bridge.NSExmobiHttpBridge;
import com.obvivex.tordara.exmobihttp.bridge.listener.NSExmobiHttpCallBackListener;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.manager.NSLocationManager;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionReqInfo;
import com.obvivex.tordara.more.net.req.NSDeleteCollectionReqEvent;
import com.obvivex.tordara.more.net.rsp.NSDeleteCollectionRsp;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSApplicationInfo;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import com.obvivex.tordara.worktable.http.DSConnectManager;
import com.obvivex.tordara.worktable.http.DSHttpRequest;
import com.obvivex.tordara.worktable.http.DSJsonUtil;
import com.obvivex.tordara.worktable.preference.NSDiskCachePreferences;
import com.obvivex.tordara.zxing.NSQRImageParser;
import com.tordara.seekcybeacon.SeekcyBeaconUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import okhttp3.Cookie;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges JavaScript calls from a web view to native handlers; each call is routed by name
 * to a public static method of this class.
 * <p>
 * Static handlers for web-page bridge calls. Each takes the page's callbackId and a JSON params
 * string, and answers through callBackSuccess or callBackFail on the given fragment, carrying an
 * "errMsg" of the form "<call>:ok" on success.
 */
public class NSHtmlBridgeUtils {

    /**
     * Process-wide key/value store behind the memcache_* calls. diskcache_setItem writes into it
     * as well, so a value saved to disk is also visible to memcache_getItem under the same key.
     * Values are whatever JSONObject.get returned for the page's "value": a String, Number,
     * Boolean, JSONObject or JSONArray. Entries stay until they are removed or cleared, or until
     * the process ends. This is a plain HashMap with no synchronization of its own, and every web
     * view that uses the bridge shares the same map.
     */
    static final HashMap<String, Object> memCacheMap = new HashMap<>();

    /**
     * Dispatch scans every public method of this class, and getMethods also returns the public
     * methods inherited from Object, for one whose name equals the requested name. No parameter
     * check is made: each match is invoked on a null receiver with (int, String,
     * NSWebviewFragment), which only works for static handlers with exactly that parameter list.
     * Private helpers such as handlePickImageCallback and goChat are never returned by getMethods,
     * so a page cannot reach them. If no name matches, the loop simply ends and the page gets no
     * callback at all.
     */
    public static void callNativeMethod(String method, int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        for (Method m : NSHtmlBridgeUtils.class.getMethods()) {
            if (m.getName().equals(method)) {
                try {
                    // The int id is autoboxed for invoke. A handler that throws arrives here
                    // wrapped in InvocationTargetException, and a signature mismatch arrives as
                    // IllegalArgumentException. Both are answered with the ns_jsfunction_undefined
                    // string rather than the real cause, so a page cannot tell a missing function
                    // from a crash inside one. Most handlers catch their own exceptions, so this
                    // path is mainly reached by exceptions those handlers do not catch, such as
                    // the ones thrown by photo_preview or by Handler creation.
                    m.invoke(null, callBackId, jsonStr, nsWebviewFragment);
                } catch (Exception e) {
                    nsWebviewFragment.callBackFail(callBackId, new JSONObject(),
                            nsWebviewFragment.getContext().getString(R.string.ns_jsfunction_undefined));
                }
            }
        }
    }

    // 用户
    /**
     * 注销登录
     */
    public static void account_logout(final int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        // Logging out is posted to the web view's own message queue, so it runs on the thread that
        // owns the view and only after this bridge call has returned. callBackId and jsonStr are
        // ignored, and no reply is sent for this call either before or after releaseAndGoLogin
        // runs.
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.releaseAndGoLogin(nsWebviewFragment.mActivity);
            }
        });
    }


    // 设置
    public static void config_getConfigInfo(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        // Replies with the address and enterprise settings held in NSGlobal's OA settings object:
        // "ip", "port" and "ec", where "ec" is read from getEcid. Nothing from jsonStr is used. If
        // the settings object is null, the NullPointerException lands in the catch, and the page
        // receives a fail whose message is that exception's message, together with the partly
        // filled jsonObject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ip", NSGlobal.getInstance().getOaSetInfo().getIp());
            jsonObject.put("port", NSGlobal.getInstance().getOaSetInfo().getPort());
            jsonObject.put("ec", NSGlobal.getInstance().getOaSetInfo().getEcid());
            jsonObject.put("errMsg", "getConfigInfo:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getUserInfo(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every field is read from the login response cached in NSGlobalSet, so the values
            // describe the state at the last login rather than a fresh server query. The reply
            // always includes a "password" key, and its value is always the empty string. A null
            // login info or user info throws at the first getter, and the catch turns that into a
            // fail callback.
            jsonObject.put("userName", NSGlobalSet.getLoginInfo().getUserinfo().getUsername());
            jsonObject.put("password", "");
            jsonObject.put("loginId", NSGlobalSet.getLoginInfo().getLoginid());
            jsonObject.put("imAccount", NSGlobalSet.getLoginInfo().getUserinfo().getImaccount());
            // The avatar URL is built from the cached photo id through
            // NSConstants.getPhotoUrlByPhotoId, the same builder that config_getPhotoUrl uses for
            // type "photo" and that the contact replies use for their "photoUrl".
            jsonObject.put("photoUrl", NSConstants.getPhotoUrlByPhotoId(NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid()));
            jsonObject.put("orgName", NSGlobalSet.getLoginInfo().getUserinfo().getOrgname());
            jsonObject.put("email", NSGlobalSet.getLoginInfo().getUserinfo().getEmail());
            jsonObject.put("signature", NSGlobalSet.getLoginInfo().getUserinfo().getSignature());
            jsonObject.put("nickName", NSGlobalSet.getLoginInfo().getUserinfo().getNickname());
            jsonObject.put("positionLevel", NSGlobalSet.getLoginInfo().getUserinfo().getPositionlevel());
            JSONArray jsonArray = new JSONArray();
            // Each owned department becomes {id, name, type}, and the list keeps the order of
            // getOnwerdepartments. An empty list gives an empty "departments" array. A null list
            // throws in the for-each, so the page receives a fail whose partial payload already
            // holds the user fields added above.
            for (NSLoginRspInfo.Department department : NSGlobalSet.getLoginInfo().getUserinfo().getOnwerdepartments()) {
                JSONObject jj = new JSONObject();
                jj.put("id", department.getDepartmentid());
                jj.put("name", department.getDepartmentname());
                jj.put("type", department.getDepartmenttype());
                jsonArray.put(jj);
            }
            jsonObject.put("departments", jsonArray);
            jsonObject.put("errMsg", "getUserInfo:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getLanguage(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored language code is passed through unchanged, except that "cn" in any letter
            // case is rewritten to "zh". For example, "CN" is replied as "zh", while "en" stays
            // "en". A null language throws at equalsIgnoreCase, which becomes a fail callback.
            String language = NSGlobal.getInstance().getOaSetInfo().getLanguage();
            if (language.equalsIgnoreCase("cn")) {
                language = "zh";
            }
            jsonObject.put("language", language);
            jsonObject.put("errMsg", "getLanguage:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getVersion(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The version name is read from the app's package info by NSActivityUtil using the
            // fragment's context. A detached fragment has a null context, and whatever that helper
            // then throws is reported as a fail carrying the exception message.
            String version = NSActivityUtil.getVersionName(nsWebviewFragment.getContext());
            jsonObject.put("version", version);
            jsonObject.put("errMsg", "getVersion:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getTokenInfo(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token and its timeout both come from the cached login response. The timeout is
            // stored as text and parsed to an int here, so "3600" is replied as the number 3600. A
            // null or non-numeric timeout throws NumberFormatException, and the page gets a fail
            // instead of a partial token. Unlike most config calls, the success payload carries no
            // "errMsg" key.
            String token = NSGlobalSet.getLoginInfo().getToken();
            String tokentimeout = NSGlobalSet.getLoginInfo().getTokentimeout();
            jsonObject.put("token", token);
            jsonObject.put("tokentimeout", Integer.parseInt(tokentimeout));
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getPhotoUrl(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // jsonStr is parsed twice, once for each key, and both "type" and "id" are required. A
            // missing key throws JSONException, which becomes a fail callback.
            String type = new JSONObject(jsonStr).getString("type");
            String id = new JSONObject(jsonStr).getString("id");
            String url = null;
            // The type picks which NSConstants builder turns the id into a URL, compared without
            // regard to case: "login", "account", "photo" or "file". Any other type leaves url
            // null. JSONObject.put with a null value removes the key, so for an unknown type the
            // page receives a success with an empty object instead of a fail.
            if (type.equalsIgnoreCase("login")) {
                url = NSConstants.getPhotoUrlByLoginId(id);
            } else if (type.equalsIgnoreCase("account")) {
                url = NSConstants.getPhotoUrlByAccountId(id);
            } else if (type.equalsIgnoreCase("photo")) {
                url = NSConstants.getPhotoUrlByPhotoId(id);
            } else if (type.equalsIgnoreCase("file")) {
                url = NSConstants.getPhotoUrlByFileId(id);
            }
            jsonObject.put("url", url);
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void config_getEnvironment(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            String environment;
            // The host decides the answer. A standalone NSWebviewActivity gives "normal", and any
            // other host gives "tab". That includes a fragment with no activity at all, because
            // instanceof on null is false.
            if (nsWebviewFragment.getActivity() instanceof NSWebviewActivity) {
                environment = "normal";
            } else {
                environment = "tab";
            }
            jsonObject.put("environment", environment);
            jsonObject.put("errMsg", "getEnvironment:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    // 设备
    public static void device_getNetworkType(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The network type is the string NSNetworkUtil reports for the fragment's context,
            // passed through unchanged, so the page sees whatever labels that helper uses.
            String networkType = NSNetworkUtil.getCurrentNetworkType(nsWebviewFragment.getContext());
            jsonObject.put("networkType", networkType);
            jsonObject.put("errMsg", "getNetworkType:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void device_getDeviceInfo(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "os" is the fixed string "Android", and the version, brand and model come straight
            // from android.os.Build. "imsi" and "handsetId" are read from the NSDeviceManager
            // singleton for this context. If either lookup throws, the whole reply becomes a fail,
            // and none of the fields added so far are sent as a success.
            jsonObject.put("os", "Android");
            jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imsi", NSDeviceManager.getInstance(nsWebviewFragment.getContext()).getImsi());
            jsonObject.put("handsetId", NSDeviceManager.getInstance(nsWebviewFragment.getContext()).getDeviceId());
            jsonObject.put("errMsg", "getDeviceInfo:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void device_getResolution(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // getDisplayInfo is called once for each dimension, and each value is read from its
            // widthPixels or heightPixels field, so the reply is in pixels rather than
            // density-independent units.
            jsonObject.put("width", NSActivityUtil.getDisplayInfo(nsWebviewFragment.getContext()).widthPixels);
            jsonObject.put("height", NSActivityUtil.getDisplayInfo(nsWebviewFragment.getContext()).heightPixels);
            jsonObject.put("errMsg", "getResolution:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
            NSLog.e(e);
        }
    }

    public static void device_tel(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "phone" is required. A missing key, or a failure inside NSContactUtils.dial, is only
            // logged. No callback is sent for this call on either success or failure.
            String phone = new JSONObject(jsonStr).getString("phone");
            NSContactUtils.dial(nsWebviewFragment.mActivity, phone);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void device_sms(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {

            String phones = "";
            String info = "";

            // Empty or null params leave both the recipients and the body empty, so the messaging
            // app opens with no recipient and no text. "phones" must be a JSON array. A single
            // string or an empty array also leaves the recipients empty.
            if (!TextUtils.isEmpty(jsonStr)) {

                JSONObject jo = new JSONObject(jsonStr);

                JSONArray ja = jo.optJSONArray("phones");

                info = jo.optString("content", "");

                if (ja != null && ja.length() > 0) {
                    // All recipients are joined with commas into one smsto: URI, so several
                    // numbers open a single message addressed to all of them.
                    phones = ja.join(",");
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with an smsto: URI is offered only to messaging apps. The body travels
            // in the "sms_body" extra, and only when it is non-empty. With no app to handle it,
            // startActivity throws ActivityNotFoundException, and the page receives a fail with
            // that message. Success is sent as soon as the activity starts, not when a message is
            // actually sent.
            intent.setData(Uri.parse("smsto:" + phones));
            if (!TextUtils.isEmpty(info)) intent.putExtra("sms_body", info);
            nsWebviewFragment.startActivity(intent);

            jsonObject.put("errMsg", "sms:ok");
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callBackId, jsonObject, e.getMessage());
        }
    }

    // 打开网页
    public static void webview_openUrl(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The URL goes to the system as an ACTION_VIEW intent, so it opens in whichever app
            // handles that scheme, not in a new bridge web view. A missing "url", or no app to
            // handle it, is only logged, and no callback is sent in any case.
            String url = new JSONObject(jsonStr).getString("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            nsWebviewFragment.startActivity(intent);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void webview_openNewWebview(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Opens the URL in a new standalone bridge activity. The NSWebviewBundle carries the
            // URL together with the display flags set below.
            String url = NSJsonUtil.getString(json, "url");

            NSWebviewBundle nsWebviewBundle = new NSWebviewBundle(url);
            // When the current page has a bundle with app parameters, the new page reuses that
            // same NSAppParam object rather than a new one. The flags written below are then
            // visible through both the new bundle and the current fragment's bundle. Without a
            // current bundle or parameters, a fresh NSAppParam is created instead.
            if (nsWebviewFragment.nsWebviewBundle == null || nsWebviewFragment.nsWebviewBundle.nsAppParam == null) {
                nsWebviewBundle.nsAppParam = new NSAppParam();
            } else {
                nsWebviewBundle.nsAppParam = nsWebviewFragment.nsWebviewBundle.nsAppParam;
            }

            // The new page gets the JS bridge only if the current one has it: 1 when needJs() is
            // true, 0 otherwise.
            nsWebviewBundle.nsAppParam.jssdkflag = nsWebviewFragment.needJs() ? 1 : 0;

            // Each hidden* flag comes straight from the page's JSON as an int, and
            // NSJsonUtil.getInt supplies the value when a key is absent. The flags are not checked
            // here against any range.
            nsWebviewBundle.nsAppParam.hiddentitlebutton = NSJsonUtil.getInt(json, "hiddentitlebutton");
            nsWebviewBundle.nsAppParam.hiddenbackbutton = NSJsonUtil.getInt(json, "hiddenbackbutton");
            nsWebviewBundle.nsAppParam.hiddenclosebutton = NSJsonUtil.getInt(json, "hiddenclosebutton");
            nsWebviewBundle.nsAppParam.hiddenstatusbutton = NSJsonUtil.getInt(json, "hiddenstatusbutton");
            // The route string must match the path under which NSWebviewActivity is registered
            // with the router. If navigation throws, the error is only logged, and the page never
            // gets a callback for this call.
            NSRouter.navigateToActivity(nsWebviewFragment.getContext(), "/worktable/tordara/worktable/webview/activity", nsWebviewBundle);

        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void webview_clearCache(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        // clearCache(true) also deletes the web view's cached files on disk, not just the
        // in-memory cache. Unlike the title-bar calls, it runs directly on the bridge thread
        // without post. No callback is sent.
        nsWebviewFragment.nsWorktableWebview.clearCache(true);
    }

    // 标题栏

    public static void navigation_hideCloseButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        // Every title-bar visibility change is posted so it runs on the thread that owns the web
        // view. INVISIBLE hides the close text but keeps its space, so the title does not shift.
        // leftText is the close control, and leftImage, used below, is the back arrow.
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The actual hiding is done by the fragment's hideRightButton, posted to the web view's
     * thread. No callback is sent.
     */
    public static void navigation_hideRightButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.hideRightButton();
            }
        });
    }

    /**
     * "text" and "icon" both default to the empty string. callBackId is handed to the fragment
     * together with them, and the fragment owns any later reply for this id. This runs directly on
     * the bridge thread, unlike the hide variant, which is posted. Malformed params are only
     * logged, and the button is left unchanged.
     */
    public static void navigation_showRightButton(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String jsButtonText = NSJsonUtil.getString(jsonObject, "text", "");
            String jsButtonIcon = NSJsonUtil.getString(jsonObject, "icon", "");
            nsWebviewFragment.showRightButton(jsButtonText, jsButtonIcon, callBackId);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * This is the second right button's counterpart to navigation_hideRightButton. It is also
     * posted and sends no callback.
     */
    public static void navigation_hideRightButton2(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.hideRightButton2();
            }
        });
    }

    /**
     * The second right button has the same parameters and defaults as the first. The fragment
     * again receives callBackId, so each button can reply under its own id.
     */
    public static void navigation_showRightButton2(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String jsButtonText = NSJsonUtil.getString(jsonObject, "text", "");
            String jsButtonIcon = NSJsonUtil.getString(jsonObject, "icon", "");
            nsWebviewFragment.showRightButton2(jsButtonText, jsButtonIcon, callBackId);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * This restores the close text hidden by navigation_hideCloseButton, on the web view's thread.
     */
    public static void navigation_showCloseButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This hides only the back arrow image. Whether the hardware back key still works depends on
     * the fragment, not on this view.
     */
    public static void navigation_hideBackButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * This makes the back arrow visible again, through the same posted pattern.
     */
    public static void navigation_showBackButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * "title" is required. setText is called directly, without posting to the web view's thread,
     * unlike the visibility handlers above. A missing title is only logged, and no callback is
     * sent either way.
     */
    public static void navigation_setTitle(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String title = jsonObject.getString("title");
            nsWebviewFragment.nsTitlebar.title.setText(title);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * The window closes only when it is a standalone NSWebviewActivity. In a tab host, this call
     * does nothing, so the tab is never closed from the page.
     */
    public static void navigation_closeWindow(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        if (nsWebviewFragment.getActivity() instanceof NSWebviewActivity) {
            nsWebviewFragment.getActivity().finish();
        }
    }

    // 导航
    public static void navigation_canBack(final int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        // canGoBack is read inside the posted Runnable, so the answer reflects the history when
        // the Runnable runs, not when the bridge call arrived. The code is 1 when the view can go
        // back and 0 when it cannot.
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                int code = nsWebviewFragment.canGoBack()?1:0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("errMsg", "canBack:ok");
                    nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        });
    }

    /**
     * This steps back in the web view's history when possible. At the first page, it finishes a
     * standalone NSWebviewActivity and does nothing in a tab host. No callback is sent in any of
     * these cases.
     */
    public static void navigation_goBack(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (nsWebviewFragment.canGoBack()) {
                    nsWebviewFragment.nsWorktableWebview.goBack();
                } else {
                    if (nsWebviewFragment.getActivity() instanceof NSWebviewActivity) {
                        nsWebviewFragment.getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Only active == 1 turns back listening on. Any other number turns it off, and so does a
     * missing key or malformed JSON, because active then stays 0. For example, {"active":2} clears
     * backListen, and so does {}.
     */
    public static void navigation_setBackListen(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        int active = 0;
        try {
            active = new JSONObject(jsonStr).getInt("active");
        } catch (Exception e) {
            NSLog.e(e);
        }
        if (active == 1) {
            nsWebviewFragment.backListen = true;
        } else {
            nsWebviewFragment.backListen = false;
        }
    }

    // 交互
    public static void ui_selectDate(final int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        // The calendar starts at the current time. "initDate" in yyyy-MM-dd takes precedence.
        // Otherwise "initTimestamp" is used, but only when it is above 10000 ms, so -1 (the absent
        // default) and tiny values keep today. An unparsable date throws ParseException, which is
        // logged, and the picker still opens at today.
        final Calendar calendar = Calendar.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String params_initDate = NSJsonUtil.getString(jsonObject, "initDate", "");
            if (NSStringUtils.isNotEmpty(params_initDate)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(params_initDate);
                calendar.setTimeInMillis(date.getTime());
            } else {
                long params_initTimestamp = NSJsonUtil.getLong(jsonObject, "initTimestamp", -1);
                if (params_initTimestamp > 10000) {
                    calendar.setTimeInMillis(params_initTimestamp);
                }
            }
        } catch (Exception e) {
            NSLog.e(e);
        }

        // DatePickerDialog takes a 0-based month, the same numbering as Calendar.MONTH, so the
        // values are passed through with no +1, unlike the DateTimePicker in ui_selectDateTime.
        new DatePickerDialog(nsWebviewFragment.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                // set() changes only the date, so the hour and minute from the starting calendar
                // are still present here. Formatting to yyyy-MM-dd and parsing that string back
                // removes them. The replied timestamp is therefore 00:00 of the chosen day in the
                // device's time zone, and "date" is that same day as text.
                calendar.set(year1, monthOfYear, dayOfMonth);

                JSONObject jsonObject = new JSONObject();
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String newDate = simpleDateFormat.format(calendar.getTimeInMillis());
                    Date date = simpleDateFormat.parse(newDate);
                    jsonObject.put("date", newDate);
                    jsonObject.put("timestamp", date.getTime());
                    jsonObject.put("errMsg", "canBack:ok");
                    nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void ui_selectTime(final int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        // "initTime" in HH:mm is joined to today's date before parsing, so only its hour and
        // minute are used. For example, "09:30" starts the picker at 09:30. When it is absent, an
        // "initTimestamp" above 10000 ms is used instead, and otherwise the current time. A
        // malformed time is logged, and the picker opens at the current time.
        final Calendar calendar = Calendar.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String params_initTime = NSJsonUtil.getString(jsonObject, "initTime", "");
            if (NSStringUtils.isNotEmpty(params_initTime)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = simpleDateFormat1.parse(simpleDateFormat.format(new Date()) + " " + params_initTime);
                calendar.setTime(date);
            } else {
                long params_initTimestamp = NSJsonUtil.getLong(jsonObject, "initTimestamp", -1);
                if (params_initTimestamp > 10000) {
                    calendar.setTimeInMillis(params_initTimestamp);
                }
            }
        } catch (Exception e) {
            NSLog.e(e);
        }

        // The final true argument gives a 24-hour picker. The reply holds only "time", formatted
        // as HH:mm with two digits each, so hour 7 and minute 5 become "07:05". No timestamp is
        // sent.
        new TimePickerDialog(nsWebviewFragment.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                JSONObject jsonObject = new JSONObject();
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String newTime = simpleDateFormat.format(calendar.getTimeInMillis());
                    jsonObject.put("time", newTime);
                    jsonObject.put("errMsg", "canBack:ok");
                    nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * "duration" 1 means Toast.LENGTH_LONG. Any other value, including the default 0, means
     * LENGTH_SHORT. The content defaults to the empty string. No callback is sent.
     */
    public static void ui_toast(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String params_content = NSJsonUtil.getString(jsonObject, "content", "");
            int params_duration = NSJsonUtil.getInt(jsonObject, "duration", 0);
            int duration = Toast.LENGTH_SHORT;
            if (params_duration == 1) {
                duration = Toast.LENGTH_LONG;
            }
            Toast.makeText(nsWebviewFragment.getContext(), params_content, duration).show();
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * Builds the alert dialog from the support AlertDialog. The title and content default to empty
     * strings.
     */
    public static void ui_alert(final int callbackId, String jsonStr, final NSWebviewFragment nsWebviewFragment){

        try{

            JSONObject jsonObject = new JSONObject(jsonStr);
            // An empty or missing "confirmButton" falls back to the document module's OK string
            // resource, so the button always has a label.
            String content = NSJsonUtil.getString(jsonObject, "content", "");
            String title = NSJsonUtil.getString(jsonObject, "title", "");
            String confirmButton = NSJsonUtil.getString(jsonObject, "confirmButton", "");
            if(NSStringUtils.isEmpty(confirmButton)){
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }

            // Only a tap on the confirm button answers the page. The builder stays cancelable by
            // default, so closing the dialog with the back key dismisses it without any callback,
            // and the page then gets no reply for this id.
            new android.support.v7.app.AlertDialog.Builder(nsWebviewFragment.getContext()).setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }

                        // The callback is sent before cancel, so the page hears about the tap even
                        // if dismissing the dialog fails afterwards.
                        dialog.cancel();
                    })
                    .show();

        }catch (Exception e){
            NSLog.e(e);
        }

    }

    /**
     * Empty or missing button labels fall back to the document module's OK and Cancel strings.
     * Both buttons reply with success, and "buttonType" is set to "confirm" or "cancel", so the
     * page tells the two apart by that field, not by success versus fail.
     */
    public static void ui_confirm(final int callbackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String content = NSJsonUtil.getString(jsonObject, "content", "");
            String title = NSJsonUtil.getString(jsonObject, "title", "");
            String confirmButton = NSJsonUtil.getString(jsonObject, "confirmButton", "");
            if (NSStringUtils.isEmpty(confirmButton)) {
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }
            String cancelButton = NSJsonUtil.getString(jsonObject, "cancelButton", "");
            if (NSStringUtils.isEmpty(cancelButton)) {
                cancelButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel);
            }

            // The final copies exist only because the lambdas below cannot capture confirmButton
            // and cancelButton, which are reassigned above.
            String finalConfirmButton = confirmButton;
            String finalCancelButton = cancelButton;
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(nsWebviewFragment.getContext()).setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(finalConfirmButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("buttonType", "confirm");
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }

                        dialog.cancel();
                    })
                    .setNegativeButton(finalCancelButton, (dialog, which) -> {

                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("buttonType", "cancel");
                            jsonObjectCallback.put("errMsg", "canBack:ok");
                            nsWebviewFragment.callBackSuccess(callbackId, jsonObjectCallback);
                        } catch (Exception e) {
                            NSLog.e(e);
                        }
                        dialog.cancel();
                    }).create();

            // As with ui_alert, closing the dialog with the back key or a tap outside sends
            // nothing. Only the two buttons reply.
            alertDialog.show();
        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    public static void ui_prompt(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {
            // Parses the prompt's text fields, each defaulting to the empty string. "hint" is read
            // along with the others, but it is never applied to the EditText below.
            JSONObject promptJson = new JSONObject(jsonStr);
            String content = NSJsonUtil.getString(promptJson,"content","");
            String title = NSJsonUtil.getString(promptJson,"title","");
            String confirmButton = NSJsonUtil.getString(promptJson,"confirmButton","");
            String hint = NSJsonUtil.getString(promptJson,"hint","");
            String defaultText = NSJsonUtil.getString(promptJson,"defaultText","");
            if(NSStringUtils.isEmpty(confirmButton)){
                confirmButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_ok);
            }
            String cancelButton = NSJsonUtil.getString(promptJson,"cancelButton","");
            if(NSStringUtils.isEmpty(cancelButton)){
                cancelButton = nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel);
            }

            // This uses the platform android.app.AlertDialog rather than the support AlertDialog
            // used by ui_alert and ui_confirm, so its look can differ from theirs.
            final AlertDialog.Builder builder = new AlertDialog.Builder(nsWebviewFragment.getContext());
            builder.setTitle(title);
            // A single-line input is placed in the dialog and prefilled with "defaultText", so the
            // user edits that text rather than starting from an empty field.
            final EditText edit= new EditText(nsWebviewFragment.getContext());
            edit.setSingleLine();
            builder.setView(edit);

            edit.setText(defaultText);

            NSSupportHelper.showSoftInput(edit);

            // 提交按钮，此处将无动作，将在监听中进行操作
            builder.setPositiveButton(confirmButton, null);
            // 取消按钮，直接隐藏软件盘即可
            builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
            });
            // The back key may still dismiss the dialog, which sends no callback, but a tap
            // outside it does not, because of setCanceledOnTouchOutside(false) below.
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // 对话框显示的监听事件
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                // The dialog's buttons exist only after show(), so their click listeners are
                // replaced here, once the dialog is shown. The replacements take over the dialog's
                // own handling, including its automatic dismiss, which is why each listener hides
                // the keyboard and calls dismiss itself.
                @Override
                public void onShow(DialogInterface arg0) {
                    // 积极的选择
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The confirm button reports the current text of the input with
                            // buttonType "confirm".
                            String str = edit.getText().toString();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buttonType","confirm");
                                jsonObject.put("text",str);
                                jsonObject.put("errMsg","canBack:ok");
                                // A JSON error while building this reply is swallowed silently,
                                // and no fail is sent in its place.
                                nsWebviewFragment.callBackSuccess(callbackId,jsonObject);
                            } catch (Exception e) {
                            }

                            // The keyboard is hidden using the input's window token before
                            // dismiss, while that token is still attached to a window.
                            final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                            dialog.dismiss();
                        }
                    });
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancel also sends success, and it reports the text typed so far, so
                            // the page receives the input even when the user backs out. buttonType
                            // "cancel" is the only difference from the confirm reply.
                            String str = edit.getText().toString();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buttonType","cancel");
                                jsonObject.put("text",str);
                                jsonObject.put("errMsg","canBack:ok");
                                nsWebviewFragment.callBackSuccess(callbackId,jsonObject);
                            } catch (Exception e) {
                            }

                            final InputMethodManager imm = (InputMethodManager) nsWebviewFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                            dialog.dismiss();
                        }
                    });

                }
            });
            dialog.show();
        } catch (Exception e) {
            NSLog.e(e);
        }

    }
    public static void ui_actionSheet(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            // "cancelItem" defaults to the document module's Cancel string.
            String cancelItem = NSJsonUtil.getString(jsonObject, "cancelItem", nsWebviewFragment.getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel));
            JSONArray jsonArray = NSJsonUtil.getJSONArray(jsonObject, "itemTexts");
            // A missing or empty "itemTexts" array returns at once. No sheet is shown and no
            // callback is sent.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            NSPopWindow.Builder builder = new NSPopWindow.Builder(nsWebviewFragment.getActivity());
            builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
            for (int i = 0; i < jsonArray.length(); i++) {
                // finalI freezes the loop index for the lambda. The page receives the tapped
                // entry's 0-based position, so tapping the third text reports index 2.
                int finalI = i;
                // Each entry's label is toString of the array element, so numbers or objects in
                // "itemTexts" are shown as their JSON text.
                builder.addItemAction(new NSPopItemAction(jsonArray.get(i).toString(), NSPopItemAction.PopItemStyle.Normal, () -> {
                    // 常规style的事件

                    JSONObject jsonObjectCallback = new JSONObject();
                    try {
                        jsonObjectCallback.put("index",finalI);
                        jsonObjectCallback.put("errMsg","actionSheet:ok");
                        nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }));
            }

            // The cancel entry is always added last and reports index -1, which can never clash
            // with a real item position.
            builder.addItemAction(new NSPopItemAction(cancelItem, NSPopItemAction.PopItemStyle.Cancel, () -> {
                // cancel style的事件

                JSONObject jsonObjectCallback = new JSONObject();
                try {
                    jsonObjectCallback.put("index",-1);
                    jsonObjectCallback.put("errMsg","actionSheet:ok");
                    nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                } catch (Exception e) {
                    NSLog.e(e);
                }

            }));
            // An exception anywhere in this method, including a JSON parse error, is swallowed
            // with no log and no callback.
            builder.create().show();
        } catch (Exception e) {

        }

    }

    public static void ui_selectDateTime(final int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            long timestamp = System.currentTimeMillis();

            // "initDateTime" in yyyy-MM-dd HH:mm takes precedence. Otherwise an "initTimestamp"
            // above 10000 ms is used, and otherwise the current time. An unparsable string throws
            // into the outer catch, so the picker is then not shown at all.
            String initDateTime = NSJsonUtil.getString(jsonObject, "initDateTime", "");
            Calendar calendar = Calendar.getInstance();
            if (NSStringUtils.isNotEmpty(initDateTime)) {
                //有初始化的时间，优先使用
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = simpleDateFormat.parse(initDateTime);
                calendar.setTimeInMillis(date.getTime());
            } else {
                //没有初始化的时间，再看有没有时间戳
                long initTimestamp = NSJsonUtil.getLong(jsonObject, "initTimestamp", -1L);
                if (initTimestamp > 10000) {
                    //有时间戳，使用该时间戳
                    timestamp = System.currentTimeMillis();
                    calendar.setTimeInMillis(initTimestamp);
                } else {
                    //没有时间戳，使用当前的时间戳
                    calendar.setTimeInMillis(timestamp);
                }
            }

            // The picker is built on the activity, not the fragment. Its second constructor
            // argument is passed as is, and the range and time limits below bound what the user
            // can choose.
            DateTimePicker picker = new DateTimePicker(nsWebviewFragment.getActivity(), 3);
            picker.setDateRangeStart(1900, 1, 1);
            picker.setDateRangeEnd(2050, 1, 1);
            // Hours run from 0 to 23 and minutes from 0 to 59, so every time of day can be picked.
            picker.setTimeRangeStart(0, 0);
            picker.setTimeRangeEnd(23, 59);
            // Calendar.MONTH is 0-based while this picker takes months from 1, hence the +1. For
            // example, calendar month 0 is shown as month 1.
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                    // The picker returns its fields as strings. They are rejoined as yyyy-MM-dd
                    // HH:mm and parsed back, so the timestamp has minute precision, with seconds
                    // and milliseconds at 0, in the device's time zone.
                    String datetime = year+"-"+month+"-"+day+" "+hour+":"+minute;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    JSONObject jsonObjectCallback = new JSONObject();
                    try {
                        jsonObjectCallback.put("dateTime",datetime);
                        jsonObjectCallback.put("timestamp",simpleDateFormat.parse(datetime).getTime());
                        jsonObjectCallback.put("errMsg","selectDateTime:ok");
                        nsWebviewFragment.callBackSuccess(callbackId,jsonObjectCallback);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }

                }
            });
            picker.show();

        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    public static void ui_selectFile(final int selectFileId,String jsonStr,final NSWebviewFragment nsWebviewFragment){

        // The id is kept on the fragment rather than used here. The file picker reports its result
        // through the fragment, which must then reply under selectFileId.
        nsWebviewFragment.selectFileId = selectFileId;

        // The size limit policy is in megabytes and is converted to bytes. For example, a limit of
        // 20 gives 20 × 1024 × 1024 = 20971520 bytes per file.
        long maxSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit()*1024*1024;

        // "max" defaults to 9 when it is missing or params is malformed. A value the page supplies
        // is passed on as is, with no upper bound applied here.
        int max = 9;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            max = jsonObject.getInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The picker is started from the fragment, so its result returns to that fragment and not
        // to this class.
        new NSFilePicker().withMaxNum(max).withSupportFragment(nsWebviewFragment).withFileSize(maxSize).start();
    }

    public static void ui_selectMember(int selectSystemContactCallbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        // No contact picker is opened here. The id is stored on the fragment, and only a contacts
        // permission request with code 124 is made, so what happens next depends on how the
        // fragment handles that request code.
        nsWebviewFragment.selectSystemContactCallbackId = selectSystemContactCallbackId;
        NSPermissionsUtils.requestPermission(nsWebviewFragment, 124, new String[][]{NSPermissionsUtils.CONTACTS});
    }

    public static void ui_createMember(int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        // Every contact field is optional, and missing keys come back from NSJsonUtil.getString
        // with its own default. The data goes to NSContactUtils.insertContact, and no callback is
        // sent.
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
        String name = NSJsonUtil.getString(jsonObject,"name");
        String company = NSJsonUtil.getString(jsonObject,"company");
        String mobilePhone = NSJsonUtil.getString(jsonObject,"mobilePhone");
        String workPhone = NSJsonUtil.getString(jsonObject,"workPhone");
        String homeEmail = NSJsonUtil.getString(jsonObject,"homeEmail");
        String workEmail = NSJsonUtil.getString(jsonObject,"workEmail");

        NSContactUtils.insertContact(nsWebviewFragment.mActivity,name,company,mobilePhone,workPhone,homeEmail,workEmail);
    }

    public static void ui_updateMember(int callbackId,String jsonStr,final NSWebviewFragment nsWebviewFragment){
        // This takes the same fields as ui_createMember, but passes them to insertOrEditContact.
        // No callback is sent here either.
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(jsonStr);
        String name = NSJsonUtil.getString(jsonObject,"name");
        String company = NSJsonUtil.getString(jsonObject,"company");
        String mobilePhone = NSJsonUtil.getString(jsonObject,"mobilePhone");
        String workPhone = NSJsonUtil.getString(jsonObject,"workPhone");
        String homeEmail = NSJsonUtil.getString(jsonObject,"homeEmail");
        String workEmail = NSJsonUtil.getString(jsonObject,"workEmail");

        NSContactUtils.insertOrEditContact(nsWebviewFragment.mActivity,name,company,mobilePhone,workPhone,homeEmail,workEmail);
    }
    public static void location_getBaiduLocation(final int callbackId, String jsonStr,
                                                 final NSWebviewFragment nsWebviewFragment) {
        // When this map provider is disabled by application config, the page gets an immediate
        // fail with a fixed message, and no location work starts.
        if (!NSSDKApplication.baidumapenable) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");
            return;
        }

        // The location manager is initialised before every request, so this call also works when
        // no earlier call has set it up.
        NSLocationManager.getInstance(nsWebviewFragment.getContext()).init();
        // new Handler() with no Looper argument binds to the Looper of the thread running this
        // method, and results are delivered on that thread. On a thread without a Looper the
        // constructor throws, and callNativeMethod reports the failure as an undefined function.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only MSG_LOCATION messages are handled. Any other message the manager sends to
                // this Handler is ignored.
                if (msg.what == NSLocationManager.MSG_LOCATION) {
                    BDLocation bdLocation = (BDLocation) msg.obj;
                    JSONObject jsonObject = new JSONObject();

                    // Only GPS, network and offline fixes count as success. Any other location
                    // type code is reported as a fail with an empty payload.
                    if(bdLocation.getLocType()!=BDLocation.TypeGpsLocation&&bdLocation.getLocType()!=BDLocation.TypeNetWorkLocation&&bdLocation.getLocType()!=BDLocation.TypeOffLineLocation){
                        //定位失败
                        nsWebviewFragment.callBackFail(callbackId,jsonObject,"定位失败");
                    }else{
                        try {
                            // The reply holds the coordinates exactly as the SDK reported them.
                            // "accuracy" is the fix radius from getRadius, and the address parts
                            // come from the same location object.
                            jsonObject.put("latitude", bdLocation.getLatitude());
                            jsonObject.put("longitude", bdLocation.getLongitude());
                            jsonObject.put("speed", bdLocation.getSpeed());
                            jsonObject.put("accuracy", bdLocation.getRadius());
                            jsonObject.put("address", bdLocation.getAddrStr());
                            jsonObject.put("province", bdLocation.getProvince());
                            jsonObject.put("city", bdLocation.getCity());
                            jsonObject.put("district", bdLocation.getDistrict());
                            jsonObject.put("street", bdLocation.getStreet());
                            jsonObject.put("streetNumber", bdLocation.getStreetNumber());
                            jsonObject.put("errMsg","getBaiduLocation:ok");


                            nsWebviewFragment.callBackSuccess(callbackId,jsonObject);

                        } catch (Exception e) {
                            // A JSON error while building the reply also becomes a fail, carrying
                            // whatever fields were already added.
                            nsWebviewFragment.callBackFail(callbackId,jsonObject,"定位失败");
                        }
                    }
                }
            }
        };

        // Both the Handler and the activity are passed to the manager, which posts MSG_LOCATION
        // results to the Handler created above.
        NSLocationManager.getInstance(nsWebviewFragment.getContext()).start(mHandler,nsWebviewFragment.getActivity());
    }

    public static void location_chooseBaiduLocation(int currentReceiveLocationId, String jsonStr,
                                              final NSWebviewFragment nsWebviewFragment){
        // This uses the same disabled-provider check and fixed fail message as
        // location_getBaiduLocation.
        if(!NSSDKApplication.baidumapenable){

            nsWebviewFragment.callBackFail(currentReceiveLocationId,new JSONObject(),"\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        JSONObject jsonObject = new JSONObject();
        // "range" defaults to -1 when it is missing or malformed, and is then passed on as is.
        double range = -1;

        try {
            jsonObject = new JSONObject(jsonStr);
            range = jsonObject.getDouble("range");
        } catch (JSONException e) {
            NSLog.e(e);
        }

        // The id is stored on the fragment because the chooser screen replies later through the
        // fragment, not through this method.
        nsWebviewFragment.currentReceiveLocationId = currentReceiveLocationId;
        NSLocationConfig.init(nsWebviewFragment.getContext());
        // The chooser is configured with the app's OK string for its right button and is started
        // with the requested range. No callback is sent from here.
        NSLocationConfig.get().setRigthButtonText(nsWebviewFragment.getContext().getString(R.string.ns_sdk_str_ok)).start(range);
    }

    public static void location_openBaiduLocation(int callbackId, String jsonStr,
                                                  final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.baidumapenable){

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"\u767e\u5ea6\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        try{
            // "latitude", "longitude", "name", "coorType", "address" and "scale" are all required.
            // If any one is missing, getDouble, getString or getInt throws before navigation, the
            // error is only logged, and the page gets no callback.
            JSONObject jsonObject = new JSONObject(jsonStr);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            String name = jsonObject.getString("name");
            String coorType = jsonObject.getString("coorType");

            // The detail screen expects the map SDK's own coordinates. wgs84 input goes through
            // the GPS converter, gcj02 input through the COMMON converter, and any other coorType
            // is passed through unchanged.
            if(coorType.equalsIgnoreCase("wgs84")){
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(latitude,longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }else if(coorType.equalsIgnoreCase("gcj02")){
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(new LatLng(latitude,longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }

            String address = jsonObject.getString("address");
            int scale = jsonObject.getInt("scale");

            // The location config is initialised before the ARouter navigation, so the detail
            // screen can run even if no earlier call set it up.
            NSLocationConfig.init(nsWebviewFragment.getContext());
            // navigation() is called without a context, so the router opens the screen with its
            // own default context. The success or failure of the navigation is not reported to the
            // page.
            ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                    .withDouble("lat",latitude)
                    .withDouble("lng",longitude)
                    .withString("addressname",name)
                    .withString("address",address)
                    .navigation();
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void location_getTencentLocation(final int callbackId, String jsonStr,
                                                 final NSWebviewFragment nsWebviewFragment) {

        // The second map provider has its own enable flag and its own fixed fail message,
        // independent of the first provider's flag.
        if (!NSSDKApplication.tencentmapenable) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");
            return;
        }

        // The service's JSON result and message go to the page unchanged, so the payload shape is
        // whatever NSTencentLocationService produces. Nothing is added here, not even an errMsg
        // tag.
        NSServiceProviders.getTencentLocationService().getTencentLocation(new NSTencentLocationService.LocationCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                nsWebviewFragment.callBackSuccess(callbackId,result);
            }

            @Override
            public void onFail(JSONObject result, String errMsg) {
                nsWebviewFragment.callBackFail(callbackId,result,errMsg);
            }
        });

    }

    public static void location_chooseTencentLocation(int currentReceiveTencentLocationId, String jsonStr,
                                                    final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.tencentmapenable){

            nsWebviewFragment.callBackFail(currentReceiveTencentLocationId,new JSONObject(),"\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The range here is an int, unlike the double used by the first provider's chooser. It
        // defaults to -1 when missing, so a fractional range is rejected by getInt and also falls
        // back to -1.
        int range = -1;


        try {
            jsonObject = new JSONObject(jsonStr);
            range = jsonObject.getInt("range");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The id is kept on the fragment in a separate field from the first provider's chooser, so
        // both kinds of choice can be pending at the same time.
        nsWebviewFragment.currentReceiveTencentLocationId = currentReceiveTencentLocationId;

        // The chooser's right button text is the app's action_ok string, and the range is passed
        // as an int extra. No callback is sent from here.
        ARouter.getInstance().build("/tencentmaplocation/tordara/location/locationfragment")
                .withString("locationrightbuttext",nsWebviewFragment.getString(R.string.action_ok))
                .withInt("range",range)
                .navigation();
    }

    public static void location_openTencentLocation(int callbackId, String jsonStr,
                                                  final NSWebviewFragment nsWebviewFragment){
        if(!NSSDKApplication.tencentmapenable){

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"\u817e\u8baf\u5730\u56fe\u5df2\u7981\u7528");

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The same six keys are required as for the first provider. Coordinates are passed to
            // the detail screen without any conversion. Unlike that variant, a missing key or a
            // navigation error here does produce a fail callback with a fixed message.
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            String name = jsonObject.getString("name");

            String coorType = jsonObject.getString("coorType");

            String address = jsonObject.getString("address");
            int scale = jsonObject.getInt("scale");

            ARouter.getInstance().build("/tencentmaplocation/tordara/location/detail/fragment")
                    .withDouble("lat",latitude)
                    .withDouble("lng",longitude)
                    .withString("addressname",name)
                    .withString("address",address).navigation();
        } catch (Exception e) {
            NSLog.e(e);

            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"打开失败");
        }

    }

    /**
     *
     * @param callBackId 回调的id
     * @param data jsonparams
     */
    public static void location_convertToBd09ll(final int callBackId, final String data, final NSWebviewFragment nsWebviewFragment) {
        // The location config is initialised before any converter is built. "latitude" and
        // "longitude" are required, and a missing one gives a fail with an empty payload.
        NSLocationConfig.init(nsWebviewFragment.getContext());
        final JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonParams = new JSONObject(data);
            double latitude = jsonParams.getDouble("latitude");
            double longitude = jsonParams.getDouble("longitude");
            // coorType is optional. A missing value leaves "", which matches neither branch below,
            // so the input coordinates are returned unchanged.
            String coorType = "";
            try {
                coorType = jsonParams.getString("coorType");
            }catch (Exception e){
                NSLog.e(e);
            }

            // wgs84 goes through the GPS converter and gcj02 through the COMMON converter, the
            // same mapping that location_openBaiduLocation uses. Any other type, for example one
            // already in the target system, is returned as given.
            if (coorType.equalsIgnoreCase("wgs84")) {
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                // 待转换坐标
                converter.coord(new LatLng(latitude, longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            } else if (coorType.equalsIgnoreCase("gcj02")) {
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                // 待转换坐标
                converter.coord(new LatLng(latitude, longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            // The reply holds only "latitude" and "longitude", with no errMsg key.
            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callBackId, jsonObject, "转换失败");
        }
    }

    /**
     *  启动拍照
     */
    public static void photo_camera(int imageChoiceCallbackId, String photo_camera_param, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonErrorObject = new JSONObject();
        // The id and raw params are stored on the fragment because the camera result arrives there
        // later. The fragment must answer under imageChoiceCallbackId.
        nsWebviewFragment.imageChoiceCallbackId = imageChoiceCallbackId;

        try {
            // Each capture gets a new file named from the current time in milliseconds, under
            // IMAGE_PATH, so successive shots do not overwrite each other.
            nsWebviewFragment.imgFileUri = new File(NSUserFileAccessor.IMAGE_PATH + "/photo"
                    + System.currentTimeMillis() + ".jpg");
            nsWebviewFragment.photo_camera_param = photo_camera_param;
            // Only a failure while preparing or starting the camera is answered here, with a fixed
            // message. The photo itself is reported by the fragment.
            nsWebviewFragment.startCamera();
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(imageChoiceCallbackId, jsonErrorObject, "获取失败");
            NSLog.e(e);
        }
    }

    /**
     *  启动相册
     */
    public static void photo_album(int imageChoiceCallbackId, String photo_camera_param, NSWebviewFragment nsWebviewFragment) {
        try {
            //获取showType参数
            String showType;
            // "showType" is read first. Malformed params return at once, before the id is stored,
            // so the page gets no callback.
            try {
                JSONObject jsonParams = new JSONObject(photo_camera_param);
                showType = NSJsonUtil.getString(jsonParams, "showType");
            } catch (JSONException e) {
                return;
            }
            // The id and params are stored before startGallery, so they are already set when the
            // gallery result reaches the fragment.
            nsWebviewFragment.imageChoiceCallbackId = imageChoiceCallbackId;
            nsWebviewFragment.photo_camera_param = photo_camera_param;
            nsWebviewFragment.startGallery(showType);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(imageChoiceCallbackId, new JSONObject(), "获取失败");
            NSLog.e(e);
        }
    }

    /**
     * 图片选择器
     * 获取数据
     * {
     * "max":number 最多选几张
     * }
     */
    public static void photo_customAlbum(final int callbackId, final String jsonParamValue, final NSWebviewFragment nsWebviewFragment) {
        //获取max 参数，没有该参数或解析失败时默认选取3张
        int max = 3;
        // "max" defaults to 3 when the key is missing or params is malformed. Only a parse failure
        // of the whole string is logged. A missing key alone is ignored silently.
        try {
            JSONObject jsonParams = new JSONObject(jsonParamValue);
            try {
                max = jsonParams.getInt("max");
            } catch (JSONException e) {
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
        // The selection count is clamped. For example, 12 becomes 9 and -1 becomes 3, while 0 is
        // passed through as 0.
        if (max>9){//允许图片选择最大为9
            max = 9;
        }
        if(max < 0){//如果设置为负数，则默认选取3张
            max = 3;
        }

        try {
            // The original param string is passed along to handlePickImageCallback, so the "width"
            // and "maxLength" options in the same JSON are applied to the chosen images.
            NSCustomImageSelector.with(nsWebviewFragment)
                    .maxSelect(max)
                    .callback(new NSCustomImageSelector.OnSelectResultListener() {
                        @Override
                        public void onSelectResult(final List<Image> baseImageList) {
                            handlePickImageCallback(nsWebviewFragment,callbackId,baseImageList,jsonParamValue);
                        }
                    })
                    .show();
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 图片/视频 多选选择器
     * 获取数据
     * {
     *  "showType":"all" //all,image,video
     *  "max":number //最大支持的选择数
     * }
     */
    public static void photo_multiAlbum(final int callbackId, final String jsonParamValue, final NSWebviewFragment nsWebviewFragment){
        try {
            //获取showType,max参数
            String showType;
            int max;
            try {
                // Both keys are read with NSJsonUtil. Malformed params are logged and return with
                // no callback.
                JSONObject jsonParams = new JSONObject(jsonParamValue);
                showType = NSJsonUtil.getString(jsonParams, "showType");
                max = NSJsonUtil.getInt(jsonParams, "max");
            } catch (JSONException e) {
                NSLog.e(e);
                return;
            }

            // 媒体类型：1 图片，2 视频，3 全部
            int mediaType = 1;
            // Only "all" and "video" change the media type. "image", an unknown value or a missing
            // showType all keep 1. Unlike photo_customAlbum, max is not clamped here.
            if ("all".equals(showType)) {
                mediaType = 3;
            } else if ("video".equals(showType)) {
                mediaType = 2;
            }

            //更改自定义规格图片选择器
            NSCustomImageSelector.with(nsWebviewFragment)
                    .maxSelect(max)
                    .mediaType(mediaType)
                    .callback(new NSCustomImageSelector.OnSelectResultListener() {
                        @Override
                        public void onSelectResult(final List<Image> baseImageList) {
                            // The result goes through the same handler as photo_customAlbum, so
                            // width and maxLength can also be applied to images picked here.
                            handlePickImageCallback(nsWebviewFragment,callbackId,baseImageList,jsonParamValue);
                        }
                    })
                    .show();

        }catch (Exception e){
            NSLog.e(e);
        }
    }

    /**
     * 处理返回图片，压缩命名图片等操作
     * @param callbackId
     * @param baseImageList
     */
    private static void handlePickImageCallback(final NSWebviewFragment nsWebviewFragment,final int callbackId,
                                      final List<Image> baseImageList,String jsonParamValue){
        // An empty selection is answered with a fail carrying a fixed message. A non-empty one is
        // optionally copied and compressed, then reported as success.
        if (baseImageList.size() > 0) {
            //有传入额外参数配置处理图片
            if (NSStringUtils.isNotEmpty(jsonParamValue)) {
                //参数
                JSONObject jsonParams = new JSONObject();
                try {
                    // If the params cannot be parsed, the empty object stays, so width and
                    // maxLength below both stay at -1 and no processing is done.
                    jsonParams = new JSONObject(jsonParamValue);
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //图片压缩的最大尺寸
                int width = -1;
                try {
                    width = jsonParams.getInt("width");
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //图片压缩的最大体积
                int maxLength = -1;
                try {
                    maxLength = jsonParams.getInt("maxLength");
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //需要压缩尺寸或体积时，不直接修改原图
                if (width > 0 || maxLength > 0){
                    //压缩图片需要去掉EXIF信息，而系统相册中不能修改图片
                    //则采用移动图片到图片专属的文件夹下再操作
                    int index = 0;
                    // Every image is copied under IMAGE_PATH with a name built from the current
                    // time plus a running index, for example custom_photo<millis>_0.jpg, then
                    // custom_photo<millis>_1.jpg. The index keeps names apart when several copies
                    // share the same millisecond. Each Image's path is switched to its copy, so
                    // the compression steps and the reply both use the copy.
                    for (Image image : baseImageList) {
                        String filePath = NSUserFileAccessor.IMAGE_PATH + "custom_photo" + System.currentTimeMillis()
                                + "_" + (index++) + ".jpg";
                        NSFileUtils.copyFile(image.getPath(),filePath);
                        image.setPath(filePath);
                    }
                }

                //等比例尺寸压缩
                if (width > 0) {
                    // Size-bounded compression runs first, using the page's width for every copy,
                    // and quality compression below then works on the resized file.
                    for (Image image : baseImageList) {
                        NSImageUtil.compressBoundsBitmap(NSSDKApplication.getApplicationContext(),
                                Uri.fromFile(new File(image.getPath())),width);
                    }
                }

                //质量压缩
                if (maxLength > 0) {
                    for (Image image : baseImageList) {
                        File srcFile = new File(image.getPath());
                        // maxLength is in kilobytes: the file's byte length is divided by 1024
                        // with integer division before comparing. For example, with maxLength 200,
                        // a 350000-byte file counts as 341 KB and is compressed, while a
                        // 150000-byte file counts as 146 KB and is left as it is.
                        if (maxLength < ((int) srcFile.length()/1024)) {
                            try {
                                NSImageUtil.compressAndGenImage(Uri.fromFile(srcFile), maxLength);
                            } catch (IOException e) {
                                NSLog.e(e);
                            }
                        }
                    }
                }
            }

            try {
                final int size = baseImageList.size();
                JSONObject jsonObject = new JSONObject();
                List<String> existPaths = new ArrayList<>();
                List<String> thumbnailPaths = new ArrayList<>();
                // imagePaths and thumbnailPaths are parallel arrays in selection order, so index i
                // of one belongs with index i of the other. For videos, the thumbnail is the entry
                // the page should show.
                for (int i = 0; i < size; i++) {
                    existPaths.add(baseImageList.get(i).getPath());
                    //有可能会传过来视频，视频的情况下，thumbnailPath是要显示的
                    thumbnailPaths.add(baseImageList.get(i).thumbnailPath);
                }
                jsonObject.put("imagePaths", new JSONArray(existPaths));
                jsonObject.put("thumbnailPaths", new JSONArray(thumbnailPaths));
                // The success reply carries only the two path arrays, with no errMsg key. A JSON
                // error here is only logged, so the page then gets no reply.
                nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
            } catch (Exception e) {
                NSLog.e(e);
            }
        }else {
            JSONObject jsonObject = new JSONObject();
            nsWebviewFragment.callBackFail(callbackId, jsonObject, "获取失败");
        }
    }

    /**
     * 传入的地址转换成成base64
     * @param callbackId 回调用的id
     * @param data 传入数据 param{
     *               imagePath: "", 必填
     *               width: number, //用于对图片等比例尺寸压缩
     *               maxLength: number //用于对图片等比例质量压缩
     *              }
     *
     */
    public static void photo_getBase64Image(final int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            String filePath = jsonParams.getString("imagePath");
            // Any path that contains "res:" has every occurrence of it removed and is prefixed
            // with this app's resource directory. For example, "res:img/a.png" becomes the
            // resource path followed by "img/a.png".
            if (filePath.contains("res:")) {
                filePath = NSAppManager.getInstance().getResPath(nsWebviewFragment.localAppId) + filePath.replace("res:", "");
            }

            //图片压缩的最大尺寸
            int width = -1;
            try {
                width = jsonParams.getInt("width");
            }catch (JSONException e){
                e.printStackTrace();
            }

            //图片压缩的最大体积
            int maxLength = -1;
            try {
                maxLength = jsonParams.getInt("maxLength");
            }catch (JSONException e){
                NSLog.e(e);
            }

            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap;
                //要求进行等比例缩放
                if (width > 0) {
                    // With a positive width, the image is decoded already bounded by that width
                    // through the fragment's file Uri. Otherwise it is decoded at full size. A
                    // file that cannot be decoded yields null, which is answered with a fail.
                    bitmap = NSImageUtil.compressBoundsFile(nsWebviewFragment.getContext(),
                            nsWebviewFragment.getFileUri(file),width);
                }else {
                    bitmap = BitmapFactory.decodeFile(filePath);
                }

                if (bitmap != null){

                    //高清的压缩图片
                    ByteArrayOutputStream baos = null;
                    //需要进行质量压缩
                    if (maxLength > 0){
                        // With a positive maxLength, compressAndGenImageBitmap produces the
                        // encoded bytes, and a null result from it becomes a fail below.
                        baos = NSImageUtil.compressAndGenImageBitmap(bitmap,maxLength);
                    }else {//不需要压缩用原图
                        // Without maxLength, the bitmap is re-encoded as JPEG at quality 100. The
                        // data URI therefore always declares image/jpeg, even when the source file
                        // was a PNG.
                        baos = new ByteArrayOutputStream();
                        //把位图的压缩信息写入到字节数组输出流中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    }

                    if (baos != null) {
                        JSONObject jsonObject = new JSONObject();
                        // NO_WRAP keeps the Base64 text on one line, so the result is a data URI
                        // the page can use directly as an image source.
                        String basePicStr = "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        jsonObject.put("data", basePicStr);
                        jsonObject.put("errMsg", "getBase64Image:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        baos.close();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
                    }

                }else {
                    nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
                }

            } else {
                // A missing file has its own message, so the page can tell it apart from a
                // decoding failure.
                nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "文件不存在");
            }
        } catch (Exception e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
        }
    }

    /**
     *  预览图片
     */
    public static void photo_preview(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // "urls" is required. "index" is optional and defaults to 0 when missing or malformed,
            // and it is not checked against the list length.
            JSONArray jsonArray = jsonObject.getJSONArray("urls");
            int index = 0;

            try{
                index = jsonObject.getInt("index");
            }catch (JSONException e){
            }

            ArrayList<String> imagesUrl = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    imagesUrl.add(jsonArray.get(i).toString());
                }
            }

            // Saving is turned off and long-press is turned on for the viewer.
            NSImageShowConfigInfo config = NSImageShowConfigInfo.builder()
                    .imageUrl(imagesUrl)
                    .index(index)
                    .showSave(false)
                    .longClickEnabled(true)
                    .build();
            // The viewer opens with the platform fade-in and fade-out animations. Success is never
            // reported, and only a JSONException gets a fail callback.
            Bundle params = ActivityOptionsCompat.makeCustomAnimation(nsWebviewFragment.getContext(),
                    android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            NSImageShowActivity.openActivity(nsWebviewFragment.getActivity(),config,params);
        } catch (JSONException e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
        }
    }

    /**
     *  拍摄一段微视频
     */
    public static void photo_miniVideo(int videoCallbackId, String data, NSWebviewFragment nsWebviewFragment) {

        // When the permission is not yet granted, requestPermission returns false and this call
        // ends with no callback. The request uses code 131, and the fragment's permission handling
        // decides what happens next.
        if(!NSPermissionsUtils.requestPermission(nsWebviewFragment, 131, NSPermissionsUtils.VIDEO)){
            return;
        }
        // The id is stored on the fragment, so the recording result must be answered by the
        // fragment under videoCallbackId.
        nsWebviewFragment.videoCallbackId = videoCallbackId;

        try {
            JSONObject jsonParams = new JSONObject(data);
            try {
                jsonParams.getInt("minTime");
            } catch (JSONException e) {
               NSLog.e(e);
            }

            // The page gives "maxTime" in seconds, and it is converted to milliseconds. For
            // example, 15 becomes 15000. A missing key keeps the default of 10000 ms.
            int maxTime = 10000;
            try {
                maxTime = jsonParams.getInt("maxTime");
                maxTime = maxTime * 1000;
            }catch (JSONException e){

            }

            // 录制视频
            String cacheDir = NSUserFileAccessor.IMAGE_PATH;
            NSVideoConfig.init(nsWebviewFragment.getActivity(), cacheDir);
            int maxRecordTime = maxTime;
            // The recording settings are fixed here: profile 5, the front camera because
            // backCamera is false, and no compression. The compress mode is set but has no effect
            // while compress is false.
            int profile =5;// 视频质量
            boolean backCamera = false; // 前置摄像头
            boolean compress = false;//不压缩
            NSVideoConfig.CompressMode compressMode = NSVideoConfig.CompressMode.fast;//压缩方式
            // check() throws when the time or profile is missing, and each catch fills in a
            // default. The finally block starts recording in every case, even when another
            // exception is on its way to the outer catch.
            try {
                NSVideoConfig.get().setTime(maxRecordTime).setProfile(profile).
                        setCompress(compress).setCompressMode(compressMode).check();
            } catch (NSNullRecordTimeException missTime) {
                NSVideoConfig.get().setTime(10 * 1000);
            } catch (NSNullProfileException missProfile) {
                NSVideoConfig.get().setProfile(5);
            } finally {
                NSVideoConfig.get().start(nsWebviewFragment.getActivity(), backCamera);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    /**
     * 打开邮件
     */
    public static void native_startEmail(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        //查看系统中所有的应用，按包名匹配，找出邮件服务并启动第一个成功的
        Activity activity = nsWebviewFragment.getActivity();
        // Lists every installed package, including uninstalled ones whose data was kept, to find a
        // mail client by package name. No intent query is used.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        //先优先匹配包名以邮件关键字结尾的应用
        String packageStr = "";
        //再去匹配包名中包含邮件关键字的应用
        String mailStr = "";
        // Two candidate lists are built in install order. packageStr holds names that end with one
        // of the mail suffixes, and mailStr holds names that contain one. A name ending with a
        // suffix also contains it, so it appears in both lists. For example, x.android.email is in
        // both, while x.android.emailplus is only in mailStr.
        for (PackageInfo p:packages){
            if(p.packageName.endsWith(".android.email")||p.packageName.endsWith(".android.mail") || p.packageName.endsWith(".android.gm")) {
                packageStr += p.packageName +";";
            }
            if(p.packageName.contains(".android.email")||p.packageName.contains(".android.mail")|| p.packageName.contains(".android.gm")) {
                mailStr = mailStr + p.packageName + ";";
            }
        }

        if (packageStr.length() >= 1|| mailStr.length() >= 1) {
            if (packageStr.length() > 1) {
                List<String> packageList = Arrays.asList(packageStr.split(";"));
                for (String packageName:packageList){
                    try{
                        // getLaunchIntentForPackage returns null for a package without a launcher
                        // activity. startActivity(null) then throws, and the empty catch moves on
                        // to the next candidate.
                        Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        activity.startActivity(appIntent);
                        //成功执行完则回调
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errMsg", "startEmail:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        return;//返回退出
                    } catch (Exception e){
                    }
                }
            }
            // This pass is reached only when no package in packageStr could be started. Those same
            // packages are tried again here, because they are also in mailStr.
            if (mailStr.length() > 1) {
                List<String> mailList = Arrays.asList(mailStr.split(";"));
                for (String packageName:mailList){
                    try{
                        Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        activity.startActivity(appIntent);
                        //成功执行完则回调
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errMsg", "startEmail:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        return;//返回退出
                    } catch (Exception e){
                    }
                }
            }
        }

        // The fail is sent only when no candidate started, including when no package matched at
        // all.
        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));

    }

    /**
     * 打开APP
     * @param callbackId 回调的id
     * @param data nativeparam{
     *               appId: "", //必填 android包名
     *               activity: "",//非必填 android 打开指定的页面名 + uri
     *               params: ""//传递到activity对应页面的参数 JSONObject类型
     *             }
     *
     */
    public static void native_openNativeApp(final int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // "appId" is the target's package name. optString returns "" for missing keys, so a
            // missing "activity" falls through to the launch-intent branch.
            String appId = jsonObject.optString("appId");
            //如果activity不为空，则启动指定页面，为空则启动应用的默认页面
            String activity = jsonObject.optString("activity");
            JSONObject params = jsonObject.optJSONObject("params");
            Intent intentLoad = null;
            // A non-empty "activity" builds an explicit component from the appId package and that
            // class name. Otherwise, the package's launcher intent is used.
            if (NSStringUtils.isNotEmpty(activity)) {
                intentLoad = new Intent();
                ComponentName componentName = new ComponentName(appId, activity);
                intentLoad.setComponent(componentName);
            }else {
                intentLoad = nsWebviewFragment.getContext().getPackageManager().getLaunchIntentForPackage(appId);
            }

            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. If the package has no
            // launch intent, intentLoad is null here, setFlags throws, and the catch sends the
            // generic open-app fail.
            intentLoad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (params != null) {
                // "params" is forwarded to the target as a single string extra that holds the JSON
                // text, not as separate extras.
                intentLoad.putExtra("params", params.toString());
            }

            if (intentLoad != null) {
                nsWebviewFragment.startActivity(intentLoad);
                JSONObject resJSONObject = new JSONObject();
                resJSONObject.put("errMsg", "openNativeApp:ok");
                nsWebviewFragment.callBackSuccess(callbackId, resJSONObject);
            } else {
                nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));
            }
        } catch (Exception ex) {
            NSLog.e(ex);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));
        }
    }

    /**
     * 使用系统默认应用打开文件
     * @param callbackId 回调的id
     * @param data nativeparam{
     *               path: "", //绝对路径以及包含res:
     *             }
     *
     */
    public static void native_openFile(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String path = jsonObject.optString("path");

            // The page's path, which may be relative or carry "res:", is resolved against this
            // app's localAppId. Only a JSONException is turned into a fail, and success is
            // reported once openFile returns.
            String filePath = NSAppManager.getInstance().getFileFullPath(nsWebviewFragment,path,nsWebviewFragment.localAppId);
            NSNativeUtil.openFile(nsWebviewFragment.getContext(),filePath);

            JSONObject resJSONObject = new JSONObject();
            resJSONObject.put("errMsg", "openNativeFile:ok");
            nsWebviewFragment.callBackSuccess(callbackId, resJSONObject);
        } catch (JSONException ex) {
            NSLog.e(ex);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openfile_fail));
        }
    }

    public static void native_shareText(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String text = NSJsonUtil.getString(jsonObject, "text");
        // callbackId is not used. Without a fragment or context, nothing happens, and no callback
        // is sent in any case.
        if (nsWebviewFragment != null && nsWebviewFragment.getContext() != null) {
            NSNativeUtil.shareText(nsWebviewFragment.getContext(),title,text);
        }
    }

    public static void native_shareImage(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String imagePath = NSJsonUtil.getString(jsonObject, "imagePath");
        // An empty imagePath, a null fragment or a missing context returns quietly with no
        // callback.
        if (nsWebviewFragment == null || nsWebviewFragment.getContext() == null ||
                TextUtils.isEmpty(imagePath)){
            return;
        }
        // "res:" paths are resolved here with NSFileUtils.getResPath, while photo_getBase64Image
        // uses NSAppManager.getResPath for the same prefix.
        if (imagePath.contains("res:")) {
            imagePath = NSFileUtils.getResPath(nsWebviewFragment.localAppId) + imagePath.replace("res:", "");
        }
        NSNativeUtil.shareImage(nsWebviewFragment.getContext(),title,imagePath);
    }

    public static void native_shareFile(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String filePath = NSJsonUtil.getString(jsonObject, "filePath");
        if (nsWebviewFragment == null || nsWebviewFragment.getContext() == null ||
                TextUtils.isEmpty(filePath)){
            return;
        }
        // This uses the same "res:" resolution as native_shareImage. The title and the resolved
        // path go to NSNativeUtil.shareFile, and no callback is sent.
        if (filePath.contains("res:")) {
            filePath = NSFileUtils.getResPath(nsWebviewFragment.localAppId) + filePath.replace("res:", "");
        }
        NSNativeUtil.shareFile(nsWebviewFragment.getContext(),title,filePath);
    }

    public static void contact_getMemberInfo(final int callbackId, final String params, final NSWebviewFragment fragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        // Both identifiers are optional and are passed together, so the page may give either one,
        // and NSContactBridge decides which one to use.
        String loginId = NSJsonUtil.getString(jsonObject, "loginId");
        String imAccount = NSJsonUtil.getString(jsonObject, "imAccount");
        NSContactBridge.getInstance().getMemberInfo(loginId, imAccount, new NSGetMemberInfoCallback() {

            @Override
            public void onGetMemberInfoSuccess(NSGetMemberRspInfo rspInfo) {
                // A null response produces no callback, so the page receives neither success nor
                // failure for this call.
                if(rspInfo != null){
                    JSONObject result = new JSONObject();
                    NSJsonUtil.putString(result, "userUuid", rspInfo.getUuid());
                    NSJsonUtil.putString(result, "userName", rspInfo.getUsername());
                    NSJsonUtil.putString(result, "loginId",rspInfo.getLoginId());
                    // imAccount is sent as a string here and in the bulk call. createContactJson
                    // puts it into the JSON as a number, so the field's type differs between
                    // bridge calls.
                    NSJsonUtil.putString(result, "imAccount", rspInfo.getImAccount()+"");
                    // "photoUrl" is built from the photo id with the same helper
                    // config_getUserInfo uses, so both replies give the same form of URL.
                    NSJsonUtil.putString(result, "photoUrl", NSConstants.getPhotoUrlByPhotoId(rspInfo.getPhotoId()));

                    NSJsonUtil.putString(result, "signature", rspInfo.getSignature());
                    NSJsonUtil.putString(result, "nickName", rspInfo.getNickname());
                    NSJsonUtil.putString(result, "jianPin", rspInfo.getJianPin());
                    NSJsonUtil.putString(result, "quanPin", rspInfo.getQuanPin());
                    NSJsonUtil.putString(result, "pinyinDesc", rspInfo.getPinyindesc());
                    NSJsonUtil.putInt(result, "positionLevel", rspInfo.getPositionLevel());
                    NSJsonUtil.putInt(result, "isStar", rspInfo.getStar());

                    // The "departments" key is added only when the list is non-null. A null list
                    // leaves the key out, while an empty list gives an empty array.
                    List<NSDepartmentInfo> departmentInfoList = rspInfo.getDepartments();
                    if(departmentInfoList!=null){
                        JSONArray jsonArray = new JSONArray();
                        for(NSDepartmentInfo departmentInfo:departmentInfoList){
                            JSONObject json = new JSONObject();

                            NSJsonUtil.putString(json, "id", departmentInfo.getDepartmentId());
                            NSJsonUtil.putString(json, "name", departmentInfo.getDepartmentName());
                            NSJsonUtil.putInt(json, "type", departmentInfo.getDepartmentType());
                            jsonArray.put(json);
                        }

                        NSJsonUtil.putObject(result, "departments", jsonArray);
                    }

                    // Each custom user parameter is sent with its key, name, value, validation
                    // pattern ("regular"), type and modifyFlag.
                    List<NSUserParam> userParams = rspInfo.getUserParams();
                    if(userParams!=null){
                        JSONArray jsonArray = new JSONArray();
                        for(NSUserParam userParam:userParams){
                            JSONObject json = new JSONObject();

                            NSJsonUtil.putString(json, "key", userParam.getParamKey());
                            NSJsonUtil.putString(json, "name", userParam.getParamName());
                            NSJsonUtil.putString(json, "value", userParam.getParamValue());
                            NSJsonUtil.putString(json, "regular", userParam.getParamRegular());
                            NSJsonUtil.putInt(json, "type", userParam.getParamType());
                            NSJsonUtil.putInt(json, "modifyFlag", userParam.getModifyFlag());

                            jsonArray.put(json);
                        }

                        NSJsonUtil.putObject(result, "userParams", jsonArray);                        
                    }

                    NSJsonUtil.putString(result,"errMsg","getMemberInfo:ok");
                    fragment.callBackSuccess(callbackId,result);
                }
            }

            @Override
            public void onGetMemberInfoFailure(String msg) {
                // On failure, the bridge's message is placed in the payload's errMsg, and the
                // two-argument callBackFail is used, so any message field the fragment adds is
                // left to its default.
                JSONObject result = new JSONObject();
                NSJsonUtil.putString(result, "errMsg", msg);
                fragment.callBackFail(callbackId, result);

            }
        });
    }

    public static void contact_getMemberInfos(final int callbackId, final String params, final NSWebviewFragment fragment) {

        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        JSONArray loginIds = NSJsonUtil.getJSONArray(jsonObject, "loginIds");
        JSONArray imAccounts = NSJsonUtil.getJSONArray(jsonObject, "imAccounts");

        final List<String> mltLoginIdList = new ArrayList<>();
        final List<String> mltImAccountList = new ArrayList<>();

        // Absent or empty arrays yield empty lists, which are still passed to the bridge. A page
        // may send only loginIds or only imAccounts.
        if (loginIds != null && loginIds.length() > 0) {
            int loop = loginIds.length();
            for (int i = 0; i < loop; i++) {
                // Each entry is read as a string with NSJsonUtil, so numeric ids in the array
                // still end up as strings in the list.
                mltLoginIdList.add(NSJsonUtil.getString(loginIds, i));
            }
        }

        if (imAccounts != null && imAccounts.length() > 0) {
            int loop = imAccounts.length();

            for (int i = 0; i < loop; i++) {
                mltImAccountList.add(NSJsonUtil.getString(imAccounts, i));
            }
        }


        NSContactBridge.getInstance().getMemberInfos(mltLoginIdList, mltImAccountList, new NSGetMultipleMemberInfoCallback() {
            @Override
            public void onGetMemberInfoSuccess(NSGetMembersRspInfo info) {
                // A null response sends no callback to the page.
                if(info == null){
                    return;
                }

                JSONObject result = new JSONObject();
                JSONArray userInfos = new JSONArray();
                JSONArray failedIds = new JSONArray();

                // The bridge returns found members and failed ids separately, and both lists may
                // be null or contain null entries.
                List<NSGetMemberRspInfo> infos = info.getUserInfoList();
                List<String> list = info.getFailIds();

                // Null entries are skipped, so userInfos can be shorter than the returned list.
                if(infos!=null && infos.size()>0){
                    for(NSGetMemberRspInfo rspInfo : infos){
                        if(rspInfo == null){
                            continue;
                        }
                        JSONObject json = new JSONObject();

                        NSJsonUtil.putString(json, "userUuid", rspInfo.getUuid());
                        NSJsonUtil.putString(json, "userName", rspInfo.getUsername());
                        NSJsonUtil.putString(json, "loginId",rspInfo.getLoginId());
                        NSJsonUtil.putString(json, "imAccount", rspInfo.getImAccount()+"");
                        NSJsonUtil.putString(json, "photoUrl", NSConstants.getPhotoUrlByPhotoId(rspInfo.getPhotoId()));

                        NSJsonUtil.putString(json, "signature", rspInfo.getSignature());
                        NSJsonUtil.putString(json, "nickName", rspInfo.getNickname());
                        NSJsonUtil.putString(json, "jianPin", rspInfo.getJianPin());
                        NSJsonUtil.putString(json, "quanPin", rspInfo.getQuanPin());
                        NSJsonUtil.putString(json, "pinyinDesc", rspInfo.getPinyindesc());
                        NSJsonUtil.putInt(json, "positionLevel", rspInfo.getPositionLevel());
                        NSJsonUtil.putInt(json, "isStar", rspInfo.getStar());

                        List<NSDepartmentInfo> departmentInfoList = rspInfo.getDepartments();
                        if(departmentInfoList!=null){
                            JSONArray jsonArray = new JSONArray();
                            for(NSDepartmentInfo departmentInfo:departmentInfoList){
                                JSONObject v = new JSONObject();

                                NSJsonUtil.putString(v, "id", departmentInfo.getDepartmentId());
                                NSJsonUtil.putString(v, "name", departmentInfo.getDepartmentName());
                                NSJsonUtil.putInt(v, "type", departmentInfo.getDepartmentType());
                                jsonArray.put(v);
                            }

                            NSJsonUtil.putObject(json, "departments", jsonArray);
                        }

                        List<NSUserParam> userParams = rspInfo.getUserParams();
                        if(userParams!=null){
                            JSONArray jsonArray = new JSONArray();
                            for(NSUserParam userParam:userParams){
                                JSONObject v = new JSONObject();

                                NSJsonUtil.putString(v, "key", userParam.getParamKey());
                                NSJsonUtil.putString(v, "name", userParam.getParamName());
                                NSJsonUtil.putString(v, "value", userParam.getParamValue());
                                NSJsonUtil.putString(v, "regular", userParam.getParamRegular());
                                NSJsonUtil.putInt(v, "type", userParam.getParamType());
                                NSJsonUtil.putInt(v, "modifyFlag", userParam.getModifyFlag());

                                jsonArray.put(v);
                            }

                            NSJsonUtil.putObject(json, "userParams", jsonArray);
                        }

                        userInfos.put(json);
                    }
                }

                // Null ids are dropped from failIds.
                if(list!=null && list.size()>0){
                    for(String id : list){
                        if(id == null){
                            continue;
                        }

                        failedIds.put(id);
                    }
                }



                // userInfos and failIds are always present in the success result, even when empty.
                // For example, if two ids are requested and one fails, the result holds one user
                // info and one fail id.
                NSJsonUtil.putObject(result, "userInfos", userInfos);
                NSJsonUtil.putObject(result, "failIds", failedIds);
                NSJsonUtil.putString(result, "errMsg", "getMemberInfos:ok");
                fragment.callBackSuccess(callbackId, result);
            }

            @Override
            public void onGetMemberInfoFailure(String msg) {
                JSONObject result = new JSONObject();
                NSJsonUtil.putString(result, "errMsg", msg);
                fragment.callBackFail(callbackId, result);
            }
        });
    }

    public static void contact_openContactUI(final int callbackId, final String params, final NSWebviewFragment fragment) {
        // An empty NSOpenModuleInfo is used, so the contact screen gets no title override, unlike
        // the worktable and document screens below.
        NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
        // callbackId and params are not used, and no callback is sent for this call.
        NSRouter.navigateToFragment("/contact/tordara/contact/contact_display/fragment",moduleInfo);

    }

    public static void contact_openMemberDetailUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {

        try{
            final JSONObject result = new JSONObject();
            JSONObject jsonObject = new JSONObject(params);

            long mImAccount = -1;
            try{
                // The imAccount is read as a string and parsed as an int. If it is absent or not
                // numeric, the exception is swallowed, the value stays -1, and the detail page
                // still opens with only the loginId. For example, "12ab" leaves -1 here.
                mImAccount =  Integer.parseInt(jsonObject.getString("imAccount"));
            }catch (Exception e){
                e.printStackTrace();
            }


            String loginId = jsonObject.optString("loginId");

            // The detail page is opened from the loginId and the parsed imAccount. The name is
            // cleared, so that screen does not get a preset name.
            final NSContactMemberBundleInfo memberInfo = new NSContactMemberBundleInfo(loginId,mImAccount);
            memberInfo.setUsername(null);
            // A zero delay still queues the navigation on the webview's message queue, so it runs
            // on the view's UI thread after this bridge call has returned. The success callback is
            // sent only after navigation has been requested.
            nsWebviewFragment.nsWorktableWebview.postDelayed(new Runnable() {
                @Override
                public void run() {

                    NSRouter.navigateToActivity(nsWebviewFragment.getContext(), "/contact/tordara/contact/member_info/activity", memberInfo);

                    try {
                        result.put("errMsg", "openMemberDetailUI:ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    nsWebviewFragment.callBackSuccess(callbackId,result);
                }
            },0);

        }catch (Exception e){
            // This is reached when params is not valid JSON. The page then gets a failure with an
            // empty result and the fixed message "参数异常".
            nsWebviewFragment.callBackFail(callbackId,new JSONObject(),"参数异常");
            NSLog.e(e);
        }

    }

    public static void contact_selectMemberUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {
        // Ids the page sends are hidden from the picker, so they cannot be chosen.
        NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();//不可见的联系人
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray imAccounts = jsonObject.optJSONArray("imAccounts");
            JSONArray loginIds = jsonObject.optJSONArray("loginIds");

            // imAccounts take precedence. When that array is non-empty, loginIds are not read at
            // all, so the two lists are never combined into one ignore set.
            if (imAccounts != null && imAccounts.length() > 0) {
                for (int i = 0; i < imAccounts.length(); i++) {
                    try{
                        // Each entry is parsed on its own, so one non-numeric entry is logged and
                        // skipped while the rest are still hidden. For example, ["12","x","30"]
                        // hides 12 and 30.
                        ignoredContacts.addImAccount(Integer.parseInt(imAccounts.get(i).toString()));

                    }catch (Exception e){
                        NSLog.e(e);
                    }
                }
            }else if(loginIds != null && loginIds.length() > 0){

                for (int i = 0; i < loginIds.length(); i++) {
                    ignoredContacts.addLoginId(loginIds.get(i).toString());
                }
            }

        } catch (JSONException e) {
            NSLog.e(e);
        }


        NSContactSelectorParam selectorParams = new NSContactSelectorParam();
        // Superior mode is off and multi mode is not set, so the picker offers the single-select
        // case.
        selectorParams.setSuperiorMode(false);
        selectorParams.setIgnoredContacts(ignoredContacts);


        // The picker is shown over the activity with the fragment as its host. Only the listener
        // below answers the page.
        NSContactSelector.show(nsWebviewFragment.mActivity, nsWebviewFragment, selectorParams, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfo, List<NSDepartmentInfo> departmentInfos) {

                JSONObject result = new JSONObject();
                // Only the first chosen member is reported. If nothing is chosen, no callback is
                // sent to the page.
                if (memberInfo.size() > 0) {

                    try {
                        result.put("errMsg", "selectMemberUI:ok");
                        result.put("memberInfo", createContactJson(memberInfo.get(0)));
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                    } catch (JSONException e) {
                        NSLog.e(e);
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
                    }
                }
            }
        });
    }

    public static void contact_selectMembersUI(final int callbackId, final String params, final NSWebviewFragment nsWebviewFragment) {
        NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();//不可见的联系人
        // These defaults hold when params cannot be parsed: type 0 means the ids become hidden
        // contacts, and max -1 means no limit is set here.
        int type = 0, max = -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            type = jsonObject.optInt("type", 0);
            max = jsonObject.optInt("max", -1);
            JSONArray imAccounts = jsonObject.optJSONArray("imAccounts");
            JSONArray loginIds = jsonObject.optJSONArray("loginIds");

            if (imAccounts != null && imAccounts.length() > 0) {

                for (int i = 0; i < imAccounts.length(); i++) {
                    // Unlike the single-select handler, entries here are not parsed one at a time
                    // inside their own try block.
                    ignoredContacts.addImAccount(Integer.parseInt(imAccounts.get(i).toString()));
                }
            }else if(loginIds != null && loginIds.length() > 0){

                for (int i = 0; i < loginIds.length(); i++) {
                    ignoredContacts.addLoginId(loginIds.get(i).toString());
                }
            }

        } catch (JSONException e) {
            NSLog.e(e);
        }


        NSContactSelectorParam selectorParams = new NSContactSelectorParam();
        selectorParams.setSuperiorMode(false);
        // Multi-select is on here, so the listener can receive several members.
        selectorParams.setMultiMode(true);


        // The type decides what the id list means. 1 means the ids are selected and fixed. 2 means
        // they are preselected but can be changed. Any other value hides them from the list.
        if (type == 1) {
            selectorParams.setFixedSelectedContacts(ignoredContacts);
        } else if (type == 2) {
            selectorParams.setPreSelectedContacts(ignoredContacts);
        } else {
            selectorParams.setIgnoredContacts(ignoredContacts);
        }

        // Only a positive max is passed on. Zero or a negative value leaves the selector's own
        // maximum unchanged.
        if (max > 0) {
            selectorParams.setMaxSelection(max);
        }

        NSContactSelector.show(nsWebviewFragment.mActivity, nsWebviewFragment, selectorParams, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfos, List<NSDepartmentInfo> departmentInfos) {

                JSONObject result = new JSONObject();
                // An empty or null selection is still reported as success, with an empty
                // "memberInfos" array. The page therefore always gets an answer.
                if (memberInfos != null && memberInfos.size() > 0) {

                    try {

                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < memberInfos.size(); i++) {
                            // Each member goes through createContactJson, so this array has the
                            // same short shape and numeric imAccount as the single-select reply.
                            jsonArray.put(createContactJson(memberInfos.get(i)));

                        }

                        result.put("errMsg", "selectMembersUI:ok");
                        result.put("memberInfos", jsonArray);
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                    } catch (JSONException e) {
                        NSLog.e(e);
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
                    }
                } else {
                    JSONArray jsonArray = new JSONArray();

                    NSJsonUtil.putString(result, "errMsg", "selectMembersUI:ok");
                    NSJsonUtil.putObject(result, "memberInfos", jsonArray);
                    nsWebviewFragment.callBackSuccess(callbackId, result);

                }


            }
        });

    }

    /**
     * This builds the member object returned by the selector calls. It holds fewer fields than the
     * getMemberInfo results, and imAccount is put in as a number.
     */
    private static JSONObject createContactJson(@NonNull NSMemberInfo memberInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userUuid", memberInfo.getUuid());
        json.put("userName", memberInfo.getUsername());
        json.put("loginId", memberInfo.getLoginId());
        json.put("imAccount", memberInfo.getImAccount());
        json.put("photoUrl", NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId()));

        json.put("jianPin", memberInfo.getJianPin());
        json.put("quanPin", memberInfo.getQuanPin());
        return json;
    }

    /**
     * This builds the department object for the selector calls. Its key names ("departmentId",
     * "departmentName") differ from the "id"/"name" keys used for departments inside member info.
     */
    private static JSONObject createDepartmentJson(@NonNull NSDepartmentInfo departmentInfo) {
        JSONObject json = new JSONObject();

        NSJsonUtil.putString(json, "departmentId", departmentInfo.getDepartmentId());
        NSJsonUtil.putString(json, "departmentName", departmentInfo.getDepartmentName());
        NSJsonUtil.putString(json, "departmentFullName", departmentInfo.getDepartmentFullName());
        NSJsonUtil.putString(json, "pinyin", departmentInfo.getPinYin());
        // "memberSize" is the only numeric field in this object, and the other four fields are
        // strings.
        NSJsonUtil.putInt(json, "memberSize", departmentInfo.getMemberSize());


        return json;
    }

    public static void contact_selectDepartmentUI(final int callbackId, final String params, final NSWebviewFragment webviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);
        JSONArray departmentIds = NSJsonUtil.getJSONArray(jsonObject, "departmentIds");

        final List<String> mltListDepart = new ArrayList<>();

        // Absent or empty departmentIds give an empty ignore list.
        if (departmentIds != null && departmentIds.length() > 0) {
            int loop = departmentIds.length();
            for (int i = 0; i < loop; i++) {
                mltListDepart.add(NSJsonUtil.getString(departmentIds, i));
            }
        }

        NSDepartmentSelectorParam nsDepartmentSelectorParam = new NSDepartmentSelectorParam();
        // The listed departments are hidden, so the single-select picker cannot return them.
        nsDepartmentSelectorParam.setIgnoredDepartments(mltListDepart);

        NSDepartmentSelector.show(webviewFragment.mActivity, webviewFragment, nsDepartmentSelectorParam, new NSDepartmentSelector.OnDepartmentSelectListener() {
            @Override
            public void onDepartmentSelect(List<NSDepartmentInfo> list) {
                // Only the first chosen department is reported. An empty selection sends no
                // callback.
                if (list.size() > 0) {
                    JSONObject result = new JSONObject();

                    NSJsonUtil.putJsonObject(result, "departmentInfo", createDepartmentJson(list.get(0)));
                    // The key includes a trailing space, so the page sees this field under "errMsg
                    // " rather than "errMsg".
                    NSJsonUtil.putString(result, "errMsg ", "selectDepartmentUI:ok");
                    webviewFragment.callBackSuccess(callbackId, result);
                }

            }
        });

    }

    public static void contact_selectDepartmentsUI(final int callbackId, final String params, final NSWebviewFragment webviewFragment) {
        // With no attached activity, the method returns without any callback to the page.
        if( webviewFragment.getActivity() == null){
            return;
        }

                JSONObject jsonObject = NSJsonUtil.string2JsonObject(params);

                int max = 0;
                max = NSJsonUtil.getInt(jsonObject, "max");
                // Negative values are clamped to 0. The result is always passed to
                // setMaxSelection, unlike the member multi-select handler, which skips
                // non-positive values.
                if (max <= 0) {
                    max = 0;
                }

                JSONArray departmentIds = NSJsonUtil.getJSONArray(jsonObject, "departmentIds");

                final List<String> mltListDepart = new ArrayList<>();

                if (departmentIds != null && departmentIds.length() > 0) {
                    int loop = departmentIds.length();
                    for (int i = 0; i < loop; i++) {
                        mltListDepart.add(NSJsonUtil.getString(departmentIds, i));
                    }
                }

                // The type has the same meaning as for members: 1 means fixed, 2 means
                // preselected, and anything else means hidden.
                int type = NSJsonUtil.getInt(jsonObject, "type");

                NSDepartmentSelectorParam nsDepartmentSelectorParam = new NSDepartmentSelectorParam();
                // Multi-select is always on here. max 0, from the clamp above, is what the
                // selector receives when no positive limit was given.
                nsDepartmentSelectorParam.setMultiMode(true);
                nsDepartmentSelectorParam.setMaxSelection(max);

                switch (type) {
                    case 1:
                        /*固定已经存在的*/
                        nsDepartmentSelectorParam.setFixedSelectedDepartments(mltListDepart);
                        break;
                    case 2:
                        /*预选*/
                        nsDepartmentSelectorParam.setPreSelectedDepartments(mltListDepart);
                        break;

                    default:
                        //不可见
                        nsDepartmentSelectorParam.setIgnoredDepartments(mltListDepart);
                        break;
                }
                NSDepartmentSelector.show(webviewFragment.mActivity, webviewFragment, nsDepartmentSelectorParam, new NSDepartmentSelector.OnDepartmentSelectListener() {
                    @Override
                    public void onDepartmentSelect(List<NSDepartmentInfo> list) {

                        JSONObject result = new JSONObject();

                        JSONArray jsonArray = new JSONArray();
                        // Every chosen department is reported. An empty selection gives an empty
                        // "departmentInfos" array with success.
                        for (NSDepartmentInfo info : list) {
                            jsonArray.put(createDepartmentJson(info));
                        }

                        NSJsonUtil.putObject(result, "departmentInfos", jsonArray);
                        // As in the single-department call, the key carries a trailing space.
                        NSJsonUtil.putString(result, "errMsg ", "selectDepartmentsUI:ok");
                        webviewFragment.callBackSuccess(callbackId, result);

                    }
                });

    }

    public static void worktable_getInstalledApps(final int callbackId, final String params, final NSWebviewFragment fragment) {
        JSONObject jsonObject = new JSONObject();

        int appType = 0;

        try {
            JSONObject result = new JSONObject(params);
            // If appType is missing or params is malformed, appType stays 0, which means every
            // local app is returned.
            appType = result.getInt("appType");
        } catch (JSONException e) {
            NSLog.e(e);
        }

        ArrayList<NSApplication> app_list = NSAppManager.getInstance().getLocalAppList();
        JSONArray jsonArray = new JSONArray();
        try {
            for (NSApplication app : app_list) {
                // appType 0 means no filtering. Any other value keeps only apps whose apptype
                // matches exactly.
                if (appType == 0 || appType == app.apptype) {
                    // Each matching app is serialised with its own toJson, so the fields in
                    // "appInfos" are defined by NSApplication.
                    jsonArray.put(app.toJson());
                }
            }

            jsonObject.put("appInfos", jsonArray);
            jsonObject.put("errMsg", "getInstalledApps:ok");
            fragment.callBackSuccess(callbackId, jsonObject);
        } catch (Exception e) {
            // A failure while building the list is only logged, and the page then gets no reply at
            // all.
            NSLog.e(e);
        }
    }

	public static void worktable_isAppInstalled(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(paramsStr).getString("appId");
			// The reply uses "code" 0 when the app is installed locally and -1 when it is not, and
			// both are sent as success. Only missing or malformed params give a fail.
			if (NSAppManager.getInstance().isLocal(appId)) {
				callbackData.put("code", 0);// 有应用
			} else {
				callbackData.put("code", -1);// 未安装该应用
			}
			callbackData.put("errMsg", "getInstalledApps:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void worktable_deleteApp(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(paramsStr).getString("appId");
			// Deletion is posted to the fragment's handler, and only for a local app when that
			// handler exists. Success is sent immediately, before the posted work runs, including
			// when the app is not local and nothing is scheduled.
			if (NSAppManager.getInstance().isLocal(appId) && fragment.getHandler() != null) {
				fragment.getHandler().post(new Runnable() {
					@Override
					public void run() {
						NSApplication localApp = NSAppManager.getInstance().getLocalAppById(appId);
						if (localApp != null) {
							// 原生应用需要先卸载
							if (localApp.apptype == NSApplication.APPTYPE_ANDROID) {
								// Native Android apps are uninstalled from the system first. The
								// last argument is true only when the app's extraLong1 equals 1.
								NSAppManager.uninstall(fragment.getContext(), localApp.appid,
										localApp.getExtraLong1().longValue() == 1L);
							}
						}
						// The app's record is removed from the manager whether or not the local
						// app object was found above.
						NSAppManager.getInstance().deleteApp(appId);
					}
				});
			}
			callbackData.put("errMsg", "worktable_deleteApp:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void worktable_openApp(int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			JSONObject params = new JSONObject(paramsStr);
			final String appId = params.getString("appId");
			params.optString("apptype");
			params.optString("appversion");
			params.optString("scheme");
			// Only locally installed apps can be opened. Opening is posted to the web view's
			// thread, and success is sent right away, before it runs.
			if (NSAppManager.getInstance().isLocal(appId)) {
				fragment.nsWorktableWebview.post(new Runnable() {
					@Override
					public void run() {
						NSOpenAppEvent event = new NSOpenAppEvent();
						event.appid = appId;
						// The worktable service receives an NSOpenAppEvent that carries only the
						// appid, so the other params in the page's JSON have no effect on how the
						// app is opened.
						NSServiceProviders.getWorktableService().openApp(fragment.mActivity, event);
					}
				});
				callbackData.put("errMsg", "openApp:ok");
				fragment.callBackSuccess(callbackId, callbackData);
			} else {
				fragment.callBackFail(callbackId, new JSONObject(), "应用未安装");
			}
		} catch (Exception e) {
			NSLog.e(e);
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
		}
	}

	public static void worktable_openWorktableUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		// The screen title comes from the worktable module info when it is configured, and from
		// the app's ns_worktable_title string otherwise. No callback is sent.
		NSModuleInfo worktableMuduleInfo = NSGlobalSet.getWorktableMuduleInfo();
		if (null != worktableMuduleInfo) {
			moduleInfo.titleText = worktableMuduleInfo.getTitle();
		} else {
			moduleInfo.titleText = fragment
					.getString(R.string.ns_worktable_title);
		}
		NSRouter.navigateToFragment(
				"/worktable/tordara/worktable/fragment", moduleInfo);
	}

	public static void worktable_openAppCenterUI(int callbackId,
			String paramsStr, NSWebviewFragment fragment) {
		// This asks the fragment's handler to load the app list through the GETAPPLIST message.
		// With no handler, nothing happens, and no callback is sent either way.
		if(fragment.getHandler()!=null){
			fragment.getHandler().sendEmptyMessage(NSBaseFragment.GETAPPLIST);
		}
	}

	public static void worktable_refresh(int callbackId,
			String paramsStr, NSWebviewFragment fragment){
		if(fragment.getHandler()!=null){
			// This works the same way with the GETDESKAPP message, which the fragment's handler
			// processes later.
			fragment.getHandler().sendEmptyMessage(NSBaseFragment.GETDESKAPP);
		}
	}

	public static void worktable_reloadApp(int callbackId,
							String paramsStr, NSWebviewFragment fragment){
		// The reload is left entirely to the fragment and runs on the bridge thread. No callback
		// is sent.
		fragment.reloadApp();
	}

	public static void worktable_openAppDetailUI(int callbackId, String params, NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			final String appId = new JSONObject(params).getString("appId");
			// An unknown appId gives a fail with a fixed message, and only a known one opens the
			// detail screen.
			NSApplicationInfo applicationInfo = NSAppManager.getInstance().getApplicationInfoById(appId);
			if (applicationInfo != null) {
				//打开应用详情页面
				NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", applicationInfo);
				callbackData.put("errMsg", "getInstalledApps:ok");
				fragment.callBackSuccess(callbackId, callbackData);
			} else {
				fragment.callBackFail(callbackId, new JSONObject(), "应用不存在");
			}
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void document_openDocumentUI(int callbackId,
			String paramsStr, NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		// The title comes from the document module info, or from the ns_document_title string when
		// that is not configured. No callback is sent.
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		NSRouter.navigateToFragment("/document/tordara/document/fragment", moduleInfo);
	}
	
	public static void document_selectFileUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		// "max" defaults to 9. The id is stored as selectDocumentId, because the document selector
		// reports back through the fragment.
		int max = 9;
		try {
			JSONObject params = new JSONObject(paramsStr);
			max = params.getInt("max");
		} catch (JSONException e) {
			NSLog.e(e);
		}
		fragment.selectDocumentId = callbackId;
		NSDocumentUtils.selectDocumentFromJs(fragment, max);
	}
	
	public static void document_transportUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		// The file-transfer screen is opened with a null argument, so it gets no title override
		// from the module info.
		NSRouter.navigateToFragment("/document/tordara/document/filetransmit/fragment", null);
	}
	
	public static void document_downloadedUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		NSModuleInfo docMuduleInfo = NSGlobalSet.getDocMuduleInfo();
		if(null!=docMuduleInfo){
			moduleInfo.titleText = docMuduleInfo.getTitle();
		}else{
			moduleInfo.titleText = fragment
					.getString(R.string.ns_document_title);
		}
		// The downloaded-files screen is opened in the same way, with a null argument.
		NSRouter.navigateToFragment("/document/tordara/document/localfile/fragment", null);
	}
	
	public static void document_downloadFile(final int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			final String fileId = params.getString("fileId");
			final String documentName = params.getString("documentName");
			// The observer reacts only to a COMPLETE update for this fileId, and it removes itself
			// before replying, so one download produces one success. Any other state, including an
			// unfinished download, sends nothing.
			DownloadObserver downloadObserver = new DownloadObserver() {

				@Override
				public void update(NSDownloadTask downloadTask) {
					if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE
							&& fileId.equals(downloadTask.nsDownloadItemInfo.fileId)) {
						NSDownloadManager.getInstance().removeObserver(this);
						JSONObject callbackData = new JSONObject();
						try {
							callbackData.put("path", downloadTask.nsDownloadItemInfo.saveFileFullPath);
							fragment.callBackSuccess(callbackId, callbackData);
						} catch (JSONException e) {
							NSLog.e(e);
						}
					}
				}
			};
			// The observer is registered before downloadFile, so a download that completes quickly
			// still reaches it. If the task is already complete when downloadFile returns, the
			// observer is removed and the saved path is replied directly.
			NSDownloadManager.getInstance().addObserver(downloadObserver);
			NSDownloadTask downloaded = NSDownloadManager.getInstance()
					.downloadFile(fileId, documentName, NSUserFileAccessor.DOCUMENT_PATH);
			if(downloaded.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {//文件已下载
				NSDownloadManager.getInstance().removeObserver(downloadObserver);
				JSONObject data = new JSONObject();
				data.put("path", downloaded.nsDownloadItemInfo.saveFileFullPath);
				fragment.callBackSuccess(callbackId, data);
			}
		} catch (JSONException e) {
			NSLog.e(e);
		}
	}
	
	public static void document_getFileStatus(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		JSONObject result = new JSONObject();
		try {
			JSONObject params = new JSONObject(paramsStr);
			String fileId = params.getString("fileId");

			NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId,
					NSUserFileAccessor.DOCUMENT_PATH);
			// Status codes: 0 means not downloaded, 1 downloading, 2 paused and 3 downloaded. A
			// task in any other state adds no "status" key, but the page still gets a success.
			if (task != null) {
				if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {// 下载中
					result.put("status", 1);
				}
				if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {// 暂停下载
					result.put("status", 2);
				}
				if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {// 下载完成
					// If a task is marked complete but its file is gone, the page is told 0, and
					// the stale task is removed so a new download can start cleanly.
					if (new File(task.nsDownloadItemInfo.saveFileFullPath).exists()) {
						result.put("status", 3);// 文件已下载
					} else {
						result.put("status", 0);//文件先前已下载,现物理文件删除,下载任务信息没删除
						NSDownloadManager.getInstance().removeCompleteTask(task);
					}
				}
			} else {// 未下载
				result.put("status", 0);
			}
			fragment.callBackSuccess(callbackId, result);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, result, e.getMessage());
			NSLog.e(e);
		}
	}

	// #######################qz##################

	public static void qz_openQzUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		NSOpenModuleInfo moduleInfo = new NSOpenModuleInfo();
		// The moments screen title comes from the module info or from ns_moments_title, the same
		// fallback pattern as the worktable and document screens.
		NSModuleInfo momentsMuduleInfo = NSGlobalSet.getMomentsMuduleInfo();
		if (null != momentsMuduleInfo) {
			moduleInfo.titleText = momentsMuduleInfo.getTitle();
		} else {
			moduleInfo.titleText = fragment
					.getString(R.string.ns_moments_title);
		}
		NSRouter.navigateToFragment("/moments/tordara/moments/fragment",
				moduleInfo);
	}

	// #######################more##################
	
	public static void more_openMoreUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		// This opens the "more" screen with no argument and sends no callback.
		NSRouter.navigateToFragment("/more/tordara/more/fragment", null);
	}

	public static void more_openMeUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		// This opens the avatar screen under the "more" module, and it also sends no callback.
		NSRouter.navigateToFragment("/more/tordara/more/avatar/fragment", null);
	}

	public static void more_addNewsCollection(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			// All five keys are required. A missing key throws, and an empty value fails the check
			// below. Both cases give a fail with a fixed message. Otherwise the fragment performs
			// the request and replies itself.
			long ms = params.getLong("collectionTime");
			String name = params.getString("fromUserName");
			String title = params.getString("title");
			String link = params.getString("link");
			String imageUrl = params.getString("linkImage");
			if (NSStringUtils.isEmpty(name) || NSStringUtils.isEmpty(title)
					|| NSStringUtils.isEmpty(link)
					|| NSStringUtils.isEmpty(imageUrl)) {
				fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
				return;
			}
			fragment.addNewsCollection(callbackId, ms, name, title, link,
					imageUrl);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}

	}

	public static void more_deleteCollection(final int callbackId, String paramsStr,
			final NSWebviewFragment fragment) {
		try {
			JSONObject jsonData = new JSONObject(paramsStr);
			String collectionId = jsonData.getString("collectionId");
			NSDeleteCollectionReqInfo reqParams = new NSDeleteCollectionReqInfo();
			reqParams.setCollectionId(collectionId);
			NSDeleteCollectionReqEvent event = new NSDeleteCollectionReqEvent(reqParams);
			// The response handler is an anonymous subclass. onSuccess calls super first, then
			// init with the body, before isOK() is checked.
			NSDeleteCollectionRsp nSDeleteCollectionRsp = new NSDeleteCollectionRsp() {

				@Override
				public void onSuccess(Response<String> response) {
					super.onSuccess(response);
					if (response.body() != null) {
						this.init(response.body());
					}
					if (isOK()) {
						JSONObject result = new JSONObject();
						try {
							result.put("errMsg", "deleteCollection:ok");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						fragment.callBackSuccess(callbackId, result);
					} else {
						String msg = getResultMessage();
						// A null or empty server message is replaced with "", so the fail callback
						// always gets a non-null string.
						if (NSStringUtils.isEmpty(msg)) {
							msg = "";
						}
						fragment.callBackFail(callbackId, new JSONObject(), msg);
					}
				}
			};
			// The request is sent with the activity that NSActivityManager reports as current. A
			// failure to build or send it is only logged, with no callback.
			NSHttpHandler.getInstance().sendMessage(event, nSDeleteCollectionRsp, null, NSActivityManager.getScreenManager().currentActivity());
		} catch (Exception e) {
			NSLog.e(e);
		}
	}
	
	// #######################notice##################
	
	public static void notice_getNoticeInfo(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			String noticeid = null;
			try {
				// A missing "noticeId" leaves null, which is still passed to NSNoticeUtil. If no
				// notice is found, toJson throws on null and the page receives a fail with a fixed
				// message.
				noticeid = new JSONObject(paramsStr).getString("noticeId");
			} catch (Exception e) {
				NSLog.e(e);
			}
			JSONObject callbackData = new JSONObject();
			NSNoticeInfo noticeInfo = NSNoticeUtil.getNoticeInfo(fragment.getContext(), noticeid);
			callbackData.put("noticeInfo", noticeInfo.toJson());
			callbackData.put("errMsg", "getNoticeInfo:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
		}

	}
	
	public static void notice_getNoticeInfos(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			// "number" limits how many notices are returned and defaults to 100 when missing. A
			// null list gives an empty array.
			int number = 100;
			try {
				number = new JSONObject(paramsStr).getInt("number");
			} catch (Exception e) {
				NSLog.e(e);
			}
			JSONObject callbackData = new JSONObject();
			List<NSNoticeInfo> noticeInfos = NSNoticeUtil.getNoticeInfos(fragment.getContext(), number);
			JSONArray jsonArray = new JSONArray();
			if (noticeInfos != null) {
				for (NSNoticeInfo notice : noticeInfos) {
					jsonArray.put(notice.toJson());
				}
			}
			callbackData.put("noticeInfos", jsonArray);
			callbackData.put("errMsg", "getNoticeInfos:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

	public static void notice_openNoticeUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		// This opens the notice list screen and sends no callback.
		NSRouter.navigateToFragment("/channel/tordara/notice/fragment", null);
	}

	public static void notice_openNoticeDetailUI(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject params = new JSONObject(paramsStr);
			String noticeId = params.getString("noticeId");
			NSNoticeInfo noticeInfo = NSNoticeUtil.getNoticeInfo(fragment.getContext(), noticeId);
			// When the notice is not found, a toast combining the call name with
			// ns_jsfunction_fail is shown instead. The page gets no callback in either case.
			if (null != noticeInfo) {
				NSRouter.navigateToFragment("/channel/tordara/notice/detail/fragment", noticeInfo);
			} else {
				Toast.makeText(
						fragment.getContext(),
						"openNoticeDetailUI()" + fragment.getContext().getString(R.string.ns_jsfunction_fail),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			NSLog.e(e);
		}
	}

	// #######################channel##################

	public static void channel_getChannels(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		try {
			JSONObject callbackData = new JSONObject();
			// Every channel is returned with its own toJson fields, and a null list gives an empty
			// "channels" array.
			List<NSChannelDetail> channelDetails = NSChannelUtil.getChannelDetails();
			JSONArray jsonArray = new JSONArray();
			if (channelDetails != null) {
				for (NSChannelDetail channel : channelDetails) {
					jsonArray.put(channel.toJson());
				}
			}
			callbackData.put("channels", jsonArray);
			callbackData.put("errMsg", "getChannels:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}

	}

	public static void channel_getChannelInfos(int callbackId, String paramsStr,
			NSWebviewFragment fragment) {
		JSONObject callbackData = new JSONObject();
		ArrayList<String> channelIds = new ArrayList<String>();
		// Each parameter fails independently. Malformed JSON keeps every default, and a missing
		// "number" keeps 100. A missing "channelIds" leaves an empty list, which is still passed
		// to getChannelContents.
		JSONObject params = null;
		try {
			params = new JSONObject(paramsStr);
		} catch (Exception e) {
			NSLog.e(e);
		}
		int number = 100;
		if (params != null) {
			try {
				number = params.getInt("number");
			} catch (Exception e) {
				NSLog.e(e);
			}
			try {
				JSONArray channelIdArray = params.getJSONArray("channelIds");
				for (int i = 0; i < channelIdArray.length(); i++) {
					channelIds.add(channelIdArray.getString(i));
				}
			} catch (Exception e) {
				NSLog.e(e);
			}
		}
		try {
			List<NSChannelContent> channelContents = NSChannelUtil.getChannelContents(channelIds, number);
			JSONArray jsonArray = new JSONArray();
			if(channelContents!=null){
				for (NSChannelContent info : channelContents) {
					JSONObject json = info.toJson();
					// Each content item gets a "channelCode" looked up from its channel. It is ""
					// when that channel is not found.
					NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(info.getChannelid());
					String channelCode="";
					if(channelDetail!=null){
						channelCode=channelDetail.getChannelcode();
					}
					json.put("channelCode", channelCode);
					jsonArray.put(json);
				}
			}
			callbackData.put("channelInfos", jsonArray);
			callbackData.put("errMsg", "getChannelInfos:ok");
			fragment.callBackSuccess(callbackId, callbackData);
		} catch (Exception e) {
			fragment.callBackFail(callbackId, new JSONObject(), "参数异常");
			NSLog.e(e);
		}
	}

    /**
     * 直接打开消息界面
     */
    public static void channel_openChannelUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        NSChannelDetailShowType detailShowType = new NSChannelDetailShowType();
        // The channel screen is opened in message display mode, with no channel selected.
        detailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
        NSRouter.navigateToFragment("/channel/tordara/channel/fragment", detailShowType);
    }

    /**
     * 根据 channelId 打开指定消息分类
     */
    public static void channel_openChannelByIdUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String channelId = jsonObject.getString("channelId");
            // An unknown channelId shows a toast built from the call name and ns_jsfunction_fail.
            // No callback is sent, and errors are only logged.
            NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(channelId);
            if (channelDetail != null) {
                NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", channelDetail);
            } else {
                Toast.makeText(nsWebviewFragment.getContext(), "openChannelByIdUI()" + nsWebviewFragment.getContext().getString(R.string.ns_jsfunction_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 根据 contentId 打开指定消息
     */
    public static void channel_openChannelContentUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String contentId = jsonObject.getString("contentId");
            // NSChannelUtil opens the content screen when the content is found. An unknown
            // contentId gives the same toast pattern and no callback.
            NSChannelContent channelContent = NSChannelUtil.getChannelContent(contentId);
            if (channelContent != null) {
                NSChannelUtil.startContentFragment(nsWebviewFragment.getContext(), channelContent);
            } else {
                Toast.makeText(nsWebviewFragment.getContext(), "openChannelContentUI()" + nsWebviewFragment.getContext().getString(R.string.ns_jsfunction_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 打开全文搜索页面
     */
    public static void search_openGlobalSearchUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            // Search opens only when the login's ability list exists and its contactability is 1.
            // Otherwise the call does nothing, and no callback is sent either way.
            if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getContactability() == 1) {
                NSRouter.navigateToFragment("/message/tordara/search/fragment", null);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void channel_getChannelInfo(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            NSLog.e(e);
        }
        String contentId = null;
        if (jsonObject != null) {
            // optString returns "" when the key is missing.
            contentId = jsonObject.optString("contentId");
            jsonObject.optString("channelId");
        }
        try {
            JSONObject ret = new JSONObject();
            NSChannelContent nsChannelContent = NSChannelUtil.getChannelContent(contentId);
            // Unknown content still gives a success, but without a "channelInfo" key. The page has
            // to check for that key rather than rely on success alone.
            if (nsChannelContent != null) {
                JSONObject channelInfoJson = nsChannelContent.toJson();
                NSChannelDetail nsChannelDetail = NSChannelUtil.getChannelDetail(nsChannelContent.getChannelid());
                channelInfoJson.put("channelCode", nsChannelDetail != null ? nsChannelDetail.getChannelcode() : "");
                ret.put("channelInfo", channelInfoJson);
            }
            ret.put("errMsg", "getChannelInfo:ok");
            nsWebviewFragment.callBackSuccess(callbackId, ret);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "参数异常");
            NSLog.e(e);
        }
    }

    public static void todo_getToDoInfos(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            NSLog.e(e);
        }

        ArrayList<String> applIds = new ArrayList<>();
        // "number" defaults to 100, and the "applIds" filter defaults to an empty list. A bad
        // value for one does not affect the other.
        int number = 100;
        if (jsonObject != null) {
            try {
                number = jsonObject.getInt("number");
            } catch (Exception e) {
                NSLog.e(e);
            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("applIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    applIds.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                NSLog.e(e);
            }
        }
        try {
            JSONObject ret = new JSONObject();
            List<NSToDoInfo> toDoInfos = NSToDoUtil.getToDoInfos(nsWebviewFragment.getContext(), applIds, number);
            JSONArray jsonArray = new JSONArray();
            if (toDoInfos != null) {
                for (NSToDoInfo info : toDoInfos) {
                    jsonArray.put(info.toJson());
                }
            }
            ret.put("toDoInfos", jsonArray);
            ret.put("errMsg", "getToDoInfos:ok");
            nsWebviewFragment.callBackSuccess(callbackId, ret);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "参数异常");
            NSLog.e(e);
        }
    }

    /**
     * 打开待办
     */
    public static void todo_openToDoUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        // The to-do screen opens with no filter. The same route is used below with an app filter.
        NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", null);
    }

    /**
     * 根据 appId 打开指定应用的待办
     */
    public static void todo_openToDoByIdUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String appId = DSJsonUtil.getString(jsonObject, "appId");
            String appName = DSJsonUtil.getString(jsonObject, "appName");
            // Both "appId" and "appName" must be non-empty. Otherwise nothing is opened, and no
            // callback is sent.
            if (NSStringUtils.isNotEmpty(appId) && NSStringUtils.isNotEmpty(appName)) {
                NSToDoShowType toDoShowType = new NSToDoShowType();
                NSAloneAppInfo aloneAppInfo = new NSAloneAppInfo();
                aloneAppInfo.setAppid(appId);
                aloneAppInfo.setAppname(appName);
                toDoShowType.setAloneAppInfo(aloneAppInfo);
                NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", toDoShowType);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }


    public static void http_ajax(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            // An empty or missing "url" ends the call with no reply at all.
            if (requestUrl != null && requestUrl.length() > 0){
                // The first constructor argument selects the request kind: 0 here, 1 in
                // http_formSubmit and 2 in http_download.
                DSHttpRequest httpRequest = new DSHttpRequest(0, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                // The request id is returned through callBackRet before the request is configured
                // or run, so the page already has an id to pass to http_cancelHttp.
                nsWebviewFragment.callBackRet(callFunction_id, result);

                // The fragment and the call id are stored on the request, so DSConnectManager can
                // send later results to the right page under the same id.
                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_formSubmit(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            if (requestUrl != null && requestUrl.length() > 0){
                // The kind here is 1. Otherwise the flow is the same as http_ajax: the id is
                // returned first, then the request runs.
                DSHttpRequest httpRequest = new DSHttpRequest(1, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                nsWebviewFragment.callBackRet(callFunction_id, result);

                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_download(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            if (requestUrl != null && requestUrl.length() > 0){
                // The kind here is 2, and the flow is again the same, with the id sent through
                // callBackRet before execution.
                DSHttpRequest httpRequest = new DSHttpRequest(2, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                nsWebviewFragment.callBackRet(callFunction_id, result);
                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_cancelHttp(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            // "id" is the string from an earlier callBackRet. Cancelling sends no callback, and
            // errors are only logged.
            String id = jsonObject.getString("id");
            DSConnectManager.getInstance(nsWebviewFragment).cancelCall(id);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_setCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            // "cookie" must be a JSON object. Its format is left to DSConnectManager.setCookie,
            // and no callback is sent.
            JSONObject cookie = jsonObject.getJSONObject("cookie");
            DSConnectManager.getInstance(nsWebviewFragment).setCookie(url, cookie);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_getCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            List<Cookie> cookieList = DSConnectManager.getInstance(nsWebviewFragment).getCurrentCookie(url);
            // A null cookie list is treated as empty, so the reply always holds a "cookie" array.
            if (cookieList == null){
                cookieList = new ArrayList<>();
            }
            JSONArray jsonArray = new JSONArray();
            for (Cookie cookie : cookieList){
                JSONObject cookieJSON = new JSONObject();
                try {
                    cookieJSON.put("name", cookie.name());
                    cookieJSON.put("value", cookie.value());
                    // Each cookie is sent with its name, its value and expiresAt, OkHttp's expiry
                    // time in epoch milliseconds. A cookie that fails to serialise is skipped, and
                    // the rest are still sent.
                    cookieJSON.put("expiresAt", cookie.expiresAt());
                    jsonArray.put(cookieJSON);
                } catch (JSONException e) {
                    NSLog.e(e);
                }
            }
            JSONObject result = new JSONObject();
            result.put("cookie", jsonArray);
            nsWebviewFragment.callBackSuccess(callbackId, result);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_deleteCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            // The cookies for the given URL are deleted, and no reply is sent.
            DSConnectManager.getInstance(nsWebviewFragment).deleteCookie(url);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_clearCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            // All stored cookies are removed, and no reply is sent.
            DSConnectManager.getInstance(nsWebviewFragment).cleanCookies();
        }catch (Exception e){
            NSLog.e(e);
        }
    }


    public static void im_sendTextMessageUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String text = requestParams.getString("text");
            int mode;
            try {
                // "mode" defaults to 1. Mode 1 stays on the current page after sending, and any
                // other value opens the chat afterwards, through setOpenChatAfterSend.
                mode = requestParams.getInt("mode");
            } catch (JSONException e) {
                NSLog.e(e);
                mode = 1;
            }

            NSSendToIMBundleInfo bundleInfo = NSSendToIMBundleInfo.plainTextBundle(text);
            bundleInfo.setOpenChatAfterSend(mode != 1);

            NSServiceProviders.getIMService().sendMessageUI(bundleInfo, new NSSendCallBackListener() {
                @Override
                public void onResult(int codeType, String content) {
                    // A result code of 0 is success, which also shows the contact module's "sent"
                    // toast. Any other code is a fail with an empty message.
                    if (codeType == 0){
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errMsg", "sendTextMessageUI:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                        Toast.makeText(nsWebviewFragment.getContext(), nsWebviewFragment.getString(com.obvivex.tordara.contact.R.string.ns_contact_succeed_to_be_sent), Toast.LENGTH_SHORT).show();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "");
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void im_sendNewsMessageUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            // "url" is required. "title" and "imageUrl" stay null when missing, while "text" stays
            // "", and the image is sent as a remote link.
            String url = requestParams.getString("url");
            String title = null;
            try {
                title = requestParams.getString("title");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            String text = "";
            try {
                text = requestParams.getString("text");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            String imageUrl = null;
            try {
                imageUrl = requestParams.getString("imageUrl");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            int mode;
            try {
                mode = requestParams.getInt("mode");
            } catch (JSONException e) {
                NSLog.e(e);
                mode = 1;
            }

            NSSendToIMBundleInfo bundleInfo = NSSendToIMBundleInfo.linkTextBundle(url, title, text, imageUrl, NSSendToIMBundleInfo.ImageType.REMOTE);
            bundleInfo.setOpenChatAfterSend(mode != 1);
            NSServiceProviders.getIMService().sendMessageUI(bundleInfo, new NSSendCallBackListener() {
                @Override
                public void onResult(int codeType, String content) {
                    if (codeType == 0){
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errMsg", "sendTextMessageUI:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                        Toast.makeText(nsWebviewFragment.getContext(), nsWebviewFragment.getString(com.obvivex.tordara.contact.R.string.ns_contact_succeed_to_be_sent), Toast.LENGTH_SHORT).show();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "");
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    /**
     * A chat is opened only for a known member with a positive imAccount. The event is posted on
     * the default EventBus and tagged as coming from member detail.
     */
    private static void goChat(NSMemberInfo memberInfo) {
        if (memberInfo != null && memberInfo.getImAccount() > 0) {
            NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.MEMBERINFODETAIL);
            event.setMemberRspInfo(NSConverterUtil.memberInfoToGetMember(memberInfo));
            EventBus.getDefault().post(event);
        }
    }

    public static void im_sendTextMessageDirectUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String imAccount = requestParams.getString("imAccount");
            String userName = requestParams.getString("userName");
            String text = requestParams.getString("text");
            final NSMemberInfo memberInfo = new NSMemberInfo();
            // "imAccount" arrives as a string and is parsed as a long. A non-numeric value throws
            // before anything is sent, and it is only logged, with no callback.
            memberInfo.setImAccount(Long.parseLong(imAccount));
            memberInfo.setUsername(userName);
            final int mode = requestParams.optInt("mode", 1);

            NSSendMessageInfo sendMessageInfo = new NSSendMessageInfo();
            // The sender's id and name come from the current IM session. The receiver is this
            // single member, sent with account type 0.
            sendMessageInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
            sendMessageInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
            sendMessageInfo.setReceiver(memberInfo.getImAccount());
            sendMessageInfo.setReceivername(memberInfo.getUsername());
            sendMessageInfo.setReceiverPositionLevel(memberInfo.getPositionLevel());
            sendMessageInfo.setAccountType(0);
            sendMessageInfo.setText(text);

            NSServiceProviders.getIMService().sendTextMessage(Collections.singletonList(sendMessageInfo), new NSSendCallBackListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    if (resultCode == 0){
                        // After a successful send, mode 1 replies with success. Any other mode
                        // opens the chat instead and sends no callback to the page.
                        if (mode != 1) {
                            goChat(memberInfo);
                        }else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errMsg", "sendTextMessageDirectUI:ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            nsWebviewFragment.callBackSuccess(callbackId, result);
                        }
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), message);
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void im_sendNewsMessageDirectUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String imAccount = requestParams.getString("imAccount");
            String userName = requestParams.getString("userName");
            String url = requestParams.getString("url");
            // "url" is required. "title", "text" and "imageUrl" are optional and read with
            // optString, so a missing one is "" rather than null.
            String title = requestParams.optString("title");
            String text = requestParams.optString("text");
            String imageUrl = requestParams.optString("imageUrl");
            final NSMemberInfo memberInfo = new NSMemberInfo();
            memberInfo.setImAccount(Long.parseLong(imAccount));
            memberInfo.setUsername(userName);
            final int mode = requestParams.optInt("mode", 1);

            NSSendMessageInfo sendMessageInfo = new NSSendMessageInfo();
            sendMessageInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
            sendMessageInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
            sendMessageInfo.setReceiver(memberInfo.getImAccount());
            sendMessageInfo.setReceivername(memberInfo.getUsername());
            sendMessageInfo.setReceiverPositionLevel(memberInfo.getPositionLevel());
            sendMessageInfo.setAccountType(0);
            // The description and image are set only when non-empty, while the title is always
            // set, even to "".
            if (NSStringUtils.isNotEmpty(text)) {
                sendMessageInfo.setDesc(text);
            }
            sendMessageInfo.setUrl(url);
            sendMessageInfo.setTitle(title);
            if (NSStringUtils.isNotEmpty(imageUrl)) {
                sendMessageInfo.setImageUrl(imageUrl);
            }

            NSServiceProviders.getIMService().sendLinkMessage(Collections.singletonList(sendMessageInfo), new NSSendCallBackListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    if (resultCode == 0){
                        if (mode != 1) {
                            goChat(memberInfo);
                        }else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errMsg",  "sendTextMessageDirectUI:ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            nsWebviewFragment.callBackSuccess(callbackId, result);
                        }
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), message);
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    /**
     * This sends the page's JSON config to the HTTP bridge and forwards the bridge's result to the
     * page under the same callbackId. Unlike the other entry points, empty or bad input only gets
     * logged, and no fail callback goes back to the page.
     */
    public static void exmobiHttp_setConfigInfo(final int callbackId, String jsonDataString, final NSWebviewFragment webviewFragment) {
        try {
            // The callbackId is also passed to the bridge as its own argument. Each listener
            // method has its own callbackId parameter that shadows the outer one, so replies go
            // out under whatever id the bridge supplies.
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
            // jsonDataString is not used. The listener tags its success "getConfigInfo:ok" and
            // sends it under the id the bridge passes in.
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
            // Unlike the other bridge calls, init receives the activity first and the callbackId
            // last. Progress from requests set up here is forwarded to the page only for positive
            // ids.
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
            // Empty input never reaches the bridge. The fail is sent with an empty payload from
            // the branch below.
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
                // exitClient receives the same arguments as exitApp: the parsed JSON, a listener
                // and the id.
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
                // sendAjax returns the request id right away, while the listener's callbacks
                // arrive later.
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
                // sendFormSubmit returns an id in the same way, and the page gets it through
                // callBackRet below.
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
                // sendDownload returns the id right away. Progress, completion and failure are
                // reported later through the listener.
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
                // This cancels the request named in the page's JSON. Its success tag is
                // "cancelHttp:ok".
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

  /* seekcyBeacon相关--start */
  public static void seekcyBeacon_startScan(final int callbackId, String jsonStr, final NSWebviewFragment fragment) {
    fragment.nsWorktableWebview.post(new Runnable() {
      public void run() {
        // The scan starts only when the default Bluetooth adapter is enabled. If it is off,
        // nothing happens and no callback is sent. blueScan receives the id, so the fragment owns
        // all scan replies.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
          fragment.blueScan(callbackId);
        }
      }
    });
  }

  public static void seekcyBeacon_setScanTimerIntervalMillisecond(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject o = new JSONObject(jsonStr);
      // "time" is in milliseconds and goes straight to the beacon utility. No callback is sent,
      // and a missing key is only logged.
      int ms = o.getInt("time");
      SeekcyBeaconUtils.setScanTimerIntervalMillisecond(ms);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void seekcyBeacon_setCacheTimeMillisecond(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject o = new JSONObject(jsonStr);
      // "time" is the cache lifetime in milliseconds. It is also applied without a callback.
      int ms = o.getInt("time");
      SeekcyBeaconUtils.setCacheTimeMillisecond(ms);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void seekcyBeacon_stopScan(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // Ranging is stopped directly. Errors are only logged, and the page is never told the
      // result.
      SeekcyBeaconUtils.stopRanging();
    } catch (Exception e) {
      NSLog.e(e);
    }
  }
  /* seekcyBeacon相关--end */

  /* 分享相关--start */
  public static void weixin_shareText(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // Each share call packs an action tag, the raw JSON, the id and localAppId into an
    // NSShareBundleInfo and routes it to that platform's share activity. The id travels in the
    // bundle, and nothing is sent to the page from here.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_text", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void weixin_shareImage(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // The image share uses the same activity route as the text share and differs only in its
    // action tag.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_image", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void weixin_shareNews(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // The news share also uses the same route and differs only in its action tag.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_news", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void qq_shareImage(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // The QQ calls use their own share route. The tag and the raw JSON are passed on as they are.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("qq_share_image", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/qq/tordara/activity/share", bundleInfo);
  }

  public static void qq_shareNews(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // This works like the QQ image share, with the news tag.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("qq_share_news", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/qq/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareText(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // The Weibo calls also have their own route. The text share is the only one here that leaves
    // the tag alone.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_text", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareImage(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // This works like the other Weibo call, with the image tag.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_image", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareNews(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    // This works like the other Weibo calls, with the news tag.
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_news", jsonStr, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void share_oneKeyShare(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**一键分享：使用event方式分发处理*/
    NSInitOneKeyShareEvent event = new NSInitOneKeyShareEvent(fragment.getActivity(), callbackId, jsonStr);
    // The event carries the activity, the id and the raw JSON, so any reply is up to whichever
    // component handles it.
    EventBus.getDefault().post(event);
  }
  /* 分享相关--end */

  public static void barcode_scan(final int callbackId, String jsonStr, final NSWebviewFragment fragment) {
    // The scanner is shown in the fragment's child fragment manager. Every scan result is sent as
    // success with "result" and "codeType" and no errMsg key.
    NSBarcodeScanner.show(fragment.getChildFragmentManager(), new NSBarcodeScanner.OnScanResultListener() {
      @Override
      public boolean onScanResult(String scanResult, String codeType) {
        JSONObject results = new JSONObject();
        try {
          results.put("result", scanResult);
          results.put("codeType", codeType);
        } catch (JSONException e) {
          NSLog.e(e);
        }
        fragment.callBackSuccess(callbackId, results);
        return true;
      }
    });
  }

  public static void barcode_decodeImage(final int callbackId, String jsonStr, final NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      // The page's path is resolved against this app's localAppId before decoding.
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      final JSONObject resultObject = new JSONObject();

      NSQRImageParser.parse(path, new NSQRImageParser.NSParseCallback() {
        @Override
        public void onSuccess(String code, String codeType) throws Exception {
          resultObject.put("errMsg", "decodeImage:ok");
          resultObject.put("codeType", codeType);
          resultObject.put("result", code);
          fragment.callBackSuccess(callbackId, resultObject);
        }

        @Override
        public void onError(String errMsg) throws Exception {
          String errMessage = errMsg;
          if (NSStringUtils.isEmpty(errMsg)) {
            errMessage = "图片识别失败";
          }

          // On error, "result" is set to -1, and an empty message is replaced with a fixed one.
          // Exceptions thrown while setting up are swallowed silently, with no callback.
          resultObject.put("result", -1);
          fragment.callBackFail(callbackId, resultObject, errMessage);
        }
      });
    } catch (Exception e) {
    }
  }

  public static void memcache_setItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      // "value" can be any JSON type and is stored as parsed. Setting an existing key overwrites
      // it. No callback is sent.
      Object value = json.get("value");
      memCacheMap.put(key, value);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void memcache_getItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      Object value = memCacheMap.get(key);
      // A missing key is a fail rather than a success with an empty value, so the page can tell
      // the two apart.
      if (value == null) {
        JSONObject result = new JSONObject();
        fragment.callBackFail(callbackId, result, "获取失败!");
        return;
      }

      json = new JSONObject();
      json.put("value", value);
      json.put("errMsg", "getItem:ok");
      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void memcache_removeItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      // Removing a key that does not exist still reports success.
      memCacheMap.remove(key);

      json = new JSONObject();
      json.put("errMsg", "removeItem:ok");
      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void memcache_clear(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // This clears only the in-memory map. Values saved by diskcache_setItem remain on disk.
      memCacheMap.clear();

      JSONObject result = new JSONObject();
      result.put("errMsg", "clear:ok");
      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
    }
  }

  public static void diskcache_setItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      // The value is stored as a string. getString turns numbers, objects and arrays into text,
      // and diskcache_getItem parses them back.
      String value = json.getString("value");
      NSDiskCachePreferences.getInstance(fragment.getContext()).savePreference(key, value);
      // The same key and string are also put into memCacheMap, so memcache_getItem returns them as
      // text until the process ends.
      memCacheMap.put(key, value);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void diskcache_getItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      // A missing key reads as "", which is returned as an empty string with success.
      String value = NSDiskCachePreferences.getInstance(fragment.getContext()).getPreference(key, "");

      json = new JSONObject();

      // The stored text is parsed back by its brackets. "[1,2]" becomes an array and "{...}" an
      // object, while "hello" stays a string. Text inside brackets that is not valid JSON throws,
      // and the page gets a fail.
      if (value.startsWith("[") && value.endsWith("]")) {
        json.put("value", new JSONArray(value));
      } else if (value.startsWith("{") && value.endsWith("}")) {
        json.put("value", new JSONObject(value));
      } else {
        json.put("value", value);
      }

      json.put("errMsg", "getItem:ok");

      fragment.callBackSuccess(callbackId, json);

    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, "获取失败!");

      NSLog.e(e);
    }
  }

  public static void diskcache_removeItem(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String key = json.getString("key");
      // Only the disk entry is removed, and a copy in memCacheMap stays.
      NSDiskCachePreferences.getInstance(fragment.getContext()).removePreference(key);

      json = new JSONObject();
      json.put("errMsg", "removeItem:ok");
      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void diskcache_clear(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // All disk entries are cleared, while memCacheMap keeps any copies.
      NSDiskCachePreferences.getInstance(fragment.getContext()).clearPreference();

      JSONObject result = new JSONObject();
      result.put("errMsg", "clear:ok");
      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void file_isFileExist(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      // The path is resolved against localAppId. File.exists is also true for a directory, so code
      // 1 means that some entry exists at the path.
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);
      int code = 0;
      if (file.exists()) {
        code = 1;
      }

      json = new JSONObject();
      json.put("code", code);
      json.put("errMsg", "isFileExist:ok");

      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_deleteFile(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);

      JSONObject result = new JSONObject();
      // File.delete also fails on a non-empty directory. Failure uses the two-argument
      // callBackFail, with no message.
      if (file.delete()) {
        result.put("errMsg", "deleteFile:ok");
        fragment.callBackSuccess(callbackId, result);
      } else {
        fragment.callBackFail(callbackId, result);
      }
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_copyFile(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String srcPath = json.getString("srcPath");
      String dstPath = json.getString("dstPath");

      NSAppManager instance = NSAppManager.getInstance();
      // Both paths are resolved against this app. The copy's boolean result decides between
      // success and a fail with no message.
      srcPath = instance.getFileFullPath(fragment, srcPath, fragment.localAppId);
      dstPath = instance.getFileFullPath(fragment, dstPath, fragment.localAppId);

      JSONObject result = new JSONObject();
      if (NSFileUtils.copyFile(srcPath, dstPath)) {
        result.put("errMsg", "copyFile:ok");
        fragment.callBackSuccess(callbackId, result);
      } else {
        fragment.callBackFail(callbackId, result);
      }
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_moveFile(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String srcPath = json.getString("srcPath");
      String dstPath = json.getString("dstPath");

      NSAppManager instance = NSAppManager.getInstance();
      srcPath = instance.getFileFullPath(fragment, srcPath, fragment.localAppId);
      dstPath = instance.getFileFullPath(fragment, dstPath, fragment.localAppId);

      JSONObject result = new JSONObject();
      // A move is a copy followed by deleting the source. If the delete fails, the copy stays at
      // the destination and a fail is reported.
      if (NSFileUtils.copyFile(srcPath, dstPath)) {
        File file = new File(srcPath);
        if (file.delete()) {
          result.put("errMsg", "moveFile:ok");
          fragment.callBackSuccess(callbackId, result);
        } else {
          fragment.callBackFail(callbackId, result);
        }
      } else {
        fragment.callBackFail(callbackId, result);
      }
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_readTextFile(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);

      JSONObject result = new JSONObject();
      String contents = NSFileUtils.readFile(path, fragment.getContext());
      // An empty file is treated like a read failure and gets a fail, so success always carries
      // non-empty "text".
      if (NSStringUtils.isNotEmpty(contents)) {
        result.put("text", contents);
        result.put("errMsg", "readTextFile:ok");
        fragment.callBackSuccess(callbackId, result);
      } else {
        fragment.callBackFail(callbackId, result);
      }
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_writeTextFile(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      String contents = json.getString("text");
      // "mode" defaults to "override". Only "append", in any case, appends, and every other value
      // overwrites the file.
      String mode = NSJsonUtil.getString(json, "mode", "override");

      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);

      JSONObject result = new JSONObject();
      boolean ret;
      if (mode.toLowerCase().equals("append")) {
        ret = NSFileUtils.appendFile(path, contents, fragment.getContext());
      } else {
        ret = NSFileUtils.writeFile(path, contents, fragment.getContext());
      }

      if (ret) {
        result.put("errMsg", "writeTextFile:ok");
        fragment.callBackSuccess(callbackId, result);
      } else {
        fragment.callBackFail(callbackId, result);
      }
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_isDirExist(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);
      int code = 0;
      // This uses the same exists check as file_isFileExist, so a plain file at the path also
      // gives code 1.
      if (file.exists()) {
        code = 1;
      }

      json = new JSONObject();
      json.put("code", code);
      json.put("errMsg", "isDirExist:ok");

      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void file_deleteDir(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);

      JSONObject result = new JSONObject();
      // The folder and its contents are removed by NSFileUtils.deleteFolder, and a false return
      // gives a fail with no message.
      if (NSFileUtils.deleteFolder(file)) {
        result.put("errMsg", "deleteDir:ok");
        fragment.callBackSuccess(callbackId, result);
      } else {
        fragment.callBackFail(callbackId, result);
      }

    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  /**
   * 回调值: data.code : 0 没权限， 1 有权限
   */
  public static void permission_location(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // The fragment is checked with request code 999. The reply is code 1 when allowed and 0 when
      // not, with no errMsg key.
      boolean hasPermission = NSPermissionsUtils.hasLocationPermission(fragment, 999);
      JSONObject result = new JSONObject();
      result.put("code", hasPermission ? 1 : 0);

      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  /**
   * 回调值: data.code : 0 没权限， 1 有权限
   */
  public static void permission_contact(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // This uses the same pattern and request code, checking the contacts permission.
      boolean hasPermission = NSPermissionsUtils.hasContactsPermission(fragment, 999);
      JSONObject result = new JSONObject();
      result.put("code", hasPermission ? 1 : 0);

      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  /**
   * 回调值: data.code : 0 没权限， 1 有权限
   */
  public static void permission_photo(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // This uses the same pattern, with the storage permission standing in for photo access.
      boolean hasPermission = NSPermissionsUtils.hasStoragePermission(fragment, 999);
      JSONObject result = new JSONObject();
      result.put("code", hasPermission ? 1 : 0);

      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  /**
   * 回调值: data.code : 0 没权限， 1 有权限
   */
  public static void permission_camera(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      // This uses the same pattern, checking the camera permission.
      boolean hasPermission = NSPermissionsUtils.hasCameraPermission(fragment, 999);
      JSONObject result = new JSONObject();
      result.put("code", hasPermission ? 1 : 0);

      fragment.callBackSuccess(callbackId, result); 
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  public static void alipay_pay(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(jsonStr);
      // "orderInfo" is required. The fragment runs the payment and replies under callbackId, while
      // a missing key fails here with the exception message.
      String orderInfo = json.getString("orderInfo");

      fragment.alipay(orderInfo, callbackId);
    } catch (Exception e) {
      JSONObject result = new JSONObject();
      fragment.callBackFail(callbackId, result, e.getMessage());
      NSLog.e(e);
    }
  }

  /**
   * vpn360登錄處理
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_login(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // The seven vpn360 calls post the same event and differ only in this type number, from 0 for
    // login to 6. The subscriber uses it to choose the action, and the callbackId inside the event
    // is what it replies to.
    event.setType(0);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360登出处理
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_logout(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 1 is the logout case, and it is sent the same way as login.
    event.setType(1);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360隧道开启
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_startNc(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 2 is the request to start the tunnel.
    event.setType(2);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360隧道关闭
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_stopNc(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 3 is the request to stop the tunnel.
    event.setType(3);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360获取隧道状态
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_getNcStatus(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 4 is the status query. Its reply also comes from the event's subscriber.
    event.setType(4);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360添加Bypass包名
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_addBypassPackageName(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 5 carries the bypass package names in the raw JSON.
    event.setType(5);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360添加Bypass地址段
   *
   * @param callbackId 回调Id
   * @param jsonStr 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_addBypassAddress(int callbackId, String jsonStr, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, jsonStr);
    // Type 6 carries the bypass address ranges in the raw JSON.
    event.setType(6);
    EventBus.getDefault().post(event);
  }

}
