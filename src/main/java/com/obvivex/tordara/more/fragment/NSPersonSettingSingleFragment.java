/*
 * Edits one profile parameter in the same way as NSPersonSettingFragment, but uses its own layout
 * and adds a TextView label showing the parameter's name. The NSUserParam comes from
 * mNSBaseBundleInfo, and the keyboard type follows the parameter type. The title bar's right text
 * validates the input against the parameter's regex, stores it, and posts EDITPERSONINFO.
 * handleMessage sends a one-item edit request; on the Command_EDITPERSONINFO reply it notifies the
 * callback and closes on success, or toasts the server's message otherwise.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.editpersoninfo.bean.NSEditPersonReqInfo;
import com.obvivex.tordara.base.net.editpersoninfo.req.NSEditPersonInfoReq;
import com.obvivex.tordara.base.net.editpersoninfo.rsp.NSEditPersonInfoRsp;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NSPersonSettingSingleFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_person_setting_single_value)
    EditText nsMorePersonSettingValue;
    /**
     * The parameter being edited; its key, value, type, name and regex drive the request, the
     * input type, the label and validation.
     */
    NSUserParam info;
    Unbinder unbinder;
    /**
     * This label is filled in only when bundle info is present.
     */
    @BindView(R2.id.ns_more_person_setting_single_name)
    TextView nsMorePersonSettingName;

    private NSPersonInfoSettingCallback callback;

    public void setCallback(NSPersonInfoSettingCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_more_person_setting_single_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    /**
     * This override only forwards to the superclass; all setup happens in initView during
     * onCreateView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Binds the three annotated views; the fields below stay null until this call.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.rightText.setText(R.string.ns_more_person_signature_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        nsTitleBar.title.setText(R.string.ns_more_person_setting_input_title);
        if (mNSBaseBundleInfo != null) {
            info = (NSUserParam) mNSBaseBundleInfo;
            nsMorePersonSettingValue.setText(info.getParamValue());

            // Types 2 and 3 use a phone keypad, type 4 uses email text input, and other types keep
            // the layout's input type.
            if (info.getParamType() == 2 || info.getParamType() == 3) {
                nsMorePersonSettingValue.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (info.getParamType() == 4) {
                nsMorePersonSettingValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            // The label shows the same parameter name that is appended to the hint below.
            nsMorePersonSettingName.setText(info.getParamName());
        }
        nsMorePersonSettingValue.setHint(getResources().getString(R.string.ns_more_person_setting_input_hint) + info.getParamName());

        NSKeyboardUtil.openKeyboard(mActivity, nsMorePersonSettingValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three bound views; the keyboard opened in initView is closed here.
        unbinder.unbind();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case EDITPERSONINFO:
                // The local request info shadows the field; this.info supplies the key and the
                // value that were just validated.
                NSEditPersonReqInfo info = new NSEditPersonReqInfo();

                NSEditPersonReqInfo.UserParam param = new NSEditPersonReqInfo.UserParam();
                param.setParamkey(this.info.getParamKey());
                param.setParamvalue(this.info.getParamValue());
                List<NSEditPersonReqInfo.UserParam> list = new ArrayList<>();
                list.add(param);
                info.setUserParams(list);

                NSEditPersonInfoReq editPersonReq = new NSEditPersonInfoReq(info);
                // The callbacks only call super; the result is handled in the
                // Command_EDITPERSONINFO case.
                sendHttpMsg(editPersonReq, new NSEditPersonInfoRsp() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            case NSResponseMsg.Command_EDITPERSONINFO:
                // Only an NSEditPersonInfoRsp payload is acted on; any other or null obj is
                // ignored.
                if (msg.obj instanceof NSEditPersonInfoRsp) {
                    NSEditPersonInfoRsp rsp = (NSEditPersonInfoRsp) msg.obj;
                    if (rsp.isOK()) {
                        // Notifying before closing lets a parent screen re-fetch and show the
                        // saved value.
                        if (callback != null) {
                            callback.onSettingChanged();
                        }
                        NSPersonSettingSingleFragment.this.closeFragment();
                    } else {
                        String des = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(des) ? "" : des);
                    }
                }
                break;
        }
    }

    /**
     * Validation uses String.matches, so the whole input must fit the regex. For example, with the
     * pattern [a-z]+ the input ab1 fails, a toast is shown, and nothing is sent. A parameter
     * without a regex accepts any input.
     */
    private void onRightButtonClick() {
        String signature = nsMorePersonSettingValue.getText().toString();
        //输入不符合规则时提示,不做处理
        if (NSStringUtils.areNotEmpty(info.getParamRegular()) && (!signature.matches(info.getParamRegular()))) {
            NSToast.show(getResources().getString(R.string.ns_more_person_setting_regular_error));
            return;
        }

        // info must hold the new value before EDITPERSONINFO is posted, since handleMessage reads
        // it from there.
        info.setParamValue(signature);
        sendHandlerMessage(EDITPERSONINFO);
    }
}
