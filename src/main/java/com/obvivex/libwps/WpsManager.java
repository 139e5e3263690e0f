package com.obvivex.libwps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.obvivex.tordara.base.model.NSGlobal;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Opens office attachments in WPS Office Pro when that app is installed on the device.
 */
public final class WpsManager {
    private static final String WPS_PRO_PACKAGE = "com.kingsoft.moffice_pro";
    private static final String WPS_PRO_ACTIVITY = "cn.wps.moffice.documentmanager.PreStartActivity2";

    /** File types WPS opens. */
    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "doc", "docx", "dot", "dotx", "rtf", "txt", "xls", "xlsx", "xlt", "xltx", "csv",
            "ppt", "pptx", "pps", "ppsx", "pot", "potx", "pdf", "wps", "et", "dps"));

    private static final WpsManager sInstance = new WpsManager();

    private WpsManager() {
    }

    public static WpsManager getInstance() {
        return sInstance;
    }

    public static ComponentName getWpsProComponentName() {
        return new ComponentName(WPS_PRO_PACKAGE, WPS_PRO_ACTIVITY);
    }

    /** True when WPS Pro is installed and handles files with this extension. */
    public static boolean isViewableByWpsAidl(Context context, String extension) {
        if (extension == null || !EXTENSIONS.contains(extension.toLowerCase(Locale.US))) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WPS_PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the file read-only in WPS Pro. */
    public void openFileWithWps(Context context, String fileName, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(getWpsProComponentName());
        // from Android N on a file Uri may not leave the app: a content Uri of the app's file provider
        File file = new File(path);
        intent.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, NSGlobal.getInstance().getFileProvider(), file) : Uri.fromFile(file));
        intent.putExtra("OpenMode", "ReadOnly");
        intent.putExtra("ThirdPackage", context.getPackageName());
        intent.putExtra("FileName", fileName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
