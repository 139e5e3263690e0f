/*
 * Shows a change-password form with old, new and confirm fields and a save action in the title
 * bar. Tapping save runs local checks in onRightButtonClick and then posts MODIFYPASSWORD to the
 * fragment's handler. handleMessage's MODIFYPASSWORD case encrypts the old and new values with
 * NSKAesUtil and sends NSModifyPasswordReq. Its Command_MODIFYPASSWORD case takes a
 * NSModifyPasswordRsp, and either sends the user to login on success or toasts the server message
 * on failure. The type in the bundle info read by onCreateView decides whether swipe-back is
 * allowed and what closeWindow does.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.modifypassword.bean.NSModifyPasswordBundleInfo;
import com.obvivex.tordara.base.net.modifypassword.bean.NSModifyPasswordRspInfo;
import com.obvivex.tordara.base.net.modifypassword.req.NSModifyPasswordReq;
import com.obvivex.tordara.base.net.modifypassword.rsp.NSModifyPasswordRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.activity.NSModifyPwdActivity;
import com.obvivex.tordara.net.okgo.model.Response;

/**
 * 修改密码页面
 */
public class NSModifyPwdFragment extends NSBaseBackFragment {

    /**
     * 修改密码中的各输入框
     */
    @BindView(R2.id.ns_more_modifypwd_old_value)
    EditText nsMoreModifypwdOld;
    @BindView(R2.id.ns_more_modifypwd_new_value)
    EditText nsMoreModifypwdNew;
    @BindView(R2.id.ns_more_modifypwd_new_confirm_value)
    EditText nsMoreModifypwdNewConfirm;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    /**
     * Returned by ButterKnife.bind in initView; its unbind in onDestroyView nulls the bound view
     * fields, so they must not be touched after the view is destroyed.
     */
    Unbinder unbinder;

    /**
     * Taken from mNSBaseBundleInfo in onCreateView and may stay null, in which case swipe-back
     * stays on and closeWindow just finishes the activity.
     */
    NSModifyPasswordBundleInfo nsModifyPasswordBundleInfo;

