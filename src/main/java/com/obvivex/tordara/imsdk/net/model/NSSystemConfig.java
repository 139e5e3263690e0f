/*
 * Per-account key-value settings backed by a private SharedPreferences file named from the account
 * id and domain; for example, account 42 and domain "d1" give "systemconfig.ini_42_d1". The
 * singleton finds its file lazily from the login info and the stored ecid, or takes it from init.
 * Without a positive account and a non-empty domain there is no file: getters return their
 * defaults and setters do nothing. clear wipes one account's file and then drops the singleton, so
 * the next instance() builds a fresh one.
 */
package com.obvivex.tordara.imsdk.net.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSUtils;

public class NSSystemConfig {
    private static NSSystemConfig systemConfigSp = null;

    public synchronized static NSSystemConfig instance() {
        if (systemConfigSp == null) {
            systemConfigSp = new NSSystemConfig();
        }

        return systemConfigSp;
    }

    /**
     * Not synchronized; after this call, instance() creates a new object whose preferences are
     * looked up again.
     */
    public static void release() {
        systemConfigSp = null;
    }

    /**
     * Each constant's name() is the stored key, so renaming a constant stops it from reading
     * values saved under the old name.
     */
    public enum SysCfgItems {
        LOCMAX_MESSAGEID,
        UNOLDREADMSGID,
        LASTCLICKTIME,
        NEWUNREADMSGID;
    }

    private NSSystemConfig() {
    }

    private SharedPreferences sharedPreferences;

    /**
     * While the cached field is null this lookup repeats on each call, so settings become
     * reachable once the login info and ecid are present. accountid stays 0 when login or user
     * info is missing, which makes createSharedPreference return null.
     */
    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            NSGlobalSet.getInstance();
            NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
            String strDomainid = NSAppPreferences.getInstance().getEcid();
            long accountid = 0;
            if (loginRspInfo != null && loginRspInfo.getUserinfo() != null) {
                accountid = NSUtils.parseToLong(loginRspInfo.getUserinfo().getImaccount(), 0);
            }

            sharedPreferences = createSharedPreference(accountid, strDomainid);
        }

        return sharedPreferences;

    }

    /**
     * Returns null unless account is above 0 and domain is non-empty; MODE_PRIVATE keeps the file
     * private to the calling app.
     */
    private SharedPreferences createSharedPreference(long account, String domain) {
        SharedPreferences sharedPreferences = null;
        if (account > 0 && !TextUtils.isEmpty(domain)) {
            String filename = "systemconfig.ini_" + account + "_" + domain;
            sharedPreferences = NSSDKApplication.getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * Works on the file for the given account and domain, whichever file this instance currently
     * uses.
     */
    public synchronized void clear(long account, String domain) {
        SharedPreferences prefs = createSharedPreference(account, domain);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.clear();
                editor.commit();
            }
        }
        NSSystemConfig.release();
    }

    /**
     * Replaces the cached file; if the arguments are unusable the field becomes null and the next
     * access falls back to the lazy lookup.
     */
    public synchronized void init(long accountid, String domain) {
        sharedPreferences = createSharedPreference(accountid, domain);
    }

    public synchronized String getStrConfig(SysCfgItems item) {
        if (getSharedPreferences() == null) {
            return "";
        }
        return getSharedPreferences().getString(item.name(), "");
    }

    public synchronized void setStrConfig(SysCfgItems item, String value) {
        if (getSharedPreferences() == null) {
            return;
        }
        Editor editor = getSharedPreferences().edit();
        editor.putString(item.name(), value);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    public synchronized long getLongConfig(SysCfgItems item) {
        if (getSharedPreferences() == null) {
            return 0;
        }
        return getSharedPreferences().getLong(item.name(), 0);
    }

    public synchronized void setLongConfig(SysCfgItems item, long value) {
        if (getSharedPreferences() == null) {
            return;
        }
        Editor editor = getSharedPreferences().edit();
        editor.putLong(item.name(), value);
        editor.commit();
    }

    public synchronized int getIntConfig(SysCfgItems item, int def) {
        if (getSharedPreferences() == null) {
            return def;
        }
        return getSharedPreferences().getInt(item.name(), def);
    }

    public synchronized void setIntConfig(SysCfgItems item, int value) {
        if (getSharedPreferences() == null) {
            return;
        }
        Editor editor = getSharedPreferences().edit();
        editor.putInt(item.name(), value);
        editor.commit();
    }

    /**
     * Raw string keys share the same file as the enum keys, so a key equal to a constant's name
     * reads the same entry.
     */
    public synchronized int getIntConfig(String key, int def) {
        if (getSharedPreferences() == null) {
            return def;
        }
        return getSharedPreferences().getInt(key, def);
    }

    public synchronized void setIntConfig(String key, int value) {
        if (getSharedPreferences() == null) {
            return;
        }
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
