/*
 * Keeps process-wide static state for the SDK: the module list parsed from server JSON, route and
 * tab icon tables keyed by module type, the cached login response and a flag for whether the
 * per-user database is open. On login, saveLoginRspInfo stores a base64 JSON copy of the response
 * inside the object, caches it, runs initData to set up per-user files and the database, then
 * inserts the record. getLoginInfo reloads that record through loadLoginRspInfo when nothing is
 * cached. saveModuleInfo writes the login page parameters to a sys file, and loadModuleInfo parses
 * that file back into the shared list. The cleanup methods delete records older than the policy's
 * day counts, or wipe the user's folder on a background thread and report progress through a
 * Handler.
 */
package com.obvivex.tordara.base.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.activity.NSBaseActivity;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.appmanager.NSAppDao;
import com.obvivex.tordara.base.db.dao.NSDBLoginInfoTools;
import com.obvivex.tordara.base.db.dao.helper.NSDownloadInfoDao;
import com.obvivex.tordara.base.db.dao.helper.NSLoginInfoDao;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.db.dao.helper.NSUploadInfoDao;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.mvp.api.NSBaseDelegate;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentCustomDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailCustomDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSAttachmentInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSDBNoticeInfoTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoCustomDao;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoDao;
import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoCustomDao;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用来保存全局信息，可自由扩展的静态class
 */
public class NSGlobalSet {

    /**
     * Shared module list. parseModule clears and refills this same object instead of replacing it,
     * so a list reference obtained earlier from getModuleInfoList sees the new contents.
     */
    private static ArrayList<NSModuleInfo> mModuleInfoList = new ArrayList<>();
    /**
     * 模块路由path
     */
    public static HashMap<String, String> mRouterPathMap = new HashMap<>();
    /**
     * Unselected tab icons keyed by module type; getModuleIconByCode returns 0 for any type not in
     * this map.
     */
    public static HashMap<String, Integer> mModuleIconMap = new HashMap<>(); // 默认的模块图标map

    /**
     * Selected tab icons keyed by module type; unlike mModuleIconMap, it has no entries for the
     * "more_" page keys.
     */
    public static HashMap<String, Integer> mModuleClickIconMap = new HashMap<>(); // 默认的模块点击图标map

    /**
     * Cached login response, set by setNSLoginRspInfo, saveLoginRspInfo and loadLoginRspInfo and
     * null until one of them runs. The clear...DataBase methods read its policies without a null
     * check, so it must be set before they are called.
     */
    public static NSLoginRspInfo mLoginInfo = null;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NSGlobalSet mInstance = null;

    // 是否初始化了数据库
    public static boolean isDataBaseInit = false;

