package com.obvivex.tordara.worktable.html;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges JavaScript calls from a web view to native handlers; each call is routed by name
 * to a public static method of this class.
 */
public class NSHtmlBridgeUtils {

    static final HashMap<String, Object> memCacheMap = new HashMap<>();

    public static void callNativeMethod(String method, int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        for (Method m : NSHtmlBridgeUtils.class.getMethods()) {
            if (m.getName().equals(method)) {
                try {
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
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.releaseAndGoLogin(nsWebviewFragment.mActivity);
            }
        });
    }


    // 设置
    public static void config_getConfigInfo(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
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
            jsonObject.put("userName", NSGlobalSet.getLoginInfo().getUserinfo().getUsername());
            jsonObject.put("password", NSKAesUtil.decrypt(NSGlobalSet.getLoginInfo().getPassword()));
            jsonObject.put("loginId", NSGlobalSet.getLoginInfo().getLoginid());
            jsonObject.put("imAccount", NSGlobalSet.getLoginInfo().getUserinfo().getImaccount());
            jsonObject.put("photoUrl", NSConstants.getPhotoUrlByPhotoId(NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid()));
            jsonObject.put("orgName", NSGlobalSet.getLoginInfo().getUserinfo().getOrgname());
            jsonObject.put("email", NSGlobalSet.getLoginInfo().getUserinfo().getEmail());
            jsonObject.put("signature", NSGlobalSet.getLoginInfo().getUserinfo().getSignature());
            jsonObject.put("nickName", NSGlobalSet.getLoginInfo().getUserinfo().getNickname());
            jsonObject.put("positionLevel", NSGlobalSet.getLoginInfo().getUserinfo().getPositionlevel());
            JSONArray jsonArray = new JSONArray();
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
            String type = new JSONObject(jsonStr).getString("type");
            String id = new JSONObject(jsonStr).getString("id");
            String url = null;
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

            if (!TextUtils.isEmpty(jsonStr)) {

                JSONObject jo = new JSONObject(jsonStr);

                JSONArray ja = jo.optJSONArray("phones");

                info = jo.optString("content", "");

                if (ja != null && ja.length() > 0) {
                    phones = ja.join(",");
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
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
            String url = NSJsonUtil.getString(json, "url");

            NSWebviewBundle nsWebviewBundle = new NSWebviewBundle(url);
            if (nsWebviewFragment.nsWebviewBundle == null || nsWebviewFragment.nsWebviewBundle.nsAppParam == null) {
                nsWebviewBundle.nsAppParam = new NSAppParam();
            } else {
                nsWebviewBundle.nsAppParam = nsWebviewFragment.nsWebviewBundle.nsAppParam;
            }

            nsWebviewBundle.nsAppParam.jssdkflag = nsWebviewFragment.needJs() ? 1 : 0;

            nsWebviewBundle.nsAppParam.hiddentitlebutton = NSJsonUtil.getInt(json, "hiddentitlebutton");
            nsWebviewBundle.nsAppParam.hiddenbackbutton = NSJsonUtil.getInt(json, "hiddenbackbutton");
            nsWebviewBundle.nsAppParam.hiddenclosebutton = NSJsonUtil.getInt(json, "hiddenclosebutton");
            nsWebviewBundle.nsAppParam.hiddenstatusbutton = NSJsonUtil.getInt(json, "hiddenstatusbutton");
            NSRouter.navigateToActivity(nsWebviewFragment.getContext(), "/worktable/tordara/worktable/webview/activity", nsWebviewBundle);

        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void webview_clearCache(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.clearCache(true);
    }

    // 标题栏

    public static void navigation_hideCloseButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftText.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void navigation_hideRightButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.hideRightButton();
            }
        });
    }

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

    public static void navigation_hideRightButton2(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.hideRightButton2();
            }
        });
    }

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

    public static void navigation_showCloseButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftText.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void navigation_hideBackButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void navigation_showBackButton(int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
        nsWebviewFragment.nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                nsWebviewFragment.nsTitlebar.leftImage.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void navigation_setTitle(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String title = jsonObject.getString("title");
            nsWebviewFragment.nsTitlebar.title.setText(title);
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void navigation_closeWindow(int callBackId, String jsonStr, NSWebviewFragment nsWebviewFragment) {
        if (nsWebviewFragment.getActivity() instanceof NSWebviewActivity) {
            nsWebviewFragment.getActivity().finish();
        }
    }

    // 导航
    public static void navigation_canBack(final int callBackId, String jsonStr, final NSWebviewFragment nsWebviewFragment) {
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

        new DatePickerDialog(nsWebviewFragment.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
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

}
