/*
 * Builds a set of storage directory paths under a caller-supplied root, keeps them in public
 * static fields, and offers helpers to create, fetch, delete and rename files there.
 * initFileAccess calls iniFileRootPath first, which fills the path fields from
 * getExternalStorePath unless isInit is set, and then creates each directory. The getXxx accessors
 * read those fields, so initFileAccess has to run before them. Each accessor returns its directory
 * only when external storage is mounted and the directory exists or can be made, and otherwise
 * returns null. clearAllFile and delFiles remove whole trees through delFile, and small string
 * helpers derive file names and two-level subfolders.
 */
package com.obvivex.tordara.imsdk.net.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;

import java.io.File;
import java.util.ArrayList;

public class NSFileAccessor {
    public static String TAG = NSFileAccessor.class.getName();
    private static Context mContext;
    /**
     * Checked by iniFileRootPath; while it is true, the path fields keep their current values.
     */
    private static boolean isInit = false;
    //应用根目录
    public static String APPS_ROOT_DIR;
    //导出文件目录
    public static String EXPORT_DIR;
    //临时文件base路径
    public static String IMTMP = "";
    //系统路径
    public static String SYSTEM_DIRECTORY_SYS;
    //拍摄照片目录
    public static String TACK_PIC_PATH;
    //拍摄照片目录
    public static String CAMERA_PATH;
    //语音目录
    public static String IMESSAGE_VOICE;
    //图片目录
    public static String IMESSAGE_IMAGE;
    //头像目录
    public static String IMESSAGE_AVATAR;
    //文件目录
    public static String IMESSAGE_FILE;

    //视频目录
    public static String IMESSAGE_VIDOE = "";
    //地图目录
    public static String IMESSAGE_LOCATION = "";

    //数据库目录
    public static String DB_FILE;

    //工作圈相册目录
    public static String WORKCIRCLEPHOTOPATH = "";
    //媒体空间
    private static String MEDIA_CENTER_SPACE = "";

    /**
     * 初始化文件根目录
     *
     * @param context
     */
    public static void iniFileRootPath(Context context, String rootStoragePath) {
        // When isInit is true the method returns at once, touching neither the fields nor storage.
        if (!isInit) {
            mContext = context;
            // Each getExternalStorePath call also creates "<root>/appnestim/" if it is missing, so
            // this block can touch storage up to fifteen times; with root "/sdcard", EXPORT_DIR
            // becomes "/sdcard/appnestim//tordara_im".
            EXPORT_DIR = getExternalStorePath(rootStoragePath) + "/tordara_im";
            // APPS_ROOT_DIR keeps the trailing slash from getExternalStorePath, e.g.
            // "/sdcard/appnestim/"; java.io.File collapses the doubled slash in the other paths.
            APPS_ROOT_DIR = getExternalStorePath(rootStoragePath);
            // Two segments below the root, which is why initFileAccess uses mkdirs for this one
            // path.
            CAMERA_PATH = getExternalStorePath(rootStoragePath) + "/DCIM/tordara";
            TACK_PIC_PATH = getExternalStorePath(rootStoragePath) + "/.tempchat";
            IMESSAGE_VOICE = getExternalStorePath(rootStoragePath) + "/voice";
            IMESSAGE_IMAGE = getExternalStorePath(rootStoragePath) + "/data/imagelistcache";
            IMESSAGE_AVATAR = getExternalStorePath(rootStoragePath) + "/avatar";
            IMESSAGE_FILE = getExternalStorePath(rootStoragePath) + "/file";
            // SYSTEM_DIRECTORY_SYS and DB_FILE end with "/", unlike the other directory fields.
            SYSTEM_DIRECTORY_SYS = getExternalStorePath(rootStoragePath) + "/sys/";
            DB_FILE = getExternalStorePath(rootStoragePath) + "/db/";
            IMESSAGE_LOCATION = getExternalStorePath(rootStoragePath) + "/location";
            IMESSAGE_VIDOE = getExternalStorePath(rootStoragePath) + "/video";
            IMTMP = getExternalStorePath(rootStoragePath) + "/tmp";
            WORKCIRCLEPHOTOPATH = getExternalStorePath(rootStoragePath) + "/workcirclephoto";
            MEDIA_CENTER_SPACE = getExternalStorePath(rootStoragePath) + "/mediacenter";
        }
    }