    static {

        // 模块路由path
        mRouterPathMap.put("message", "/message/tordara/imlist/fragment");
        mRouterPathMap.put("contact", "/contact/tordara/contact/contact_display/fragment");
        mRouterPathMap.put("schedule", "/bemail/tordara/bemail/calendar_display/fragment");
        mRouterPathMap.put("email", "/bemail/tordara/bemail/email_display/fragment");
        mRouterPathMap.put("moments", "/moments/tordara/moments/fragment");
        mRouterPathMap.put("worktable", "/worktable/tordara/worktable/fragment");
        mRouterPathMap.put("content", "/document/tordara/document/fragment");
        mRouterPathMap.put("calendar", "/calendar/tordara/home/fragment");
        mRouterPathMap.put("more", "/more/tordara/more/fragment");
        mRouterPathMap.put("more_avatar", "/more/tordara/more/avatar/fragment");
        mRouterPathMap.put("more_notice", "/more/tordara/more/notice/fragment");
        mRouterPathMap.put("more_setting", "/more/tordara/more/setting/fragment");
        mRouterPathMap.put("more_modifypwd", "/more/tordara/more/modifypwd/activity");
        mRouterPathMap.put("more_language", "/more/tordara/more/language/fragment");
        mRouterPathMap.put("more_clearmsg", "/more/tordara/more/clearmsg/fragment");
        mRouterPathMap.put("more_about", "/more/tordara/more/about/fragment");
        mRouterPathMap.put("login", "/tordara/activity/login");
        mRouterPathMap.put("calogin", "/cacommon/ca/activity/login");
        mRouterPathMap.put("gdcalogin", "/gdcasdk/ca/activity/login");
        mRouterPathMap.put("H5startwelcom", "/tordara/h5start/activity/main");
        // Both H5 types share one route; they are told apart later by type and alias, as in the
        // icon lookups.
        mRouterPathMap.put("local_html5", "/worktable/tordara/worktable/webview/html");
        mRouterPathMap.put("remote_html5", "/worktable/tordara/worktable/webview/html");
        mRouterPathMap.put("hybrid", "/worktable/tordara/worktable/mix/html");
        mRouterPathMap.put("ssologin", "/ssosdk/sso/activity/login");

        // 模块图标
        mModuleIconMap.put("message", R.drawable.ns_ic_tab_message_normal);
        mModuleIconMap.put("contact", R.drawable.ns_ic_tab_contact_normal);
        mModuleIconMap.put("moments", R.drawable.ns_ic_tab_moments_normal);
        mModuleIconMap.put("worktable", R.drawable.ns_ic_tab_worktable_normal);
        mModuleIconMap.put("content", R.drawable.ns_ic_tab_file_normal);
        mModuleIconMap.put("calendar", R.drawable.ns_ic_tab_schedule_normal);
        // "hybrid" has no icon of its own and reuses the "more" icon; the selected map does the
        // same.
        mModuleIconMap.put("hybrid", R.drawable.ns_ic_tab_more_normal);
        mModuleIconMap.put("more", R.drawable.ns_ic_tab_more_normal);
        mModuleIconMap.put("local_html5", R.drawable.ns_ic_tab_h5_default_normal);
        mModuleIconMap.put("remote_html5", R.drawable.ns_ic_tab_h5_default_normal);
        mModuleIconMap.put("email", R.drawable.ns_ic_tab_email_normal);
        mModuleIconMap.put("schedule", R.drawable.ns_ic_tab_schedule_normal);

        // 模块点击图标
        mModuleClickIconMap.put("message", R.drawable.ns_ic_tab_message_selected);
        mModuleClickIconMap.put("contact", R.drawable.ns_ic_tab_contact_selected);
        mModuleClickIconMap.put("moments", R.drawable.ns_ic_tab_moments_selected);
        mModuleClickIconMap.put("worktable", R.drawable.ns_ic_tab_worktable_selected);
        mModuleClickIconMap.put("content", R.drawable.ns_ic_tab_file_selected);
        mModuleClickIconMap.put("more", R.drawable.ns_ic_tab_more_selected);
        mModuleClickIconMap.put("hybrid", R.drawable.ns_ic_tab_more_selected);
        mModuleClickIconMap.put("local_html5", R.drawable.ns_ic_tab_h5_default_selected);
        mModuleClickIconMap.put("remote_html5", R.drawable.ns_ic_tab_h5_default_selected);
        mModuleClickIconMap.put("email", R.drawable.ns_ic_tab_email_selected);
        mModuleClickIconMap.put("schedule", R.drawable.ns_ic_tab_schedule_selected);
        mModuleClickIconMap.put("calendar", R.drawable.ns_ic_tab_schedule_selected);

        // 更多页面的本地图标
        mModuleIconMap.put("more_clearmsg", R.drawable.ns_ic_clear_msg);
        // These two keys are in the unselected map only, so getModuleClickIconByCode returns 0 for
        // them.
        mModuleIconMap.put("more_about", R.drawable.ns_ic_about);

    }

    /**
     * Only replaces the cached reference. Unlike saveLoginRspInfo, it does not encode, persist or
     * initialise anything.
     */
    public static void setNSLoginRspInfo(NSLoginRspInfo info) {
        mLoginInfo = info;
    }

    /**
     * Lazily created holder. The data is static, so the instance only provides access to the
     * instance methods.
     */
    public static NSGlobalSet getInstance() {
        if (mInstance == null) {
            mInstance = new NSGlobalSet();
        }
        return mInstance;
    }

