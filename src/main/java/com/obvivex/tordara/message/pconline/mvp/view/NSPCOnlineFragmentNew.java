/*
 * Settings screen for a multi-device (PC) login: it shows the phone's mute state, toggles it,
 * opens a file-transfer chat and logs the PC session out after confirmation. When the view is
 * created, it binds views with ButterKnife, asks the presenter for the current account's user
 * status and registers on EventBus. Each NSUserStatusChangeEvent then refreshes the mute display
 * from NSIMGlobal's status info. The status field mirrors the mute state on screen (0 ring, 1
 * mute), and it is the value the toggle sends to the presenter. onDestroyView undoes the EventBus
 * registration and the view binding, then notifies the presenter.
 */
package com.obvivex.tordara.message.pconline.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSRTextView;
import com.obvivex.tordara.imsdk.event.NSUserStatusChangeEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSUserStatusInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.pconline.mvp.bean.NSPCOnlineBean;
import com.obvivex.tordara.message.pconline.mvp.presenter.impl.NSPCOnlineFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多设备登录设置页面
 */
public class NSPCOnlineFragmentNew extends NSBaseMvpFragment<NSPCOnlineFragmentPresenterImpl> implements NSPCOnlineFragmentView<NSPCOnlineBean> {


    /**
     * Returned by ButterKnife.bind in createVSuccessView and used in onDestroyView to clear the
     * bound fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.ns_im_message_pc_back_label)
    TextView nsImMessagePcBackLabel;
    @BindView(R.id.ns_im_message_pc_icon)
    ImageView nsImMessagePcIcon;
    @BindView(R.id.ns_im_message_pc_icon_normal)
    ImageView nsImMessagePcIconNormal;
    @BindView(R.id.ns_im_message_pc_icon_label)
    TextView nsImMessagePcIconLabel;
    @BindView(R.id.ns_im_message_pc_silence_icon)
    ImageView nsImMessagePcSilenceIcon;
    @BindView(R.id.ns_im_message_pc_silence_label)
    TextView nsImMessagePcSilenceLabel;
    @BindView(R.id.ns_im_message_pc_silence_icon_layout)
    RelativeLayout nsImMessagePcSilenceIconLayout;
    @BindView(R.id.ns_im_message_pc_file_icon)
    ImageView nsImMessagePcFileIcon;
    @BindView(R.id.ns_im_message_pc_file_label)
    TextView nsImMessagePcFileLabel;
    @BindView(R.id.ns_im_message_pc_exit_button)
    NSRTextView nsImMessagePcExitButton;
    @BindView(R.id.ns_im_message_pc_bottom_layout)
    LinearLayout nsImMessagePcBottomLayout;

    /**
     * Starts at 1, so if no status info has arrived, the first toggle click sends 0. setDeviceMute
     * and onViewClicked keep it in step with the icons.
     */
    private int status = 1;// 设备静音状态 0-响铃，1-静音

    public NSPCOnlineFragmentNew() {

    }

