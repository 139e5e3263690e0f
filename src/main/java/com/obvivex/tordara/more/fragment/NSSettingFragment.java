/*
 * Edits the server connection settings (IP, port and the ecid value) and, when vpnEnabled is set,
 * a VPN gateway, account and password, then applies them after a server-side config check.
 * initView fills the fields from a private copy of the global NSOaSetInfo made by cloneOaSetting,
 * and enables the title-bar save button only while IP, port and ecid are non-blank. Saving runs
 * doSetting, then for VPN userVpnlogin, onActivityResult and the VSGService callbacks in
 * stateChanged, then doSave, which posts CHECKCONFIG. handleMessage sends the check, and on a
 * successful reply saveSetting stores the values; settingBundleInfo.type decides whether the old
 * session is logged out first. The fragment registers as a VSGService listener in loadSetting and
 * unregisters in onDestroyView, both only when vpnEnabled is true.
 */
package com.obvivex.tordara.more.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSSettingBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.net.logout.req.NSLogoutReq;
import com.obvivex.tordara.base.net.setting.req.NSCheckConfigReqEvent;
import com.obvivex.tordara.base.net.setting.rsp.NSCheckConfigRsp;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.net.okgo.model.Response;
import com.torbezo.vpn.logic.VSGService;

/**
 * Reachable through ARouter by this path string; stateChanged receives VSGService login state
 * codes while this fragment is registered.
 */
@Route(path = "/more/tordara/more/setting/fragment")
public class NSSettingFragment extends NSBaseBackFragment implements VSGService.StateListener {

