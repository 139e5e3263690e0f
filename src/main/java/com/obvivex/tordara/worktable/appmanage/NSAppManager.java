package com.obvivex.tordara.worktable.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.todo.NSWorkbenchToToDoEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRsp;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRspInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the apps of the workbench: the installed (local) apps from the app table, the server's app
 * list and desk categories, and installs finished app downloads (H5 zips are unpacked under
 * APP_PATH/appid/, APKs are handed to the system installer). It also opens an app by its type.
 */
public class NSAppManager {

    private static NSAppManager instance;

    /** Name of the optional file in an H5 zip's root that holds the app's NSAppParam values. */
    private static final String H5_CONFIG_FILE = "config.json";
    private static final String DEFAULT_HTML = "index.html";

    /** Apps opened as main tabs (local_html5 modules); their page installs its own downloads. */
    public List<String> tabAppList = new ArrayList<>();

    private final List<NSApplication> localApps = new ArrayList<>();
    private List<NSApplicationInfo> applicationInfos = new ArrayList<>();
    private List<NSDeskCategory> nsDeskCategoryList = new ArrayList<>();
    /** APKs handed to the system installer and not yet seen installed. */
    private final Set<String> installingApks = new HashSet<>();

    private final DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void update(NSDownloadTask task) {
            if (task.downloadState != NSDownloadTask.NSDownloadState.COMPLETE || task.nsDownloadItemInfo == null
                    || NSStringUtils.isEmpty(task.nsDownloadItemInfo.appid)) {
                return;
            }
            if (tabAppList.contains(task.nsDownloadItemInfo.appid)) {
                return;
            }
            installDownloadedApp(task.nsDownloadItemInfo);
        }
    };

    public synchronized static NSAppManager getInstance() {
        if (instance == null) {
            instance = new NSAppManager();
        }
        return instance;
    }

    private NSAppManager() {
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        refreshLocalApps();
    }

    /**
     * Forgets every cached list, for a new login: the app table then belongs to the new user.
     */
    public void reset() {
        synchronized (localApps) {
            localApps.clear();
        }
        applicationInfos = new ArrayList<>();
        nsDeskCategoryList = new ArrayList<>();
        tabAppList.clear();
        installingApks.clear();
        refreshLocalApps();
    }

    /**
     * Reloads the installed apps from the app table. An APK whose package is now installed no
     * longer counts as installing, and its downloaded file is removed.
     */
    public void refreshLocalApps() {
        List<NSApplication> stored = null;
        try {
            stored = NSApplicationTools.getInstance().query();
        } catch (Exception e) {
            // The table is not open before login.
            NSLog.e(e);
        }
        synchronized (localApps) {
            localApps.clear();
            if (stored != null) {
                localApps.addAll(stored);
            }
        }
        for (NSApplication app : getStoredApps()) {
            if (app.apptype == NSApplication.APPTYPE_ANDROID && isPackageInstalled(app.appid)
                    && !checkAndroidApk(app.appid, false)) {
                installingApks.remove(app.appid);
                new File(NSDownloadManager.getApkPathByPackageName(app.appid)).delete();
            }
        }
    }

    private List<NSApplication> getStoredApps() {
        synchronized (localApps) {
            return new ArrayList<>(localApps);
        }
    }

    /**
     * Installed apps; an Android app counts only once its package is on the device.
     */
    public ArrayList<NSApplication> getLocalAppList() {
        ArrayList<NSApplication> list = new ArrayList<>();
        for (NSApplication app : getStoredApps()) {
            if (app.apptype != NSApplication.APPTYPE_ANDROID || isPackageInstalled(app.appid)) {
                list.add(app);
            }
        }
        return list;
    }

    public NSApplication getLocalAppById(String appId) {
        if (NSStringUtils.isEmpty(appId)) {
            return null;
        }
        for (NSApplication app : getStoredApps()) {
            if (appId.equalsIgnoreCase(app.appid)) {
                return app;
            }
        }
        return null;
    }

    public boolean isLocal(String appId) {
        NSApplication app = getLocalAppById(appId);
        if (app == null) {
            // A built-in module is never stored: it is part of the client and opens without an install.
            return appId != null && appId.startsWith("innerapp.");
        }
        return app.apptype != NSApplication.APPTYPE_ANDROID || isPackageInstalled(app.appid);
    }

    // region server lists

    public void setApplicationInfos(List<NSApplicationInfo> infos) {
        applicationInfos = infos == null ? new ArrayList<NSApplicationInfo>() : new ArrayList<>(infos);
    }

    /**
     * Adds a further page of the app list; apps already known keep their entry.
     */
    public void addApplicationInfos(List<NSApplicationInfo> infos) {
        if (infos == null) {
            return;
        }
        for (NSApplicationInfo info : infos) {
            if (getApplicationInfoById(info.appid) == null) {
                applicationInfos.add(info);
            }
        }
    }

    public List<NSApplicationInfo> getApplicationInfoList() {
        return applicationInfos;
    }

    public NSApplicationInfo getApplicationInfoById(String appId) {
        if (NSStringUtils.isEmpty(appId)) {
            return null;
        }
        for (NSApplicationInfo info : applicationInfos) {
            if (appId.equalsIgnoreCase(info.appid)) {
                return info;
            }
        }
        return null;
    }

    public void setNsDeskCategoryList(List<NSDeskCategory> list) {
        nsDeskCategoryList = list == null ? new ArrayList<NSDeskCategory>() : list;
    }

    public NSDeskApp getDeskAppById(String appId) {
        if (NSStringUtils.isEmpty(appId)) {
            return null;
        }
        for (NSDeskCategory category : new ArrayList<>(nsDeskCategoryList)) {
            if (category == null || category.deskapps == null) {
                continue;
            }
            for (NSDeskApp app : category.deskapps) {
                if (appId.equalsIgnoreCase(app.appid)) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * The installed apps the user may remove: built-in apps and apps shown as main tabs are left out.
     * The server's entry is used when the app list holds one, else the stored record.
     */
    public List<NSApplicationInfo> getShowUninstallAppList() {
        List<NSApplicationInfo> list = new ArrayList<>();
        for (NSApplication app : getLocalAppList()) {
            if (app.apptype == NSApplication.APPTYPE_INNERAPP || tabAppList.contains(app.appid)) {
                continue;
            }
            NSApplicationInfo info = getApplicationInfoById(app.appid);
            if (info == null) {
                info = NSApplicationInfo.loadFromLocalApp(app);
                info.appversion = app.appversion;
            }
            info.isLocalApp = true;
            list.add(info);
        }
        return list;
    }

    /**
     * Installed apps whose version differs from the one in the server's app list.
     */
    public List<NSApplicationInfo> getShowUpdateAppList() {
        List<NSApplicationInfo> list = new ArrayList<>();
        for (NSApplicationInfo info : applicationInfos) {
            NSApplication local = getLocalAppById(info.appid);
            if (local == null || !isLocal(info.appid) || info.apptype == NSApplication.APPTYPE_HTML_NET) {
                continue;
            }
            if (info.updateflag != 2 && NSStringUtils.isNotEmpty(info.appversion)
                    && !info.appversion.equals(local.appversion)) {
                info.isLocalApp = true;
                list.add(info);
            }
        }
        return list;
    }

    // endregion

    // region install and remove

    /**
     * A finished app download: an APK is stored and handed to the installer, any other package is
     * an H5 zip and is unpacked.
     */
    private void installDownloadedApp(NSDownloadItemInfo item) {
        String path = NSStringUtils.isNotEmpty(item.saveFileFullPath) ? item.saveFileFullPath
                : NSDownloadManager.getApkPathByPackageName(item.appid);
        NSApplication app = item.nsApplication;
        if (app == null) {
            NSDeskApp deskApp = getDeskAppById(item.appid);
            NSApplicationInfo info = getApplicationInfoById(item.appid);
            if (deskApp != null) {
                app = deskApp.toLocalApplication();
            } else if (info != null) {
                app = info.toLocalApplication();
            } else {
                app = new NSApplication();
                app.appid = item.appid;
                app.appname = item.appname;
                app.apptype = item.apptype;
            }
        }
        if (NSStringUtils.isNotEmpty(item.appversion)) {
            app.appversion = item.appversion;
        }
        if (app.apptype == NSApplication.APPTYPE_ANDROID || isApkFile(path)) {
            app.apptype = NSApplication.APPTYPE_ANDROID;
            NSApplicationTools.getInstance().insert(app, true);
            refreshLocalApps();
            checkAndroidApk(app.appid, true);
        } else {
            if (app.apptype != NSApplication.APPTYPE_HTML_MIX) {
                app.apptype = NSApplication.APPTYPE_HTML_LOCAL;
            }
            downloadAppComplete(app, path);
        }
        if (NSStringUtils.isNotEmpty(item.installTip)) {
            NSToast.show(item.installTip);
        }
    }

    /**
     * Unpacks a downloaded H5 zip into the app's folder, replacing the old files, and stores the app.
     * A zip that fails to unpack leaves the old files and the stored app as they were.
     */
    public void downloadAppComplete(NSApplication app, String zipPath) {
        File zip = new File(zipPath == null ? "" : zipPath);
        String appPath = getLocalH5AppPath() + app.appid + File.separator;
        if (zip.exists()) {
            File unpacked = new File(getLocalH5AppPath() + app.appid + ".unzip");
            NSFileUtils.deleteFolder(unpacked);
            if (!NSFileUtils.unZipFile(zip.getAbsolutePath(), unpacked.getPath())) {
                NSFileUtils.deleteFolder(unpacked);
                NSLog.e("unzip failed: " + zipPath);
                return;
            }
            NSFileUtils.deleteFolder(new File(appPath));
            unpacked.renameTo(new File(appPath));
            zip.delete();
        }
        String config = NSFileUtils.readFile(appPath + H5_CONFIG_FILE, null);
        if (NSStringUtils.isNotEmpty(config)) {
            app.param = config;
        }
        app.hasInstall = true;
        NSApplicationTools.getInstance().insert(app, true);
        refreshLocalApps();
        NotifyAppChangeEvent event = new NotifyAppChangeEvent(0);
        event.appid = app.appid;
        EventBus.getDefault().post(event);
    }

    private static boolean isApkFile(String path) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            return zipFile.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Removes an app from the device's app store: its record, its unpacked files and any package
     * file. An Android app's package itself is removed with {@link #uninstall}.
     */
    public void deleteApp(String appId) {
        NSApplication app = NSApplicationTools.getInstance().queryAppById(appId);
        if (app != null) {
            NSApplicationTools.getInstance().deleteApp(app);
        }
        NSFileUtils.deleteFolder(new File(getLocalH5AppPath() + appId));
        new File(NSDownloadManager.getApkPathByPackageName(appId)).delete();
        installingApks.remove(appId);
        refreshLocalApps();
        EventBus.getDefault().post(new NSAppDeleteEvent(appId));
    }

    /**
     * Asks the system to remove an installed Android app. There is no sandbox host here, so a
     * sandboxed app is removed the same way.
     */
    public static void uninstall(Context context, String appId, boolean sandbox) {
        if (context == null || NSStringUtils.isEmpty(appId) || !getInstance().isPackageInstalled(appId)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether a downloaded APK of this app waits to be installed (its package is missing or older).
     * With install set, the system installer is started for it.
     *
     * @return true when such an APK exists
     */
    public boolean checkAndroidApk(String appId, boolean install) {
        if (NSStringUtils.isEmpty(appId)) {
            return false;
        }
        File apk = new File(NSDownloadManager.getApkPathByPackageName(appId));
        if (!apk.exists() || apk.length() == 0 || !isApkFile(apk.getAbsolutePath())) {
            return false;
        }
        Context context = NSSDKApplication.getApplicationContext();
        PackageInfo installed = getPackageInfo(appId);
        if (installed != null) {
            PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
            if (archive == null || archive.versionCode <= installed.versionCode) {
                return false;
            }
        }
        if (install) {
            installingApks.add(appId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, NSGlobal.getInstance().getFileProvider(), apk);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
        return true;
    }

    public boolean isApkInstalling(String appId) {
        return installingApks.contains(appId) && checkAndroidApk(appId, false);
    }

    private PackageInfo getPackageInfo(String packageName) {
        try {
            return NSSDKApplication.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isPackageInstalled(String packageName) {
        return NSStringUtils.isNotEmpty(packageName) && getPackageInfo(packageName) != null;
    }

    // endregion

    // region paths

    /** Folder under which each local H5 app has its own folder named by its id. */
    public String getLocalH5AppPath() {
        return NSUserFileAccessor.APP_PATH;
    }

    /** Folder behind the "res:" prefix of an app's paths. */
    public String getResPath(String appId) {
        return getLocalH5AppPath() + (NSStringUtils.isEmpty(appId) ? "webapp" : appId) + File.separator;
    }

    /**
     * Turns a path given by an H5 page into a file path: "res:" is the app's own folder, "file:"
     * URLs lose their scheme, absolute paths stay, anything else is relative to the app's folder.
     */
    public String getFileFullPath(NSWebviewFragment fragment, String path, String appId) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("res:")) {
            return getResPath(appId) + trimSlash(path.substring("res:".length()));
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        if (path.startsWith("file:")) {
            return path.substring("file:".length());
        }
        if (path.startsWith("/")) {
            return path;
        }
        return getResPath(appId) + trimSlash(path);
    }

    private static String trimSlash(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * The app's page settings, from the param stored at install; the start page defaults to
     * index.html.
     */
    public NSAppParam getAppParam(String appId) {
        NSAppParam param = null;
        NSApplication app = getLocalAppById(appId);
        if (app != null && NSStringUtils.isNotEmpty(app.param)) {
            try {
                param = JSON.parseObject(app.param, NSAppParam.class);
            } catch (Exception e) {
                NSLog.e(e);
            }
        }
        if (param == null) {
            param = new NSAppParam();
        }
        if (NSStringUtils.isEmpty(param.htmlname)) {
            param.htmlname = DEFAULT_HTML;
        }
        return param;
    }

    /**
     * Fills the placeholders an app scheme may carry; ${token} is the login token.
     */
    public String getHtmlUrlScheme(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("${token}")) {
            String token = NSGlobalSet.getLoginInfo() == null ? null : NSGlobalSet.getLoginInfo().getToken();
            url = url.replace("${token}", token == null ? "" : token);
        }
        return url;
    }

    // endregion

    // region open

    /**
     * Opens an app by its type: built-in modules by route, Android apps by their package, web apps
     * and local H5 apps in the in-app browser. An app that is not installed is fetched and
     * installed first.
     */
    public void openApp(final Activity activity, final NSOpenAppEvent event) {
        if (event == null || NSStringUtils.isEmpty(event.appid)) {
            return;
        }
        if (event.cleanMesage || NSStringUtils.isNotEmpty(event.todoId)) {
            NSWorkbenchToToDoEvent todoEvent = new NSWorkbenchToToDoEvent();
            todoEvent.setType(NSWorkbenchToToDoEvent.OPEN_APP);
            todoEvent.setAppId(event.appid);
            EventBus.getDefault().post(todoEvent);
        }
        NSApplication app = getLocalAppById(event.appid);
        int apptype = app != null ? app.apptype : event.apptype;
        if (apptype == NSApplication.APPTYPE_INNERAPP || event.appid.startsWith("innerapp.")) {
            openInnerApp(activity, event.appid, NSStringUtils.isNotEmpty(event.appname) ? event.appname
                    : app != null ? app.appname : null);
            return;
        }
        if (app == null || !isLocal(event.appid)) {
            installAndTell(activity, event);
            return;
        }
        switch (app.apptype) {
            case NSApplication.APPTYPE_ANDROID:
                openAndroidApp(activity, app, event.scheme);
                break;
            case NSApplication.APPTYPE_HTML_NET: {
                String url = app.downloadurl;
                if (NSStringUtils.isNotEmpty(event.scheme)) {
                    url = event.scheme.contains("://") || NSStringUtils.isEmpty(url) ? event.scheme : url + event.scheme;
                }
                openWebview(activity, app, getHtmlUrlScheme(url));
                break;
            }
            default: {
                String page = NSStringUtils.isNotEmpty(event.scheme) ? event.scheme : getAppParam(app.appid).htmlname;
                String url = "file:" + getLocalH5AppPath() + app.appid + "/" + page;
                openWebview(activity, app, getHtmlUrlScheme(url));
                break;
            }
        }
    }

    private void openWebview(Activity activity, NSApplication app, String url) {
        NSWebviewBundle bundle = new NSWebviewBundle(url);
        bundle.appid = app.appid;
        bundle.nsAppParam = getAppParam(app.appid);
        NSRouter.navigateToActivity(activity, "/worktable/tordara/worktable/webview/activity", bundle);
    }

    private void openAndroidApp(Activity activity, NSApplication app, String scheme) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.appid);
        if (intent == null) {
            if (!checkAndroidApk(app.appid, true)) {
                NSToast.show(activity.getString(R.string.ns_worktable_openapp_fail));
            }
            return;
        }
        if (NSStringUtils.isNotEmpty(scheme)) {
            intent.putExtra("scheme", scheme);
            if (scheme.contains("://")) {
                intent.setData(Uri.parse(scheme));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * The built-in apps, by their fixed ids.
     */
    public void openInnerApp(Activity activity, String appId, String title) {
        NSOpenModuleInfo info = new NSOpenModuleInfo();
        info.titleText = title;
        if (NSApplication.appid_contact.equals(appId)) {
            NSRouter.navigateToFragment("/contact/tordara/contact/contact_display/fragment", info);
        } else if (NSApplication.appid_moments.equals(appId)) {
            NSRouter.navigateToFragment("/moments/tordara/moments/fragment", info);
        } else if (NSApplication.appid_content.equals(appId)) {
            NSRouter.navigateToFragment("/document/tordara/document/fragment", info);
        } else if (NSApplication.appid_mail.equals(appId)) {
            NSRouter.navigateToActivity(activity, "/bemail/tordara/bemail/email_display/activity", info);
        } else if (NSApplication.appid_calendar.equals(appId)) {
            NSRouter.navigateToActivity(activity, "/bemail/tordara/bemail/calendar_display/activity", info);
        } else if (NSApplication.appid_scan.equals(appId) && activity instanceof android.support.v4.app.FragmentActivity) {
            com.obvivex.tordara.base.router.navigator.NSBarcodeScanner.show(
                    ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    /**
     * An app that is not installed: a running download is resumed, a web app is stored and opened,
     * anything else is fetched with its details and installed when the download ends; the event's
     * installTip is then shown.
     */
    private void installAndTell(final Activity activity, final NSOpenAppEvent event) {
        NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(event.appid);
        if (task != null) {
            if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
                task.start();
            }
            return;
        }
        if (isApkInstalling(event.appid) || checkAndroidApk(event.appid, true)) {
            return;
        }
        NSGetAppDetailReqInfo info = new NSGetAppDetailReqInfo();
        info.appid = event.appid;
        info.apptype = event.apptype;
        NSHttpHandler.getInstance().sendMessage(new NSGetAppDetailReqEvent(info), new NSGetAppDetailRsp() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (!isOK() || nsGetAppDetailRspInfo == null) {
                    String msg = getResultMessage();
                    NSToast.show(NSStringUtils.isEmpty(msg) ? activity.getString(R.string.ns_worktable_openapp_fail) : msg);
                    return;
                }
                NSGetAppDetailRspInfo detail = nsGetAppDetailRspInfo;
                NSApplication app = detail.toLocalApplication();
                app.apptype = event.apptype;
                if (event.apptype == NSApplication.APPTYPE_HTML_NET) {
                    NSApplicationTools.getInstance().insert(app, true);
                    refreshLocalApps();
                    NotifyAppChangeEvent changeEvent = new NotifyAppChangeEvent(0);
                    changeEvent.appid = app.appid;
                    EventBus.getDefault().post(changeEvent);
                    openApp(activity, event);
                    return;
                }
                NSToast.show(activity.getString(R.string.ns_worktable_string_download) + " " + detail.appname);
                NSDownloadItemInfo item = new NSDownloadItemInfo(detail.downloadurl, NSUserFileAccessor.APP_PATH);
                item.appid = detail.appid;
                item.appname = detail.appname;
                item.appversion = detail.appversion;
                item.apptype = event.apptype;
                item.installTip = event.installTip;
                item.nsApplication = app;
                NSDownloadManager.getInstance().downloadApp(item, false);
            }
        }, null, activity);
    }

    // endregion
}
