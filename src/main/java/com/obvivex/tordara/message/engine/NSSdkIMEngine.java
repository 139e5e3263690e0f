/*
 * Brings up and tears down the instant-messaging engine through static calls. init resolves the
 * account, skey and username from preferences, filling empty ones from the login response. It then
 * copies URLs, language, session id and policy limits into the IM globals, and starts file access,
 * the comm and store services, system config, the core helper and the server address. Last it logs
 * in, and sets NSGlobal.inInit only when both account and skey were found. onDestroy releases the
 * same subsystems when that flag is set, and the can* methods turn login-response abilities and
 * policies into feature switches.
 */
package com.obvivex.tordara.message.engine;

import android.content.Context;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperImpl;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.listener.NSimMessageListener;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreService;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreServiceImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSGroupApiImpl;
import com.obvivex.tordara.imsdk.net.impl.msgapi.NSMsgApiImpl;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSIMConstants;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.model.NSSystemConfig;
import com.obvivex.tordara.imsdk.net.upload.NSIMFileUploadManager;
import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMDaoHelper;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.bridge.NSMessageBridge;

public class NSSdkIMEngine {


	/**
	 * Static, so it outlives any activity; init stores the application context here, but login
	 * later overwrites it with whatever context it is given.
	 */
	public static Context mContext;

	/**
	 * Returns at once while inInit is true. When account or skey stay empty, the steps up to the
	 * secret-chat default still run but nothing is started and the flag stays false, so a later
	 * call repeats them.
	 */
	public static void init(final Context packageContext, String userRootPath) {
		if (NSGlobal.inInit) {
			return;
		}
		// The application context is kept so the static field does not pin the caller's component.
		mContext = packageContext.getApplicationContext();
		NSMessageBridge.getInstance().register();
		NSSensitiveFilterManager.getInstance().loadSensitive();
		//Base相关数据
		NSIMConstants.setBaseUrl(NSConstants.getBaseUrl());
		NSIMConstants.setBaseHostUrl(NSConstants.getBaseHostUrl());
		if(NSGlobal.getInstance().getOaSetInfo() != null){
			NSIMConstants.setLanguage(NSGlobal.getInstance().getOaSetInfo().getLanguage());
		}
		NSIMConstants.setSessionId(NSAppPreferences.getInstance().getSessionId());

		NSIMGlobal.getInstance().init(mContext);

		String mImAccount =  NSAppPreferences.getInstance().getImAccount();
		String mUserName =  NSAppPreferences.getInstance().getUsername();
		String mSkey =  NSAppPreferences.getInstance().getSkey();
		String ecid = NSAppPreferences.getInstance().getEcid();

		NSLoginRspInfo loginInfo = NSGlobalSet.getInstance().getLoginInfo();

		// The policy is in minutes and is stored in milliseconds, e.g. 2 becomes 2*60*1000 =
		// 120000. Zero or negative values keep whatever limit was already set.
		if(loginInfo != null && loginInfo.getPolicies()!=null && loginInfo.getPolicies().getMsgrevocationtime() > 0) {
			NSIMGlobal.REVOKE_MSG_TIME_LIMIT = loginInfo.getPolicies().getMsgrevocationtime()*60*1000;
		}
		// Only a positive policy overrides the stored value; onDestroy resets it to -1.
		if(loginInfo != null && loginInfo.getPolicies()!=null && loginInfo.getPolicies().getImlocalmsgsavetime() > 0) {
			NSIMGlobal.imlocalmsgsavetime = loginInfo.getPolicies().getImlocalmsgsavetime();
		}

		// Preference values win; the login response only fills values that are still empty.
		if (NSIMStringUtils.isEmpty(mImAccount)) {
			if (loginInfo != null && loginInfo.getUserinfo() != null) {
				mImAccount = loginInfo.getUserinfo().getImaccount();
			}
		}
		if (NSIMStringUtils.isEmpty(mUserName)) {
			if (loginInfo != null && loginInfo.getUserinfo() != null) {
				mUserName = loginInfo.getUserinfo().getUsername();
			}
		}
		if (NSIMStringUtils.isEmpty(mSkey)) {
			if (loginInfo != null && loginInfo.getUserinfo() != null) {
				mSkey = loginInfo.getUserinfo().getSkey();
			}
		}

		// Set before the credential check, so the secret-chat default is refreshed even when login
		// does not proceed.
		NSIMGlobal.defaultDestroySecretChatTime = getSecretchatdestructiontime();

		// Only account and skey are required; ecid and username may still be empty here.
		if (NSIMStringUtils.areNotEmpty(mImAccount) && NSIMStringUtils.areNotEmpty(mSkey)) {
			// A non-numeric account parses to 0, and loginIm then skips the login because it
			// requires a positive id.
			NSIMGlobal.getInstance().setmAccountid(NSUtils.parseToLong(mImAccount, 0));
			NSIMGlobal.getInstance().setmSkey(mSkey);
			NSIMGlobal.getInstance().setEcid(ecid);
			NSIMGlobal.getInstance().setLoginUserName(mUserName);

			// File access and both services start before setSetting, which calls
			// NSIMStoreService.instance, and before the core helper is initialised.
			NSFileAccessor.initFileAccess(mContext, userRootPath);
			NSIMCommService.init(mContext);
			NSIMStoreService.init(mContext);
			if(loginInfo != null && loginInfo.getUserinfo() != null){
				// Keyed on the login response's account rather than mImAccount, so this and the
				// message-tip load are skipped when there is no login info.
				NSSystemConfig.instance().init(NSUtils.parseToLong(loginInfo.getUserinfo().getImaccount(), 0), ecid);
				NSIMGlobal.getInstance().LoadMsgTipsInfo();
			}

			NSImCoreHelperManger.getInstance().initImsdk();

			//非必选相关数据
			setSetting();

			loginIm(mContext);
			// The flag is set only after loginIm returns, so an exception in any earlier step
			// leaves the engine marked as not initialised.
			NSGlobal.inInit = true;
		}

	}