    public void saveLoginRspInfo(NSLoginRspInfo loginInfo) {
        // The content field is emptied first so the JSON snapshot taken on the next line does not
        // contain the previous encoded snapshot nested inside it.
        loginInfo.setLoginRspContent("");
        // The whole object is stored as base64 of its fastjson form. loadLoginRspInfo decodes this
        // text and clones it back onto the row read from the database.
        loginInfo.setLoginRspContent(NSUtils.base64Encode(((JSONObject) JSON.toJSON(loginInfo)).toString()));

        mLoginInfo = loginInfo;

        // initData opens the per-user database only when the preferences already hold a loginId
        // and an ecid. It runs before the insert below.
        NSGlobalSet.getInstance().initData(NSSDKApplication.getApplicationContext());
        NSDBLoginInfoTools.getInstance().insert(loginInfo, true);
    }


    /**
     * Only clears the flag and does not close anything. The next initData call runs the DAO setup
     * again.
     */
    public static void release() {
        isDataBaseInit = false;
    }

    /**
     * Registers the DAO set and opens "userapp.db" in the user's db directory with the cipher
     * constant. The flag turns later calls into no-ops until release or bombDataGoLogin clears it.
     */
    private void initDataBase(Context context) {
        if (!isDataBaseInit) {
            NSSDKDaoHelper.getInstance().initListener(new NSLoginInfoDao(), new NSDownloadInfoDao(),
                    new NSNoticeInfoCustomDao(), new NSToDoInfoCustomDao(),
                    new NSChannelDetailCustomDao(), new NSUploadInfoDao(),
                    new NSChannelContentCustomDao(), new NSAppDao());
            // The only caller, initData, calls NSUserFileAccessor.initFileAccess with the current
            // loginId and ecid just before this method.
            File dbFilePath = NSUserFileAccessor.getDbFilePath();
            NSSDKDaoHelper.getInstance().initDAO(context, true, "userapp.db", dbFilePath.getAbsolutePath(), NSConstants.dbcipher);
            // Set only after initDAO returns. If initDAO throws, the flag stays false and the next
            // call tries again.
            isDataBaseInit = true;
        }
    }

    /**
     * Each step reads its own retention days from mLoginInfo's policies, so the cached login info
     * must be non-null.
     */
    public void clearDataBase() {
        clearToDoDataBase();
        clearChannelDataBase();
        clearNoticeDataBase();
    }

    private void clearToDoDataBase() {
        // A negative day count turns this cleanup off. Zero deletes everything stamped at or
        // before the current time.
        int clearDays = mLoginInfo.getPolicies().getAppcleaninvalidday();
        if (clearDays >= 0) {
            // The long literals keep the arithmetic in long. For example, 30 days is 2,592,000,000
            // ms, which is more than int's 2,147,483,647. For 7 days the cutoff is now minus
            // 604,800,000 ms.
            long timeStamp = System.currentTimeMillis() - clearDays * 24L * 60L * 60L * 1000L;
            NSDBToDoInfoTools.getInstance().deleteLeTimestamp(timeStamp);
        }
    }

    private void clearChannelDataBase() {
        // Same day-count rule as the to-do cleanup, applied to channel content.
        int clearDays = mLoginInfo.getPolicies().getChannelcleaninvalidday();
        if (clearDays >= 0) {
            long timeStamp = System.currentTimeMillis() - clearDays * 24L * 60L * 60L * 1000L;
            NSDBChannelContentTools.getInstance().deleteLeTimestamp(timeStamp);
        }
    }

