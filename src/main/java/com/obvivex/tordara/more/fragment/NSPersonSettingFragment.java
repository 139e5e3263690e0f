/*
 * Edits one profile parameter, received through mNSBaseBundleInfo as an NSUserParam. The input
 * starts with the current value and uses a keyboard type chosen from the parameter type. Tapping
 * the title bar's right text checks the value against the parameter's regex, stores it in info and
 * posts EDITPERSONINFO to the fragment handler. handleMessage turns that into a one-item edit
 * request sent with sendHttpMsg. On the Command_EDITPERSONINFO message it notifies the callback
 * and closes if the result is OK, or otherwise toasts the server's message.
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

public class NSPersonSettingFragment extends NSBaseBackFragment {

    /**
     * These view fields are filled by ButterKnife.bind in initView and set back to null by
     * unbinder.unbind in onDestroyView.
     */
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_person_setting_value)
    EditText nsMorePersonSettingValue;
    /**
     * The parameter being edited; initView, onRightButtonClick and handleMessage all read it, so
     * the fragment relies on bundle info being present.
     */
    NSUserParam info;
    Unbinder unbinder;
    /**
     * Optional listener; when it is null a successful save just closes the fragment.
     */
    private NSPersonInfoSettingCallback callback;

    public void setCallback(NSPersonInfoSettingCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_more_person_setting_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Binding has to happen first, because every view field used below is null until then.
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

        // Types 2 and 3 get a phone keypad, type 4 gets email-address text input, and any other
        // type keeps the layout's input type.
        if (mNSBaseBundleInfo != null) {
            info = (NSUserParam) mNSBaseBundleInfo;
            nsMorePersonSettingValue.setText(info.getParamValue());

            if (info.getParamType() == 2 || info.getParamType() == 3) {
                nsMorePersonSettingValue.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (info.getParamType() == 4) {
                // This combines TYPE_CLASS_TEXT with the email address variation.
                nsMorePersonSettingValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
        }
        // The hint is the resource text followed by the parameter's name, so the name from the
        // bundle appears after the prompt.
        nsMorePersonSettingValue.setHint(getResources().getString(R.string.ns_more_person_setting_input_hint) + info.getParamName());
        // The keyboard opens right away with the focus on the value field.
        NSKeyboardUtil.openKeyboard(mActivity, nsMorePersonSettingValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the keyboard opened in initView is closed with the
        // view.
        unbinder.unbind();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message EDITPERSONINFO is sent by onRightButtonClick after info already holds the new
            // value.
            case EDITPERSONINFO:
                // This local shadows the field; this.info below refers to the NSUserParam whose
                // value onRightButtonClick just set.
                NSEditPersonReqInfo info = new NSEditPersonReqInfo();

                NSEditPersonReqInfo.UserParam param = new NSEditPersonReqInfo.UserParam();
                param.setParamkey(this.info.getParamKey());
                param.setParamvalue(this.info.getParamValue());
                List<NSEditPersonReqInfo.UserParam> list = new ArrayList<>();
                list.add(param);
                info.setUserParams(list);

                NSEditPersonInfoReq editPersonReq = new NSEditPersonInfoReq(info);
                // The overrides only defer to the superclass; the outcome is handled in the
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
                // The instanceof check also drops a null obj, so a message without a response
                // payload changes nothing.
                if (msg.obj instanceof NSEditPersonInfoRsp) {
                    NSEditPersonInfoRsp rsp = (NSEditPersonInfoRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The callback runs before close; for NSPersonFragment's callback this
                        // re-fetches member info so the list shows the saved value.
                        if (callback != null) {
                            callback.onSettingChanged();
                        }
                        NSPersonSettingFragment.this.closeFragment();
                    } else {
                        String des = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(des) ? "" : des);
                    }
                }
                break;
        }
    }

    /**
     * String.matches needs the whole input to match the regex. For example, with the pattern
     * \d{11} the input 123 fails: a toast is shown, the method returns, and info keeps its old
     * value. Validation is skipped when the parameter has no regex.
     */
    private void onRightButtonClick() {
        String signature = nsMorePersonSettingValue.getText().toString();
        //输入不符合规则时提示,不做处理
        if (NSStringUtils.areNotEmpty(info.getParamRegular()) && (!signature.matches(info.getParamRegular()))) {
            NSToast.show(getResources().getString(R.string.ns_more_person_setting_regular_error));
            return;
        }

        // The value is stored in info before the message is posted, because handleMessage builds
        // the request from info and not from the EditText.
        info.setParamValue(signature);
        sendHandlerMessage(EDITPERSONINFO);
    }
}
