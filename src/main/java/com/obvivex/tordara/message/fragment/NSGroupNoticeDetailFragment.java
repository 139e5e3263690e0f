package com.obvivex.tordara.message.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSDateStyle;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.event.NSCloseWindowMessageEvent;
import com.obvivex.tordara.imsdk.event.NSListRefreshMessageEvent;
import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.listener.NSIMAlertDialogListener;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群公告详情页面
 */

@Route(path = "/message/tordara/group/notice/detail/fragment")
public class NSGroupNoticeDetailFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_im_manager_t_empty_image_icon)
    @Nullable
    ImageView nsImManagerTEmptyImageIcon;

    @BindView(R2.id.ns_im_manager_t_empty_textView)
    @Nullable
    TextView nsImManagerTEmptyTextView;

    @BindView(R2.id.ns_group_notice_detail_scroll_vie_frame_layout)
    FrameLayout nsGroupNoticeDetailScrollVieFrameLayout;

    @BindView(R2.id.ns_group_notice_detail_scroll_view)
    ScrollView nsGroupNoticeDetailScrollView;

    @BindView(R2.id.ns_group_notice_detail_root_rl)
    RelativeLayout nsGroupNoticeDetailRootRl;


    ViewGroup viewGroup;
    Unbinder unbinder;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    NSGroupNoticeInfo mGroupNoticeInfo;//群公告实体类


    @BindView(R2.id.ns_group_notice_detail_title)
    TextView nsGroupNoticeDetailTitle;//群标题

    @BindView(R2.id.ns_group_notice_detail_user_name)
    TextView nsGroupNoticeDetailUserName;//群通知者

    @BindView(R2.id.ns_group_notice_detail_time)
    TextView nsGroupNoticeDetailTime;//群通知时间

    @BindView(R2.id.ns_group_notice_detail_readcnt)
    TextView nsGroupNoticeDetailReadcnt;//群通知已读人数。

    @BindView(R2.id.ns_group_notice_detail_content)
    TextView nsGroupNoticeDetailContent;//群公告内容

    @BindView(R2.id.ns_group_notice_detail_src_ll)
    RelativeLayout nsGroupNoticeDetailSrcLl;//群公告内容。

    NSPopWindow popWindow;
    private NSGroupBundleInfo groupBundleInfo;

    public static NSGroupNoticeDetailFragment newInstance() {

        Bundle args = new Bundle();

        NSGroupNoticeDetailFragment fragment = new NSGroupNoticeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_group_notice_detail_fragment, container, false);
        this.viewGroup = container;
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        EventBus.getDefault().register(this);
        nsTitleBar.title.setText(R.string.ns_im_group_notice_detail_title);
        if (null != mNSBaseBundleInfo) {
            mGroupNoticeInfo = (NSGroupNoticeInfo) mNSBaseBundleInfo;
            groupBundleInfo = (NSGroupBundleInfo) mGroupNoticeInfo.getmGroupInfo();
            refreshGroupInfoUI(mGroupNoticeInfo);//刷新界面。
        }
        if(NSIMUtil.isCreator(groupBundleInfo.getGroupInfo()) || NSIMUtil.isAdmin(groupBundleInfo.getGroupInfo())) {
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_nav_more_on_title_bar);
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showActionSheet();
                }
            });
        }
        nsImManagerTEmptyTextView.setText(mActivity.getString(R.string.ns_im_group_notice_detail_empty));
        nsImManagerTEmptyImageIcon.setImageResource(R.drawable.ns_im_deleted_group_notice);
        reqGroupDetail();//请求群公告详情
    }


    /**
     * 当获取群公告时候，说明已读了群公告
     */
    private void reqSetGroupNoticeRead(NSGroupNoticeInfo groupNoticeInfo) {
        if (groupNoticeInfo != null) {
            NSGroupManager.getInstance().setGroupNoticeRead(groupNoticeInfo.getNoticeid(),
                    getHandler(), NSGroupManager.MODIFY_GROUP_SETGROUPNOTICEREAD, groupBundleInfo.getGroupInfo().getGroupid(),
                    NSIMGlobal.getInstance().getLoginUserName());
        }
    }


    /**
     * 根据下载群公告，如果此公告在服务器上已经被删除了。本地暂时不要删除。保留。显示已经删除的界面。
     */

    private void refreshDeleteGroupNoticeInfoUI() {
        nsGroupNoticeDetailScrollVieFrameLayout.setVisibility(View.VISIBLE);
        nsGroupNoticeDetailScrollView.setVisibility(View.GONE);
        nsTitleBar.rightImage1.setVisibility(View.GONE);
    }

    /**
     * 刷新群公告详情UI
     */
    private void refreshGroupInfoUI(NSGroupNoticeInfo groupNoticeInfo) {

        nsGroupNoticeDetailScrollVieFrameLayout.setVisibility(View.GONE);
        nsGroupNoticeDetailScrollView.setVisibility(View.VISIBLE);
        this.mGroupNoticeInfo = groupNoticeInfo;
        mGroupNoticeInfo.setmGroupInfo(groupBundleInfo);
        nsGroupNoticeDetailTitle.setText(NSSensitiveFilterManager.getInstance().
                filterSensitiveWords(groupNoticeInfo.getTitle()).getResultText());


        long timeNum = groupNoticeInfo.getNoticetime();
        int tMaxWidth = 0;
        if (timeNum > 0) {
            Date noticeTime = new Date(timeNum);
            Date mDate = new Date();
            int noticeYear = NSDateUtil.getYear(noticeTime);
            int currentYear = NSDateUtil.getYear(mDate);
            if (noticeYear == currentYear) {
                tMaxWidth = NSIMUtil.getWindowWidth(mActivity) - NSIMUtil.dip2px(110, mActivity) -
                        NSIMUtil.dip2px(90, mActivity);
                String txtTime = null;
                txtTime = NSDateUtil.DateToString(noticeTime, NSDateStyle.MM_DD_HH_MM_CN);
                nsGroupNoticeDetailTime.setText(txtTime);
            } else {
                tMaxWidth = NSIMUtil.getWindowWidth(mActivity) - NSIMUtil.dip2px(160, mActivity) -
                        NSIMUtil.dip2px(90, mActivity);
                String txtTime = null;
                txtTime = NSDateUtil.DateToString(noticeTime, NSDateStyle.YYYY_MM_DD_HH_MM_CN);
                nsGroupNoticeDetailTime.setText(txtTime);
            }
        }


        nsGroupNoticeDetailUserName.setMaxWidth(tMaxWidth);
        if (NSIMStringUtils.areNotEmpty(groupNoticeInfo.getSendername())) {
            nsGroupNoticeDetailUserName.setText(groupNoticeInfo.getSendername());
        }

        if (groupNoticeInfo.getReadcnt() > 0) {
            nsGroupNoticeDetailReadcnt.setText(NSIMUtil.getString(R.string.ns_im_group_notice_redcnt,
                    groupNoticeInfo.getReadcnt()));
        }
        if (NSIMUtil.isCreator(groupBundleInfo.getGroupInfo()) || NSIMUtil.isAdmin(groupBundleInfo.getGroupInfo())) {
            nsGroupNoticeDetailReadcnt.setVisibility(View.VISIBLE);
            //跳到请求查看群公告的群成员信息。
            nsGroupNoticeDetailReadcnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NSRouter.navigateToFragment("/message/tordara/notice/group/members/fragment", groupNoticeInfo);
                }
            });
        } else {
            nsGroupNoticeDetailReadcnt.setVisibility(View.GONE);
        }


        if (NSIMStringUtils.areNotEmpty(groupNoticeInfo.getContent())) {
            nsGroupNoticeDetailContent.setText(NSSensitiveFilterManager.getInstance().
                    filterSensitiveWords(groupNoticeInfo.getContent()).getResultText());
        }
    }

    /**
     * 获取群公告详情,调接口，获取群详情
     */
    private void reqGroupDetail() {
        NSGroupManager.getInstance().getGroupNoticeDetail(mGroupNoticeInfo.getNoticeid(), getHandler(), NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEDETAIL,
                groupBundleInfo.getGroupInfo().getGroupid());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new NSListRefreshMessageEvent());//用来通知更新列表。
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSCloseWindowMessageEvent event) {
        closeFragment();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSGroupManager.MODIFY_GROUP_DELETEGROUPNOTICE:
            case NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEDETAIL:
                hideProgressBar();
                if (msg.obj != null) {
                    NSModifyGroupNoticeRsp rsp = (NSModifyGroupNoticeRsp) msg.obj;
                    processModifyGroupNotice(rsp);
                }
                break;
        }
    }


    private void processModifyGroupNotice(NSModifyGroupNoticeRsp rsp) {
        if (rsp != null) {
            if (rsp.getReqType() == NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEDETAIL) {
                if (rsp.getRes() == 0) {
                    refreshGroupInfoUI(rsp.getNsGroupNoticeInfo());
                    reqSetGroupNoticeRead(rsp.getNsGroupNoticeInfo());
                } else if (rsp.getRes() == 1207) {//群公告已经被删除了。
                    refreshDeleteGroupNoticeInfoUI();
                } else {
                    String failMessage = rsp.getMsg();
                    if (NSIMStringUtils.isEmpty(failMessage)) {
                        failMessage = getString(R.string.ns_im_get_group_list_notice);
                    }
                    NSToast.show(failMessage);
                }
            } else if (rsp.getReqType() == NSGroupManager.MODIFY_GROUP_DELETEGROUPNOTICE) {
                if (rsp.getRes() == 0) {
                    NSToast.show(getString(R.string.ns_im_group_notice_detail_delete_success));
                    EventBus.getDefault().post(new NSListRefreshMessageEvent());
                    closeFragment();
                } else {
                    String failMessage = rsp.getMsg();
                    if (NSIMStringUtils.isEmpty(failMessage)) {
                        failMessage = getString(R.string.ns_im_group_notice_detail_delete_fail);
                    }
                    NSToast.show(failMessage);
                }
            }
        }
    }


    public void showActionSheet() {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");
        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_group_notice_detail_edit), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                doEditGroupNotice();
            }
        }));

        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_tempgroup_chat_setting_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                NSIMUtil.showAlertDialog(mActivity, NSIMUtil.getString(R.string.ns_im_delete_group_notice_info), new NSIMAlertDialogListener() {
                    @Override
                    public void okOnClick(DialogInterface dialog, int which) {
                        doDeleteGroupNotice();
                    }

                    @Override
                    public void cancelOnClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }));
        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_item_cancel), NSPopItemAction.PopItemStyle.Cancel));
        popWindow = builder.create();
        popWindow.show();

    }

    /**
     * 跳转到编辑群公告界面
     */
    private void doEditGroupNotice() {
        NSRouter.navigateToFragment("/message/tordara/modify/groupnotice/fragment", mGroupNoticeInfo);

    }

    /**
     * 后台删除群通知
     */
    private void doDeleteGroupNotice() {
        showProgressBar();
        NSGroupManager.getInstance().DeleteGroupNotice(mGroupNoticeInfo.getNoticeid(),
                getHandler(), NSGroupManager.MODIFY_GROUP_DELETEGROUPNOTICE, groupBundleInfo.getGroupInfo().getGroupid());
    }
}
