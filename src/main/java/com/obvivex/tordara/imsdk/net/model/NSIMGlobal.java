/*
 * Process-wide holder for the signed-in session's identity fields, the application Context and a
 * few static message settings. getInstance lazily creates one shared object, and init stores the
 * Context in a static field that getVersionCode, getExternalFilesDirPath and getRootPath read.
 * getRootPath and getExternalFilesDirPath use that Context without a null check, so init must run
 * before them. getRootPath and LoadMsgTipsInfo compute their values on first use and cache them on
 * the instance, the latter by reading two stored longs from NSSystemConfig.
 */
package com.obvivex.tordara.imsdk.net.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.bean.NSSecretMsgTipsInfo;
import com.obvivex.tordara.imsdk.store.bean.NSUserStatusInfo;

import java.io.File;

public class NSIMGlobal {

    /**
     * Static, so the Context passed to init is shared even across separately created instances.
     */
    private static Context mContext;

    public static final int TXTMSGMAXLEN = 2000;

    public static int imlocalmsgsavetime = -1;
    public static int REVOKE_MSG_TIME_LIMIT = -1;
    public static long serverTimeTemp = 0;
    public static int defaultDestroySecretChatTime = 30 * 1000;

    private String mLoginUserName;
    private String mUserId;
    private String mEcid;
    private String mPolicy;
    private long mAccountid;
    private String mSkey;

    public String getLoginUserName() {
        return mLoginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        mLoginUserName = loginUserName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getEcid() {
        return mEcid;
    }

    public void setEcid(String mEcid) {
        this.mEcid = mEcid;
    }

    public String getmPolicy() {
        return mPolicy;
    }

    public void setmPolicy(String policy) {
        this.mPolicy = policy;
    }

    public long getmAccountid() {
        return mAccountid;
    }

    public void setmAccountid(long mAccountid) {
        this.mAccountid = mAccountid;
    }

    public String getmSkey() {
        return mSkey;
    }

    public void setmSkey(String skey) {
        this.mSkey = skey;
    }

    private NSUserStatusInfo statusInfo;

    private static NSIMGlobal mInstance = null;
    private String mAppRootPath = "";

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static NSIMGlobal getInstance() {
        if (mInstance == null) {
            mInstance = new NSIMGlobal();
        }
        return mInstance;
    }

    public void init(Context context) {
        NSIMGlobal.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public int getVersionCode() {
        // Returns 1 both when no Context has been set and when the package lookup fails.
        if (null == mContext) {
            return 1;
        }
        PackageManager manager = mContext.getPackageManager();
        int versionCode = 1;
        try {
            versionCode = manager.getPackageInfo(
                    mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;

    }

    /**
     * Recomputes only while the cached path is empty; if no external files directory is available
     * the cache stays empty and the next call tries again.
     */
    public String getRootPath() {
        if (NSIMStringUtils.isEmpty(mAppRootPath)) {
            String appPath = getExternalFilesDirPath();
            if (!NSIMStringUtils.isEmpty(appPath)) {
                // For example, "/x/files" becomes "/x/files/tordara/", with the trailing slash
                // kept so that file names can be added directly.
                mAppRootPath = appPath + "/tordara/";
            }
            File rootFile = new File(mAppRootPath);
            if (!rootFile.exists()) {
                // mkdirs also creates any missing parent directories.
                rootFile.mkdirs();
            }
        }
        return mAppRootPath;

    }

    /**
     * Returns null when getExternalFilesDir has no directory to offer, for example when shared
     * storage is unavailable.
     */
    public String getExternalFilesDirPath() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return null;
    }


    public NSUserStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(NSUserStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    private NSSecretMsgTipsInfo msgTipsInfo;

    /**
     * Built once from the stored unread-id and last-click values, which read as 0 when
     * NSSystemConfig has no preferences file. Later calls return the cached object until
     * setMsgTipsInfo replaces it, and setting null makes the next call reload.
     */
    public NSSecretMsgTipsInfo LoadMsgTipsInfo() {
        if (msgTipsInfo == null) {
            msgTipsInfo = new NSSecretMsgTipsInfo();
            long secretUnOldReadId = NSSystemConfig.instance().getLongConfig(NSSystemConfig.SysCfgItems.UNOLDREADMSGID);
            long secretLastClickTime = NSSystemConfig.instance().getLongConfig(NSSystemConfig.SysCfgItems.LASTCLICKTIME);
            msgTipsInfo.setUnOldReadMsgId(secretUnOldReadId);
            msgTipsInfo.setLastClickTime(secretLastClickTime);
        }
        return msgTipsInfo;
    }

    public void setMsgTipsInfo(NSSecretMsgTipsInfo msgTipsInfo) {
        this.msgTipsInfo = msgTipsInfo;
    }

}