	/**
	 * Does nothing unless init completed. It clears the flag before releasing anything and resets
	 * the local message save time to -1.
	 */
	public static void onDestroy() {
		if (NSGlobal.inInit) {
			NSIMFileUploadManager.getInstance().release();
			NSIMGlobal.imlocalmsgsavetime = -1;
			NSGlobal.inInit = false;
			NSGroupApiImpl.release();
			NSMsgApiImpl.release();
			NSImCoreHelperImpl.release();
			NSImCoreHelperManger.getInstance().imLogout();
			NSIMStoreServiceImpl.onRelease();
			NSGroupManager.release();
			NSIMDaoHelper.getInstance().resetDao();
			NSIMCommService.release();
			NSIMStoreService.release();
			NSSystemConfig.release();
			NSMessageBridge.getInstance().destroy();
			NSimMessageListener.release();
			NSSensitiveFilterManager.getInstance().destroy();
		}
	}

	/**
	 * 注销并重新登录IM
	 */
	public static void initAndLoginIm(Context context) {
		// onDestroy clears inInit, so the init that follows runs in full, using the user root path
		// from NSUserFileAccessor.
		NSSdkIMEngine.onDestroy();
		init(context, NSUserFileAccessor.getUserRootPath().getAbsolutePath());
	}

	public static void loginIm(Context packageContext) {
		// An account id of 0, whether unset or unparsable, means no login attempt.
		if (NSIMGlobal.getInstance().getmAccountid() > 0) {
			login(packageContext, NSIMGlobal.getInstance().getmAccountid(),
					NSIMGlobal.getInstance().getmSkey());
		}
	}

