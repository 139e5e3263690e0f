/*
 * Drives a login screen with two modes, username/password and SMS code, switched through the
 * loginType field, plus a QR scan that fills in credentials and, when needed, server settings.
 * Clicks go through onViewClicked. A login attempt is debounced in login(), checked against phone
 * and storage permissions, and then continues in requestPermissionRes to initLoginData. That
 * method validates the visible fields, AES-encrypts the secret and hands an NSLoginInfo to the
 * presenter. The presenter answers through the NSLoginFragmentView callbacks, which store the SMS
 * requestId, start the resend countdown, toggle the login button and navigate. A login or code
 * request goes out only when the NSGlobal server settings have an IP; otherwise the settings page
 * opens.
 */
package com.obvivex.tordara.fragment.login;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSSettingBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.mvp.bean.NSLoginBean;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.base.net.modifypassword.bean.NSModifyPasswordBundleInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.event.NSPageEvent;
import com.obvivex.tordara.mvp.presenter.impl.NSLoginFragmentPresenterImpl;
import com.obvivex.tordara.mvp.view.fragment_view.NSLoginFragmentView;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSLoginFragmentNew extends NSBaseMvpFragment<NSLoginFragmentPresenterImpl> implements NSLoginFragmentView<NSLoginBean> {
    /**
     * Values for loginType, also copied into NSLoginInfo.logintype so the presenter knows which
     * credential the password field holds.
     */
    private static final int SMS_TYPE = 1;
    private static final int USERNAME_TYPE = 0;
    @BindView(R.id.ns_img_back)
    TextView nsImgBack;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.ns_img_setting)
    TextView nsImgSetting;
    @BindView(R.id.ns_login_et_account)
    EditText nsLoginEtAccount;
    @BindView(R.id.ns_login_et_password)
    EditText nsLoginEtPassword;
    @BindView(R.id.ns_login_button)
    TextView nsLoginButton;
    @BindView(R.id.ns_login_forget)
    TextView nsLoginForget;
    @BindView(R.id.ns_login_register)
    TextView nsLoginRegister;
    @BindView(R.id.ns_login_type)
    TextView nsLoginType;

    @BindView(R.id.ns_login_sms_phone_value)
    EditText nsLoginSmsPhoneValue;
    @BindView(R.id.ns_login_sms_code_value)
    EditText nsLoginSmsCodeValue;
    @BindView(R.id.ns_login_sms_code_time)
    TextView nsLoginSmsCodeTime;
    @BindView(R.id.ns_login_password_ll)
    LinearLayout nsLoginPasswordLl;
    @BindView(R.id.ns_login_sms_ll)
    LinearLayout nsLoginSmsLl;

    /**
     * Starts at 0 (USERNAME_TYPE) in initView and flips only through changeLoginType, so it always
     * matches which input block is visible.
     */
    private int loginType;
    /**
     * Set only by getIdentifyCodeSuccess and sent as the login id for SMS login; it is null if no
     * code was requested since the view was created.
     */
    private String requestId;
    private int countDownTime;
    private String registerUrl;

    /**
     * Time in milliseconds of the last accepted login click; starting at 0 means the first click
     * always passes the debounce in login().
     */
    private long lastClickTime = 0;
    /**
     * Held so onDestroyView can release the ButterKnife bindings; after unbind the bound view
     * fields are null.
     */
    Unbinder unbinder;

    /**
     * Holds the latest SMS resend countdown so onDestroyView can cancel it before the views go
     * away.
     */
    CountDownTimer timer;

    /**
     * Arguments are set to an empty Bundle, so the fragment carries no parameters of its own.
     */
    public static NSLoginFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        NSLoginFragmentNew fragment = new NSLoginFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * loginSuccess disables the login button, so it is re-enabled whenever the fragment becomes
     * visible again; otherwise a return to this page would leave login dead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            nsLoginButton.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        nsLoginButton.setClickable(true);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_login);
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initView, because initView touches nsImgSetting and
        // nsLoginRegister.
        View view = inflater.inflate(R.layout.ns_fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The presenter is asked to set up data first; the view-side initData below is the
        // callback that fills and arranges the fields.
        mPresenter.initData();
        loginType = 0;
        if (NSSDKApplication.editableServerInfo) {
            nsImgSetting.setVisibility(View.VISIBLE);
        } else {
            nsImgSetting.setVisibility(View.GONE);
        }
        if (NSSDKApplication.showRegisterButton) {
            nsLoginRegister.setVisibility(View.VISIBLE);
            // Captured once here; the register click later uses this value, and the button is only
            // visible when this branch ran.
            registerUrl = NSSDKApplication.registerUrl;
        } else {
            nsLoginRegister.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected NSLoginFragmentPresenterImpl initInjector() {
        return new NSLoginFragmentPresenterImpl(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are forwarded as-is, so all handler logic sits in the presenter.
        mPresenter.initHandler(msg);
    }

    @Override
    protected void requestPermissionRes(int requestCode, int resultCode) {
        super.requestPermissionRes(requestCode, resultCode);
        // 0 means all requested permissions were granted
        if (resultCode == 0) {
            // Login goes on only after this setup step; with any other resultCode the attempt
            // simply ends and the user must tap again.
            NSServiceProviders.getBemailService().initBemail();
            initLoginData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The timer is cancelled here as well, because its callbacks would otherwise keep running
        // after the bound views were cleared.
        mPresenter.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @OnClick({R.id.ns_img_back, R.id.ns_img_setting, R.id.ns_login_button, R.id.ns_login_forget, R.id.ns_login_sms_code_time, R.id.ns_login_register, R.id.ns_login_type, R.id.scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ns_img_back:
                // Navigation happens before finish() so the next page is requested while this
                // activity still exists.
                gotoLoginPage();
                mActivity.finish();
                break;
            case R.id.ns_img_setting:
                goSetting();
                break;
            case R.id.ns_login_button:
                login();
                break;
            case R.id.ns_login_forget:
                // The online reset page needs both the feature flag and a non-empty URL; if either
                // is missing, only a tip toast is shown.
                if (NSSDKApplication.enableForgetPasswordOnline && NSStringUtils.isNotEmpty(NSSDKApplication.forgetPasswordUrl)) {
                    NSWebviewBundle webviewBundle = new NSWebviewBundle(NSSDKApplication.forgetPasswordUrl);
                    NSAppParam appParam = new NSAppParam();
                    // Same web view parameters as the register path below, so both pages open in
                    // the in-app web view with the same flags.
                    appParam.jssdkflag = 1;
                    appParam.hiddentitlebutton = 1;
                    webviewBundle.nsAppParam = appParam;
                    NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", webviewBundle);
                } else {
                    NSToast.show(R.string.ns_login_forget_tip);
                }
                break;
            case R.id.ns_login_register:
                NSWebviewBundle webviewBundle = new NSWebviewBundle(registerUrl);
                NSAppParam appParam = new NSAppParam();
                appParam.jssdkflag = 1;
                appParam.hiddentitlebutton = 1;
                webviewBundle.nsAppParam = appParam;
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", webviewBundle);
                break;
            case R.id.ns_login_sms_code_time:
                NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                // A code can only be requested against a configured server; without an IP the user
                // is sent to settings instead. An empty phone number is ignored without feedback.
                if (oaSetInfo != null && !NSStringUtils.isEmpty(oaSetInfo.getIp())) {
                    if (mPresenter != null) {
                        String phoneNumber = nsLoginSmsPhoneValue.getText().toString();
                        if (NSStringUtils.areNotEmpty(phoneNumber)) {
                            mPresenter.getIdentifyCode(phoneNumber);
                        }
                    }
                } else {
                    goSetting();
                }
                break;
            case R.id.ns_login_type:
                changeLoginType();
                break;
            case R.id.scan:
                NSBarcodeScanner.show(getChildFragmentManager(), new NSBarcodeScanner.OnScanResultListener() {
                    @Override
                    public boolean onScanResult(String scanResult, String codeType) {
                        // Only QR payloads with this exact prefix count as login codes; anything
                        // else, including an empty result, gives the unknown barcode toast.
                        if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("local://qrconnect?appid=tordara_login")) {
                            // Forces password mode so the account and password fields that are
                            // filled below are the visible ones used by initLoginData.
                            if (loginType != USERNAME_TYPE) {
                                changeLoginType();
                            }
                            Uri uri = Uri.parse(scanResult);
                            String host = uri.getQueryParameter("host");
                            String port = uri.getQueryParameter("port");
                            String ecid = uri.getQueryParameter("ecid");
                            String username = uri.getQueryParameter("username");
                            String password = uri.getQueryParameter("initialpwd");
                            NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                            if (oaSetInfo == null) {
                                oaSetInfo = new NSOaSetInfo();
                            }
                            // Server settings from the code are written only when the stored ones
                            // are incomplete (empty IP, port 0 or empty ecid); a fully configured
                            // server is kept and only the credentials are used.
                            if (TextUtils.isEmpty(oaSetInfo.getIp()) || oaSetInfo.getPort() == 0 || TextUtils.isEmpty(oaSetInfo.getEcid())) {
                                int portValue;
                                try {
                                    // A missing port parameter gives null, and
                                    // Integer.parseInt(null) also throws NumberFormatException, so
                                    // that case shows the same toast and saves nothing.
                                    portValue = Integer.parseInt(port);
                                } catch (NumberFormatException e) {
                                    NSToast.show(R.string.ns_app_unknown_barcode);
                                    return true;
                                }
                                oaSetInfo.setIp(host);
                                oaSetInfo.setPort(portValue);
                                oaSetInfo.setEcid(ecid);
                                NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
                            }
                            nsLoginEtAccount.setText(username);
                            nsLoginEtPassword.setText(password);
                            // Goes through the normal debounced, permission-checked path, exactly
                            // like a button tap.
                            login();
                        } else {
                            NSToast.show(R.string.ns_app_unknown_barcode);
                        }
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * The label shows the mode the user can switch to: in SMS mode it reads password login, and
     * the other way round.
     */
    private void changeLoginType() {
        if (loginType == USERNAME_TYPE) {
            nsLoginType.setText(getText(R.string.ns_login_password_login));
            nsLoginPasswordLl.setVisibility(View.GONE);
            nsLoginSmsLl.setVisibility(View.VISIBLE);
            loginType = SMS_TYPE;
        } else if (loginType == SMS_TYPE) {
            nsLoginType.setText(getText(R.string.ns_login_sms_login));
            nsLoginPasswordLl.setVisibility(View.VISIBLE);
            nsLoginSmsLl.setVisibility(View.GONE);
            loginType = USERNAME_TYPE;
        }
    }

    /**
     * Reached only after permissions are granted. It reads the block that matches loginType, stops
     * at the first empty field with a toast and focus on that field, and sends one request to the
     * presenter.
     */
    private void initLoginData() {
        String encryptedPassword;
        NSLoginInfo loginInfo;
        String account;
        String password;
        String phoneNumber;
        String phoneNumberPwd;
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        // Without a configured server IP nothing is validated and the settings page opens.
        if (oaSetInfo != null && !NSStringUtils.isEmpty(oaSetInfo.getIp())) {
            loginInfo = new NSLoginInfo();
            if (loginType == USERNAME_TYPE) {
                account = nsLoginEtAccount.getText().toString();
                password = nsLoginEtPassword.getText().toString();
                if (NSStringUtils.isEmpty(account)) {
                    NSToast.show(R.string.ns_sdk_no_account_text);
                    nsLoginEtAccount.requestFocus();
                    return;
                }
                if (NSStringUtils.isEmpty(password)) {
                    NSToast.show(R.string.ns_sdk_no_account_pwd_text);
                    nsLoginEtPassword.requestFocus();
                    return;
                }
                loginInfo.loginid = account;
                encryptedPassword = "";
                try {
                    encryptedPassword = NSKAesUtil.encrypt(password);
                } catch (Exception e) {
                }
                loginInfo.password = encryptedPassword;
                // logintype is set from the same constants the mode uses, so the request reflects
                // which block was read.
                loginInfo.logintype = USERNAME_TYPE;
            } else if (loginType == SMS_TYPE) {
                phoneNumber = nsLoginSmsPhoneValue.getText().toString();
                phoneNumberPwd = nsLoginSmsCodeValue.getText().toString();
                if (NSStringUtils.isEmpty(phoneNumber)) {
                    NSToast.show(R.string.ns_sdk_no_phone_text);
                    nsLoginSmsPhoneValue.requestFocus();
                    return;
                }
                if (NSStringUtils.isEmpty(phoneNumberPwd)) {
                    NSToast.show(R.string.ns_sdk_no_phone_pwd_text);
                    nsLoginSmsCodeValue.requestFocus();
                    return;
                }
                // For SMS the login id is the requestId from the code response, not the typed
                // phone number; the typed code is the encrypted password.
                loginInfo.loginid = requestId;
                encryptedPassword = "";
                try {
                    encryptedPassword = NSKAesUtil.encrypt(phoneNumberPwd);
                } catch (Exception e) {
                }
                loginInfo.password = encryptedPassword;
                loginInfo.logintype = SMS_TYPE;
            }
            if (mPresenter != null) {
                mPresenter.loginReq(loginInfo);
            }
        } else {
            goSetting();
        }
    }


    /**
     * Opens the settings fragment with type 0; the fragment itself is not closed.
     */
    void goSetting() {
        NSSettingBundleInfo bundle = new NSSettingBundleInfo();
        bundle.type = 0;
        NSRouter.navigateToFragment("/more/tordara/more/setting/fragment", bundle);
    }

    void login() {
        long clickTime = System.currentTimeMillis();
        // Debounce: with clicks at 5000 and 5800 ms, the second is dropped (800 is not more than
        // 1000). lastClickTime changes only on accepted clicks, so a tap at 6001 passes.
        if (clickTime - lastClickTime > 1000) {
            lastClickTime = clickTime;
            String[] per = getPermissions();
            // Request code 121 and the rationale text go to the base class; the flow resumes in
            // requestPermissionRes.
            requestPermission(per, 121, NSUtils.getString(mActivity, R.string.ns_sdk_dialog_phone_content_permissions));
        }
    }

    /**
     * Collects only the missing permission groups by growing the array with copyOf plus arraycopy.
     * If PHONE is missing and STORAGE is granted, only the PHONE entries are returned; if both are
     * granted, the result is an empty array.
     */
    String[] getPermissions() {
        String[] permissions = new String[]{};
        List<String[]> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(NSPermissionsUtils.PHONE);
        requestPermissionList.add(NSPermissionsUtils.STORAGE);
        for (String[] perms : requestPermissionList) {
            if (!EasyPermissions.hasPermissions(mActivity, perms)) {
                int length = permissions.length;
                permissions = Arrays.copyOf(permissions, length + perms.length);
                System.arraycopy(perms, 0, permissions, length, perms.length);
            }
        }
        return permissions;
    }

    @Override
    public void loginSuccess(NSLoginBean loginBean) {
        // Prevents a second submit while the presenter finishes the login; onResume,
        // onHiddenChanged and releaseLoginButtonClick turn it back on.
        nsLoginButton.setClickable(false);
    }

    @Override
    public void gotoModifyPasswordPage() {
        NSModifyPasswordBundleInfo bundleInfo = new NSModifyPasswordBundleInfo();
        bundleInfo.type = 1;
        NSRouter.navigateToActivity(mActivity, "/more/tordara/more/modifypwd/activity", bundleInfo);
    }

    @Override
    public void getIdentifyCodeSuccess(NSLoginBean loginBean) {
        NSGetIdentifyCodeRspInfo getIdentifyCodeRspInfo = loginBean.getNsGetIdentifyCodeRspInfo();
        // These are stored before the countdown starts, so a later SMS login uses this requestId.
        requestId = getIdentifyCodeRspInfo.getRequestid();
        countDownTime = getIdentifyCodeRspInfo.getTime();
        startCountDown();
    }

    @Override
    public void loginError(NSLoginBean loginBean) {

    }

    @Override
    public void getIdentifyCodeError(NSLoginBean loginBean) {

    }

    @Override
    public boolean onBackPressedSupport() {
        // When the login was started from another app, back sends the whole task to the background
        // instead of popping this page, and the event is consumed.
        if (NSLoginFragmentInteractor.sFromThirdPartyApp) {
            mActivity.moveTaskToBack(true);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void backLastPage() {
        // The page event is posted before finish() so subscribers hear of it while the activity
        // still exists.
        NSPageEvent pageEvent = new NSPageEvent();
        EventBus.getDefault().post(pageEvent);
        mActivity.finish();
    }

    /**
     * Called back during setup. It prefills the saved login id and puts the keyboard on the first
     * field still to fill: the password field when a CA login locks the account, otherwise the
     * account field.
     */
    @Override
    public void initData() {
        String loginId = NSAppPreferences.getInstance().getLoginId();
        if (NSStringUtils.areNotEmpty(loginId)) {
            nsLoginEtAccount.setText(loginId);
        }
        if (mModuleInfo != null && NSStringUtils.areNotEmpty(loginId) && mModuleInfo.isFromCaLogin()) {
            nsLoginEtAccount.setEnabled(false);
            NSKeyboardUtil.openKeyboard(mActivity, nsLoginEtPassword);
        } else {
            NSKeyboardUtil.openKeyboard(mActivity, nsLoginEtAccount);
        }
        // A CA login shows the back button and hides scanning; a normal login does the reverse.
        if (mModuleInfo != null && mModuleInfo.isFromCaLogin()) {
            nsImgBack.setVisibility(View.VISIBLE);
            scan.setVisibility(View.GONE);
        } else {
            nsImgBack.setVisibility(View.GONE);
            scan.setVisibility(View.VISIBLE);
        }
        // The mode switch is hidden when there are no server settings or SMS login is disabled;
        // otherwise it keeps its layout visibility.
        if (NSGlobal.getInstance().getOaSetInfo() != null) {
            if (!NSSDKApplication.smsloginenable) {
                nsLoginType.setVisibility(View.GONE);
            }
        } else {
            nsLoginType.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseLoginButtonClick(boolean flag) {
        // Null check needed because the presenter may call this after onDestroyView has unbound
        // the button.
        if (this.nsLoginButton != null) {
            this.nsLoginButton.setClickable(flag);
        }
    }

    private void startCountDown() {
        // Runs 60 s with 1 s ticks. The label shows whole seconds by integer division, so 42500 ms
        // reads 42, and the button stays unclickable until onFinish makes it clickable again.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The views may already be unbound when a tick arrives, so every update is
                // guarded.
                if (nsLoginSmsCodeTime != null) {
                    nsLoginSmsCodeTime.setText(millisUntilFinished / 1000 + getResources().getString(R.string.ns_login_sms_code_second));
                    nsLoginSmsCodeTime.setTextColor(getResources().getColor(R.color.ns_sdk_sms_gray_text_color));
                    nsLoginSmsCodeTime.setBackground(getResources().getDrawable(R.drawable.ns_sdk_sms_bg_gray));
                    nsLoginSmsCodeTime.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (nsLoginSmsCodeTime != null) {
                    nsLoginSmsCodeTime.setText(getResources().getString(R.string.ns_login_sms_code_resend));
                    nsLoginSmsCodeTime.setTextColor(getResources().getColor(R.color.ns_sdk_sms_dark_text_color));
                    nsLoginSmsCodeTime.setBackground(getResources().getDrawable(R.drawable.ns_sdk_sms_bg_dark));
                    nsLoginSmsCodeTime.setClickable(true);
                }
            }
        }.start();
    }
}
