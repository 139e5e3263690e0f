/*
 * Binds one group member row: a single portrait for most members, a multi-avatar view for one
 * fixed member id, and the username, with the search keyword coloured through
 * NSColorUtils.highlightWithPinyin. Taps are passed to the listener given at construction.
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
 * 群成员列表
 **/
public class NSMentionGroupMembersHolder extends NSBaseViewHolder<NSGroupMembersInfo> {
    @BindView(R2.id.ns_im_group_members_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;

    @BindView(R2.id.ns_im_group_members_item_name)
    TextView nsImGroupMembersItemName;
    @BindView(R2.id.ns_im_group_members_item_multiAvatarView)
    NSGroupAvatarView nsImGroupMembersItemMultiAvatarView;

     /**
      * Used only to look up the highlight colour.
      */
     Context mContext;
     NSOnItemViewClickListener onItemViewClickListener;
    public NSMentionGroupMembersHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_mention_group_members_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public void setData(NSGroupMembersInfo data, int position) {

        super.setData(data, position);
        String name = data.getUsername();
        String accountInfo;

        // For this one member id, the multi-avatar view replaces the portrait and is filled from
        // getOwn_groupid; every other member gets a portrait URL from NSImImageUtils.getPhotoUrl.
        if (data.getMemberid() == 9919L) {
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.VISIBLE);
            nsImGroupMembersItemImage.setVisibility(View.GONE);
            nsImGroupMembersItemMultiAvatarView.setAvatarUrls(data.getOwn_groupid());
        } else {
            // Each branch sets both views so neither keeps the visibility from an earlier setData
            // call.
            nsImGroupMembersItemMultiAvatarView.setVisibility(View.GONE);
            nsImGroupMembersItemImage.setVisibility(View.VISIBLE);

            accountInfo = NSImImageUtils.getPhotoUrl(data.getMemberid());
            nsImGroupMembersItemImage.setData(data.getShortName(), name, accountInfo);
        }


        String msgSearch = data.getKeyWord();
        // An empty keyword, as NSIMStringUtils.isEmpty decides, shows the plain name; otherwise
        // the username, short name, full pinyin and pinyin description are passed on for matching.
        if (NSIMStringUtils.isEmpty(msgSearch)){
            nsImGroupMembersItemName.setText(name);
        }else{
            NSColorUtils.highlightWithPinyin(msgSearch, data.getUsername(), data.getShortName(), data.getQuanPin(),
                    data.getPinyinDesc(), NSColorUtils.getHighlightColor(mContext), nsImGroupMembersItemName);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo data, int position) {
        super.onItemViewClick(data, position);
        if (onItemViewClickListener != null){
            // The listener gets the member and position, with null as the second argument.
            onItemViewClickListener.onItemViewClick(data, null, position);
        }
    }
}
