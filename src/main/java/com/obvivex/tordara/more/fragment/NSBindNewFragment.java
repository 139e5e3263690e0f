/*
 * Lets the user enter a new phone number to bind and asks the server to text a verification code
 * to it. The bind type in the bundle info sets the title-bar buttons, the code-request type, and
 * whether the page may be closed. A forced welcome bind blocks close and back and turns the left
 * button into logout, while a login bind lets the user skip to the main activity. Next posts
 * GETIDENTIFYCODE, handleMessage sends the request, and a good Command_GET_IDENTIFY_CODE reply
 * routes to the code page with request id, time, type and phone.
 */
package com.obvivex.tordara.more.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.net.checkidentifycode.bean.NSCheckIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeReqInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeRspInfo;
import com.obvivex.tordara.base.net.getidentifycode.req.NSGetIdentifyCodeReq;
import com.obvivex.tordara.base.net.getidentifycode.rsp.NSGetIdentifyCodeRsp;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.net.logout.req.NSLogoutReq;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.net.okgo.model.Response;

@Route(path = "/more/tordara/more/bind/new/fragment")
public class NSBindNewFragment extends NSBaseBackFragment {

    /**
     * Set in initView by ButterKnife.bind and released in onDestroyView, after which the bound
     * views are null.
     */
    Unbinder unbinder;

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_more_bind_new_phone)
    EditText nsMoreBindNewPhone;

    /**
     * 获取短信验证码bean
     */
    NSGetIdentifyCodeBundleInfo nsGetIdentifyCodeBundleInfo;

    /**
     * The arguments bundle starts empty; the bind type is read from mNSBaseBundleInfo, not from
     * these arguments.
     */
    public static NSBindNewFragment newInstance() {
        Bundle args = new Bundle();
        NSBindNewFragment fragment = new NSBindNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_bind_new_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_phone_bind_new_title);
        nsTitleBar.rightText.setText(R.string.ns_more_phone_bind_new_next);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        // Next stays disabled until mTextWatcher sees a non-blank number.
        nsTitleBar.rightText.setEnabled(false);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enable rule trims but this check does not; since a disabled view gets no
                // clicks, only non-blank input normally reaches here.
                if (NSStringUtils.areNotEmpty(nsMoreBindNewPhone.getText().toString())) {
                    // 获取验证码
                    sendHandlerMessage(GETIDENTIFYCODE);
                }
            }
        });
        NSKeyboardUtil.openKeyboard(mActivity, nsMoreBindNewPhone);
        // mTextWatcher is a field initializer, so it already exists when this runs.
        nsMoreBindNewPhone.addTextChangedListener(mTextWatcher);
        if (null != mNSBaseBundleInfo) {
            // The cast requires the bundle info to be an NSGetIdentifyCodeBundleInfo; any other
            // subtype throws ClassCastException.
            nsGetIdentifyCodeBundleInfo = (NSGetIdentifyCodeBundleInfo) mNSBaseBundleInfo;
            // For LOGIN_BIND and WELCOME_BIND the back arrow becomes a skip label;
            // WELCOME_BIND_FORCE and other types keep the arrow.
            if (nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.LOGIN_BIND ||
                    nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.WELCOME_BIND) {
                nsTitleBar.leftImage.setVisibility(View.GONE);
                nsTitleBar.leftText.setText(R.string.ns_more_phone_bind_new_skip);
                nsTitleBar.leftText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void closeWindow() {
        if (null != nsGetIdentifyCodeBundleInfo) {
            // A forced welcome bind makes closeWindow do nothing, so the page stays open; every
            // other type, and no bundle info at all, closes normally.
            if (nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.WELCOME_BIND_FORCE) {
            } else {
                super.closeWindow();
            }
        } else {
            super.closeWindow();
        }
    }

    /**
     * On a login bind the left button skips straight to the main activity. On a forced welcome
     * bind it sends a logout request through message LOGOUT instead of closing, and sends nothing
     * if no OA settings are loaded.
     */
    @Override
    public void onLeftButtonClick() {
        if (null != nsGetIdentifyCodeBundleInfo) {
            if (nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.LOGIN_BIND) {
                startProcess();
            } else if (nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.WELCOME_BIND_FORCE) {
                NSOaSetInfo nsOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                if (nsOaSetInfo != null) {
                    NSLogoutReq nsLogoutReq = new NSLogoutReq(nsOaSetInfo.getIp(), nsOaSetInfo.getPort());
                    Message message = new Message();
                    // 注销
                    message.what = LOGOUT;
                    // handleMessage has no LOGOUT case, so this message falls through to
                    // super.handleMessage with the request in msg.obj.
                    message.obj = nsLogoutReq;
                    sendHandlerMessage(message);
                }
            } else {
                super.onLeftButtonClick();
            }
        } else {
            super.onLeftButtonClick();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (null != nsGetIdentifyCodeBundleInfo) {
            // Returning true consumes the back press, so a forced welcome bind cannot be left with
            // back.
            if (nsGetIdentifyCodeBundleInfo.getType() == NSCheckIdentifyCodeBundleInfo.WELCOME_BIND_FORCE) {
                return true;
            } else {
                return super.onBackPressedSupport();
            }
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind would throw, as the binding class nulls its
        // target on the first.
        unbinder.unbind();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 获取验证码
            case GETIDENTIFYCODE:
                NSGetIdentifyCodeReqInfo nsGetIdentifyCodeReqInfo = new NSGetIdentifyCodeReqInfo();
                // Type 3 is sent only for SETTING_BIND_CHANGE and 1 for any other bind type; with
                // no bundle info setType is never called.
                if (null != nsGetIdentifyCodeBundleInfo) {
                    if (nsGetIdentifyCodeBundleInfo.getType() == NSGetIdentifyCodeBundleInfo.SETTING_BIND_CHANGE) {
                        nsGetIdentifyCodeReqInfo.setType(3);
                    } else {
                        nsGetIdentifyCodeReqInfo.setType(1);
                    }
                }
                nsGetIdentifyCodeReqInfo.setPhonenumber(nsMoreBindNewPhone.getText().toString().trim());
                // Ecid comes from the global OA settings and loginid from the stored login info,
                // both read at send time.
                nsGetIdentifyCodeReqInfo.setEcid(NSGlobal.getInstance().getOaSetInfo().getEcid());
                nsGetIdentifyCodeReqInfo.setLoginid(NSGlobalSet.getLoginInfo().getLoginid());
                // The callback overrides only call through to NSGetIdentifyCodeRsp; the reply is
                // expected in the Command_GET_IDENTIFY_CODE case below.
                sendHttpMsg(new NSGetIdentifyCodeReq(nsGetIdentifyCodeReqInfo), new NSGetIdentifyCodeRsp() {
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
            // 获取验证码返回
            case NSResponseMsg.Command_GET_IDENTIFY_CODE:
                // A null or other-typed msg.obj fails instanceof and is dropped.
                if (msg.obj instanceof NSGetIdentifyCodeRsp) {
                    NSGetIdentifyCodeRsp nsGetIdentifyCodeRsp = (NSGetIdentifyCodeRsp) msg.obj;
                    if (nsGetIdentifyCodeRsp.isOK()) {
                        NSGetIdentifyCodeRspInfo nsGetIdentifyCodeRspInfo = nsGetIdentifyCodeRsp.getNSGetIdentifyCodeRspInfo();
                        String requestid = nsGetIdentifyCodeRspInfo.getRequestid();
                        int time = nsGetIdentifyCodeRspInfo.getTime();
                        NSCheckIdentifyCodeBundleInfo nsCheckIdentifyCodeBundleInfo = new NSCheckIdentifyCodeBundleInfo();
                        nsCheckIdentifyCodeBundleInfo.setRequestId(requestid);
                        nsCheckIdentifyCodeBundleInfo.setTime(time);
                        // The bind type is copied from nsGetIdentifyCodeBundleInfo, which must be
                        // set by this point.
                        nsCheckIdentifyCodeBundleInfo.setType(nsGetIdentifyCodeBundleInfo.getType());
                        // The phone is read from the field again and trimmed, so it is whatever
                        // the field holds when the reply arrives.
                        nsCheckIdentifyCodeBundleInfo.setPhone(nsMoreBindNewPhone.getText().toString().trim());
                        NSRouter.navigateToFragment("/more/tordara/more/bind/code/fragment", nsCheckIdentifyCodeBundleInfo);
                    } else {
                        String errorMsg = nsGetIdentifyCodeRsp.getResultMessage();
                        // When the server message is empty an empty text is shown instead.
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;
            default:
                // Unmatched messages, LOGOUT among them, go to the base class handler.
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 监听手机号码输入框，如果有输入，右上角按钮可点击
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String string = s.toString().trim();
                // Trimming means input of only spaces leaves next disabled, while "13" enables it.
                nsTitleBar.rightText.setEnabled(!TextUtils.isEmpty(string));
            }
        }
    };

    /**
     * 开始进行跳转
     */
    private void startProcess() {
        NSKeyboardUtil.closeKeyboard(mActivity);
        NSMainFragmentBundleInfo nsMainFragmentBundleInfo = new NSMainFragmentBundleInfo();
        nsMainFragmentBundleInfo.setType(NSMainFragmentBundleInfo.LOGIN);
        // Opens the main activity with type LOGIN in OpenTarget._SELF, after the keyboard is
        // closed.
        NSRouter.navigateToActivity(mActivity, "/tordara/activity/main", nsMainFragmentBundleInfo, NSRouter.OpenTarget._SELF);
    }
}