	/**
	 * Reads imurl as "host:port", e.g. "host:9000" gives ip "host" and port 9000. That port is
	 * passed as both the message and the file port, text that is not a number falls back to 8305,
	 * and indexOf > 0 rejects a value that starts with a colon.
	 */
	private static void setSetting() {
		NSLoginRspInfo loginInfo = NSGlobalSet.getInstance().getLoginInfo();
		if (loginInfo != null && loginInfo.getServeraddress() != null) {
			NSLoginRspInfo.ServerAddress serveraddress = loginInfo.getServeraddress();
			if (NSIMStringUtils.areNotEmpty(serveraddress.getImurl())
					&& serveraddress.getImurl().indexOf(":") > 0) {
				String[] ipports = serveraddress.getImurl().split(":");
				String ip = ipports[0];
				int port = NSUtils.parseToInt(ipports[1], 8305);
				setImServerAddress(ip, port, port, true);
			}
		}
	}

	/**
	 * 设置服务器
	 * @param fileport 文件传输端口
	 */
	public static void setImServerAddress(String ip, int port, int fileport, boolean isTcpPort){
		// Forwards unchanged to the store service's instance.
		NSIMStoreService.instance.setIMServerAddress(ip, port, fileport, isTcpPort);
	}

	/**
	 * Replaces the stored context with the one passed in, which may not be the application
	 * context.
	 */
	public static void login(final Context packageContext, final long account, final String skey) {
		mContext = packageContext;
		NSImCoreHelperManger.getInstance().imLogin(account, skey);
	}

	/**
	 * Deletes stored files and both normal and secret messages and sessions; engine state, init
	 * flag and system config are left as they are.
	 */
	public static void clearUserData() {
		NSFileAccessor.clearAllFile();
		NSIMessageSqlManager.getInstance().clearAllMessage();
		NSSecretIMessageSqlManager.getInstance().clearAllMessage();
		NSConversationSqlManager.getInstance().clearAllSession();
		NSSecretConversationSqlManager.getInstance().clearAllSession();
	}

	/**
	 * Only resets the DAO, without deleting data or touching the init flag.
	 */
	public static void releaseMessageDB() {
		NSIMDaoHelper.getInstance().resetDao();
	}

	/**
	 * This clears the same data as clearUserData, then the per-account system config, and then
	 * tears the engine down and marks it as not initialised.
	 */
	public static void bombUserData() {
		NSFileAccessor.clearAllFile();
		NSIMessageSqlManager.getInstance().clearAllMessage();
		NSSecretIMessageSqlManager.getInstance().clearAllMessage();
		NSConversationSqlManager.getInstance().clearAllSession();
		NSSecretConversationSqlManager.getInstance().clearAllSession();

		NSLoginRspInfo loginInfo = NSGlobalSet.getInstance().getLoginInfo();

		// The account is resolved the same way as in init; if both sources are empty it parses to
		// 0 for the config clear.
		String mImAccount =  NSAppPreferences.getInstance().getImAccount();
		if (NSIMStringUtils.isEmpty(mImAccount)) {
			if (loginInfo != null && loginInfo.getUserinfo() != null) {
				mImAccount = loginInfo.getUserinfo().getImaccount();
			}
		}

		String ecid = NSAppPreferences.getInstance().getEcid();
		NSSystemConfig.instance().clear(NSUtils.parseToLong(mImAccount,0), ecid);
		// onDestroy does nothing when the engine was never initialised, and the flag is cleared
		// again afterwards in either case.
		onDestroy();
		NSGlobal.inInit = false;
	}

