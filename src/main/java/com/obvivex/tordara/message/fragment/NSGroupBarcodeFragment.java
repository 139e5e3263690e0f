/*
 * Shows one group's QR code screen: the group name, avatar, a title and a QR bitmap built from the
 * group id and the ecid. initView binds the views, registers with EventBus, takes the group bundle
 * from mNSBaseBundleInfo and runs refreshUiView, which fills in every part. While the view exists,
 * a NSRefreshGroupSettingUIEvent for the same group id replaces the stored group info and runs
 * refreshUiView again. onDestroyView unbinds the views and unregisters from EventBus.
 */
package com.obvivex.tordara.message.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSQrcodeUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：群二维码
 */
@Route(path = "/message/tordara/qrcode/fragment")
public class NSGroupBarcodeFragment extends NSBaseBackFragment {

    /**
     * Filled by NSGroupBarcodeFragment_ViewBinding when initView calls ButterKnife.bind, and set
     * back to null by unbind in onDestroyView.
     */
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_group_barcode_fragment_portrait_layout)
    NSGroupAvatarView nsImGroupBarcodeFragmentPortraitLayout;
    @BindView(R2.id.ns_im_group_barcode_fragment_group_name)
    TextView nsImGroupBarcodeFragmentGroupName;
    @BindView(R2.id.ns_im_group_barcode_fragment_ll)
    LinearLayout nsImGroupBarcodeFragmentLl;
    @BindView(R2.id.ns_im_group_barcode_fragment_image)
    ImageView nsImGroupBarcodeFragmentImage;
    @BindView(R2.id.ns_im_group_barcode_fragment_description)
    TextView nsImGroupBarcodeFragmentDescription;

    Unbinder unbinder;
    /**
     * Group bundle passed in through mNSBaseBundleInfo; it stays null when none was given, and
     * then the name and avatar refreshes skip their work.
     */
    NSGroupBundleInfo mGroupInfo;

    /**
     * The arguments bundle is empty; the group data reaches the fragment through mNSBaseBundleInfo
     * instead, which initView reads.
     */
    public static NSGroupBarcodeFragment newInstance() {
        Bundle args = new Bundle();
        NSGroupBarcodeFragment fragment = new NSGroupBarcodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_barcode_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Binding must come first, because every view field used below is null until
        // ButterKnife.bind fills it.
        unbinder = ButterKnife.bind(this, view);
        // titleBar
        nsTitleBar.initTitleBar(this);


        // Registered before the first refresh and unregistered in onDestroyView, so update events
        // only reach this fragment while its views are bound.
        EventBus.getDefault().register(this);

        if (mNSBaseBundleInfo != null) {
            // The bundle must be an NSGroupBundleInfo; any other type throws ClassCastException
            // here.
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        refreshUiView();
    }

    private void refreshUiView() {
        //刷新用户ui
        refreshUserInfo();
        createBarcode();
        nsTitleBar.title.setText(R.string.ns_im_group_chat_setting_qrcode);
        refreshGroupphoto();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * QR bitmap cached across refreshes; only the first createBarcode call builds it.
     */
    Bitmap nsMoreBarcodeBitMap;

    /**
     * 创建二维码
     */
    private void createBarcode() {

        // Later refreshes reuse the cached bitmap, which still encodes the right group id because
        // the update handler only refreshes for the same group id.
        if (nsMoreBarcodeBitMap == null) {
            nsMoreBarcodeBitMap = NSQrcodeUtil.createQRCodeBitmap(getQRCodeMessage(), 500);
        }
        nsImGroupBarcodeFragmentImage.setImageBitmap(nsMoreBarcodeBitMap);
    }

    /**
     * 获取当前群二维码信息
     */
    private String getQRCodeMessage() {
        return ("local://qrconnect?appid=tordara_group&groupid=" +
                mGroupInfo.getGroupInfo().getGroupid() + "&ecid=" + NSIMGlobal.getInstance().getEcid());

    }

    /**
     * 刷新头像
     */
    private void refreshGroupphoto() {
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null) {
            // The avatar view is given the group id itself, not a list of urls.
            nsImGroupBarcodeFragmentPortraitLayout.setAvatarUrls(mGroupInfo.getGroupInfo().getGroupid());
        }
    }

    /**
     * 刷新群名称
     */
    private void refreshUserInfo() {
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null) {
            String groupName = mGroupInfo.getGroupInfo().getDisplayName();
            nsImGroupBarcodeFragmentGroupName.setText(groupName);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // No message is handled here; every what value falls to the empty default.
        switch (msg.what) {
            default:
                break;
        }
    }

    /**
     * 更新群信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshGroupSettingUIEvent event) {
        // Events with no group info, or with a different group id, are ignored.
        if (null != event && null != event.getGroupInfo()) {
            //更新数据
            if (event.getGroupInfo().getGroupid() == mGroupInfo.getGroupInfo().getGroupid()) {
                NSGroupInfo groupInfo = event.getGroupInfo();
                mGroupInfo.setGroupInfo(groupInfo);
                // Runs after setGroupInfo, so the reset acts on the newly stored group info rather
                // than the old one.
                mGroupInfo.getGroupInfo().resetGroupMembersInfos();
                refreshUiView();
            }
        }
    }
}
