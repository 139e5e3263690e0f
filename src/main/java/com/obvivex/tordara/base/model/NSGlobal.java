/*
 * Process-wide singleton that init fills with the application context, a storage root under the
 * app's external files directory, device parameters, the setting.json configuration and the loaded
 * key manager. Most methods read mContext, so init should run first; getVersionCode and
 * getExternalFilesDirPath fall back to a default or null when it is missing. Configuration is
 * loaded lazily by getOaSetInfo, merged with the assets copy after a version change, and persisted
 * by saveSettingInfo. It also caches a watermark drawable keyed by its label, and holds the
 * calendar and standalone app lists.
 */
package com.obvivex.tordara.base.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSWaterMarkDrawable;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;
import java.util.ArrayList;

public class NSGlobal {
    /**
     * Appended to the package name in getFileProvider, so package "a.b" yields
     * "a.b.tordara.sdk.fileprovider".
     */
    public static final String FILE_PROVIDER = ".tordara.sdk.fileprovider";
    /**
     * 初始化标志
     */
    public static boolean inInit = false;
    public static boolean h5start = false;
    private static NSGlobal mInstance = null;
    private Context mContext;
    private String mAppRootPath = "";
    private NSSysParam mNSSysParam;
    private NSOaSetInfo oaSetInfo;
    /**
     * 日程三方
     */
    public ArrayList<NSCalendarAppInfo> calendarappinfos;
    /**
     * Starts empty and the setter rejects null, so getAloneAppInfos never returns null.
     */
    private ArrayList<NSAloneAppInfo> aloneAppInfos = new ArrayList<NSAloneAppInfo>();

    /**
     * Only the lazy creation is synchronized; the instance's fields have no locking.
     */
    public synchronized static NSGlobal getInstance() {
        if (mInstance == null) {
            mInstance = new NSGlobal();
        }
        return mInstance;
    }

    /**
     * The application context is preferred so the singleton, which lives for the process, does not
     * keep an Activity alive.
     */
    public void init(Context context) {
        if (context.getApplicationContext() != null)
            mContext = context.getApplicationContext();
        else
            mContext = context;
        // The return value is dropped; the call caches mAppRootPath and creates the directory
        // before the configuration is read.
        getRootPath();
        //获取并保持当前手机系统参数，如系统类型、手机型号、系统版本、分辨率等
        initSysParams();
        loadSettingInfo();
        //初始化加密工具
        initAppKeyManager();
    }

    public String getFileProvider() {
        return mContext.getPackageName() + FILE_PROVIDER;
    }


    /**
     * 读取配置文件,文件不存在或版本有变化时，从assets中读取配置
     */
    private NSOaSetInfo loadSettingInfo() {
        // When the path is empty the method returns null without touching the stored version.
        String path = NSUtils.getSysFilePath("sys", "setting.json");
        if (NSStringUtils.areNotEmpty(path)) {
            File file = new File(path);
            String oldversion = NSAppPreferences.getInstance().getAppVersion();
            String newversion = NSActivityUtil.getVersionName(mContext);
            // The old version is read before the new one is saved, so within one process only the
            // first load sees the change and merges.
            NSAppPreferences.getInstance().saveAppVersion(newversion);
            if (file.exists()) {
                String content = NSFileUtils.readFile(path, mContext);
                if (NSStringUtils.areNotEmpty(content)) {
                    oaSetInfo = JSON.parseObject(content, NSOaSetInfo.class);
                    // Merges when versionCompare(newversion, oldversion) is positive or no version
                    // was stored before.
                    if (NSUtils.versionCompare(newversion, oldversion) > 0 || oldversion.length() == 0) {
                        String assetscontent = NSFileUtils.readFile("assets:/setting.json", mContext);
                        if (NSStringUtils.areNotEmpty(assetscontent)) {
                            NSOaSetInfo assetsOaSetInfo = JSON.parseObject(assetscontent, NSOaSetInfo.class);
                            // The stored settings are kept except what copyEdnSettings takes from
                            // the assets copy, and the result is written back to disk.
                            oaSetInfo.copyEdnSettings(assetsOaSetInfo);
                            saveSettingInfo(oaSetInfo);
                        }
                    }
                    // An existing but empty file falls through to return null without consulting
                    // assets.
                    return oaSetInfo;
                }
            } else {
                // First run: the assets copy is used in memory only and is not written to the sys
                // path here.
                String content = NSFileUtils.readFile("assets:/setting.json", mContext);
                if (NSStringUtils.areNotEmpty(content)) {
                    oaSetInfo = JSON.parseObject(content, NSOaSetInfo.class);
                    return oaSetInfo;
                }
            }
        }
        return null;
    }

    /**
     * Null is ignored; otherwise the JSON file, the ecid preference and the account page URLs are
     * refreshed in that order.
     */
    public void saveSettingInfo(NSOaSetInfo mOaSetInfo) {
        if (mOaSetInfo != null) {
            NSFileUtils.writeFile(NSUtils.getSysFilePath("sys", "setting.json"), ((JSONObject) JSON.toJSON(mOaSetInfo)).toString(), mContext);
            NSAppPreferences.getInstance().saveEcid(mOaSetInfo.getEcid());
            NSSDKApplication.initAccountPageUrls();
        }
    }

    /**
     * Each call retries the load while nothing has been found, and can still return null.
     */
    public NSOaSetInfo getOaSetInfo() {
        if (oaSetInfo == null) {
            loadSettingInfo();
        }
        return oaSetInfo;
    }

    /**
     * Replaces the in-memory settings only; call saveSettingInfo to persist them.
     */
    public void setOaSetInfo(NSOaSetInfo oaSetInfo) {
        this.oaSetInfo = oaSetInfo;
    }

