/*
 * Shows a group's member list with selectable rows and, once the user confirms in a dialog, posts
 * the chosen members on the default EventBus and closes. The bundle info picks the mode:
 * NSDeleteMemberBundleInfo removes members (adapter type -1), and NSGroupAdminEditBundleInfo adds
 * admins with type 0 or removes them with type 1. The selection is kept in mMemberSetSearched, the
 * set handed to the adapter. The adapter's empty callback dims or restores the confirm text and,
 * in add-admin mode, rewrites its selected/maximum counter.
 */
package com.obvivex.tordara.contact.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSDeleteMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSGroupAdminEditBundleInfo;
import com.obvivex.tordara.base.event.NSDeleteMemberEvent;
import com.obvivex.tordara.base.event.groupadmin.NSGroupAdminChangeEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.R2;
import com.obvivex.tordara.contact.adapter.NSDeleteMemberAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/contact/tordara/contact/delete_member/fragment")
public class NSDeleteMemberFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    private Context mContext;
    /**
     * initData sets at most one of these two, depending on the bundle type, and
     * onDeleteTextClicked checks deleteMemberBundleInfo first to choose between deleting members
     * and editing admins.
     */
    NSDeleteMemberBundleInfo deleteMemberBundleInfo;
    NSGroupAdminEditBundleInfo editBundleInfo;
    @BindView(R2.id.delete_members)
    RecyclerView mDeleteMemberRecyclerView;
    private NSDeleteMemberAdapter mDeleteMemberAdapter;
    private List<NSGetMemberRspInfo> mMemberInfoListFromIm;                        //群成员数据

    /**
     * Holds the current selection and is passed to the adapter in initData. This fragment never
     * adds to it or clears it; it only reads its size for the counter and its contents on confirm.
     */
    private Set<NSGetMemberRspInfo> mMemberSetSearched = new HashSet<>();
    /**
     * Member count, set only in admin-edit mode; in delete mode it stays 0.
     */
    int total;
    /**
     * Number of preselected members in admin mode, added to the live selection size in the counter
     * text.
     */
    int defaultCount = 0;
    /**
     * Upper bound shown in the add-admin counter. checkRightText lowers it to total when the group
     * is smaller, so 6 members gives 6, and nothing raises it again.
     */
    int maxSelect = 10;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_delete_member, container, false);
        // initView must run before initData, because initData fills the adapter and the title bar
        // that initView sets up.
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initView(View view) {
        ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);

        mDeleteMemberAdapter = new NSDeleteMemberAdapter(mContext);
        mDeleteMemberAdapter.setOnItemClickListener(mOnItemClickListener);
        mDeleteMemberRecyclerView.setAdapter(mDeleteMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mDeleteMemberRecyclerView.setLayoutManager(layoutManager);
        // The listener returns false, so the keyboard is hidden while the touch still reaches the
        // list for scrolling.
        mDeleteMemberRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        nsTitleBar.leftImage.setVisibility(View.GONE);
        nsTitleBar.leftText.setVisibility(View.VISIBLE);

        nsTitleBar.rightText.setText(R.string.ns_contact_ok);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        // The confirm text starts dimmed. editBundleInfo is still null at this point, so the call
        // to checkRightText inside getRightTextColor does not write the counter yet.
        nsTitleBar.rightText.setTextColor(getRightTextColor(true));
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteTextClicked();
            }
        });
    }

    protected void initData() {
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSDeleteMemberBundleInfo){
            deleteMemberBundleInfo = (NSDeleteMemberBundleInfo) mNSBaseBundleInfo;
            mMemberInfoListFromIm = deleteMemberBundleInfo.getMemberInfoList();
            // Delete mode passes -1 as the type and 0 preselected members.
            mDeleteMemberAdapter.setData(mMemberInfoListFromIm, mMemberSetSearched, -1, 0);
        } else if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSGroupAdminEditBundleInfo){
            editBundleInfo = (NSGroupAdminEditBundleInfo) mNSBaseBundleInfo;
            mMemberInfoListFromIm = editBundleInfo.getMemberInfoList();
            // defaultCount stays 0 when the preselected list is null or empty.
            if (editBundleInfo.getSelectedMemberInfoList() != null && editBundleInfo.getSelectedMemberInfoList().size() > 0){
                defaultCount = editBundleInfo.getSelectedMemberInfoList().size();
            }
            total = mMemberInfoListFromIm.size();
            mDeleteMemberAdapter.setData(mMemberInfoListFromIm, mMemberSetSearched, editBundleInfo.getType(), defaultCount);
        }
        // The delete-member title is the default. Admin types 0 and 1 replace it, and any other
        // type keeps it.
        String title = mActivity.getResources().getString(R.string.ns_contact_delete_member);
        if (editBundleInfo != null){
            if (editBundleInfo.getType() == 0){                     //添加管理员
                title = mActivity.getResources().getString(R.string.ns_contact_select_member);
            } else if (editBundleInfo.getType() == 1){              //取消管理员
                title = mActivity.getResources().getString(R.string.ns_contact_edit_group_admin);
            }
        }
        nsTitleBar.title.setText(title);
    }

    private NSDeleteMemberAdapter.OnItemClickListener mOnItemClickListener = new NSDeleteMemberAdapter.OnItemClickListener() {

        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        @Override
        public void onItemEmpty(boolean empty) {
            // Besides recoloring, this path refreshes the add-admin counter through
            // getRightTextColor, so the label follows each selection change.
            nsTitleBar.rightText.setTextColor(getRightTextColor(empty));
        }
    };

    /**
     * When empty, this keeps the title-bar color's RGB and sets alpha to 128, about half opacity.
     * For example, 0xFF336699 becomes 0x80336699.
     */
    private int getRightTextColor(boolean empty) {
        int color = getResources().getColor(R.color.ns_title_bar_text_color);

        if (empty) {
            final int red = Color.red(color);
            final int green = Color.green(color);
            final int blue = Color.blue(color);
            color = Color.argb(128, red, green, blue);
        }

        // Side effect: each color lookup also refreshes the counter text in add-admin mode.
        checkRightText();
        return color;
    }

    private void checkRightText() {
        if (editBundleInfo != null && editBundleInfo.getType() == 0){
            if (total < maxSelect){
                maxSelect = total;
            }
            // Example: 2 preselected, 3 selected and 8 members with maxSelect 10 lowers maxSelect
            // to 8 and formats the string with 5 and 8.
            String rightText = mActivity.getResources().getString(R.string.ns_contact_ok_with_people, defaultCount + mMemberSetSearched.size(), maxSelect);
            nsTitleBar.rightText.setText(rightText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }

        super.handleMessage(msg);
    }

    private void onDeleteTextClicked() {
        List<NSGetMemberRspInfo> memberInfoList;
        if (mMemberSetSearched != null) {
            // The set is copied into a new list, so the event carries a snapshot rather than the
            // live selection.
            memberInfoList = new ArrayList<>(mMemberSetSearched);
        } else {
            memberInfoList = new ArrayList<>();
        }
        // With nothing selected, the click does nothing and no dialog appears.
        if (memberInfoList.size() == 0) {
            return;
        }
        if (deleteMemberBundleInfo != null){
            // 点击删除群成员
            deleteMemberInfo(memberInfoList);
        } else if (editBundleInfo != null){
            //管理员操作
            editGroupAdmins(memberInfoList);
        }
    }

    /**
     * Both types ask for confirmation with different messages and then take the same path. A type
     * other than 0 or 1 shows no dialog.
     */
    private void editGroupAdmins(List<NSGetMemberRspInfo> memberInfoList) {
        if (editBundleInfo.getType() == 0){                     //添加管理员
            new AlertDialog.Builder(mActivity)
                    .setTitle(null)
                    .setMessage(getResources().getString(R.string.ns_sdk_add_admin_member_alert))
                    .setPositiveButton(getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            processEditGroupAdmins(memberInfoList);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                        // Cancel only dismisses the dialog, and the selection stays as it was.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        } else if (editBundleInfo.getType() == 1){              //取消管理员
            new AlertDialog.Builder(mActivity)
                    .setTitle(null)
                    .setMessage(getResources().getString(R.string.ns_sdk_delete_admin_member_alert))
                    .setPositiveButton(getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            processEditGroupAdmins(memberInfoList);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void processEditGroupAdmins(List<NSGetMemberRspInfo> memberInfoList) {
        NSGroupAdminChangeEvent event = new NSGroupAdminChangeEvent(memberInfoList);
        // The type is copied onto the event so that a receiver can tell adding admins from
        // removing them.
        event.setType(editBundleInfo.getType());
        EventBus.getDefault().post(event);
        // The fragment closes only after the event has been posted.
        closeFragment();
    }

    private void deleteMemberInfo(List<NSGetMemberRspInfo> memberInfoList) {
        // Deletion runs only from the dialog's OK button, which posts NSDeleteMemberEvent with the
        // snapshot and then closes.
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_sdk_deletemember_alert))
                .setPositiveButton(getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        NSDeleteMemberEvent event = new NSDeleteMemberEvent(memberInfoList);
                        EventBus.getDefault().post(event);
                        closeFragment();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }
}
