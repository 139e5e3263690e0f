package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestReqEvent;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestRsp;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.event.NSUserStatusChangeEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupMemberManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.util.NSUrlParse;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群二维码
 * */
public class NSGroupQRCodeFragmentNew extends NSBaseMvpFragment {
    @BindView(R2.id.ns_im_message_group_qrcode_bottom_layout)
    LinearLayout nsImMessageGroupQrcodeBottomLayout;
    @BindView(R2.id.ns_im_message_pc_back_label)
    ImageView nsImMessagePcBackLabel;
    @BindView(R2.id.ns_im_message_pc_icon_layout)
    RelativeLayout nsImMessagePcIconLayout;
    @BindView(R2.id.ns_im_message_pc_icon_layout2)
    RelativeLayout nsImMessagePcIconLayout2;
    @BindView(R2.id.ns_im_group_chat_setting_info_image)
    NSGroupAvatarView nsImGroupChatSettingInfoImage;
    @BindView(R2.id.ns_im_group_chat_setting_info_name)
    TextView nsImGroupChatSettingInfoName;
    @BindView(R2.id.ns_im_group_chat_setting_info_count)
    TextView nsImGroupChatSettingInfoCount;
    @BindView(R2.id.ns_im_group_chat_setting_info_ll)
    LinearLayout nsImGroupChatSettingInfoLl;
    @BindView(R2.id.ns_im_group_qrcode_add_button)
    TextView nsImGroupQrcodeAddButton;


    String barcodeStr;
    Unbinder unbinder;
    Unbinder superViewUnbinder;
    long groupId = 0;
    List<NSGroupMembersInfo> groupMembersInfoList = new ArrayList<>();
    private List<Long> members = new ArrayList<>();
    NSQRCodeRequestRspInfo nsqrCodeRequestRspInfo;

