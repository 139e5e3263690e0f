/*
 * Builds, stores and creates per-user directories under NSGlobal's root, at root + "userdata/" +
 * companyCode_empCode. initFileAccess or initUserFileRootPath must run first: it fills the static
 * path fields, which the getters turn into File objects and recreate when missing, returning null
 * when storage is unmounted or creation fails. The user root is cached in mRootPath and guarded by
 * isInit, so a second user's codes take effect only after release(). Crash, system and shared
 * user-data paths sit directly under "userdata/" and need no user init. Delete and rename helpers
 * and a centred toast complete the class.
 */
package com.obvivex.tordara.base.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;
import java.util.ArrayList;

public class NSUserFileAccessor {
	public static String TAG = NSUserFileAccessor.class.getName();

	public static String CAMERA_PATH; // 媒体拍摄
	public static String USER_ROOT_DIR;
	public static String TACK_PIC_PATH;
	public static String VOICE_PATH; // 录音
	public static String IMAGE_PATH; // 图片缓存
	public static String AVATAR_PATH; // 用户头像的缓存
	public static String FILE_PATH;
	public static String DB_FILE;
	public static String SYSTEM_DIRECTORY_SYS; // 系统文件
	/**
	 * These three start as empty strings; the other path fields start as null until
	 * initialization.
	 */
	public static String LOCATION_PATH = "";
	public static String VIDOE_PATH = "";
	public static String USERTMP = "";
	public static String APP_PATH;
	public static String DOCUMENT_PATH;
	public static String PREVIEW_PATH;
	public static String IMFILE_PATH;
	public static String MDM_PATH;
	public static String FAVOURITES_PATH;
	public static String SENITIVEWORDS_PATH;
	public static String EXPORT_DIR;

	/**
	 * Ends with the platform separator; getSysTmpPath uses it, while other methods write
	 * "userdata/" literally.
	 */
	public static final String USERDATA = "userdata" + File.separator;

	/**
	 * Set by initUserFileRootPath and cleared only by release(); while true, later init calls
	 * change nothing.
	 */
	private static boolean isInit = false;

	/**
	 * Assigned only during initUserFileRootPath; showToast uses it.
	 */
	private static Context mContext; // 获得当前的contenxt


	/**
	 * Every path below comes from getExternalStorePath. That method returns the cached mRootPath
	 * once it is set, so after the first call companyCode and empCode are ignored. Only release() resets
	 * the cache.
	 */
	public static void initUserFileRootPath(Context context, String companyCode, String empCode) {
		if (isInit) {
			return;
		}
		// The flag is raised before any path is computed.
		isInit = true;
		mContext = context;
		// If getRootPath returned R, company "C1" and employee "E9" give R + "userdata/C1_E9", and
		// CAMERA_PATH becomes R + "userdata/C1_E9/DCIM/".
		USER_ROOT_DIR = getExternalStorePath(companyCode, empCode);

		CAMERA_PATH = getExternalStorePath(companyCode, empCode)+"/DCIM/";
		TACK_PIC_PATH = getExternalStorePath(companyCode, empCode) + "/tempchat/";
		VOICE_PATH = getExternalStorePath(companyCode, empCode) + "/voice/";
		IMAGE_PATH = getExternalStorePath(companyCode, empCode) + "/imagecache/";
		AVATAR_PATH = getExternalStorePath(companyCode, empCode) + "/avatar/";
		FILE_PATH = getExternalStorePath(companyCode, empCode) + "/file/";
		SYSTEM_DIRECTORY_SYS = getExternalStorePath(companyCode, empCode) + "/sys/";
		DB_FILE = getExternalStorePath(companyCode, empCode) + "/db/";
		LOCATION_PATH = getExternalStorePath(companyCode, empCode) + "/location/";
		VIDOE_PATH = getExternalStorePath(companyCode, empCode) + "/video/";
		USERTMP = getExternalStorePath(companyCode, empCode) + "/tmp/";
		APP_PATH = getExternalStorePath(companyCode, empCode) + "/apps/";
		// Document, preview, favourites and sensitive-word folders are nested under the user's
		// file/ folder.
		DOCUMENT_PATH = getExternalStorePath(companyCode, empCode) + "/file/document/";
		PREVIEW_PATH = getExternalStorePath(companyCode, empCode) + "/file/preview/";
		IMFILE_PATH = getExternalStorePath(companyCode, empCode) + "/appnestim/file/";
		MDM_PATH = getExternalStorePath(companyCode, empCode) + "/mdm/";
		FAVOURITES_PATH = getExternalStorePath(companyCode, empCode) + "/file/favourites/";
		SENITIVEWORDS_PATH = getExternalStorePath(companyCode, empCode) + "/file/senitivewords/";
	}

