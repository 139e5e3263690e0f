package com.obvivex.tordara.more.fragment;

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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.checkidentifycode.bean.NSCheckIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeReqInfo;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeRspInfo;
import com.obvivex.tordara.base.net.getidentifycode.req.NSGetIdentifyCodeReq;
import com.obvivex.tordara.base.net.getidentifycode.rsp.NSGetIdentifyCodeRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.net.bean.NSCheckIdentifyCodeReqInfo;
import com.obvivex.tordara.more.net.req.NSCheckIdentifyCodeReqEvent;
import com.obvivex.tordara.more.net.rsp.NSCheckIdentifyCodeRsp;

/**
 * Second step of binding a phone: the SMS code sent by NSBindNewFragment is typed and checked;
 * the server then binds the number. A new code can be asked for once the wait is over.
 */
@Route(path = "/more/tordara/more/bind/code/fragment")
public class NSBindCodeFragment extends NSBaseBackFragment {

    private static final int MSG_CHECK = 8706;
    private static final int MSG_RESEND = 8707;
    private static final int MSG_TICK = 8708;

    private NSTitleBar nsTitleBar;
    private TextView phoneView;
    private EditText codeView;
    private TextView resendView;

    private NSCheckIdentifyCodeBundleInfo bundleInfo;
    private int secondsLeft;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_bind_code_fragment, container, false);
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        phoneView = (TextView) view.findViewById(R.id.ns_more_bind_code_phone);
        codeView = (EditText) view.findViewById(R.id.ns_more_bind_code_value);
        resendView = (TextView) view.findViewById(R.id.ns_more_bind_code_resend);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_phone_bind_code_title);
        nsTitleBar.rightText.setText(R.string.ns_more_phone_bind_code_done);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setEnabled(false);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHandlerMessage(MSG_CHECK);
            }
        });
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nsTitleBar.rightText.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondsLeft <= 0) {
                    sendHandlerMessage(MSG_RESEND);
                }
            }
        });

        bundleInfo = (NSCheckIdentifyCodeBundleInfo) mNSBaseBundleInfo;
        phoneView.setText(getString(R.string.ns_more_phone_bind_code_sent, bundleInfo.getPhone()));
        startCountDown(bundleInfo.getTime());
        NSKeyboardUtil.openKeyboard(mActivity, codeView);
        return attachToSwipeBack(view);
    }

    private void startCountDown(int seconds) {
        secondsLeft = seconds;
        removeMessages(MSG_TICK);
        showCountDown();
        if (secondsLeft > 0) {
            sendHandlerMessage(MSG_TICK, 1000);
        }
    }

    private void showCountDown() {
        if (secondsLeft > 0) {
            resendView.setEnabled(false);
            resendView.setText(getString(R.string.ns_more_phone_bind_code_wait, secondsLeft));
        } else {
            resendView.setEnabled(true);
            resendView.setText(R.string.ns_more_phone_bind_code_resend);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                secondsLeft--;
                showCountDown();
                if (secondsLeft > 0) {
                    sendHandlerMessage(MSG_TICK, 1000);
                }
                break;
            case MSG_CHECK:
                NSCheckIdentifyCodeReqInfo checkInfo = new NSCheckIdentifyCodeReqInfo();
                checkInfo.setEcid(NSGlobal.getInstance().getOaSetInfo().getEcid());
                checkInfo.setLoginid(NSGlobalSet.getLoginInfo().getLoginid());
                checkInfo.setPhonenumber(bundleInfo.getPhone());
                checkInfo.setRequestid(bundleInfo.getRequestId());
                checkInfo.setIdentifycode(codeView.getText().toString().trim());
                checkInfo.setType(codeType());
                sendHttpMsg(new NSCheckIdentifyCodeReqEvent(checkInfo), new NSCheckIdentifyCodeRsp());
                break;
            case NSResponseMsg.Command_CHECK_IDENTIFY_CODE:
                if (msg.obj instanceof NSCheckIdentifyCodeRsp) {
                    NSCheckIdentifyCodeRsp rsp = (NSCheckIdentifyCodeRsp) msg.obj;
                    if (rsp.isOK()) {
                        onBound();
                    } else {
                        String errorMsg = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;
            case MSG_RESEND:
                NSGetIdentifyCodeReqInfo getInfo = new NSGetIdentifyCodeReqInfo();
                getInfo.setType(codeType());
                getInfo.setPhonenumber(bundleInfo.getPhone());
                getInfo.setEcid(NSGlobal.getInstance().getOaSetInfo().getEcid());
                getInfo.setLoginid(NSGlobalSet.getLoginInfo().getLoginid());
                sendHttpMsg(new NSGetIdentifyCodeReq(getInfo), new NSGetIdentifyCodeRsp());
                break;
            case NSResponseMsg.Command_GET_IDENTIFY_CODE:
                if (msg.obj instanceof NSGetIdentifyCodeRsp) {
                    NSGetIdentifyCodeRsp rsp = (NSGetIdentifyCodeRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSGetIdentifyCodeRspInfo rspInfo = rsp.getNSGetIdentifyCodeRspInfo();
                        bundleInfo.setRequestId(rspInfo.getRequestid());
                        startCountDown(rspInfo.getTime());
                    } else {
                        String errorMsg = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /** The code type NSBindNewFragment asked for: 3 to change the number, else 1. */
    private int codeType() {
        return bundleInfo.getType() == NSGetIdentifyCodeBundleInfo.SETTING_BIND_CHANGE ? 3 : 1;
    }

    /**
     * The number is now bound: the login info says so, and the flow returns to where it began
     * (main after a login bind, the account page after a settings bind).
     */
    private void onBound() {
        NSToast.show(R.string.ns_more_phone_bind_code_success);
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        loginInfo.setBindphonenumber(bundleInfo.getPhone());
        loginInfo.setBindstatus(3);
        NSGlobalSet.getInstance().saveLoginRspInfo(loginInfo);
        NSKeyboardUtil.closeKeyboard(mActivity);
        int type = bundleInfo.getType();
        if (type == NSGetIdentifyCodeBundleInfo.LOGIN_BIND || type == NSGetIdentifyCodeBundleInfo.LOGIN_BIND_FORCE) {
            NSMainFragmentBundleInfo mainInfo = new NSMainFragmentBundleInfo();
            mainInfo.setType(NSMainFragmentBundleInfo.LOGIN);
            NSRouter.navigateToActivity(mActivity, "/tordara/activity/main", mainInfo, NSRouter.OpenTarget._SELF);
        } else if (type == NSGetIdentifyCodeBundleInfo.SETTING_BIND_CHANGE) {
            popTo(NSBindChangeFragment.class, true);
        } else {
            popTo(NSBindNewFragment.class, true);
        }
    }

    @Override
    public void onDestroyView() {
        removeMessages(MSG_TICK);
        super.onDestroyView();
    }
}