    private void initAppKeyManager() {
        NSAppKeyManager.getInstance().readFromFile(mContext);
    }

    /**
     * 获取并保持当前手机系统参数，如系统类型、手机型号、系统版本、分辨率等
     */
    private void initSysParams() {
        mNSSysParam = new NSSysParam();
        mNSSysParam.mOsType = "android";
        mNSSysParam.mIsPad = 0;
        mNSSysParam.mNetwork = NSNetworkUtil.getCurrentNetwork(mContext);
        mNSSysParam.mOsVersion = NSActivityUtil.getSdkVersion();
        mNSSysParam.mHsetname = NSActivityUtil.getHsetname();
        mNSSysParam.mHsetmodel = NSActivityUtil.getPhoneModel();
        mNSSysParam.mClientid = mContext.getPackageName();
        mNSSysParam.mWifimac = "";
    }

    /**
     * 获取当前App的版本code
     */
    public int getVersionCode() {
        // Stays 1 when there is no context or the package lookup fails.
        int versionCode = 1;
        if (mContext == null) {
            return versionCode;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用数据存储根目录
     */
    public String getRootPath() {
        // Cached after the first success, e.g. external dir "/x/files" gives "/x/files/tordara/".
        // If the external dir is unavailable the path stays empty and the next call tries again.
        if (NSStringUtils.isEmpty(mAppRootPath)) {
            String appRootPath = getExternalFilesDirPath();
            if (!NSStringUtils.isEmpty(appRootPath)) {
                mAppRootPath = appRootPath + "/tordara/";
            }
            File tordaraDir = new File(mAppRootPath);
            if (!tordaraDir.exists()) {
                tordaraDir.mkdirs();
            }
        }
        return mAppRootPath;
    }

    /**
     * Unlike getRootPath this uses shared external storage, falls back to a fixed path when not
     * mounted, and returns the path without a trailing slash.
     */
    public String getRootExternalStorageState() {
        String rootdir = "";
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            rootdir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            rootdir = "/mnt/sdcard";
        }
        File file = new File(rootdir + "/" + "tordara/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 应用特定(专属)目录—外部存储的私有目录，与APP同生命周期
     */
    public String getExternalFilesDirPath() {
        // Null when init has not run or external storage is not available.
        if (mContext != null) {
            File outsdCardPrivatePath = mContext.getExternalFilesDir(null);
            if (outsdCardPrivatePath != null) {
                return outsdCardPrivatePath.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获得水印ID
     * @return 水印ID
     */
    public String getMarkId() {
        // The ID is the configured mark ID followed by the current login ID.
        NSOaSetInfo oaSetInfo = getOaSetInfo();
        return oaSetInfo.getMarkId() +  NSGlobalSet.getLoginInfo().getLoginid();
    }

    /**
     * The drawable and the label it was built with are cached together so a new drawable is built
     * only when the label changes.
     */
    private NSWaterMarkDrawable mWaterMarkDrawable;
    private String mWaterLabel = "";

    /**
     * The first call builds a drawable even for an empty label. Later calls rebuild only when both
     * the cached and the new label are non-empty and differ, so an empty new label keeps the old
     * drawable.
     */
    public void setWaterMarkDrawable(View layoutView) {
        String label = NSUtils.getWaterMarkLabel(mContext);
        if (mWaterMarkDrawable == null) {
            mWaterMarkDrawable = new NSWaterMarkDrawable(mContext, label, -15, 14);
            mWaterLabel = label;
        }
        if (NSStringUtils.areNotEmpty(mWaterLabel) && NSStringUtils.areNotEmpty(label)) {
            if (!mWaterLabel.equals(label)) {
                mWaterMarkDrawable = new NSWaterMarkDrawable(mContext, label, -15, 14);
                mWaterLabel = label;
            }
        }
        if (layoutView != null) {
            if (mWaterMarkDrawable != null) {
                layoutView.setBackground(mWaterMarkDrawable);
            }
        }
    }


    /**
     *获取cdn加速的域名
     */
    public String getCdnHost(){
        // Returns "" unless login info and its policies exist and isopencdn equals 1.
        String cdnHost = "";
        if(NSGlobalSet.getLoginInfo()!=null&&
                NSGlobalSet.getLoginInfo().getPolicies()!=null&&
                NSGlobalSet.getLoginInfo().getPolicies().getIsopencdn() == 1){

            cdnHost = NSGlobalSet.getLoginInfo().getPolicies().getCdnhost();

        }
        return cdnHost;
    }
    /**
     * Returns the first entry whose app code matches ignoring case, or null when the list is unset
     * or nothing matches.
     */
    public NSCalendarAppInfo getNSCalendarAppInfoByAppcode(String appcode) {
        NSCalendarAppInfo nsCalendarAppInfo = null;
        if (calendarappinfos != null) {
            for (NSCalendarAppInfo ncai : calendarappinfos) {
                if (ncai.getAppcode().equalsIgnoreCase(appcode)) {
                    nsCalendarAppInfo = ncai;
                    break;
                }
            }
        }
        return nsCalendarAppInfo;
    }

    /**
     * Returns the shared list itself, so callers' changes alter the held state.
     */
    public ArrayList<NSAloneAppInfo> getAloneAppInfos() {
        return aloneAppInfos;
    }

    /**
     * Null is ignored and the previous list kept; a non-null list is stored by reference.
     */
    public void setAloneAppInfos(ArrayList<NSAloneAppInfo> aloneAppInfos) {
        if (aloneAppInfos != null)
            this.aloneAppInfos = aloneAppInfos;
    }

}
