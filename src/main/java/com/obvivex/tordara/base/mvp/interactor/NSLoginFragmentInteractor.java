/*
 * Runs the login screen's work through the owning fragment's Handler. Public entry points such as
 * loginReq, getIdentifyCode, initData and welcomInitData post Messages to the fragment, and the
 * fragment routes them back into initHandler. initHandler sends the HTTP requests, and each
 * response returns later as another Message keyed by an NSResponseMsg command. Login and policy
 * successes cache session and user data, then choose the next step: a forced-update dialog, a
 * password-change prompt, a bind page, the main page or the login page. State shared across these
 * steps is mBaseFragment (cleared by onDestroy), mDelegate for UI callbacks, and info, the last
 * login request, which later caching steps read.
 */
package com.obvivex.tordara.base.mvp.interactor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.activity.NSBaseActivity;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSSettingBundleInfo;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.disturb.NSDisturbSyncManager;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.mvp.api.NSBaseDelegate;
import com.obvivex.tordara.base.mvp.api.NSILoginDelegate;
import com.obvivex.tordara.base.mvp.bean.NSH5StartParamInfo;
import com.obvivex.tordara.base.mvp.bean.NSLoginBean;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeReqInfo;
import com.obvivex.tordara.base.net.getidentifycode.req.NSGetIdentifyCodeReq;
import com.obvivex.tordara.base.net.getidentifycode.rsp.NSGetIdentifyCodeRsp;
import com.obvivex.tordara.base.net.login.bean.NSGetLoginPoliciesReqInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.net.login.req.NSGetLoginPoliciesReqEvent;
import com.obvivex.tordara.base.net.login.req.NSLoginReqEvent;
import com.obvivex.tordara.base.net.login.rsp.NSGetLoginPoliciesRsp;
import com.obvivex.tordara.base.net.login.rsp.NSLoginRsp;
import com.obvivex.tordara.base.net.weixinlogin.req.NSGetUserInfoReq;
import com.obvivex.tordara.base.net.weixinlogin.rsp.NSGetUserInfoRsp;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSAppUpdateUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;

import java.io.File;

public class NSLoginFragmentInteractor {

    /**
     * What-codes for showing and closing the progress dialog; they go through the same initHandler
     * switch as the request and response commands, so every value in that switch must stay
     * distinct.
     */
    public static final int DIALOG_SHOW = 0;
    public static final int DIALOG_CLOSE = 1;
    /**
     * Private what-codes that are posted back to the fragment's handler with a delay and handled
     * in initHandler.
     */
    private static final int GOMAINPAGDELAYED = 12001;
    private static final int EXITDELAYED = 12002;
    /**
     * Posted by welcomInitData 100 ms after start when no usable cached session exists;
     * initHandler then asks the delegate for the login page.
     */
    public static final int GOLOGINDELAYED = 12003;
    private static final int LOGINGOMAINPAGDELAYED = 12005;
    /**
     * Static and shared by all instances. When true, welcomInitData reloads global settings first,
     * and startProcess returns to the previous page instead of scheduling the main page.
     */
    public static boolean sFromThirdPartyApp = false;

    /**
     * Set to null by onDestroy, which is why most handler branches and async callbacks check it
     * before use.
     */
    public NSBaseFragment mBaseFragment;
    public NSBaseDelegate mDelegate;
    /**
     * Last request built by loginReq; startProcess, cacheUserLoginInfo and cacheSsoInfo read it
     * after the server answers. It stays null on the welcome path, where loginReq is not called.
     */
    NSLoginInfo info = null;
    /**
     * Created anew on each DIALOG_SHOW; DIALOG_CLOSE dismisses whichever dialog was created last.
     */
    private ProgressDialog progressDialog;


    public NSLoginFragmentInteractor(NSBaseFragment baseView, NSBaseDelegate delegate) {
        this.mBaseFragment = baseView;
        this.mDelegate = delegate;
    }

