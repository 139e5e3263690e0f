/*
 * Shows one entry of a notice's read or unread list, which is either a single member or a group.
 * setData switches between the single portrait and the multi-avatar view so exactly one is
 * visible, then fills it. It then writes the name plain or highlighted by the search keyword. Taps
 * are passed to the listener given at construction.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

/**
 * 群公告已读或未读人员列表
 */
public class NSGroupNoticeReadMembersHolder extends NSBaseViewHolder<NSGroupMembersInfo> {

    @BindView(R2.id.ns_im_group_members_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    /**
     * Shown instead of the single portrait for group entries. setData sets both visibilities on
     * every call, so a recycled row never shows both.
     */
    @BindView(R2.id.ns_im_group_members_item_multiAvatarView)
    NSGroupAvatarView nsImGroupMembersItemMultiAvatarView;

    @BindView(R2.id.ns_im_group_members_item_name)
    TextView nsImGroupMembersItemName;

    Context mContext;

    NSOnItemViewClickListener onItemViewClickListener;

    public NSGroupNoticeReadMembersHolder(ViewGroup parent, NSOnItemViewClickListener listener) {
        super(parent, R.layout.ns_im_group_notice_read_members_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        onItemViewClickListener = listener;
    }

    @Override
    public void setData(NSGroupMembersInfo itemData, int position) {
        super.setData(itemData, position);

        String userName = itemData.getUsername();

        // 9919 marks a group entry: show the combined avatar of that group
        if (itemData.getMemberid() == 9919) {
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.VISIBLE);
            nsImGroupMembersItemImage.setVisibility(View.GONE);

            // The avatar view is given the entry's own group id, and no member photo URL is built
            // on this path.
            nsImGroupMembersItemMultiAvatarView.setAvatarUrls(itemData.getOwn_groupid());
        } else {
            // Both visibilities are reset here too, since a row reused after showing a group would
            // otherwise keep the single portrait hidden.
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.GONE);
            nsImGroupMembersItemImage.setVisibility(View.VISIBLE);
            String photoUrl = NSImImageUtils.getPhotoUrl(itemData.getMemberid());
            nsImGroupMembersItemImage.setData(itemData.getShortName(), userName, photoUrl);
        }

        String keyword = itemData.getKeyWord();
        if (NSIMStringUtils.isEmpty(keyword)) {
            nsImGroupMembersItemName.setText(userName);
        } else {
            // Same highlighting as the member list, except the pinyin argument comes from
            // getQuanPin rather than getFullName.
            NSColorUtils.highlightWithPinyin(keyword, userName, itemData.getShortName(), itemData.getQuanPin(), itemData.getPinyinDesc(), NSColorUtils.getHighlightColor(mContext), nsImGroupMembersItemName);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo t, int position) {
        super.onItemViewClick(t, position);
        if (onItemViewClickListener != null) {
            // The listener gets the entry and its position, and the second argument is always null
            // here.
            onItemViewClickListener.onItemViewClick(t, null, position);
        }
    }
}
