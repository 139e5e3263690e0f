/*
 * Binds one group member into a row of a mention search list. The base holder inflates the row
 * layout, and ButterKnife then fills the three view fields. setData runs on each bind: a sentinel
 * member id shows the multi-avatar view fed with the group id, and any other member gets a
 * portrait built from its short name, user name and an id-derived photo URL. The name is then
 * highlighted against the search keyword, including its pinyin forms. Clicks go to the listener
 * given at construction, with a null view argument.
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
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

public class NSMentionSearchGroupMembersHolder extends NSBaseViewHolder<NSGroupMembersInfo> {
    /**
     * Taken from the parent so setData can look up the highlight colour.
     */
    Context mContext;

    @BindView(R2.id.ns_im_group_members_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    @BindView(R2.id.ns_im_group_members_item_name)
    TextView nsImGroupMembersItemName;
    @BindView(R2.id.ns_im_group_members_item_multiAvatarView)
    NSGroupAvatarView nsImGroupMembersItemMultiAvatarView;

    NSOnItemViewClickListener onItemViewClickListener;

    public NSMentionSearchGroupMembersHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_mention_group_members_fragment_item);
        // Fills the @BindView fields from the row view; setData relies on them being non-null.
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public void setData(NSGroupMembersInfo dataBean, int pos) {
        super.setData(dataBean, pos);
        String userName = dataBean.getUsername();
        // 9919 表示“全体成员”项，显示群组合头像
        if (dataBean.getMemberid() == 9919L) {
            // Both views are set on every bind because a recycled row may still show the other
            // mode.
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.VISIBLE);
            nsImGroupMembersItemImage.setVisibility(View.GONE);
            nsImGroupMembersItemMultiAvatarView.setAvatarUrls(dataBean.getOwn_groupid());
        } else {
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.GONE);
            nsImGroupMembersItemImage.setVisibility(View.VISIBLE);
            // The photo URL is derived from the member id alone, not read from the bean.
            String avatar = NSImImageUtils.getPhotoUrl(dataBean.getMemberid());
            nsImGroupMembersItemImage.setData(dataBean.getShortName(), userName, avatar);
        }
        // Runs in both branches, so the name view is refreshed on every bind. The keyword, short
        // name, full pinyin and pinyin description are all passed, so a match on any of these
        // forms can be coloured.
        NSColorUtils.highlightWithPinyin(dataBean.getKeyWord(), userName, dataBean.getShortName(),
                dataBean.getQuanPin(), dataBean.getPinyinDesc(), NSColorUtils.getHighlightColor(mContext),
                nsImGroupMembersItemName);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo dataBean, int pos) {
        super.onItemViewClick(dataBean, pos);
        // With no listener, only the base class click handling runs.
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemViewClick(dataBean, null, pos);
        }
    }
}