    /**
     * @param info 登录用户信息
     */
    public void loginReq(NSLoginInfo info) {
        // Login needs a configured server: null settings, an empty ip or ecid, or a port of 0 or
        // less opens the settings fragment with type 0, and nothing is sent.
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        if (oaSetInfo == null || NSStringUtils.isEmpty(oaSetInfo.getIp()) || NSStringUtils.isEmpty(oaSetInfo.getEcid()) || oaSetInfo.getPort() <= 0) {

            NSSettingBundleInfo settingInfo = new NSSettingBundleInfo();
            settingInfo.type = 0;
            NSRouter.navigateToFragment("/more/tordara/more/setting/fragment", settingInfo);

            return;
        }
        // The caller supplies loginid, password and logintype; everything from here down is filled
        // in from the server settings, the device and the app package.
        info.ecid = oaSetInfo.getEcid();
        info.ostype = "android";
        info.ispad = "0";
        info.network = NSNetworkUtil.getNetwork(mBaseFragment.mActivity);
        info.osversion = NSActivityUtil.getSdkVersion();
        info.hsetname = NSActivityUtil.getHsetname();
        info.hsetmodel = NSActivityUtil.getPhoneModel();
        info.clientid = mBaseFragment.mActivity.getPackageName();
        info.clientversion = NSActivityUtil.getVersionName(mBaseFragment.mActivity);
        info.serverip = oaSetInfo.getIp();
        info.serverport = String.valueOf(oaSetInfo.getPort());
        // wifimac is always sent empty.
        info.wifimac = "";
        info.imsi = NSDeviceManager.getInstance(mBaseFragment.mActivity).getImsi();
        info.handsetid = NSDeviceManager.getInstance(mBaseFragment.mActivity).getDeviceId();
        // Stored before posting so the response handlers can later reuse the same password,
        // handset id and ecid.
        this.info = info;
        // Rather than sending directly, the request object travels in a LOGIN message; the LOGIN
        // case of initHandler wraps it in an NSLoginReqEvent and sends it.
        Message msg = new Message();
        msg.what = NSBaseFragment.LOGIN;
        msg.obj = this.info;
        if (null != mBaseFragment) {
            mBaseFragment.sendHandlerMessage(msg);
        }
    }

    /**
     * Only the fragment reference is dropped; mDelegate stays, so callbacks guarded by a delegate
     * null check can still reach it.
     */
    public void onDestroy() {
        mBaseFragment = null;
    }

    /**
     * Posts GETIDENTIFYCODE with the raw phone number, which initHandler turns into the request.
     * Once onDestroy has run, the call is silently ignored.
     */
    public void getIdentifyCode(String phoneNumber) {
        if (null != mBaseFragment) {
            Message msg = new Message();
            msg.what = NSBaseFragment.GETIDENTIFYCODE;
            msg.obj = phoneNumber;
            mBaseFragment.sendHandlerMessage(msg);
        }
    }

    /**
     * LOGIN_INIT goes through the handler and ends in mDelegate.initData(), so the delegate's
     * setup runs on the handler's thread.
     */
    public void initData() {
        if (null != mBaseFragment) {
            mBaseFragment.sendHandlerMessage(NSBaseFragment.LOGIN_INIT);
        }
        initDownloadObserver(false);
    }

    private void initDownloadObserver(final boolean isWelcom) {
        if (sFromThirdPartyApp) {
        }
    }


    //检查登录用户信息
    private boolean checkLoginInfo() {
        // Returns true when the cached login is unusable. For example, if userinfo is present but
        // its loginid is empty, the result is true and welcomInitData sends the user to the login
        // page instead of resuming the session.
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if ((null == loginInfo) || (null == loginInfo.getUserinfo())) {
            return true;
        }

        if (NSStringUtils.isEmpty((loginInfo.getLoginid()))) {
            return true;
        }

        NSLoginRspInfo.UserInfo userInfo = loginInfo.getUserinfo();
        if (NSStringUtils.isEmpty(userInfo.getLoginid())) {
            return true;
        }

        if (NSStringUtils.isEmpty(userInfo.getUseruuid())) {
            return true;
        }

        return false;
    }


    /**
     * Builds a login from start parameters. The password is NSKAesUtil.encrypt of the user id; if
     * encryption throws, the request still goes out with an empty password and logintype 0.
     */
    public void welcomH5InitData(NSH5StartParamInfo startParamInfo) {
        NSLoginInfo info = new NSLoginInfo();
        info.loginid = startParamInfo.getUserid();
        String password = "";
        try {
            password = NSKAesUtil.encrypt(startParamInfo.getUserid());
        } catch (Exception e) {
        }
        info.password = password;
        info.logintype = 0;
        loginReq(info);
    }

