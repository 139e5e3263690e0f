package com.obvivex.tordara.worktable.html;

import android.bluetooth.BluetoothAdapter;
import com.tordara.seekcybeacon.SeekcyBeaconUtils;
import com.obvivex.tordara.base.bean.NSShareBundleInfo;
import com.obvivex.tordara.base.event.share.NSInitOneKeyShareEvent;
import com.obvivex.tordara.base.event.vpn360.NSVPN360ProcessEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import com.obvivex.tordara.worktable.preference.NSDiskCachePreferences;
import com.obvivex.tordara.zxing.NSQRImageParser;
import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NSHtmlBridgeUtils {

  static final HashMap<String, Object> memCacheMap = new HashMap<>();

  /* seekcyBeacon相关--start */
  public static void seekcyBeacon_startScan(final int callbackId, String paramString, final NSWebviewFragment fragment) {
    final NSWebviewFragment fragment1 = fragment;
    fragment.nsWorktableWebview.post(new Runnable() {
      public void run() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
          fragment1.blueScan(callbackId);
        }
      }
    });
  }

  public static void seekcyBeacon_setScanTimerIntervalMillisecond(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject o = new JSONObject(paramString);
      int ms = o.getInt("time");
      SeekcyBeaconUtils.setScanTimerIntervalMillisecond(ms);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void seekcyBeacon_setCacheTimeMillisecond(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject o = new JSONObject(paramString);
      int ms = o.getInt("time");
      SeekcyBeaconUtils.setCacheTimeMillisecond(ms);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void seekcyBeacon_stopScan(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      SeekcyBeaconUtils.stopRanging();
    } catch (Exception e) {
      NSLog.e(e);
    }
  }
  /* seekcyBeacon相关--end */

  /* 分享相关--start */
  public static void weixin_shareText(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_text", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void weixin_shareImage(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_image", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void weixin_shareNews(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weixin_share_news", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weixin/tordara/activity/entry", bundleInfo);
  }

  public static void qq_shareImage(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("qq_share_image", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/qq/tordara/activity/share", bundleInfo);
  }

  public static void qq_shareNews(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("qq_share_news", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/qq/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareText(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_text", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareImage(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_image", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void weibo_shareNews(int callbackId, String paramString, NSWebviewFragment fragment) {
    NSShareBundleInfo bundleInfo = new NSShareBundleInfo("weibo_share_news", paramString, callbackId, fragment.localAppId);
    NSRouter.navigateToActivity(fragment.getContext(), "/weibo/tordara/activity/share", bundleInfo);
  }

  public static void share_oneKeyShare(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**一键分享：使用event方式分发处理*/
    NSInitOneKeyShareEvent event = new NSInitOneKeyShareEvent(fragment.getActivity(), callbackId, paramString);
    EventBus.getDefault().post(event);
  }
  /* 分享相关--end */

  public static void barcode_scan(final int callbackId, String paramString, final NSWebviewFragment fragment) {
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

  public static void barcode_decodeImage(final int callbackId, String paramString, final NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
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

          resultObject.put("result", -1);
          fragment.callBackFail(callbackId, resultObject, errMessage);
        }
      });
    } catch (Exception e) {
    }
  }

  public static void memcache_setItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      Object value = json.get("value");
      memCacheMap.put(key, value);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void memcache_getItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      Object value = memCacheMap.get(key);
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

  public static void memcache_removeItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      memCacheMap.remove(key);

      json = new JSONObject();
      json.put("errMsg", "removeItem:ok");
      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void memcache_clear(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      memCacheMap.clear();

      JSONObject result = new JSONObject();
      result.put("errMsg", "clear:ok");
      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
    }
  }

  public static void diskcache_setItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      String value = json.getString("value");
      NSDiskCachePreferences.getInstance(fragment.getContext()).savePreference(key, value);
      memCacheMap.put(key, value);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void diskcache_getItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      String value = NSDiskCachePreferences.getInstance(fragment.getContext()).getPreference(key, "");

      json = new JSONObject();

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

  public static void diskcache_removeItem(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String key = json.getString("key");
      NSDiskCachePreferences.getInstance(fragment.getContext()).removePreference(key);

      json = new JSONObject();
      json.put("errMsg", "removeItem:ok");
      fragment.callBackSuccess(callbackId, json);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void diskcache_clear(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      NSDiskCachePreferences.getInstance(fragment.getContext()).clearPreference();

      JSONObject result = new JSONObject();
      result.put("errMsg", "clear:ok");
      fragment.callBackSuccess(callbackId, result);
    } catch (Exception e) {
      NSLog.e(e);
    }
  }

  public static void file_isFileExist(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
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

  public static void file_deleteFile(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);

      JSONObject result = new JSONObject();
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

  public static void file_copyFile(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String srcPath = json.getString("srcPath");
      String dstPath = json.getString("dstPath");

      NSAppManager instance = NSAppManager.getInstance();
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

  public static void file_moveFile(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String srcPath = json.getString("srcPath");
      String dstPath = json.getString("dstPath");

      NSAppManager instance = NSAppManager.getInstance();
      srcPath = instance.getFileFullPath(fragment, srcPath, fragment.localAppId);
      dstPath = instance.getFileFullPath(fragment, dstPath, fragment.localAppId);

      JSONObject result = new JSONObject();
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

  public static void file_readTextFile(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);

      JSONObject result = new JSONObject();
      String contents = NSFileUtils.readFile(path, fragment.getContext());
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

  public static void file_writeTextFile(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      String contents = json.getString("text");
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

  public static void file_isDirExist(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);
      int code = 0;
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

  public static void file_deleteDir(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
      String path = json.getString("path");
      NSAppManager instance = NSAppManager.getInstance();
      path = instance.getFileFullPath(fragment, path, fragment.localAppId);
      File file = new File(path);

      JSONObject result = new JSONObject();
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
  public static void permission_location(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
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
  public static void permission_contact(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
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
  public static void permission_photo(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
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
  public static void permission_camera(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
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

  public static void alipay_pay(int callbackId, String paramString, NSWebviewFragment fragment) {
    try {
      JSONObject json = new JSONObject(paramString);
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
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_login(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(0);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360登出处理
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_logout(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(1);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360隧道开启
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_startNc(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(2);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360隧道关闭
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_stopNc(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(3);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360获取隧道状态
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_getNcStatus(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(4);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360添加Bypass包名
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_addBypassPackageName(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(5);
    EventBus.getDefault().post(event);
  }

  /**
   * vpn360添加Bypass地址段
   *
   * @param callbackId 回调Id
   * @param paramString 传入的json串
   * @param fragment NSWebViewFragment对象
   */
  public static void vpn360_addBypassAddress(int callbackId, String paramString, NSWebviewFragment fragment) {
    /**360sdk：使用event方式分发处理*/
    NSVPN360ProcessEvent event = new NSVPN360ProcessEvent(fragment.getActivity(), callbackId, paramString);
    event.setType(6);
    EventBus.getDefault().post(event);
  }

}