    public static NSModifyPwdFragment newInstance() {

        // The bundle carries no values; the type that onCreateView checks is read from
        // mNSBaseBundleInfo instead.
        Bundle args = new Bundle();

        NSModifyPwdFragment nsModifyPwdFragment = new NSModifyPwdFragment();
        nsModifyPwdFragment.setArguments(args);
        return nsModifyPwdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_modifypwd_fragment,
                container, false);
        // Binding runs first so nsTitleBar and the inputs are non-null before the title bar is set
        // up and the keyboard is opened.
        initView(view);
        if (mNSBaseBundleInfo != null) {
            // The cast assumes the base bundle info is a NSModifyPasswordBundleInfo; any other
            // subtype throws ClassCastException here.
            nsModifyPasswordBundleInfo = (NSModifyPasswordBundleInfo) mNSBaseBundleInfo;
        }
        // With type 2, swipe-back is turned off on the host activity, which must then be a
        // NSModifyPwdActivity, and the view is returned unwrapped. Every other case, including
        // null info, wraps the view so it can be swiped away.
        if (nsModifyPasswordBundleInfo != null && nsModifyPasswordBundleInfo.type == 2) {
            ((NSModifyPwdActivity) mActivity).setSwipeBackEnable(false);
            return view;
        }else {
            return attachToSwipeBack(view);
        }
    }

    private void initView(View view){
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        nsTitleBar.rightText.setText(R.string.ns_more_secure_modifypassword_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        nsTitleBar.title.setText(R.string.ns_more_secure_modifypassword_title);
        // Puts focus and the keyboard on the old-password field so typing can start at once.
        NSKeyboardUtil.openKeyboard(mActivity, nsMoreModifypwdOld);
    }

    @Override
    public void onLeftButtonClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and nulls the bound inputs and title bar, so nothing may
        // use them after this.
        unbinder.unbind();
    }

    @Override
    public void closeWindow() {
        // Types 0 and 1 and a null bundle info all finish the activity, and type 2 opens the login
        // route instead. Any other type value leaves the screen as it is.
        if (nsModifyPasswordBundleInfo != null) {
            if (nsModifyPasswordBundleInfo.type == 0) {
                mActivity.finish();
            }
            else if (nsModifyPasswordBundleInfo.type == 1) {
                mActivity.finish();
            }
            else if (nsModifyPasswordBundleInfo.type == 2) {
                NSRouter.navigateToActivity(mActivity, "/tordara/activity/login", NSRouter.OpenTarget._SELF);
            }
        }
        else {
            mActivity.finish();
        }
    }

    /**
     * 处理修改密码的HTTP响应及保存事件消息
     */
    @Override
    public void handleMessage(Message message) {

        // Two commands share this handler: one builds and sends the request, the other carries the
        // server result in obj.
        switch (message.what) {
            case NSResponseMsg.Command_MODIFYPASSWORD:

                // 处理修改密码响应
                if (message.obj instanceof NSModifyPasswordRsp) {

                    NSModifyPasswordRsp nsModifyPasswordRsp = (NSModifyPasswordRsp)message.obj;
                    if (nsModifyPasswordRsp.isOK()) {
                        // 修改密码成功 修改密码后需要重新登录 设置其他模块重新进入
                        NSSDKApplication.appReload = true;

                        releaseAndGoLogin(mActivity);
                    }
                    else {
                        // 修改密码失败
                        String resultMessage = nsModifyPasswordRsp.getResultMessage();
                        // A null or empty server message falls back to an empty string, so NSToast
                        // is never passed null.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }

                }

                break;

            case MODIFYPASSWORD:

                // 点击右上角保存触发修改密码
                NSModifyPasswordRspInfo nsModifyPasswordRspInfo = new NSModifyPasswordRspInfo();

                // Both start as empty strings so setPasswd and setNewpasswd always receive a
                // non-null value.
                String currentPwd = "";
                String newPwd = "";
                try {
                    currentPwd = NSKAesUtil.encrypt(nsMoreModifypwdOld.getText().toString());
                    newPwd = NSKAesUtil.encrypt(nsMoreModifypwdNew.getText().toString());
                } catch (Exception exception) {}
                // Only the old and new passwords are sent; the confirm field is checked locally in
                // onRightButtonClick and is never put in the request.
                nsModifyPasswordRspInfo.setPasswd(currentPwd);
                nsModifyPasswordRspInfo.setNewpasswd(newPwd);
                NSModifyPasswordReq nsModifyPasswordReq = new NSModifyPasswordReq(nsModifyPasswordRspInfo);
                sendHttpMsg(nsModifyPasswordReq, new NSModifyPasswordRsp(){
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
            default:
                break;
        }
    }

    private void onRightButtonClick() {

        // Checks run in this order and stop at the first failure, each with its own toast: old
        // empty, new empty, confirm empty, then new differing from confirm. For example, old "a",
        // new "b" and confirm "c" pass the three empty checks and show the mismatch tip. The
        // comparison is exact, so trailing spaces count.
        if (nsMoreModifypwdOld.getText().toString().equals("")) {
            NSToast.show(getResources().getString(R.string.ns_more_secure_modifypassword_old_tip));
            return;
        }
        if (nsMoreModifypwdNew.getText().toString().equals("")) {
            NSToast.show(getResources().getString(R.string.ns_more_secure_modifypassword_new_tip));
            return;
        }
        if (nsMoreModifypwdNewConfirm.getText().toString().equals("")) {
            NSToast.show(getResources().getString(R.string.ns_more_secure_modifypassword_new_confirm_tip));
            return;
        }
        if (!nsMoreModifypwdNew.getText().toString().equals(nsMoreModifypwdNewConfirm.getText().toString())) {
            NSToast.show(getResources().getString(R.string.ns_more_secure_modifypassword_diff_tip));
            return;
        }

        // Reached only when every check passes; the encryption and the request itself happen in
        // handleMessage's MODIFYPASSWORD case.
        sendHandlerMessage(MODIFYPASSWORD);
    }
}
