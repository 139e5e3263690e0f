package com.tordara.mdm;

import android.content.Context;

import com.tordara.mdm.device.Utils;
import com.tordara.mdm.model.MDMConfig;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;

/**
 * Static state shared by the MDM code: file paths, saved ecid and URL, and the cached device
 * configuration.
 */
public class NSMDMGlobal {

    public static Context mContext;

    public static String fileRootPath_;
    public static final String configName = "mdm.config";
    public static String ecid_;
    public static String backurl_;

    public static MDMConfig config_;

    /**
     * Must run before loadConfig or updateConfig so that mContext and the root path are set.
     */
    public static void init(Context c) {

        mContext = c;
        getFileRootPath();

        loadEcid(c);
        loadUrl(c);
    }

    public static String getFileRootPath() {
        // A null or blank path falls back to NSUserFileAccessor.MDM_PATH, so callers always get a
        // usable prefix.
        if (fileRootPath_ == null || fileRootPath_.trim().length() == 0) {
            fileRootPath_ = NSUserFileAccessor.MDM_PATH;
        }
        return fileRootPath_;
    }

    public static String getFilecertificationPath() {
        // The root path is concatenated with no separator, so it is expected to end with one.
        return getFileRootPath()+"certificate/";
    }

    /**
     * An empty string is stored when the "ecid" preference has never been saved.
     */
    public static String loadEcid(Context c) {
        ecid_ = Utils.getPreference(c, "ecid", "");
        return ecid_;
    }

    public static String loadUrl(Context c) {
        backurl_ = Utils.getPreference(c, "url", "");
        return backurl_;
    }

    /**
     * After the first successful parse, the cached config is returned and the file is not read
     * again.
     */
    public static MDMConfig loadConfig(Context c) {
        if (config_ != null) {
            return config_;
        }

        String content = NSFileUtils.readFile(getFileRootPath() + configName, c);
        // A missing or empty file gives a fresh default MDMConfig that is not cached, so the next
        // call reads the file again.
        if (NSStringUtils.isEmpty(content)) {
            return   new MDMConfig();
        } else {
            config_ = MDMConfig.loadConfigFromJson(content);
        }

        return config_;
    }

    public static MDMConfig updateConfig(Context c, String content) {
        // The cache is replaced before the file is written, so later loadConfig calls see the new
        // content even if the write fails.
        config_ = MDMConfig.loadConfigFromJson(content);
        NSFileUtils.writeFile(getFileRootPath() + configName, content, c);
        return config_;
    }
}