    /**
     * The bound views are filled by ButterKnife in onCreateView and set back to null when the
     * unbinder runs in onDestroyView. They are package-private because
     * NSSettingFragment_ViewBinding assigns them directly.
     */
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_setting_ip_value)
    EditText nsMoreSettingIp;
    @BindView(R2.id.ns_more_setting_port_value)
    EditText nsMoreSettingPort;
    @BindView(R2.id.ns_more_setting_ec_value)
    EditText nsMoreSettingEc;
    @BindView(R2.id.ns_more_setting_vpn_value)
    EditText nsMoreSettingVpnValue;
    @BindView(R2.id.ns_more_setting_account_value)
    EditText nsMoreSettingAccountValue;
    @BindView(R2.id.ns_more_setting_pwd_value)
    EditText nsMoreSettingPwdValue;
    /**
     * Shown in loadSetting only when vpnEnabled is true; otherwise it keeps the visibility the
     * layout gives it.
     */
    @BindView(R2.id.ns_layout_vpn)
    LinearLayout nsLayoutVpn;

    private static final String TAG = "tordara";
    /**
     * Request code for the VpnService consent activity; userVpnlogin also passes it to
     * onActivityResult directly when no consent is needed.
     */
    private static final int PREPARE_VPN_SERVICE = 0;


    /**
     * Type 0 saves and closes after a good config check; type 1 compares old and new values and
     * may log out the old session first. It defaults to 1 when no bundle info was passed in.
     */
    NSSettingBundleInfo settingBundleInfo;
    /**
     * Set from the ec field in doSetting and read later by doSave, the CHECKCONFIG request and
     * saveSetting, so doSetting must run before any of them.
     */
    private String ecid = "";
    /**
     * Session id captured in doSave before the check, so the type-1 path can still log out the
     * previous session after the new settings replace it.
     */
    private String oldSessionid = "";


    Unbinder unbinder;
    /**
     * Private copy made by cloneOaSetting. It supplies the "before" values for the type-1
     * comparison and is the object saveSetting fills and persists.
     */
    private NSOaSetInfo oaSetInfo = null;
    /**
     * Read once when the fragment is created; changes to the application flag afterwards are not
     * seen.
     */
    private boolean vpnEnabled = NSSDKApplication.qmxcenable;//是否启动集团vpn


    /**
     * Arguments are an empty Bundle; any settings type arrives through mNSBaseBundleInfo instead.
     */
    public static NSSettingFragment newInstance() {
        Bundle args = new Bundle();
        NSSettingFragment fragment = new NSSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_setting_fragment, container, false);
        // Binding must come before initView, which dereferences the bound views straight away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return attachToSwipeBack(view);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_server_setting);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initView() {
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_setting_title);
        nsTitleBar.rightText.setText(R.string.ns_more_setting_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSetting();
            }
        });

        if (mNSBaseBundleInfo != null) {
            // Bundle info passed in must be an NSSettingBundleInfo, or this cast throws
            // ClassCastException.
            settingBundleInfo = (NSSettingBundleInfo) mNSBaseBundleInfo;
            nsTitleBar.title.setText(R.string.ns_more_setting_title);
        } else {
            // With no bundle info, the page behaves as type 1 (compare, then log out on change).
            settingBundleInfo = new NSSettingBundleInfo();
            settingBundleInfo.type = 1;
        }

        // Loading runs before the watchers are attached, so the setText calls in loadSetting do
        // not trigger updateSaveBtnState; the explicit call below sets the initial button state
        // instead.
        loadSetting();

        //打开软键盘
        NSKeyboardUtil.openKeyboard(mActivity, nsMoreSettingIp);

        // Only IP, port and ecid are watched; the VPN fields never affect the save button, and
        // their emptiness is checked in doSetting.
        nsMoreSettingIp.addTextChangedListener(textWatcher);
        nsMoreSettingPort.addTextChangedListener(textWatcher);
        nsMoreSettingEc.addTextChangedListener(textWatcher);

        //设置保存按钮的状态
        updateSaveBtnState();

    }

    /**
     * Only afterTextChanged acts, re-evaluating the save button after every edit of a watched
     * field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveBtnState();
        }
    };

    /**
     * 设置保存按钮是否可用
     */
    private void updateSaveBtnState() {
        String ip = nsMoreSettingIp.getText().toString().trim();
        String port = nsMoreSettingPort.getText().toString().trim();
        String ec = nsMoreSettingEc.getText().toString().trim();
        boolean enabled = !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(ec);
        nsTitleBar.rightText.setEnabled(enabled);
    }

    //克隆一份OaSetting
    private void cloneOaSetting() {
        // Copies field by field into a new object, so edits to oaSetInfo leave the global settings
        // untouched until saveSetting publishes them.
        NSOaSetInfo globalSetInfo = NSGlobal.getInstance().getOaSetInfo();

        // A fresh object is created even when no global settings exist, in which case it keeps its
        // default values.
        oaSetInfo = new NSOaSetInfo();
        if (globalSetInfo != null) {
            oaSetInfo.setIp(globalSetInfo.getIp());
            oaSetInfo.setPort(globalSetInfo.getPort());
            oaSetInfo.setEcid(globalSetInfo.getEcid());
            oaSetInfo.setLanguage(globalSetInfo.getLanguage());
            oaSetInfo.setVpnIp(globalSetInfo.getVpnIp());
            oaSetInfo.setVpnAccount(globalSetInfo.getVpnAccount());
            oaSetInfo.setVpnPwd(globalSetInfo.getVpnPwd());

            oaSetInfo.setQmxcVpnEnable(globalSetInfo.isQmxcVpnEnable());
            oaSetInfo.setTordara_orgname(globalSetInfo.getTordara_orgname());

            oaSetInfo.setVoice(globalSetInfo.isVoice());
            oaSetInfo.setVibration(globalSetInfo.isVibration());
            oaSetInfo.setPush(globalSetInfo.isPush());
            oaSetInfo.setPushAvoid(globalSetInfo.isPushAvoid());

            oaSetInfo.setPushStartHour(globalSetInfo.getPushStartHour());
            oaSetInfo.setPushStartMinute(globalSetInfo.getPushStartMinute());
            oaSetInfo.setPushEndHour(globalSetInfo.getPushEndHour());
            oaSetInfo.setPushEndMinute(globalSetInfo.getPushEndMinute());
        }

    }

    public void loadSetting() {
        cloneOaSetting();
        // Registration happens here and not in onCreateView; onDestroyView undoes it under the
        // same vpnEnabled check.
        if (vpnEnabled) {
            VSGService.registerListener(this);
            nsLayoutVpn.setVisibility(View.VISIBLE);
        }

        if (oaSetInfo == null) {
            return;
        }

        // Each field is filled only when its stored value is present, so a port of 0 or less
        // leaves the port field blank.
        if (NSStringUtils.areNotEmpty(oaSetInfo.getIp())) {
            nsMoreSettingIp.setText(oaSetInfo.getIp());
        }
        if (oaSetInfo.getPort() > 0) {
            nsMoreSettingPort.setText(String.valueOf(oaSetInfo.getPort()));
        }
        if (NSStringUtils.areNotEmpty(oaSetInfo.getEcid())) {
            nsMoreSettingEc.setText(oaSetInfo.getEcid());
        }

        if (NSStringUtils.areNotEmpty(oaSetInfo.getVpnIp())) {
            nsMoreSettingVpnValue.setText(oaSetInfo.getVpnIp());
        }
        if (NSStringUtils.areNotEmpty(oaSetInfo.getVpnAccount())) {
            nsMoreSettingAccountValue.setText(oaSetInfo.getVpnAccount());
        }
        if (NSStringUtils.areNotEmpty(oaSetInfo.getVpnPwd())) {
            nsMoreSettingPwdValue.setText(oaSetInfo.getVpnPwd());
        }
    }

    /**
     * Fields are validated in a fixed order (IP, port, ecid, then the three VPN fields); the first
     * empty one gets a toast and focus, and nothing is saved. With VPN enabled doSave is not
     * called here; it runs from stateChanged once the VPN reports its connected state.
     */
    private void doSetting() {

        String ip = nsMoreSettingIp.getText().toString();
        String port = nsMoreSettingPort.getText().toString();
        // Stored in the field because doSave, the config request and saveSetting all read ecid
        // later.
        ecid = nsMoreSettingEc.getText().toString();

        if (NSStringUtils.isEmpty(ip)) {
            NSToast.show(R.string.ns_more_setting_ip_tip);
            nsMoreSettingIp.requestFocus();
        } else if (NSStringUtils.isEmpty(port)) {
            NSToast.show(R.string.ns_more_setting_port_tip);
            nsMoreSettingPort.requestFocus();
        } else if (NSStringUtils.isEmpty(ecid)) {
            NSToast.show(R.string.ns_more_setting_ec_tip);
            nsMoreSettingEc.requestFocus();
        } else if (vpnEnabled) {
            String vpnip = nsMoreSettingVpnValue.getText().toString();
            String vpnAccount = nsMoreSettingAccountValue.getText().toString();
            String vpnPwd = nsMoreSettingPwdValue.getText().toString();

            if (NSStringUtils.isEmpty(vpnip)) {
                NSToast.show(R.string.ns_more_setting_vpn_tip);
                nsMoreSettingVpnValue.requestFocus();
            } else if (NSStringUtils.isEmpty(vpnAccount)) {
                NSToast.show(R.string.ns_more_setting_vpn_account_tip);
                nsMoreSettingAccountValue.requestFocus();
            } else if (NSStringUtils.isEmpty(vpnPwd)) {
                NSToast.show(R.string.ns_more_setting_vpn_pwd_tip);
                nsMoreSettingPwdValue.requestFocus();
            } else {
                userVpnlogin();
            }
        } else {
            doSave();
        }

    }

    private void doSave() {
        String ip = nsMoreSettingIp.getText().toString();
        String port = nsMoreSettingPort.getText().toString();
        // Writes straight into the global settings object, not the oaSetInfo copy; a new object is
        // created if none exists yet.
        NSOaSetInfo globalSetInfo = NSGlobal.getInstance().getOaSetInfo();
        if (globalSetInfo == null) {
            globalSetInfo = new NSOaSetInfo();
        }
        globalSetInfo.setIp(ip);
        // Non-numeric port text falls back to 7443, matching saveSetting and the type-1
        // comparison.
        globalSetInfo.setPort(NSUtils.parseToInt(port, 7443));
        globalSetInfo.setEcid(ecid);

        if (vpnEnabled) {
            String vpnip = nsMoreSettingVpnValue.getText().toString();
            String vpnAccount = nsMoreSettingAccountValue.getText().toString();
            String vpnPwd = nsMoreSettingPwdValue.getText().toString();
            globalSetInfo.setVpnIp(vpnip);
            globalSetInfo.setVpnAccount(vpnAccount);
            globalSetInfo.setVpnPwd(vpnPwd);
        }

        // Language is carried over from the copy taken at load time.
        globalSetInfo.setLanguage(oaSetInfo.getLanguage());

        // Must be read before any later logout or save changes the stored session.
        oldSessionid = NSAppPreferences.getInstance().getSessionId();

        // The check is handled in handleMessage; its request uses the ecid field, not
        // globalSetInfo.
        sendHandlerMessage(CHECKCONFIG);

        NSGlobal.getInstance().setOaSetInfo(globalSetInfo);
    }

    /**
     * Reached only after a successful config check. It fills the oaSetInfo copy, takes the
     * language from preferences with "cn" as the default, publishes it as the global settings and
     * persists it through saveSettingInfo.
     */
    private void saveSetting() {
        String ip = nsMoreSettingIp.getText().toString();
        String port = nsMoreSettingPort.getText().toString();

        oaSetInfo.setIp(ip);
        oaSetInfo.setPort(NSUtils.parseToInt(port, 7443));
        oaSetInfo.setEcid(ecid);
        oaSetInfo.setLanguage(NSAppPreferences.getInstance().getLanguage("cn"));


        if (vpnEnabled) {
            String vpnip = nsMoreSettingVpnValue.getText().toString();
            String vpnAccount = nsMoreSettingAccountValue.getText().toString();
            String vpnPwd = nsMoreSettingPwdValue.getText().toString();
            oaSetInfo.setVpnIp(vpnip);
            oaSetInfo.setVpnAccount(vpnAccount);
            oaSetInfo.setVpnPwd(vpnPwd);
        }

        NSGlobal.getInstance().setOaSetInfo(oaSetInfo);
        NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
    }

    /**
     * CHECKCONFIG sends the config check; its result comes back as 1002 with the NSCheckConfigRsp
     * as obj. Other codes go to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CHECKCONFIG:

                //修改完地址，先检测地址是否连通
                sendHttpMsg(new NSCheckConfigReqEvent(ecid), new NSCheckConfigRsp() {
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


                break;
            case NSResponseMsg.Command_CheckConfig:
                // Other payloads under this code are ignored.
                if (msg.obj instanceof NSCheckConfigRsp) {
                    NSCheckConfigRsp checkRsp = (NSCheckConfigRsp) msg.obj;
                    if (checkRsp.isOK()) {
                        // Type 0 neither compares values nor logs out; it saves and closes.
                        if (settingBundleInfo.type == 0) {
                            saveSetting();
                            closeFragment();
                        } else if (settingBundleInfo.type == 1) {
                            // Type 1 compares the saved values with the fields. When nothing
                            // changed, the fragment just closes. Otherwise the old session is
                            // logged out against the old IP and port, then the new values are
                            // saved. The port is parsed the same way as when saving, falling
                            // back to 7443.
                            if (oaSetInfo.getIp().equals(nsMoreSettingIp.getText().toString())
                                    && oaSetInfo.getPort() == NSUtils.parseToInt(nsMoreSettingPort.getText().toString(), 7443)
                                    && oaSetInfo.getEcid().equals(nsMoreSettingEc.getText().toString())
                                    && (!vpnEnabled || (TextUtils.equals(oaSetInfo.getVpnIp(), nsMoreSettingVpnValue.getText().toString())
                                    && TextUtils.equals(oaSetInfo.getVpnAccount(), nsMoreSettingAccountValue.getText().toString())
                                    && TextUtils.equals(oaSetInfo.getVpnPwd(), nsMoreSettingPwdValue.getText().toString())))) {
                                closeFragment();
                            } else {
                                if(oaSetInfo != null ){
                                    //->需要退出旧的会话
                                    NSSDKApplication.appReload = true;
                                    //退出旧的服务器--》登录新的地址
                                    NSLogoutReq nsLogoutReq = new NSLogoutReq(oaSetInfo.getIp(), oaSetInfo.getPort());
                                    nsLogoutReq.setSessionId(oldSessionid);

                                    Message logoutMessage = new Message();
                                    logoutMessage.what = LOGOUT;
                                    logoutMessage.obj = nsLogoutReq;
                                    // LOGOUT is not handled in this class; it falls through to
                                    // super.handleMessage.
                                    sendHandlerMessage(logoutMessage);
                                }
                                // In this branch the fragment is left open after saving; only the
                                // unchanged case and type 0 close it.
                                saveSetting();
                            }
                        }

                    } else {
                        // On a failed check nothing is saved; the server's message is shown, or an
                        // empty toast when it has none.
                        String tipMsg = checkRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(tipMsg) ? "" : tipMsg);
                    }

                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }

    }


    @Override
    public void onDestroyView() {
        // The listener is removed after unbinding so stateChanged stops being called once the
        // bound views are gone.
        super.onDestroyView();
        unbinder.unbind();
        //vpn
        if (vpnEnabled) {
            VSGService.unregisterListener(this);
        }
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    private void userVpnlogin() {
        Intent intent = null;

        try {
            // prepare returns an Intent when the user must still grant VPN consent and null when
            // consent already exists; an IllegalStateException ends the login silently.
            intent = VpnService.prepare(getContext().getApplicationContext());
        } catch (IllegalStateException e) {
            return;
        }

        if (intent != null) {
            try {
                // If no activity can handle the consent Intent, the failure is only logged and the
                // login does not continue.
                startActivityForResult(intent, PREPARE_VPN_SERVICE);
            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, "vpn not supported");
            }
        } else {
            // Consent already exists, so the result handler is called directly to share the same
            // start path.
            onActivityResult(PREPARE_VPN_SERVICE, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PREPARE_VPN_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // Credentials and gateway are trimmed before being handed to VSGService; the port
                // is always the fixed string "443".
                Bundle bundle = new Bundle();
                bundle.putString("vsg_mode", "vsg_mode_nc");
                bundle.putString("vsg_authtype", "vsg_auth_password");
                bundle.putString("vsg_username", nsMoreSettingAccountValue.getText().toString().trim());
                bundle.putString("vsg_password", nsMoreSettingPwdValue.getText().toString().trim());
                bundle.putString("vsg_gateway", nsMoreSettingVpnValue.getText().toString().trim());
                bundle.putString("vsg_port", "443");

                // The progress bar stays up until stateChanged hides it, which happens only for
                // the states that call vpnLoginFail or the connected state.
                showProgressBar();
                VSGService.authStart(getContext(), bundle);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Maps VSGService state codes to toasts. Only some codes call vpnLoginFail; the case that
     * shows ns_more_setting_vpn_tip_connected also hides the bar and calls doSave. That case is
     * the only way the VPN branch of doSetting reaches the config check. Several codes, including
     * 0, do nothing, and any code not listed falls to the default toast.
     */
    @Override
    public void stateChanged(int state) {
        switch (state) {
            case -2147483618:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_user_no_acl);
                vpnLoginFail();
                break;
            case -2147483625:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_username_locked);
                vpnLoginFail();
                break;
            case -2147483615:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_online_over_license);
                vpnLoginFail();
                break;
            case -2147483646:
            case -2147483622:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_user_password_error);
                vpnLoginFail();
                break;
            case -2147483623:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_user_outof_valid_period);
                vpnLoginFail();
                break;
            case -2:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_resource_noexist_error);
                break;
            case -1:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_get_resource_error);
                break;
            case -3:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_gateway_unreachable_error);
                vpnLoginFail();
                break;
            case 0:
                break;
            case 128:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_frist_login_modify_psw);
                break;
            case 8:
            case 16:
            case 32:
            case 64:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_multifactor_need);
                break;
            case -1879048197:
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_need_sdkey_error);
                break;
            case -268435457: {
                //不做任何处理
            }
            break;
            case -268435460: {
                //不做任何处理
            }
            break;
            case -268435459: {
                NSToast.show(R.string.ns_more_setting_vpn_tip_connected);
                hideProgressBar();
                // The settings are saved only after the VPN connection succeeds, so the config
                // check runs over the VPN.
                doSave();
            }
            break;
            case -268435458: {
                //正在连接服务器
                NSToast.show(R.string.ns_more_setting_vpn_tip_connecting);
            }
            break;
            default:
                // Reached by every code not listed above, including ones VSGService adds later.
                NSToast.show(R.string.ns_more_setting_vpn_tip_auth_user_and_group_not_found);
                break;
        }
    }

    /**
     * Only hides the progress bar; the fields and the listener stay as they are so the user can
     * retry.
     */
    private void vpnLoginFail() {
        hideProgressBar();
    }
}