	/**
	 * Each ability check follows the same rule: with login info but no ability list, every ability
	 * is allowed; with a list, only the value 1 allows it; with no login info, the result is
	 * false.
	 */
	public static boolean canMcmability() {
		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}

		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getMcmability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}
	public static boolean canMamability() {
		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getMamability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	public static boolean canMomentability() {
		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getMomentsability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	public static boolean canSubscribeability() { //订阅号

		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getSubscribeability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	public static boolean canCalendarability() { //日程

		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getCalendarability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	public static boolean canNoticeability() { //通知

		boolean is_bo=false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getNoticeability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	public static boolean canImability() { //即时通讯
		boolean is_bo = false;
		if(NSGlobalSet.getLoginInfo()!=null &&NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}

		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getImability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}


	public static boolean canContactability() { //通讯录
		boolean is_bo = false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getContactability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	/**
	 * Shows the contact app only when hideconcatapp is 0; with no login info or no policies it
	 * defaults to showing.
	 */
	public static boolean canShowContactApp() {
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getPolicies()!=null)
			return NSGlobalSet.getLoginInfo().getPolicies().getHideconcatapp()==0;
		else
			return true;
	}
	public static boolean canScheduleability() {
		boolean is_bo = false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getScheduleability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}


	public static boolean canMailability() { //邮件
		boolean is_bo = false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getMailability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}
	public static boolean canMeetingAbility() { //AV会议
		boolean is_bo = false;
		if(NSGlobalSet.getLoginInfo()!=null && NSGlobalSet.getLoginInfo().getAbilitylist()==null){
			return true;
		}

		if (NSGlobalSet.getLoginInfo() != null
				&& NSGlobalSet.getLoginInfo().getAbilitylist() != null
				&& NSGlobalSet.getLoginInfo().getAbilitylist().getAvmeetingability() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	/**
	 * Unlike the ability checks, missing policies mean false here, and only a groupchatvote of 1
	 * enables voting; no login info also yields false.
	 */
	public static boolean canGroupChatVoteAbility() {
		boolean is_bo = false;

		if(NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() == null){
			return false;
		}
		if (NSGlobalSet.getLoginInfo() != null
				&& NSGlobalSet.getLoginInfo().getPolicies() != null
				&& NSGlobalSet.getLoginInfo().getPolicies().getGroupchatvote() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	/**
	 * Same rule as group-chat voting: only a secretchatflag of 1 enables secret chat, and missing
	 * login info or policies give false.
	 */
	public static boolean canSecretchatflagAbility() {
		boolean is_bo = false;

		if(NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() == null){
			return false;
		}
		if (NSGlobalSet.getLoginInfo() != null
				&& NSGlobalSet.getLoginInfo().getPolicies() != null
				&& NSGlobalSet.getLoginInfo().getPolicies().getSecretchatflag() == 1) {
			is_bo = true;
		}

		return is_bo;
	}

	/**
	 * Converts the policy from seconds to milliseconds, e.g. 15 gives 15000. The result is 30000
	 * when there is no login info, no policies, or a value of zero or less.
	 */
	public static int getSecretchatdestructiontime() {



		if(NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() == null){
			return 30000;
		}else if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().getSecretchatdestructiontime()>0) {
			return NSGlobalSet.getLoginInfo().getPolicies().getSecretchatdestructiontime()* 1000;
		}

		return 30000;
	}

	/**
	 * Allowed by default: only an explicit photovideoflag of 0 disables it, and missing login info
	 * or policies keep it allowed.
	 */
	public static boolean canPhotovideoflagAbility() {
		boolean is_bo = true;

		if(NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() == null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null
				&& NSGlobalSet.getLoginInfo().getPolicies() != null
				&& NSGlobalSet.getLoginInfo().getPolicies().getPhotovideoflag() == 0) {
			is_bo = false;
		}

		return is_bo;
	}

	/**
	 * Same default-allow rule, applied to collectionflag.
	 */
	public static boolean canCollectionflagAbility() {
		boolean is_bo = true;

		if(NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() == null){
			return true;
		}
		if (NSGlobalSet.getLoginInfo() != null
				&& NSGlobalSet.getLoginInfo().getPolicies() != null
				&& NSGlobalSet.getLoginInfo().getPolicies().getCollectionflag() == 0) {
			is_bo = false;
		}

		return is_bo;
	}


}