    /**
     * Decides between resuming and a fresh login. A saved session id, complete cached login info
     * and gdcaenable false lead to a login-policies request; any other combination goes to the
     * login page after 100 ms.
     */
    public void welcomInitData() {
        String sessionId = NSAppPreferences.getInstance().getSessionId();
        if (sFromThirdPartyApp) {
            //自动读取服务器信息
            NSGlobalSet.getInstance().initData(mBaseFragment.mActivity);
            NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        }
        // checkLoginInfo() == false means the cached login info is complete.
        if (NSStringUtils.areNotEmpty(sessionId) && checkLoginInfo() == false && !NSSDKApplication.gdcaenable) {
            Message msg = new Message();
            msg.what = NSBaseFragment.GETLOGINPOLICIES;
            if (null != mBaseFragment) {
                mBaseFragment.sendHandlerMessage(msg);
            }
            initDownloadObserver(true);
        } else {
            if (null != mBaseFragment) {
                mBaseFragment.sendHandlerMessage(GOLOGINDELAYED, 100L);
            }
        }
    }


    /**
     * Runs on the fragment's handler. Trigger codes such as LOGIN and GETIDENTIFYCODE start HTTP
     * requests, and response codes such as Command_loginByUser receive the parsed response object
     * in message.obj.
     */
    public void initHandler(Message message) {
        switch (message.what) {
            case DIALOG_SHOW:
                if (null != mBaseFragment) {
                    showProgressDialog(mBaseFragment.mActivity);
                }
                break;
            case DIALOG_CLOSE:
                // progressDialog is assigned only in DIALOG_SHOW, so a DIALOG_SHOW message must be
                // handled before any DIALOG_CLOSE.
                progressDialog.dismiss();
                break;
            case NSBaseFragment.GETLOGINPOLICIES:
                if (null != mBaseFragment) {
                    // Sends the client version and package name; the outcome is handled in the
                    // Command_GetLoginPolicies case below.
                    NSGetLoginPoliciesReqInfo req = new NSGetLoginPoliciesReqInfo();
                    req.setClientversion(NSActivityUtil.getVersionName(mBaseFragment.mActivity));
                    req.setClientid(mBaseFragment.mActivity.getPackageName());
                    NSGetLoginPoliciesReqEvent loginpolicies = new NSGetLoginPoliciesReqEvent(req);
                    mBaseFragment.sendHttpMsg(loginpolicies, new NSGetLoginPoliciesRsp() {
                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            case NSResponseMsg.Command_GetLoginPolicies:
                // The instanceof check skips messages whose payload is not the expected response,
                // so a stray message with this code does nothing.
                if (message.obj instanceof NSGetLoginPoliciesRsp) {
                    NSGetLoginPoliciesRsp rsp = (NSGetLoginPoliciesRsp) message.obj;
                    if (rsp.isOK()) {
                        loginPoliciesSuccess(rsp);
                    } else {
                        loginPoliciesFail(rsp);
                    }
                }
                break;
            // The progress bar shown here is hidden on transport error, on login failure, before a
            // forced-update dialog or password prompt, or when the delayed main-page message
            // fires.
            case NSBaseFragment.LOGIN:
                if (null != mBaseFragment) {
                    mBaseFragment.showProgressBar();
                }
                // Expects the NSLoginInfo that loginReq placed in message.obj.
                NSLoginInfo loginInfo = (NSLoginInfo) message.obj;
                NSLoginReqEvent loginEvent = new NSLoginReqEvent(loginInfo);
                if (null != mBaseFragment) {
                    mBaseFragment.sendHttpMsg(loginEvent, new NSLoginRsp() {
                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                            // Hides the bar on transport error, so the user is not left looking at
                            // a spinner.
                            if (null != mBaseFragment) {
                                mBaseFragment.hideProgressBar();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            case NSResponseMsg.Command_loginByUser:
                if (message.obj instanceof NSLoginRsp) {
                    NSLoginRsp rsp = (NSLoginRsp) message.obj;
                    if (rsp.isOK()) {
                        loginSuccess(rsp);
                    } else {
                        // The bar is hidden here, and loginFail hides it again when the fragment
                        // is still alive.
                        mBaseFragment.hideProgressBar();
                        loginFail(rsp);
                    }
                }
                break;
            case NSBaseFragment.LOGIN_INIT:
                mDelegate.initData();
                break;
            // This branch only checks that server settings exist, unlike loginReq, which also
            // requires an ip, ecid and port. Type 2 is sent as is.
            case NSBaseFragment.GETIDENTIFYCODE:
                String phoneNumber = (String) message.obj;
                NSGetIdentifyCodeReqInfo info = new NSGetIdentifyCodeReqInfo();
                info.setType(2);
                info.setPhonenumber(phoneNumber);
                NSOaSetInfo identifyOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                if (identifyOaSetInfo == null) {
                    NSSettingBundleInfo identifySettingInfo = new NSSettingBundleInfo();
                    identifySettingInfo.type = 0;
                    NSRouter.navigateToFragment("/more/tordara/more/setting/fragment", identifySettingInfo);
                    // This break leaves the whole switch, so no request is sent while the settings
                    // page is opened.
                    break;
                }
                info.setEcid(identifyOaSetInfo.getEcid());
                NSGetIdentifyCodeReq getIdentifyCodeReq = new NSGetIdentifyCodeReq(info);
                if (null != mBaseFragment) {
                    mBaseFragment.sendHttpMsg(getIdentifyCodeReq, new NSGetIdentifyCodeRsp() {
                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            case NSResponseMsg.Command_GET_IDENTIFY_CODE:
                if (message.obj instanceof NSGetIdentifyCodeRsp) {
                    NSGetIdentifyCodeRsp rsp = (NSGetIdentifyCodeRsp) message.obj;
                    // On success the response info is wrapped in an NSLoginBean for the delegate.
                    // On failure the server's message is shown, or an empty toast when it has
                    // none.
                    if (rsp.isOK()) {
                        if (null != mDelegate) {
                            NSLoginBean loginBean = new NSLoginBean();
                            loginBean.setNsGetIdentifyCodeRspInfo(rsp.getNSGetIdentifyCodeRspInfo());
                            mDelegate.getIdentifyCodeSuccess(loginBean);
                        }
                    } else {
                        String msg = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(msg) ? "" : msg);
                    }
                }
                break;
            case GOMAINPAGDELAYED:
                if (null != mDelegate) {
                    mDelegate.gotoMainPage();
                }

                break;
            // Ends the process; it is reached 500 ms after the update flow in processForceUpDate
            // finishes or is cancelled on the welcome path.
            case EXITDELAYED:
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case GOLOGINDELAYED:
                if (null != mDelegate) {
                    mDelegate.gotoLoginPage();
                }
                break;
            // A successful user-info response triggers a normal login through goH5StartLogin;
            // failure hides the bar and shows a fixed error toast.
            case NSResponseMsg.Command_WEIXIN_GETUSERINFO:
                if (message.obj instanceof NSGetUserInfoRsp) {
                    NSGetUserInfoRsp rsp = (NSGetUserInfoRsp) message.obj;
                    if (rsp.isOK()) {
                        goH5StartLogin(rsp.getStartParamInfo());
                    } else {
                        h5StartGetUserInfoFail();
                    }
                }
                break;
            // Reads access_token and token from the NSH5StartParamInfo in message.obj; the result
            // is handled in the Command_WEIXIN_GETUSERINFO case.
            case NSBaseFragment.WEIXINGETUSERINFO:
                if (null != mBaseFragment) {
                    mBaseFragment.showProgressBar();
                }
                NSH5StartParamInfo startParamInfo = (NSH5StartParamInfo) message.obj;
                NSGetUserInfoReq getUserInfoReq = new NSGetUserInfoReq(startParamInfo.getAccess_token(), startParamInfo.getToken());
                if (null != mBaseFragment) {
                    mBaseFragment.sendHttpMsg(getUserInfoReq, new NSGetUserInfoRsp() {
                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            // Posted by startProcess 3000 ms after a successful login, carrying the NSLoginRspInfo
            // that goMain uses to choose the destination.
            case LOGINGOMAINPAGDELAYED:
                mBaseFragment.hideProgressBar();
                goMain((NSLoginRspInfo) message.obj);
                break;
            default:
                break;
        }
    }

    protected void h5StartGetUserInfoFail() {
        if (null != mBaseFragment) {
            mBaseFragment.hideProgressBar();
            NSToast.show(R.string.ns_sdk_h5start_getuserinfo_fail);
        }
    }

    /**
     * Unlike welcomH5InitData, the password here is derived from the device id rather than the
     * user id; an encryption failure leaves it empty, and the request is still sent.
     */
    private void goH5StartLogin(NSH5StartParamInfo startParamInfo) {
        NSLoginInfo info = new NSLoginInfo();
        info.loginid = startParamInfo.getUserid();
        String password = "";
        try {
            password = NSKAesUtil.encrypt(startParamInfo.getDeviceid());
        } catch (Exception e) {
        }
        info.password = password;
        info.logintype = 0;
        loginReq(info);
    }

    //登录失败
    private void loginFail(NSLoginRsp rsp) {
        // The delegate is told about the error before the toast. Result code 1023 additionally
        // calls bombDataGoLogin with the fragment's handler, no activity and true as the last
        // flag.
        NSLoginBean loginBean = new NSLoginBean();
        loginBean.setoRsp(rsp);
        mDelegate.loginError(loginBean);
        String msg = loginBean.getoRsp().getResultMessage();
        NSToast.show(NSStringUtils.isEmpty(msg) ? "" : msg);
        if (rsp.getResultCode() == 1023 && null != mBaseFragment) {
            NSGlobalSet.getInstance().bombDataGoLogin(mBaseFragment.getHandler(), null, 0, 1, true, mDelegate);
        }
        if (null != mBaseFragment) {
            mBaseFragment.hideProgressBar();
        }

    }

    //登录成功
    private void loginSuccess(NSLoginRsp rsp) {
        // The delegate hears of success first. The next step requires at least one page parameter:
        // updateflag 2 saves the info and stops at a forced-update dialog; 1 and every other value
        // go on to startProcess. Missing or empty pageparams end in the exit dialog.
        if (null != mDelegate) {
            NSLoginBean loginBean = new NSLoginBean();
            loginBean.setoRsp(rsp);
            mDelegate.loginSuccess(loginBean);
        }
        NSLoginRspInfo mNSLoginRspInfo = rsp.getNSLoginRspInfo();//rsp中信息
        if ((null != mNSLoginRspInfo) && (null != mNSLoginRspInfo.getPageparams()) && (mNSLoginRspInfo.getPageparams().size() > 0)) {
            if (mNSLoginRspInfo.getUpdateflag() == 1) {//apk 更新
                startProcess(mNSLoginRspInfo);
            } else if (mNSLoginRspInfo.getUpdateflag() == 2) {//强制apk 更新
                NSGlobalSet.getInstance().saveLoginRspInfo(mNSLoginRspInfo);
                if (null != mBaseFragment) {
                    mBaseFragment.hideProgressBar();
                }
                processForceUpDate(mNSLoginRspInfo, false);
            } else {
                startProcess(mNSLoginRspInfo);
            }
        } else {
            showSysDialog();
        }
    }

    /**
     * Built on the top activity from NSActivityManager rather than the fragment, so it can still
     * appear after onDestroy. Its only button kills the process.
     */
    private void showSysDialog() {
        Activity currentActivity = NSActivityManager.getScreenManager().currentActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(currentActivity).setTitle(null).setMessage(currentActivity.getResources().getString(R.string.ns_sdk_server_setting_fail));
        dialog.setPositiveButton(currentActivity.getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }).create().show();
    }

    /**
     * If login info is stored locally, the server's copy is merged into it through clone(...,
     * false); otherwise the server's copy is used as is. Caching and saving come before the branch
     * so that welcomStartProcess can read the policies through NSGlobalSet.getLoginInfo().
     */
    private void loginPoliciesSuccess(NSGetLoginPoliciesRsp rsp) {
        NSLoginRspInfo localInfo = NSGlobalSet.loadLoginRspInfo(mBaseFragment.mActivity);
        if (null != localInfo) {
            localInfo.clone(rsp.getNSLoginRspInfo(), false);
        } else {
            localInfo = rsp.getNSLoginRspInfo();
        }
        cacheUserLoginInfo(localInfo);
        NSGlobalSet.getInstance().saveLoginRspInfo(localInfo);
        // Same page-parameter and updateflag rules as loginSuccess, but the welcome path uses
        // welcomStartProcess and a forced-update flow that exits the app.
        if ((null != localInfo) && (null != localInfo.getPageparams()) && (localInfo.getPageparams().size() > 0)) {
            if (localInfo.getUpdateflag() == 1) {//apk 更新
                welcomStartProcess();
            } else if (localInfo.getUpdateflag() == 2) {//强制apk 更新
                processForceUpDate(localInfo, true);
            } else {
                welcomStartProcess();
            }
        } else {
            showSysDialog();
        }
    }

    /**
     * Result code -1 still enters the main page after 1000 ms, after module info is saved,
     * reloaded and IM login is started. Code 1023 calls bombDataGoLogin with the fragment's
     * activity and false. Any other code shows the server message and opens the login page.
     */
    private void loginPoliciesFail(NSGetLoginPoliciesRsp rsp) {
        if (rsp.getResultCode() == -1) {
            if (null != mBaseFragment) {
                NSGlobalSet.saveModuleInfo(mBaseFragment.mActivity);
                NSGlobalSet.loadModuleInfo(mBaseFragment.mActivity);
                NSServiceProviders.getIMService().initAndLoginIm();
                mBaseFragment.sendHandlerMessage(GOMAINPAGDELAYED, 1000L);
            }
        } else if (rsp.getResultCode() == 1023) {
            NSGlobalSet.getInstance().bombDataGoLogin(mBaseFragment.getHandler(), (NSBaseActivity) mBaseFragment.mActivity, 0, 1, false, mDelegate);
        } else {
            String msg = rsp.getResultMessage();
            NSToast.show(NSStringUtils.isEmpty(msg) ? "" : msg);
            if (null != mDelegate) {
                mDelegate.gotoLoginPage();
            }
        }
    }

    /**
     * Shows the release notes in a dialog that cannot be dismissed. With isWelcom true, the update
     * URL is reloaded from stored login info, and the app exits 500 ms after the update finishes
     * or is cancelled. With false, the URL comes from the argument, and cancelling only re-enables
     * the login button.
     */
    private void processForceUpDate(NSLoginRspInfo mNSLoginRspInfo, final boolean isWelcom) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mBaseFragment.mActivity)
                .setTitle(mBaseFragment.getResources().getString(R.string.ns_more_about_dialog_title))
                .setMessage(mNSLoginRspInfo.getReleasenotes())
                .setPositiveButton(mBaseFragment.getResources().getString(R.string.ns_more_about_dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isWelcom) {
                                    // Reads the copy saved by loginPoliciesSuccess just before
                                    // this dialog was shown.
                                    final NSLoginRspInfo info = NSGlobalSet.loadLoginRspInfo(mBaseFragment.mActivity);
                                    NSAppUpdateUtil.normalUpdate(mBaseFragment.mActivity,info.getUpdateurl(), new NSAppUpdateUtil.NSAppNormalUpdateCallback() {

                                        @Override
                                        public void onFinish() {
                                            if (null != mBaseFragment) {
                                                mBaseFragment.sendHandlerMessage(EXITDELAYED, 500L);
                                            }

                                        }

                                        @Override
                                        public void onCancel() {
                                            // The cast requires the delegate to implement
                                            // NSILoginDelegate whenever this cancel path runs.
                                            if (null != mDelegate) {
                                                ((NSILoginDelegate) mDelegate).releaseLoginButtonClick(true);
                                            }
                                            if (null != mBaseFragment) {
                                                mBaseFragment.sendHandlerMessage(EXITDELAYED, 500L);
                                            }
                                        }
                                    });
                                } else {
                                    NSAppUpdateUtil.normalUpdate(mBaseFragment.mActivity,mNSLoginRspInfo.getUpdateurl(), new NSAppUpdateUtil.NSAppNormalUpdateCallback() {
                                        @Override
                                        public void onCancel() {
                                            if (null != mDelegate) {
                                                ((NSILoginDelegate) mDelegate).releaseLoginButtonClick(true);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }

                            }
                        });

        AlertDialog alertDialog = dialogBuilder.create();
        // Non-cancelable, so the back key cannot skip the update; the confirm button is the only
        // way forward.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Order matters. Preferences are cached first, then the request password is copied in, globals
     * are initialised, the sensitive-word file is checked, the info is saved, the database cleared
     * and disturb settings synced. A pending password change stops here; otherwise module info is
     * saved and reloaded, IM and the worktable are reset, and policies are requested.
     */
    private void startProcess(NSLoginRspInfo obj) {
        if (null == mBaseFragment) {
            return;
        }
        cacheUserLoginInfo(obj);
        // info comes from loginReq, so this path assumes a login request was made through this
        // instance.
        obj.setPassword(info.getPassword());
        NSGlobalSet.getInstance().initData(mBaseFragment.mActivity);
        // 检查敏感词文件
        obj.checkSensitivewordsFileExit();

        NSGlobalSet.getInstance().saveLoginRspInfo(obj);
        NSGlobalSet.getInstance().clearDataBase();
        NSDisturbSyncManager.syncDisturbFromServer(mBaseFragment.mActivity);
        // A value of 1 stops the flow before IM login and navigation; the user can only continue
        // through the password-change dialog.
        if (obj.getPolicies().getModifypwdnow() == 1) {//需要立即修改密码
            mBaseFragment.hideProgressBar();
            goToModifyPasswordPageConfirm();
            return;
        }

        // Module info is saved and then immediately reloaded, before the IM service is started.
        NSGlobalSet.saveModuleInfo(mBaseFragment.mActivity);
        NSGlobalSet.loadModuleInfo(mBaseFragment.mActivity);

        NSServiceProviders.getIMService().initAndLoginIm();
        NSServiceProviders.getWorktableService().reset();

        // 拿政策
        NSSDKBridge.getInstance().sendGetPoliciesReq();
        // When login was started from another app, the flow returns to the previous page instead
        // of going to the main page.
        if (sFromThirdPartyApp) {
            // 返回上一页
            if (null != mBaseFragment) {
                mBaseFragment.hideProgressBar();
            }
            if (mDelegate instanceof NSILoginDelegate) {
                ((NSILoginDelegate) mDelegate).backLastPage();
            }
        } else {
            Message msg = new Message();
            msg.obj = obj;
            msg.what = LOGINGOMAINPAGDELAYED;
            // The progress bar stays up through this 3000 ms delay, until the
            // LOGINGOMAINPAGDELAYED case hides it.
            mBaseFragment.sendHandlerMessage(msg, 3000L);
        }
    }

    /**
     * bindstatus 1 opens the bind fragment with LOGIN_BIND, and 2 opens it with LOGIN_BIND_FORCE.
     * Every other value, including 0, 3 and any unexpected number, opens the main activity in the
     * current task with type LOGIN.
     */
    public void goMain(NSLoginRspInfo info) {
        if (info.getBindstatus() == 0) {
            NSMainFragmentBundleInfo mainFragmentBundleInfo  = new NSMainFragmentBundleInfo();
            mainFragmentBundleInfo.setType(NSMainFragmentBundleInfo.LOGIN);
            NSRouter.navigateToActivity(mBaseFragment.mActivity, "/tordara/activity/main", mainFragmentBundleInfo, NSRouter.OpenTarget._SELF);
        } else if (info.getBindstatus() == 1) {
            NSGetIdentifyCodeBundleInfo loginBindBundleInfo = new NSGetIdentifyCodeBundleInfo();
            loginBindBundleInfo.setType(NSGetIdentifyCodeBundleInfo.LOGIN_BIND);
            NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", loginBindBundleInfo);
        } else if (info.getBindstatus() == 2) {
            NSGetIdentifyCodeBundleInfo loginBindForceBundleInfo = new NSGetIdentifyCodeBundleInfo();
            loginBindForceBundleInfo.setType(NSGetIdentifyCodeBundleInfo.LOGIN_BIND_FORCE);
            NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", loginBindForceBundleInfo);
        } else if (info.getBindstatus() == 3) {
            NSMainFragmentBundleInfo mainFragmentBundleInfo  = new NSMainFragmentBundleInfo();
            mainFragmentBundleInfo.setType(NSMainFragmentBundleInfo.LOGIN);
            NSRouter.navigateToActivity(mBaseFragment.mActivity, "/tordara/activity/main", mainFragmentBundleInfo, NSRouter.OpenTarget._SELF);
        } else {
            NSMainFragmentBundleInfo mainFragmentBundleInfo  = new NSMainFragmentBundleInfo();
            mainFragmentBundleInfo.setType(NSMainFragmentBundleInfo.LOGIN);
            NSRouter.navigateToActivity(mBaseFragment.mActivity, "/tordara/activity/main", mainFragmentBundleInfo, NSRouter.OpenTarget._SELF);
        }
    }

    /**
     * The database is cleared only while the fragment is alive. The policy checks then read the
     * cached login info: modifypwdnow 1 prompts for a password change; autologin 0 enters the main
     * page after 1000 ms; autologin 1 or any other value opens the login page.
     */
    private void welcomStartProcess() {
        if (null != mBaseFragment) {
            NSGlobalSet.getInstance().clearDataBase();
        }
        if (NSGlobalSet.getLoginInfo().getPolicies().getModifypwdnow() == 1) {//需要立即修改密码
            goToModifyPasswordPageConfirm();
            return;
        }
        // The autologin 0 branch repeats the module, IM and policy setup that startProcess does,
        // because no login request was sent on this path.
        if (NSGlobalSet.getLoginInfo().getPolicies().getAutologin() == 0) { //设置默认进入 自动登录
            if (null != mBaseFragment) {
                NSGlobalSet.saveModuleInfo(mBaseFragment.mActivity);
                NSGlobalSet.loadModuleInfo(mBaseFragment.mActivity);

                NSServiceProviders.getIMService().initAndLoginIm();
                // 拿政策
                NSSDKBridge.getInstance().sendGetPoliciesReq();
                mBaseFragment.sendHandlerMessage(GOMAINPAGDELAYED, 1000L);
            }
        } else if (NSGlobalSet.getLoginInfo().getPolicies().getAutologin() == 1) { //设置手动登录
            if (null != mDelegate) {
                mDelegate.gotoLoginPage();
            }
        } else { //设置默认
            if (null != mDelegate) {
                mDelegate.gotoLoginPage();
            }
        }
    }

    /**
     * Does nothing after onDestroy. The dialog cannot be cancelled, and its single button hands
     * control to mDelegate.gotoModifyPasswordPage().
     */
    private void goToModifyPasswordPageConfirm() {
        if (null == mBaseFragment) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mBaseFragment.mActivity)
                .setTitle(mBaseFragment.getString(R.string.ns_login_modifypassword_dialog_title))
                .setMessage(
                        mBaseFragment.getString(R.string.ns_login_modifypassword_dialog_message))
                .setPositiveButton(
                        mBaseFragment.getString(R.string.ns_login_modifypassword_dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDelegate.gotoModifyPasswordPage();
                            }
                        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    // 登录成功后需要存储的信息
    private void cacheUserLoginInfo(NSLoginRspInfo rsp) {
        if (null == mBaseFragment) {
            return;
        }
        if (NSStringUtils.areNotEmpty(rsp.getSessionid())) {
            NSAppPreferences.getInstance().saveSessionId(rsp.getSessionid());
            NSAppPreferences.getInstance().saveSessionTimestamp(System.currentTimeMillis());
        }
        NSLoginRspInfo.UserInfo userInfo = rsp.getUserinfo();
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                NSAppPreferences.getInstance().saveUsername(userInfo.getUsername());
            }

            if (!TextUtils.isEmpty(userInfo.getImaccount())) {
                NSAppPreferences.getInstance().saveImAccount(userInfo.getImaccount());
            }

            if (!TextUtils.isEmpty(userInfo.getSkey())) {
                NSAppPreferences.getInstance().saveSkey(userInfo.getSkey());
            }
        }
        // Saved without an emptiness check, so an empty login id in the response replaces the
        // stored one.
        NSAppPreferences.getInstance().saveLoginId(rsp.getLoginid());

        if (null != info) {
            if (!TextUtils.isEmpty(info.password)) {
                NSAppPreferences.getInstance().savePassword(info.password);
            }
            if (!TextUtils.isEmpty(info.handsetid)) {
                NSAppPreferences.getInstance().saveHandsetId(info.handsetid);
            }
            if (!TextUtils.isEmpty(info.ecid)) {
                NSAppPreferences.getInstance().saveEcid(info.ecid);
            }
        }
        cacheSsoInfo(rsp);
    }

    /**
     * Skipped when no login request exists, so the welcome path never rewrites the file. Otherwise
     * the existing file is deleted and a fresh JSON object is written.
     */
    private void cacheSsoInfo(NSLoginRspInfo rsp) {
        if (null == info) {
            return;
        }
        String path = NSUtils.getSysFilePath("sys", "setting.sso");
        File file = new File(path);
        file.delete();

        JSONObject ssoInfo = new JSONObject();
        ssoInfo.put("loginid", rsp.getLoginid());
        ssoInfo.put("username",
                null != rsp.getUserinfo() ? rsp.getUserinfo().getUsername() : info.loginid);
        ssoInfo.put("password", info.getPassword());
        ssoInfo.put("handsetid", info.getHandsetid());
        ssoInfo.put("ecid", info.getEcid());
        // A throwaway request with null info is created only to read the base URL that login
        // requests use.
        NSLoginReqEvent eventtmp = new NSLoginReqEvent(null);
        ssoInfo.put("baseurl", eventtmp.getBaseUrl());
        NSFileUtils.writeFile(path, ssoInfo.toString(), mBaseFragment.getContext());
    }

    /**
     * Builds a new spinner dialog on each call, replacing the stored reference. It cannot be
     * dismissed by the back key or by touching outside it, so only a DIALOG_CLOSE message closes
     * it.
     */
    private void showProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);//设置Dialog不可取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        progressDialog.setMessage(context.getResources().getString(R.string.ns_login_destory_dialog_message));
        progressDialog.show();//显示
    }
}