    /**
     * 清除所有文件
     */
    public static void clearAllFile() {
        // APPS_ROOT_DIR and DB_FILE are not added, so the root folder and the db directory stay in
        // place.
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(EXPORT_DIR);
        arrayList.add(CAMERA_PATH);
        arrayList.add(TACK_PIC_PATH);
        arrayList.add(IMESSAGE_VOICE);
        arrayList.add(IMESSAGE_IMAGE);
        arrayList.add(IMESSAGE_AVATAR);
        arrayList.add(IMESSAGE_FILE);
        arrayList.add(SYSTEM_DIRECTORY_SYS);
        arrayList.add(IMESSAGE_LOCATION);
        arrayList.add(IMESSAGE_VIDOE);
        arrayList.add(IMTMP);
        arrayList.add(WORKCIRCLEPHOTOPATH);
        arrayList.add(MEDIA_CENTER_SPACE);
        delFiles(arrayList);
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so fields not yet set are skipped; before
     * init, EXPORT_DIR is null and IMTMP is "", and neither reaches delFile.
     */
    public static void delFiles(ArrayList<String> arrayList) {
        for (String str : arrayList) {
            if (TextUtils.isEmpty(str))
                continue;
            File file = new File(str);
            delFile(file);
        }

    }

    /**
     * init 数据,app启动时运行
     *
     * @param context
     * @param rootStoragePath
     */
    public static void initFileAccess(Context context, String rootStoragePath) {
        // Every File built below comes from the fields that iniFileRootPath sets, so it must run
        // first.
        iniFileRootPath(context, rootStoragePath);
        // A single mkdir is enough here because the parent "<root>/appnestim/" was already made by
        // getExternalStorePath.
        File SystemDir = new File(SYSTEM_DIRECTORY_SYS);
        if (!SystemDir.exists()) {
            SystemDir.mkdir();
        }
        File homeDir = new File(APPS_ROOT_DIR);
        if (!homeDir.exists()) {
            homeDir.mkdir();
        }
        File exportDir = new File(EXPORT_DIR);
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        File exportCameraDir = new File(CAMERA_PATH);
        // mkdirs creates the missing DCIM parent along with the tordara folder.
        if (!exportCameraDir.exists()) {
            exportCameraDir.mkdirs();
        }
        File exportTachPicDir = new File(TACK_PIC_PATH);
        if (!exportTachPicDir.exists()) {
            exportTachPicDir.mkdir();
        }
        File exportVoiceDir = new File(IMESSAGE_VOICE);

        if (!exportVoiceDir.exists()) {
            exportVoiceDir.mkdir();
        }
        File exportImageDir = new File(IMESSAGE_IMAGE);
        if (!exportImageDir.exists()) {
            exportImageDir.mkdir();
        }
        File exportFileDir = new File(IMESSAGE_FILE);
        if (!exportFileDir.exists()) {
            exportFileDir.mkdir();
        }
        File exportAvatarDir = new File(IMESSAGE_AVATAR);
        if (!exportAvatarDir.exists()) {
            exportAvatarDir.mkdir();
        }
        File exportLocationDir = new File(IMESSAGE_LOCATION);
        if (!exportLocationDir.exists()) {
            exportLocationDir.mkdir();
        }
        File exportVideoDir = new File(IMESSAGE_VIDOE);
        if (!exportVideoDir.exists()) {
            exportVideoDir.mkdir();
        }
        File ImdDir = new File(IMTMP);
        if (!ImdDir.exists()) {
            ImdDir.mkdir();
        }
        File workCirclePhotoDir = new File(WORKCIRCLEPHOTOPATH);
        if (!workCirclePhotoDir.exists()) {
            workCirclePhotoDir.mkdir();
        }
        File mediaCenterDir = new File(MEDIA_CENTER_SPACE);
        if (!mediaCenterDir.exists()) {
            mediaCenterDir.mkdir();
        }
    }

    /**
     * 得到temp 文件路径
     */
    public static File getTmpPathName() {
        // Returns null with no toast when storage is not mounted. It returns null with a toast
        // when the folder is missing and mkdirs fails. The check reads Environment's primary
        // external storage state, not the root that was passed to init.
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMTMP);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到工作圈相册文件路径
     *
     * @return
     */
    public static File getWorkCirlePhotoPath() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(WORKCIRCLEPHOTOPATH);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到媒体空间文件根路径
     *
     * @return
     */
    public static File getMediaCenterRootPath() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(MEDIA_CENTER_SPACE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到视频文件路径
     *
     * @return
     */
    public static File getVideoPathName() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_VIDOE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到地图文件路径
     *
     * @return
     */
    public static File getLocationPathName() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_LOCATION);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到数据文件路径
     *
     * @return
     */
    public static File getDbFilePath() {
        // initFileAccess never creates DB_FILE, so this accessor is where the db directory first
        // gets made.
        File file = null;
        if (isExistExternalStore()) {
            file = new File(DB_FILE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }


    /**
     * 得到语音文件路径
     *
     * @return
     */
    public static File getVoicePathName() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_VOICE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到头像文件路径
     *
     * @return
     */
    public static File getAvatarPathName() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_AVATAR);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 得到文件夹路径
     *
     * @return
     */
    public static File getFilePathName() {
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_FILE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }

    /**
     * 递归删除文件夹
     */
    public static void delFile(File file) {
        // Deletes depth-first, because File.delete removes only empty directories. For a/b/c.txt,
        // delFile(a) calls delFile(b), which deletes c.txt and then b, and after that a is
        // deleted.
        if (file == null || !file.exists())
            return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read, and then only a direct delete
        // is tried.
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        for (File file1 : files) {
            delFile(file1);
        }
        file.delete();
    }


    /**
     * 得到图片文件路径
     *
     * @return
     */
    public static File getImagePathName() {
        // mkdirs here creates both the "data" folder and the "imagelistcache" folder below it.
        File file = null;
        if (isExistExternalStore()) {
            file = new File(IMESSAGE_IMAGE);
            if (!file.exists() && !file.mkdirs())
                file = null;
            if (file == null)
                NSToast.show("Path to file could not be created");
        }
        return file;
    }


    /**
     * 通过路径获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // Returns the part after the last '/': "/a/b/c.png" gives "c.png", "c.png" comes back
        // unchanged, and "/a/b/" gives "". path must not be null.
        int n = path.lastIndexOf("/");
        String fileName = null;
        if (n != -1) {
            fileName = path.substring(n + 1, path.length());
        } else {
            return path;
        }
        return fileName;
    }

    public static String getExternalStorePath(String rootStoragePath) {
        // With root "/sdcard" this returns "/sdcard/appnestim/" and makes the folder if needed;
        // the result of mkdirs is not checked.
        String path = rootStoragePath + "/appnestim/";
        File sd = new File(path);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        return path;
    }

    /**
     * 判断sdcard可是否存在
     *
     * @return
     */
    public static boolean isExistExternalStore() {
        boolean flag = false;
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取文件二级路径
     *
     * @param dir 一般为md5码
     * @return 返回dir前4位拼接目录 ：==> 45/d3
     */
    public static String getSecondLevelDirectory(String dir) {
        // For "45d3a1…" the result is "45/d3" with Android's "/" separator; null, empty and
        // strings shorter than four characters give null.
        if (TextUtils.isEmpty(dir) || dir.length() < 4) {
            return null;
        }
        return dir.substring(0, 2) + File.separator + dir.substring(2, 4);
    }

    /**
     * 修改文件名，但没判断如果文件存在更加命名是否成功。
     *
     * @param dir     所在目录
     * @param nowName 现在名字，可以带相对路径,如 ccd0/sds/name.mpf
     * @param newName 新的名字
     */
    public static void renameTo(String dir, String nowName, String newName) {

        // dir is joined to the names with no separator added, so it needs a trailing one: "/x/" +
        // "a.mp3" gives "/x/a.mp3", while "/x" would give "/xa.mp3". A missing old file is left
        // alone.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(nowName) || TextUtils.isEmpty(newName)) {
            return;
        }
        File oldFile = new File(dir + nowName);
        File newFile = new File(dir + newName);
        if (oldFile.exists()) {
            oldFile.renameTo(newFile);
        }
    }

    public static File getTackPicFilePath() {
        // Only the parent "<root>/appnestim" is ensured here, not the .tempchat folder itself.
        // Storage state is not checked; null comes back only when the parent cannot be made.
        File mPhoneFile = new File(TACK_PIC_PATH);
        if (!mPhoneFile.getParentFile().exists()) {

            if (!mPhoneFile.getParentFile().mkdirs()) {
                NSIMLog.e("hhe", "SD卡不存在");
                return null;
            }
        }
        return mPhoneFile;
    }
}