    /**
     * Builds a fragment with an empty arguments Bundle.
     */
    public static NSPCOnlineFragmentNew newInstance() {
        Bundle args = new Bundle();
        NSPCOnlineFragmentNew fragment = new NSPCOnlineFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Binding must come before initView, because setDeviceMute writes to bound ImageViews that
     * would still be null. The EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    @Override
    protected View createVSuccessView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.ns_im_pclogin_setting_layout, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * After the base handling, closes the hosting activity if the fragment is attached.
     */
    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    /**
     * Status is requested only when an account id above zero is known. The display is also set at
     * once from whatever status info NSIMGlobal already holds, so it does not wait for an event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        if (mPresenter != null && NSIMGlobal.getInstance().getmAccountid() > 0) {
            List<Long> uids = new ArrayList<>();
            uids.add(NSIMGlobal.getInstance().getmAccountid());
            mPresenter.getUserStatus(uids);
        }

        setDeviceMute();
    }

    /**
     * Runs on the main thread, so it may touch views. Any non-null event triggers a re-read of
     * NSIMGlobal's status info; the event's own fields are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSUserStatusChangeEvent event) {
        if (null != event) {
            setDeviceMute();
        }

    }

    /**
     * A mute value of 0 means ringing: status becomes 0, the silence icon shows mute-off and the
     * normal PC icon replaces the other one. Any other value is treated as muted. With no status
     * info, the status and icons keep their current state.
     */
    private void setDeviceMute() {
        NSUserStatusInfo statusInfo = NSIMGlobal.getInstance().getStatusInfo();
        if (null != statusInfo) {
            if (statusInfo.getMute() == 0) {
                status = 0;
                nsImMessagePcSilenceIcon.setImageResource(R.drawable.ns_im_mobile_mute_off);
                nsImMessagePcIconNormal.setVisibility(View.VISIBLE);
                nsImMessagePcIcon.setVisibility(View.GONE);
            } else {
                status = 1;
                nsImMessagePcSilenceIcon.setImageResource(R.drawable.ns_im_mobile_mute_on);
                nsImMessagePcIconNormal.setVisibility(View.GONE);
                nsImMessagePcIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Supplies the presenter; passing this fragment lets the interactor receive it.
     */
    @Override
    protected NSPCOnlineFragmentPresenterImpl initInjector() {
        return new NSPCOnlineFragmentPresenterImpl(this);
    }

    /**
     * Passes each message to the presenter, which hands it to the interactor.
     */
    @Override
    public void handleMessage(Message message) {
        if (mPresenter != null) {
            mPresenter.initHandler(message);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Unregistering first stops status events from reaching setDeviceMute after unbind has set the
     * view fields to null.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        mPresenter.onDestroyView();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    /**
     * Handles the four click targets that the view binding wires to this method.
     */
    @OnClick({R.id.ns_im_message_pc_back_label, R.id.ns_im_message_pc_silence_icon_layout, R.id.ns_im_message_pc_file_icon_layout, R.id.ns_im_message_pc_exit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ns_im_message_pc_back_label:
                mActivity.finish();
                break;
            // Flips status between 1 and 0 and updates the icons before sending. For example, from
            // 1 (muted), a click shows mute-off, sets 0 and calls setDeviceMute(0). The icons
            // change even when the presenter is null.
            case R.id.ns_im_message_pc_silence_icon_layout:
                if (status == 1) {
                    status = 0;
                    nsImMessagePcSilenceIcon.setImageResource(R.drawable.ns_im_mobile_mute_off);
                    nsImMessagePcIconNormal.setVisibility(View.VISIBLE);
                    nsImMessagePcIcon.setVisibility(View.GONE);
                } else {
                    status = 1;
                    nsImMessagePcSilenceIcon.setImageResource(R.drawable.ns_im_mobile_mute_on);
                    nsImMessagePcIconNormal.setVisibility(View.GONE);
                    nsImMessagePcIcon.setVisibility(View.VISIBLE);
                }
                if (mPresenter != null) {
                    mPresenter.setDeviceMute(status);
                }
                break;
            // Opens a single chat named by the file-upload assistant string, with the fixed
            // session id 9999, using OpenTarget._BLANK.
            case R.id.ns_im_message_pc_file_icon_layout:
                NSIThreadInfo fileThreadInfo = new NSIThreadInfo();
                fileThreadInfo.setSessionName(NSIMUtil.getString(R.string.ns_im_pc_fileupload_assistant_str));
                fileThreadInfo.setThread_sessionId(9999L);
                fileThreadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
                NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(fileThreadInfo, false, NSRouter.OpenTarget._BLANK);

                break;
            // Shows a confirmation dialog. Only OK logs the PC session out and finishes the
            // activity; Cancel just dismisses it. No dialog appears when the presenter is null.
            case R.id.ns_im_message_pc_exit_button:
                if (mPresenter != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                            .setTitle(null)
                            .setMessage(mActivity.getResources().getString(R.string.ns_im_msglist_confirm_exit_pclogin_str))
                            .setPositiveButton(mActivity.getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.setPCLogout();
                                    mActivity.finish();
                                }
                            })
                            .setNegativeButton(mActivity.getResources().getString(R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog.show();
                }

                break;
        }
    }
}
