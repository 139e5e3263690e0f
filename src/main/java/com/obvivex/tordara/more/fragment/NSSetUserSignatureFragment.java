/*
 * Lets the user edit a personal signature and save it to the server. initView fills the EditText
 * from the NSUserParam passed in mNSBaseBundleInfo, shows a character count against MAX_NUM, and
 * turns the title bar's right text into a save button. Saving posts SETUSERSIGNATURE to the
 * fragment's handler, and handleMessage builds and sends the request. When the
 * Command_SETUSERSIGNATURE reply arrives, it either updates the cached login user's signature,
 * posts a refresh event and closes the screen, or shows the server's message. mTextWatcher keeps
 * the counter in step with edits.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.setusersignature.bean.NSSetUserSignatureReqInfo;
import com.obvivex.tordara.base.net.setusersignature.req.NSSetUserSignatureReq;
import com.obvivex.tordara.base.net.setusersignature.rsp.NSSetUserSignatureRsp;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.event.NSMoreFragmentRefreshEvent;
import com.obvivex.tordara.net.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个性签名设置
 */
@Route(path = "/more/tordara/more/avatar/signature/fragment")
public class NSSetUserSignatureFragment extends NSBaseBackFragment {



    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_person_signature_value)
    EditText nsMorePersonSignatureValue;
    @BindView(R2.id.ns_more_person_num)
    TextView nsMorePersonNum;
    @BindView(R2.id.ns_more_person_max)
    TextView nsMorePersonMax;
    Unbinder unbinder;

    /**
     * Set only when bundle info is present, so it may stay null and later reads check it first.
     */
    NSUserParam info;
    /**
     * Used as the displayed maximum and as the cap on the initial count; for example, a stored
     * value of 25 characters shows 20.
     */
    private static int MAX_NUM = 20;

    public static NSSetUserSignatureFragment newInstance() {
        Bundle args = new Bundle();
        NSSetUserSignatureFragment fragment = new NSSetUserSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_person_signature_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        //初始化右边按钮
        nsTitleBar.rightText.setText(R.string.ns_more_person_signature_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes through the handler with code SETUSERSIGNATURE, so the request is
                // built on the handler path, not inside the click.
                sendHandlerMessage(SETUSERSIGNATURE);
            }
        });
        nsTitleBar.title.setText(R.string.ns_more_person_signature_title);
        if(mNSBaseBundleInfo != null) {
            // The cast assumes the bundle info is an NSUserParam; any other type throws
            // ClassCastException here.
            info = (NSUserParam) mNSBaseBundleInfo;
            nsMorePersonSignatureValue.setText(info.getParamValue());
            // For param types 2 and 3, raw input type 3 replaces the input type from the layout.
            if(info.getParamType() == 2 || info.getParamType() == 3) {
                nsMorePersonSignatureValue.setInputType(3);
            }
        }
        // The watcher is added after setText, so the initial fill does not pass through it; the
        // starting count is set by hand below.
        nsMorePersonSignatureValue.addTextChangedListener(mTextWatcher);
        nsMorePersonMax.setText(MAX_NUM + "");

        // Unlike the watcher, the initial count uses the untrimmed length: "abc" shows 3, and
        // anything longer than MAX_NUM shows MAX_NUM.
        if(info != null && info.getParamValue() != null) {
            if(info.getParamValue().length() > MAX_NUM) {
                nsMorePersonNum.setText(MAX_NUM + "");
            } else {
                nsMorePersonNum.setText(info.getParamValue().length() + "");
            }
        }
        // The keyboard opened here is closed again in onDestroyView.
        NSKeyboardUtil.openKeyboard(mActivity, nsMorePersonSignatureValue);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The keyboard is closed after the unbind, which clears the view fields.
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SETUSERSIGNATURE:
                NSSetUserSignatureReqInfo reqInfo = new NSSetUserSignatureReqInfo();
                // The signature is read from the EditText when the handler runs, not when save is
                // tapped.
                reqInfo.setSignature(nsMorePersonSignatureValue.getText().toString());
                NSSetUserSignatureReq req = new NSSetUserSignatureReq(reqInfo);
                // These overrides only delegate to super, and the reply is handled in the
                // Command_SETUSERSIGNATURE case below, whose message carries an
                // NSSetUserSignatureRsp.
                NSSetUserSignatureRsp rsp = new NSSetUserSignatureRsp() {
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
                };
                sendHttpMsg(req, rsp);
                break;
            case NSResponseMsg.Command_SETUSERSIGNATURE:
                // The instanceof check also skips a message whose obj is null.
                if(msg.obj instanceof NSSetUserSignatureRsp) {
                    NSSetUserSignatureRsp setUserSignatureRsp = (NSSetUserSignatureRsp) msg.obj;
                    if(setUserSignatureRsp.isOK()) {
                        // The cached signature is read again from the EditText rather than taken
                        // from reqInfo.
                        NSGlobalSet.getLoginInfo().getUserinfo().setSignature(nsMorePersonSignatureValue.getText().toString());
                        NSMoreFragmentRefreshEvent event = new NSMoreFragmentRefreshEvent();
                        // The event is posted before closeFragment, so subscribers read the
                        // already updated cached signature.
                        EventBus.getDefault().post(event);
                        closeFragment();
                    } else {
                        String msgString = setUserSignatureRsp.getResultMessage();
                        // A null or empty server message is shown as an empty toast.
                        NSToast.show(NSStringUtils.isEmpty(msgString) ? "" : msgString);
                    }
                }
                break;
            default:
                break;
        }
    }

    //文字改变监听
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null) {
                // Counts the trimmed text, so "  hi " shows 2.
                int num = s.toString().trim().length();
                nsMorePersonNum.setText(num + "");
            }
        }
    };

}