    public static NSGroupQRCodeFragmentNew newInstance() {
        Bundle args = new Bundle();
        NSGroupQRCodeFragmentNew fragment = new NSGroupQRCodeFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    public String getBarcodeStr() {
        return barcodeStr;
    }

    public void setBarcodeStr(String barcodeStr) {
        this.barcodeStr = barcodeStr;
    }

    @Nullable
    @Override
    protected View createVSuccessView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_qrcode_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {

        splitGroupId();
        nsImGroupQrcodeAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqAddGroupMembers();
            }
        });
        sendHandlerMessage(QRCODEREQUEST);
    }

    private void splitGroupId() {
        if (NSIMStringUtils.areNotEmpty(barcodeStr)) {
            Map<String, String> paramaterMap = NSUrlParse.getUrlParams(barcodeStr);
            for (Map.Entry<String, String> stringStringEntry : paramaterMap.entrySet()) {
                String key = stringStringEntry.getKey();
                String value = stringStringEntry.getValue();
                if (key.equals("groupid")) {
                    groupId = NSIMUtil.parseToLong(value, 0);
                }
            }
        }
    }

    private void refreshUI() {
        if(nsqrCodeRequestRspInfo != null){
            if(nsqrCodeRequestRspInfo.getQrCodeParam() != null){
                groupMembersInfoList.clear();
                members.clear();

                NSQRCodeRequestRspInfo.GroupQRCodeParam qrCodeParam = nsqrCodeRequestRspInfo.getQrCodeParam();
                String groupName = qrCodeParam.getGroupname();
                List<NSQRCodeRequestRspInfo.UserInfo> list = qrCodeParam.getMembers();
                for (NSQRCodeRequestRspInfo.UserInfo userInfo : list) {
                    NSGroupMembersInfo membersInfo = new NSGroupMembersInfo();
                    membersInfo.setUsername(userInfo.getUsername());
                    membersInfo.setMemberid(userInfo.getImaccount());
                    groupMembersInfoList.add(membersInfo);
                    members.add(userInfo.getImaccount());
                }

                members.add(NSIMGlobal.getInstance().getmAccountid());
                if(NSIMStringUtils.isEmpty(groupName)){
                    groupName = NSGroupManager.getInstance().createGroupNameByMembers(groupMembersInfoList);
                }
                qrCodeParam.setGroupname(groupName);
                nsImGroupChatSettingInfoName.setText(groupName);

                nsImGroupChatSettingInfoCount.setText(mActivity.getResources().getString(R.string.ns_im_group_members_str,qrCodeParam.getMembercount()));
            }
        }

        refreshGroupphoto();
    }

    /**
     * 刷新群头像
     * */
    private void refreshGroupphoto() {
        if(nsqrCodeRequestRspInfo != null){
            if(nsqrCodeRequestRspInfo.getQrCodeParam() != null){
                nsImGroupChatSettingInfoImage.setAvatarUrls(nsqrCodeRequestRspInfo,groupMembersInfoList);
            }
        }
    }


    @Override
    protected NSBasePresenter initInjector() {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case QRCODEREQUEST:
                showProgressBar();
                NSQRCodeRequestReqEvent reqEvent = new NSQRCodeRequestReqEvent(barcodeStr);
                sendHttpMsg(reqEvent,new NSQRCodeRequestRsp());
                break;
            case NSResponseMsg.command_QRCODEREQUEST:
                hideProgressBar();
                if (msg.obj instanceof NSQRCodeRequestRsp) {
                    NSQRCodeRequestRsp nsqrcodeRsp = (NSQRCodeRequestRsp) msg.obj;
                    if (nsqrcodeRsp.isOK()) {
                        this.nsqrCodeRequestRspInfo = nsqrcodeRsp.nsqrCodeRequestRspInfo;
                        refreshUI();
                    }else{
                        String tips = nsqrcodeRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(tips) ? "" : tips);
                    }
                }
                break;
            case NSGroupManager.MODIFY_ADDMEMBERS_DISCUSSGROUP:
                hideProgressBar();
                if (msg.obj != null) {
                    NSModifyGroupInfoRsp modifyRsp = (NSModifyGroupInfoRsp) msg.obj;
                    if (modifyRsp.getRes() == 0) {//请求成功
                        goMessageChat();
                    } else {
                        String msgStr = modifyRsp.getMsg();
                        String tips = NSIMStringUtils.areNotEmpty(msgStr) ? msgStr : getResources().getString(R.string.ns_im_group_add_to_group_fail_str);
                        NSToast.show(tips);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    @OnClick(R2.id.ns_im_message_pc_back_label)
    public void onViewClicked(View view) {
        if(view.getId() == R.id.ns_im_message_pc_back_label){
            closeActivity();
        }
    }

    /**
     * 二维码加群接口
     */
    private void reqAddGroupMembers() {
        if (groupId > 0) {//加群
            NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(groupId);
            if (groupInfo == null) {
                if (nsqrCodeRequestRspInfo == null || nsqrCodeRequestRspInfo.getQrCodeParam() == null) {
                    return;
                }
                showProgressBar();
                NSGroupMembersInfo membersInfo = new NSGroupMembersInfo();
                membersInfo.setUsername(NSIMGlobal.getInstance().getLoginUserName());
                membersInfo.setMemberid(NSIMGlobal.getInstance().getmAccountid());
                groupMembersInfoList.add(membersInfo);
                NSGroupInfo newGroupInfo = new NSGroupInfo();
                newGroupInfo.setGroupid(groupId);
                newGroupInfo.setModifyType(NSGroupManager.MODIFY_ADDMEMBERS_DISCUSSGROUP);
                newGroupInfo.setMembers(members);
                NSGroupMemberManager.getInstance().cacheMemberInfo(groupMembersInfoList, false);
                List<NSGroupMembersInfo> newGroupMembersList = new ArrayList<>();
                NSGroupMembersInfo groupMemberInfo = new NSGroupMembersInfo();
                groupMemberInfo.setMemberid(NSIMGlobal.getInstance().getmAccountid());
                groupMemberInfo.setUsername(NSIMGlobal.getInstance().getLoginUserName());
                newGroupMembersList.add(groupMemberInfo);
                NSGroupManager.getInstance().qrcodeAddGroupMembers(newGroupInfo, newGroupMembersList,
                        getHandler(), nsqrCodeRequestRspInfo.getQrCodeParam().getGroupname());
            } else {
                goMessageChat();
            }
        }
    }

    /**
     * 跳转到群聊天界面
     * */
    private void goMessageChat(){
        NSIThreadInfo nsiThreadInfo=new NSIThreadInfo();
        nsiThreadInfo.setThread_sessionId(groupId);
        nsiThreadInfo.setSessionName(nsqrCodeRequestRspInfo != null && nsqrCodeRequestRspInfo.getQrCodeParam() != null
                ? nsqrCodeRequestRspInfo.getQrCodeParam().getGroupname() : null);
        nsiThreadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_GROUP_CHAT);
        NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(nsiThreadInfo,false, NSRouter.OpenTarget._BLANK);
        closeActivity();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);//解除注册
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        superViewUnbinder.unbind();
    }

    /**
     * 用户状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSUserStatusChangeEvent nsStatusChangeEvent) {
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewSuper = super.onCreateView(inflater, container, savedInstanceState);
        superViewUnbinder = ButterKnife.bind(this, viewSuper);
        return viewSuper;
    }
}
