/*
 * Keeps process-wide MDM state in static fields: the context, the file root, the ecid and back URL
 * read from preferences, and a cached MDMConfig. init fills the context, root path, ecid and URL.
 * loadConfig reads mdm.config under the root once and caches it. updateConfig replaces both the
 * cache and the file.
 */
package com.tordara.mdm;

import android.content.Context;

import com.tordara.mdm.device.Utils;
import com.tordara.mdm.model.MDMConfig;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;

public class NSMDMGlobal {

    public static final String configName = "mdm.config";

    static public Context mContext;
    static public MDMConfig config_;
    static public String fileRootPath_;
    public static String backurl_;
    public static String ecid_;

    public static void init(Context context) {
        mContext = context;
        // The return value is unused; this call only sets fileRootPath_ when it is null or blank.
        getFileRootPath();
        loadEcid(context);
        loadUrl(context);
    }

    public static String getFileRootPath() {
        if (fileRootPath_ == null || fileRootPath_.trim().length() == 0) {
            fileRootPath_ = NSUserFileAccessor.MDM_PATH;
        }

        return fileRootPath_;
    }

    public static String getFilecertificationPath() {
        return getFileRootPath() + "certificate/";
    }

    public static String loadEcid(Context context) {
        ecid_ = Utils.getPreference(context, "ecid", "");
        return ecid_;
    }

    public static String loadUrl(Context context) {
        backurl_ = Utils.getPreference(context, "url", "");
        return backurl_;
    }

    public static MDMConfig loadConfig(Context context) {
        if (config_ != null) {
            return config_;
        }

        String json = NSFileUtils.readFile(getFileRootPath() + configName,
                context);
        // An empty read yields a default config that is not cached, so the next call reads the
        // file again.
        if (NSStringUtils.isEmpty(json)) {
            return new MDMConfig();
        }

        config_ = MDMConfig.loadConfigFromJson(json);
        return config_;
    }

    /**
     * The cache is set from the parsed string before the raw string is written to disk.
     */
    public static MDMConfig updateConfig(Context context, String newConfig) {
        config_ = MDMConfig.loadConfigFromJson(newConfig);
        NSFileUtils.writeFile(getFileRootPath() + configName, newConfig,
                context);
        return config_;

    }

}