	/**
	 * Creates the parent, then the folder itself; the path string is returned whether or not
	 * mkdirs succeeded.
	 */
	public static String getSysTmpPath() {
		String path = NSGlobal.getInstance().getRootPath() + USERDATA;
		File file = new File(path);
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Clears only the root cache and the init flag; the path fields and mSysRootPath keep their
	 * old values until the next initialization overwrites them.
	 */
	public static void release() {
		mRootPath = null;
		isInit = false;
	}

	/**
	 * Does nothing when either code is empty, so the path fields stay unset in that case.
	 */
	public static void initFileAccess(Context mContext, String companyCode, String userCode) {
		if (NSStringUtils.isEmpty(companyCode) || NSStringUtils.isEmpty(userCode)) {
			return;
		}
		// 初始化用户文件存放地址
		NSUserFileAccessor.initUserFileRootPath(mContext, companyCode, userCode);

		// Because initUserFileRootPath returns early once initialized, a call with different codes
		// creates the earlier user's folders. The root is checked first, then each subfolder
		// follows the same exists-then-create pattern.
		File file = new File(NSUserFileAccessor.USER_ROOT_DIR);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.SYSTEM_DIRECTORY_SYS);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.CAMERA_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.TACK_PIC_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.VOICE_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.IMAGE_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.FILE_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.AVATAR_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.LOCATION_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.VIDOE_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.USERTMP);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(), mContext);
		}

		file = new File(NSUserFileAccessor.APP_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}

		file = new File(NSUserFileAccessor.DOCUMENT_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}

		file = new File(NSUserFileAccessor.PREVIEW_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}

		file = new File(NSUserFileAccessor.DB_FILE);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}

		file = new File(NSUserFileAccessor.MDM_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}

		file = new File(NSUserFileAccessor.SENITIVEWORDS_PATH);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),mContext);
		}
	}

	/**
	 * Returns null when storage is not mounted. It builds the shared "userdata/crash/" folder
	 * through the uncached crash path, so it works before any user init and uses the application
	 * context instead of mContext.
	 */
	public static File getCrashFilePath() {
		if (!isExistExternalStore()) {
			return null;
		}
		File file = null;
		String path = null;

		path = getExternalCrashSysStorePath() + "/crash/";
		file = new File(path);
		if (!file.exists()) {
			NSFileUtils.createDir(file.getAbsolutePath(),NSSDKApplication.getApplicationContext());
		}
		return file;

	}

	/**
	 * Returns null in three cases: storage not mounted, the root not yet initialized (empty), or
	 * the folder missing and mkdirs failing, which also shows a toast.
	 */
	public static File getUserRootPath() {
		if (!isExistExternalStore()) {
			return null;
		}
		if (NSStringUtils.isEmpty(USER_ROOT_DIR)) {
			return null;
		}
		File file = new File(USER_ROOT_DIR);

		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}

	/**
	 * Same mounted-and-create steps as getUserRootPath but with no empty-path check, so calling it
	 * before init passes a null CAMERA_PATH to new File, which throws NullPointerException; the
	 * getters below share this pattern.
	 */
	public static File getCameraPath() {
		if (!isExistExternalStore()) {
			return null;
		}
		File file = new File(CAMERA_PATH);

		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}
	public static File getSenitivewordsPath() {
		if (!isExistExternalStore()) {
			return null;
		}
		File file = new File(SENITIVEWORDS_PATH);

		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getTmpPath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(USERTMP);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getVideoPath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(VIDOE_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;

	}

	public static File getLocationPath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(LOCATION_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;

	}

	public static File getDbFilePath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(DB_FILE);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;

	}

	public static File getVoicePath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(VOICE_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getAvatarPath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(AVATAR_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getFilePath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(FILE_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}



	/**
	 * Empty or null entries are skipped and each delete result is ignored; a null list throws when
	 * iterated.
	 */
	public static void delFiles(ArrayList<String> paths) {
		for (String path : paths) {
			if (TextUtils.isEmpty(path)) {
				continue;
			}

			delFile(path);

		}

	}

	/**
	 * 删除文件
	 */
	public static boolean delFile(String path) {
		// A path that does not exist counts as success; otherwise the result of File.delete is
		// returned, which is false for a non-empty directory.
		boolean result = false;
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		result = file.delete();
		return result;
	}

	public static File getImagePath() {
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(IMAGE_PATH);
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}


	/**
	 * Shared folder directly under "userdata/", the same for every user and usable before user
	 * init.
	 */
	public static File getUserDataPath()
	{
		if (!isExistExternalStore()) {
			return null;
		}

		File file = new File(NSGlobal.getInstance().getRootPath() + "userdata/");
		if (!file.exists() && !file.mkdirs()) {
			showToast("Path to file could not be created");
			return null;
		}
		return file;
	}


	/**
	 * Package-private cache of the per-user root, filled by getExternalStorePath and cleared by
	 * release().
	 */
	static String mRootPath = null;
	/**
	 * Separate cache for the shared "userdata/" folder; no method in this class clears it.
	 */
	private static String mSysRootPath = null;
	/**
	 * 获得外卡文件存储区
	 */
	public static String getExternalSysStorePath() {
		// Uses its own cache, separate from the per-user root of getExternalStorePath.
		if (NSStringUtils.areNotEmpty(mSysRootPath)) {
			return mSysRootPath;
		}
		// The value is cached even if mkdirs fails, so later calls skip the creation attempt.
		String mDirectroy = NSGlobal.getInstance().getRootPath() + "userdata/";
		// 初始化目录
		File file = new File(mDirectroy);
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.mkdirs();
		}
		mSysRootPath = mDirectroy;
		return mSysRootPath;
	}

	/**
	 * Same folder as getExternalSysStorePath but uncached, so every call checks the folder again
	 * and creates it if needed.
	 */
	public static String getExternalCrashSysStorePath() {
		String mDirectroy = NSGlobal.getInstance().getRootPath() + "userdata/";
		// 初始化目录
		File file = new File(mDirectroy);
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.mkdirs();
		}
		return mDirectroy;
	}

	/**
	 * 获得外卡文件存储区
	 */
	public static String getExternalStorePath(String companyCode, String empCode) {
		// Once cached, companyCode and empCode are ignored, so a different user gets the old root
		// until release().
		if (NSStringUtils.areNotEmpty(mRootPath)) {
			return mRootPath;
		}
		// Company "C1" and employee "E9" give uid "C1_E9"; null codes would appear as "null" in
		// the folder name.
		String uid = companyCode + "_" + empCode;
		String mDirectroy = NSGlobal.getInstance().getRootPath() + "userdata/" + uid;
		// 初始化目录
		File file = new File(mDirectroy);
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.mkdirs();
		}
		mRootPath = mDirectroy;
		return mRootPath;
	}

	public static boolean isExistExternalStore() {
		boolean result = false;
		String strStorageState = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts, so read-only media returns false.
		if (strStorageState.equals(Environment.MEDIA_MOUNTED)) {
			result = true;
		}
		return result;
	}

	/**
	 * 将文件oldName 重命名为fileName
	 */
	public static void renameTo(String path, String oldFileName, String fileName) {
		// Any empty argument makes this a no-op. The names are appended to path by plain
		// concatenation, so path must end with a separator, as in "/a/b/" + "x.tmp".
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(oldFileName) || TextUtils.isEmpty(fileName)) {
			return;
		}
		File oldFile = new File(path + oldFileName);
		File file = new File(path + fileName);
		if (oldFile.exists()) {
			// Skipped when the old file is missing; the rename result is not checked.
			oldFile.renameTo(file);
		}
	}

	public static File getTackPicFilePath() {
		// With an empty child the File resolves to the tempchat folder itself, so only its parent,
		// the user root, is checked and created; unlike the other getters, mounting is not checked
		// and failure is logged, not toasted.
		File result = new File(TACK_PIC_PATH, "");
		if (!result.getParentFile().exists() && !result.getParentFile().mkdirs()) {
			NSLog.e("SD卡不存在");
			result = null;
		}

		return result;

	}

	protected static void showToast(String showString) {
		// Empty messages are ignored; others show briefly at the centre of the screen using the
		// context saved at init.
		if (NSStringUtils.isNotEmpty(showString)) {
			Toast toast = Toast.makeText(mContext, showString, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