    /**
     * 在后台线程清除当前用户数据，结束后按需跳转登录页
     */
    public void bombDataGoLogin(Handler handler, NSBaseActivity baseActivity, int showWhat, int closeWhat,
            boolean login, NSBaseDelegate delegate) {
        // The work runs on a new thread. The handler gets showWhat before the deletion starts and
        // closeWhat after it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File userDataPath = NSUserFileAccessor.getUserDataPath();
                // The session id is removed even when there is no user directory, because this
                // happens before the early return.
                NSAppPreferences.getInstance().removeSessionId();
                // With no user directory, the method returns without sending either handler
                // message and without going to the login page.
                if (userDataPath == null) {
                    return;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(showWhat);
                }
                try {
                    // The DAO is reset and the IM message database is released before the user
                    // folder that holds their files is deleted.
                    NSSDKDaoHelper.getInstance().resetDao();
                    // Each IM call has its own catch, so a failing IM service does not skip the
                    // folder deletion or the steps after it.
                    try {
                        NSServiceProviders.getIMService().releaseMessageDB();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NSFileUtils.deleteFolder(userDataPath);
                    // Cleared so that the next initData opens the database again for whichever
                    // user is logged in.
                    isDataBaseInit = false;
                    try {
                        NSServiceProviders.getIMService().bombUserData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NSUserFileAccessor.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, closeWhat is sent even when a cleanup step
                    // threw.
                    if (handler != null) {
                        handler.sendEmptyMessage(closeWhat);
                    }
                    // The login page is opened only when login is false and an activity is passed.
                    // In that case delegate must be non-null.
                    if (!login && baseActivity != null) {
                        delegate.gotoLoginPage();
                    }
                }
            }
        }).start();
    }

    private void clearNoticeDataBase() {

        int clearDays = mLoginInfo.getPolicies().getNoticecleaninvalidday();
        if (clearDays >= 0) {

            long timeStamp = System.currentTimeMillis() - clearDays * 24L * 60L * 60L * 1000L;
            // Notices at or before the cutoff are read first, so their attachments can be found
            // before the rows are deleted.
            List<NSNoticeInfo> noticeInfoByTime = NSDBNoticeInfoTools.getInstance().queryOr(
                    NSNoticeInfoDao.Properties.Noticetime.le(timeStamp),
                    NSNoticeInfoDao.Properties.Noticetime, false);

            if (noticeInfoByTime != null && noticeInfoByTime.size() > 0) {
                for (NSNoticeInfo noticeInfo : noticeInfoByTime) {
                    // Each notice keeps its attachments as a JSON string, which is parsed here to
                    // get the file ids.
                    List<NSAttachmentInfo> attachmentInfoList = JSON.parseArray(noticeInfo.getAttachmentInfoStr(), NSAttachmentInfo.class);

                    if (attachmentInfoList != null && attachmentInfoList.size() > 0) {
                        for (NSAttachmentInfo attachmentInfo : attachmentInfoList) {
                            String fileId = attachmentInfo.getFileid();
                            // Removes the download task for each attachment file id from the
                            // user's file path.
                            NSDownloadManager.getInstance().deleteTaskByFileId(fileId, NSUserFileAccessor.FILE_PATH);
                        }
                    }
                }
            }
            // The rows are deleted only after their attachment ids have been read, because those
            // ids live in these rows.
            NSDBNoticeInfoTools.getInstance().deleteLeTimestamp(timeStamp);
        }
    }

    /**
     * 初始化数据、数据库
     */
    public void initData(Context context) {
        // Per-user file access and the database are set up only when both loginId and ecid are
        // non-empty. The email module is initialised in every case.
        String loginId = NSAppPreferences.getInstance().getLoginId();
        String ecid = NSAppPreferences.getInstance().getEcid();
        if (NSStringUtils.areNotEmpty(loginId) && NSStringUtils.areNotEmpty(ecid)) {
            NSUserFileAccessor.initFileAccess(context, loginId, ecid);
            initDataBase(context);
        }
        // 初始化邮件模块
        initBemailApp();
    }

    /**
     * Failures from the email service are printed and swallowed, so initData still completes.
     */
    private void initBemailApp() {
        try {
            NSServiceProviders.getBemailService().initBemail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新读取
     */
    public static NSLoginRspInfo loadLoginRspInfo(Context context) {
        String loginId = NSAppPreferences.getInstance().getLoginId();
        if (NSStringUtils.areNotEmpty(loginId)) {
            // Reads the stored row for the current loginId. An empty loginId skips the lookup and
            // leaves the cache unchanged.
            NSLoginRspInfo loginInfo = NSDBLoginInfoTools.getInstance().queryLoginInfo(loginId);
            if (loginInfo != null && NSStringUtils.areNotEmpty(loginInfo.getLoginRspContent())) {
                // Decodes the base64 snapshot written by saveLoginRspInfo.
                String loginRspContent = NSUtils.base64Decode(loginInfo.getLoginRspContent());
                if (NSStringUtils.areNotEmpty(loginRspContent)) {
                    try {
                        // Copies the decoded snapshot onto the row object. If parsing fails, the
                        // exception is printed and the row itself still becomes the cached info.
                        loginInfo.clone(JSON.parseObject(loginRspContent, NSLoginRspInfo.class), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mLoginInfo = loginInfo;
            }
        }
        // When no row is found, this returns whatever was cached before, which may be null.
        return mLoginInfo;
    }

    /**
     * Loads from the database only on the first call with nothing cached. It can still return null
     * if nothing is stored for the current loginId.
     */
    public static NSLoginRspInfo getLoginInfo() {
        if (mLoginInfo == null) {
            // 读取LoginInfo
            loadLoginRspInfo(NSSDKApplication.getApplicationContext());
        }
        return mLoginInfo;
    }

    /**
     * 根据模块code获取对应的模块路由路径
     *
     * @param code "message", "contact", "moments", "worktable", "content", "more"
     */
    public static String getRouterPathByCode(String code) {
        // An unknown code gives an empty string rather than null.
        if (mRouterPathMap.containsKey(code)) {
            return mRouterPathMap.get(code);
        }
        return "";
    }

    /**
     * 根据模块code获取本地定义的图标
     *
     * @param module "message", "contact", "moments", "worktable", "content", "more"
     */
    public static int getModuleIconByCode(NSModuleInfo module) {
        // H5模块按alias选择本地图标
        if (module.getType().equals("local_html5") || module.getType().equals("remote_html5")) {

            // For H5 types the alias chooses the icon. For example, "html_3" gives the html_3
            // icon, while an empty or unknown alias gives the default H5 icon.
            if (NSStringUtils.isNotEmpty(module.getAlias())) {
                String alias = module.getAlias();
                switch (alias) {
                    case "html_1":
                        return R.drawable.ns_ic_tab_h5_html_1_normal;
                    case "html_2":
                        return R.drawable.ns_ic_tab_h5_html_2_normal;
                    case "html_3":
                        return R.drawable.ns_ic_tab_h5_html_3_normal;
                    case "html_4":
                        return R.drawable.ns_ic_tab_h5_html_4_normal;
                    case "html_5":
                        return R.drawable.ns_ic_tab_h5_html_5_normal;
                    default:
                        return R.drawable.ns_ic_tab_h5_default_normal;
                }
            }
            return R.drawable.ns_ic_tab_h5_default_normal;
        }

        // Other types use the map; for example "hybrid" gets the "more" icon and an unlisted type
        // gets 0. The type must be non-null because equals is called on it above.
        if (mModuleIconMap.containsKey(module.getType())) {
            return mModuleIconMap.get(module.getType());
        }
        return 0;
    }

    /**
     * 根据模块code获取本地定义的点击图标
     *
     * @param module "message", "contact", "moments", "worktable", "content", "more"
     */
    public static int getModuleClickIconByCode(NSModuleInfo module) {
        // H5模块按alias选择本地图标
        if (module.getType().equals("local_html5") || module.getType().equals("remote_html5")) {

            // Same alias rules as getModuleIconByCode, but returning the selected-state drawables.
            if (NSStringUtils.isNotEmpty(module.getAlias())) {
                String alias = module.getAlias();
                switch (alias) {
                    case "html_1":
                        return R.drawable.ns_ic_tab_h5_html_1_selected;
                    case "html_2":
                        return R.drawable.ns_ic_tab_h5_html_2_selected;
                    case "html_3":
                        return R.drawable.ns_ic_tab_h5_html_3_selected;
                    case "html_4":
                        return R.drawable.ns_ic_tab_h5_html_4_selected;
                    case "html_5":
                        return R.drawable.ns_ic_tab_h5_html_5_selected;
                    default:
                        return R.drawable.ns_ic_tab_h5_default_selected;
                }
            }
            return R.drawable.ns_ic_tab_h5_default_selected;
        }

        // Falls back to 0 for types missing from the selected map, including the "more_" page
        // keys.
        if (mModuleClickIconMap.containsKey(module.getType())) {
            return mModuleClickIconMap.get(module.getType());
        }
        return 0;
    }

    /**
     * 解析从服务端获取的Module
     */
    public static ArrayList<NSModuleInfo> parseModuleJson(JSONArray arr) {
        ArrayList<NSModuleInfo> result = new ArrayList<>();
        // A null array gives an empty list, which also ends the recursion for modules with no
        // "datas".
        if (arr == null) {
            return result;
        }
        // Each element is handled on its own. An element that fails, for example one that is not a
        // JSON object, is printed and skipped, and the rest are still parsed.
        for (int i = 0; i < arr.length(); i++) {
            try {
                org.json.JSONObject object = (org.json.JSONObject) arr.get(i);
                NSModuleInfo module = new NSModuleInfo();
                // Missing string keys default to an empty string and missing int keys default to
                // 0.
                module.setType(NSJsonUtil.getString(object, "type", ""));
                module.setAlias(NSJsonUtil.getString(object, "alias", ""));
                module.setName(NSJsonUtil.getString(object, "name", ""));
                module.setTitle(NSJsonUtil.getString(object, "title", ""));
                module.setParam(NSJsonUtil.getString(object, "param", ""));
                module.setScheme(NSJsonUtil.getString(object, "scheme", ""));
                module.setIcon(NSJsonUtil.getString(object, "icon", ""));
                module.setClickicon(NSJsonUtil.getString(object, "clickicon", ""));
                // Nested "datas" entries are parsed by the same method, so child modules get the
                // same defaults and portrait rule.
                module.setDatas(parseModuleJson(NSJsonUtil.getJSONArray(object, "datas")));
                module.setHiddenbackbutton(NSJsonUtil.getInt(object, "hiddenbackbutton", 0));
                module.setHiddentitlebutton(NSJsonUtil.getInt(object, "hiddentitlebutton", 0));
                module.setHiddenclosebutton(NSJsonUtil.getInt(object, "hiddenclosebutton", 0));
                module.setHiddenstatusbutton(NSJsonUtil.getInt(object, "hiddenstatusbutton", 0));
                module.setJssdkflag(NSJsonUtil.getInt(object, "jssdkflag", 0));

                // 登录用户名左侧图标，部分模块不需要显示
                if (!module.getType().equals("more") &&
                        !module.getType().equals("local_html5") &&
                        !module.getType().equals("remote_html5") &&
                        !module.getType().equals("hybrid")) {

                    // Every type except these four, including an empty type, shows the portrait.
                    // For the four listed, the flag is left at NSModuleInfo's default.
                    module.setShowLeftPortrait(true);
                }

                result.add(module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查找是否含有某项模块
     */
    public boolean findModule(String type) {
        // An empty or null type is never reported as found.
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Compares types with TextUtils.equals, so a module with a null type does not throw here,
        // unlike the get...MuduleInfo lookups below.
        if (mModuleInfoList != null && mModuleInfoList.size() > 0) {
            for (NSModuleInfo module : mModuleInfoList) {
                if (TextUtils.equals(module.getType(), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the list and then refills it from the array. On a null array the list ends up empty.
     */
    public static synchronized void parseModule(JSONArray arr) {
        mModuleInfoList.clear();
        mModuleInfoList.addAll(parseModuleJson(arr));
    }

    public static ArrayList<NSModuleInfo> getModuleInfoList() {
        return mModuleInfoList;
    }

    public static void clearModuleInfoList() {
        if (mModuleInfoList != null) {
            mModuleInfoList.clear();
        }

    }

    /**
     * Without a cached login response nothing is written, and any existing settings file is kept.
     */
    public static void saveModuleInfo(Context context) {
        if (mLoginInfo == null) {
            return;
        }
        // Only the fields listed below are saved; icon and clickicon are not written, so a
        // list reloaded from this file has none of them.
        String sysFilePath = NSUtils.getSysFilePath("sys", "modulesetting.json");

        ArrayList<NSModuleInfo> modulesSetList = new ArrayList<>();
        List<NSLoginRspInfo.PageParam> pageparams = mLoginInfo.getPageparams();
        // The file is written only when there is at least one page parameter; otherwise any older
        // file stays in place.
        if (pageparams != null && pageparams.size() > 0) {
            for (NSLoginRspInfo.PageParam pageparam : pageparams) {
                NSModuleInfo module = new NSModuleInfo();
                module.setType(pageparam.getType());
                module.setAlias(pageparam.getAlias());
                module.setName(pageparam.getName());
                module.setTitle(pageparam.getTitle());
                module.setParam(pageparam.getParam());
                module.setHiddentitlebutton(pageparam.getHiddentitlebutton());
                module.setHiddenbackbutton(pageparam.getHiddenbackbutton());
                module.setHiddenclosebutton(pageparam.getHiddenclosebutton());
                module.setHiddenstatusbutton(pageparam.getHiddenstatusbutton());
                module.setEnginetype(pageparam.getEnginetype());
                module.setJssdkflag(pageparam.getJssdkflag());
                module.setScheme(pageparam.getScheme());
                module.setDatas(pageparam.getDatas());
                modulesSetList.add(module);
            }

            // Written with fastjson and read back by loadModuleInfo through parseModuleJson, which
            // reads the keys by name ("type", "alias", "datas" and so on).
            NSFileUtils.writeFile(sysFilePath, JSON.toJSONString(modulesSetList), context);
        }
    }

    public static void loadModuleInfo(Context context) {
        try {
            String sysFilePath = NSUtils.getSysFilePath("sys", "modulesetting.json");
            // If the file text is not a valid JSON array, JSONException is thrown before
            // parseModule runs, so the current list is left as it was.
            String moduleJsonListStr = NSFileUtils.readFile(sysFilePath, context);
            NSGlobalSet.parseModule(new JSONArray(moduleJsonListStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void clearAllUserData(Handler mHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSServiceProviders.getIMService().clearUserData();
                    if (mHandler != null) {
                        // The success message is sent only when clearUserData returns normally; on
                        // failure the handler gets no message.
                        mHandler.sendEmptyMessage(NSBaseFragment.CLEARUSERDATASUCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the first module whose type is "content", or null if there is none. Every listed
     * module must have a non-null type.
     */
    public static NSModuleInfo getDocMuduleInfo() {
        for (NSModuleInfo moduleInfo : mModuleInfoList) {
            if (moduleInfo.getType().equals("content")) {
                return moduleInfo;
            }
        }
        return null;
    }

    /**
     * Same linear search as getDocMuduleInfo, for type "worktable".
     */
    public static NSModuleInfo getWorktableMuduleInfo() {
        for (NSModuleInfo moduleInfo : mModuleInfoList) {
            if (moduleInfo.getType().equals("worktable")) {
                return moduleInfo;
            }
        }
        return null;
    }

    /**
     * Same linear search, for type "more".
     */
    public static NSModuleInfo getMoreMuduleInfo() {
        for (NSModuleInfo moduleInfo : mModuleInfoList) {
            if (moduleInfo.getType().equals("more")) {
                return moduleInfo;
            }
        }
        return null;
    }

    /**
     * Same linear search, for type "moments"; null when the server sent no such module.
     */
    public static NSModuleInfo getMomentsMuduleInfo() {
        for (NSModuleInfo moduleInfo : mModuleInfoList) {
            if (moduleInfo.getType().equals("moments")) {
                return moduleInfo;
            }
        }
        return null;
    }
}
