/*
 * Static helpers for device and app information, unit conversion, window flags and launching
 * screens. The main path returns the user to login. releaseAndGoLogin() frees download, mail and
 * application state on a background thread. gotoLoginActivity() then runs on the UI thread: it
 * clears user-scoped singletons, picks a login module type from configuration, routes to it and
 * finally pops the existing activity stack.
 */
package com.obvivex.tordara.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;

/**
 * activity工具类
 */
@SuppressLint("NewApi")
public class NSActivityUtil {
	private static final String TAG = NSActivityUtil.class.getSimpleName();
	
	/**
	 * 获取Android系统版本号
	 * 
	 * @return String
	 */
	public static String getSdkVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取Android设备厂商
	 * 
	 * @return String
	 */
	public static String getHsetname() {
		return android.os.Build.MANUFACTURER.toLowerCase();
	}

	/**
	 * 获取Android设备型号
	 * 
	 * @return String
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL.toLowerCase();
	}


	/**
	 * 获取当前应用版本名
	 * 
	 * @return 应用版本名
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return info.versionName;
		} catch (Exception e) {
			NSLog.eTag(TAG,e.getMessage());
		}
		// Any failure, including a missing package, yields "0.0.0" rather than null.
		return "0.0.0";
	}
	
	/**
	 * 获取当前应用名称
	 * @param mContext
	 * @return NULL|String
	 */
	public static String getAppName(Context mContext) {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo pakInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);

			// Only a missing package returns null; other exceptions propagate to the caller.
			return String.valueOf(packageManager.getApplicationLabel(pakInfo.applicationInfo));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int dip2px(Context context, float dpValue) {   
        final float scale = context.getResources().getDisplayMetrics().density;   
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which truncates to 21.
        return (int) (dpValue * scale + 0.5f);   
    }

	public static int getAndroidSDKVersion() {
		// Returns 0 only if reading SDK_INT throws.
		int version = 0;

		try {
			version = android.os.Build.VERSION.SDK_INT;
			NSLog.d("os VERSION.SDK_INT",""+version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * 跳转登录界面
	 */
	public static void gotoLoginActivity(final Activity activity){
		// A null activity makes the whole call a no-op.
		if(activity!=null) {
			//关闭不在前台的登录界面
			Activity loginActivity=
					NSActivityManager.getScreenManager().getActivityByTag("com.obvivex.tordara.activity.login.NSLoginActivity");

			Activity currentActivity=NSActivityManager.getScreenManager().currentActivity();

			// A login screen is closed only when it is not the current activity, so a visible
			// login screen stays in place.
			if(loginActivity!=null&&loginActivity!=currentActivity){
				NSActivityManager.getScreenManager().popActivity(loginActivity);
			}
			if(NSActivityManager.getScreenManager().getMainActivity()!=null) {
				NSSDKApplication.appReload = true;
			}
            // User file paths, the DAO, global settings and the IM service are reset before the
            // next login. An IM failure is only logged, so routing still happens.
            NSUserFileAccessor.release();
						NSSDKDaoHelper.getInstance().resetDao();
			NSGlobalSet.release();
			try {
                NSServiceProviders.getIMService().destroy();
            }catch (Exception e){
                NSLog.e(e);
            }
			NSModuleInfo moduleInfo=new NSModuleInfo();
			//根据配置和OA服务器的CA设置选择登录方式
			NSOaSetInfo nsOaSetInfo=NSGlobal.getInstance().getOaSetInfo();
			// Branch order sets the priority: CA login unless the OA settings mark the user as
			// non-CA, then SSO, then GD CA, then the H5 welcome, with plain login as the fallback.
			if(NSSDKApplication.gxcaenable && (nsOaSetInfo == null || !nsOaSetInfo.isNoCAUser())){
				moduleInfo.setType("calogin");
			}else if(NSSDKApplication.ssoenable){
				moduleInfo.setType("ssologin");
			}else if(NSSDKApplication.gdcaenable){
				moduleInfo.setType("gdcalogin");
			}else if(NSGlobal.h5start){
				moduleInfo.setType("H5startwelcom");
			}else {
				moduleInfo.setType("login");
			}
			//有OA设置且启用CA时，标记为从CA登录
			if(nsOaSetInfo!=null&&NSSDKApplication.gxcaenable) {
				moduleInfo.setFromCaLogin(true);
			}else {
				moduleInfo.setFromCaLogin(false);
			}
			NSRouter.navigateToActivity(activity,
					NSGlobalSet.getRouterPathByCode(moduleInfo.getType()),
					moduleInfo);

			// When login was entered from a third-party app, existing activities are kept.
			// Otherwise all of them are popped after the navigation has been issued.
			if(!NSLoginFragmentInteractor.sFromThirdPartyApp) {
				NSActivityManager.getScreenManager().popAllActivity();
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
    public static void releaseAndGoLogin(final Activity activity) {
		try {
			// The release calls run off the UI thread. onPostExecute runs on the UI thread, so
			// navigation happens only after all three have returned.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {

					NSDownloadManager.getInstance().release();
					NSServiceProviders.getBemailService().release();
					NSSDKApplication.release();

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					NSActivityUtil.gotoLoginActivity(activity);
				}
			}.execute();
		}catch (Exception e) {
			// Only exceptions from creating or starting the task are caught here; failures inside
			// doInBackground are not.
			NSLog.e(e);
		}
	}

    /**
     * Get display metrics
     *
     * @param context
     */
    public static DisplayMetrics getDisplayInfo(Context context) {
        return context.getResources().getDisplayMetrics();

    }

    public static void backToDesk(Activity activity) {
        // ACTION_MAIN with CATEGORY_HOME opens the home screen and leaves this app in the
        // background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
    }

	public static void moveToFront(Context context, Class<?> activityClass) {
		if (null == context || null == activityClass) {
			return;
		}

		try {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setClass(context, activityClass);	
			// NEW_TASK is required when the context is not an Activity. With RESET_TASK_IF_NEEDED,
			// an existing task is brought forward the way a launcher would bring it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			context.startActivity(intent);
		}catch (Exception e) {
			NSLog.eTag("NSActivityUtil.moveToFront(): " + e.getMessage());
		}
	}

	public static void setScreenshot(Activity activity) {
		// Either switch alone adds FLAG_SECURE, which blocks screenshots. Nothing here ever clears
		// the flag.
		if(!NSSDKApplication.screenshotenable){
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		if(!NSAppPreferences.getInstance().isScreenShotEnabled()){
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
}
