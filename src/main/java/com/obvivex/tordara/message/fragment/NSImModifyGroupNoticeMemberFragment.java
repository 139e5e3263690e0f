/*
 * Shows the current group notice read-only. When the view is created it takes the group from the
 * bundle info, finds the group creator among the members and shows their name and portrait. It
 * then parses the group's extend JSON for the notice text and its time. initView fills notice and
 * timestamp through parseNotice before it reads them, and it hides the whole creator row when no
 * notice text was found. onDestroyView releases the ButterKnife bindings made in initView.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告
 */
@Route(path = "/message/tordara/modify/groupnotice/member/fragment")
public class NSImModifyGroupNoticeMemberFragment extends NSBaseBackFragment {


    private NSGroupBundleInfo mGroupInfo;
    private NSGroupMembersInfo creatorMemberInfo;
    /**
     * Zero means no notice time was found, and initView then leaves the time label untouched.
     */
    private long timestamp = 0;
    private String notice;

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_modify_group_notice_member_item_ll)
    LinearLayout nsImModifyGroupNoticeMemberItemLl;
    @BindView(R.id.ns_im_modify_group_notice_member_item_image)
    NSPortraitLayout nsImModifyGroupNoticeMemberItemImage;
    @BindView(R.id.ns_im_modify_group_notice_member_name)
    TextView nsImModifyGroupNoticeMemberName;
    @BindView(R.id.ns_im_modify_group_notice_member_time)
    TextView nsImModifyGroupNoticeMemberTime;
    @BindView(R.id.ns_im_modify_group_notice_content)
    TextView nsImModifyGroupNoticeContent;

    Unbinder unbinder;

    /**
     * Creates the fragment with an empty argument bundle; initView reads the group data from
     * mNSBaseBundleInfo, not from these arguments.
     */
    public static NSImModifyGroupNoticeMemberFragment newInstance() {

        Bundle args = new Bundle();

        NSImModifyGroupNoticeMemberFragment fragment = new NSImModifyGroupNoticeMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_modify_group_notice_member_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        nsTitleBar.title.setText(R.string.ns_im_tempgroup_chat_setting_modify_notice_member_title);

        // mNSBaseBundleInfo comes from the base fragment and must hold an NSGroupBundleInfo,
        // otherwise this cast throws ClassCastException.
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        // The creator is matched by member id; if the creator is not in the member list, the name
        // and portrait views keep their layout defaults.
        creatorMemberInfo = getCreatorMemberInfo(mGroupInfo.getGroupInfo().getCreator());

        if (creatorMemberInfo != null) {
            String userName = creatorMemberInfo.getUsername();
            // The portrait URL is keyed by the creator's member id, turned into a decimal string
            // by the empty-string concatenation.
            String portraitUrl = NSConstants.getPhotoUrlByAccountId("" + creatorMemberInfo.getMemberid());
            nsImModifyGroupNoticeMemberItemImage.setData(null, userName, portraitUrl);
            nsImModifyGroupNoticeMemberName.setText(userName);
        }

        parseNotice(mGroupInfo.getGroupInfo().getExtend());

        nsImModifyGroupNoticeContent.setText(notice);


        if (timestamp != 0) {
            String time = NSDateUtil.getTimebyLong(timestamp);
            nsImModifyGroupNoticeMemberTime.setText(time);
        }

        // A null extend or a rejected JSON string skips assignment, so notice keeps its earlier
        // value (null on first creation), and the row is hidden.
        if (notice == null || notice.equals("")) {
            nsImModifyGroupNoticeMemberItemLl.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }

    /**
     * Linear scan of the member list that returns the first member whose id equals creatorid, or
     * null when none does.
     */
    private NSGroupMembersInfo getCreatorMemberInfo(long creatorid) {
        List<NSGroupMembersInfo> members = mGroupInfo.getGroupInfo().getGroupMembersInfos();
        for (NSGroupMembersInfo memberInfo : members) {
            if (memberInfo.getMemberid() == creatorid) {
                return memberInfo;
            }
        }
        return null;
    }

    /**
     * Reads the keys notice and noticetime from the extend JSON. For example,
     * {"notice":"hi","noticetime":0} sets notice to "hi" and timestamp to 0, so the time label
     * stays unset. If the JSONObject constructor rejects the string, the exception is only printed
     * and both fields keep their values.
     */
    private void parseNotice(String extend) {

        if (extend != null) {
            try {
                JSONObject jsonObject = new JSONObject(extend);
                notice = NSJsonUtil.getString(jsonObject, "notice");
                timestamp = NSJsonUtil.getLong(jsonObject, "noticetime", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
