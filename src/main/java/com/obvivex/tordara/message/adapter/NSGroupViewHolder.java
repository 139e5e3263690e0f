/*
 * Binds one group to a list row: the highlighted group name, an avatar built from the group id, an
 * optional public label, and, during a search, the members whose names match the keyword.
 * setKeyword must be called before update, because both the name highlight and the member line
 * read mKeyword. The name's maximum width is computed from the window width so that the public
 * label keeps room beside it.
 */
package com.obvivex.tordara.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.List;

public class NSGroupViewHolder extends RecyclerView.ViewHolder {

    private String mKeyword;
    NSGroupAvatarView nsImGroupListItemSivMain;
    TextView nsImGroupListItemTvName;
    TextView nsImGroupListItemPublicName;
    TextView nsImGroupListItemGroupMembersName;

    public NSGroupViewHolder(View itemView) {
        super(itemView);
        nsImGroupListItemSivMain = (NSGroupAvatarView) itemView.findViewById(R.id.imageview_item_listview_icon);
        nsImGroupListItemTvName = (TextView) itemView.findViewById(R.id.text_item_listview_name);
        nsImGroupListItemPublicName = (TextView) itemView.findViewById(R.id.ns_im_group_list_item_tv_public);
        nsImGroupListItemGroupMembersName = (TextView) itemView.findViewById(R.id.text_item_listview_groupmembers_name);

    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }
    public void update(NSGroupInfo groupInfo) {
        String groupName = groupInfo.getDisplayName();
        // An empty display name leaves the name view's text as it was.
        if (NSIMStringUtils.areNotEmpty(groupName)) {
            NSColorUtils.highlight(mKeyword, groupName, NSColorUtils.getHighlightColor(itemView.getContext()), nsImGroupListItemTvName);
        }
        // Type 2 groups show the public label, whose width cap depends on the app language; the
        // name gets the window width minus that cap and a further 60 dp. For example, in a 1080 px
        // window where 60 dp is 180 px and 84 dp is 252 px, an English name is capped at 1080 −
        // (252 + 180) = 648 px.
        if(groupInfo.getType()==2) {
            int maxWidth = 0;
            if("en".equals(NSAppPreferences.getInstance().getLanguage(""))){
                maxWidth = NSIMUtil.dip2px(84f, itemView.getContext());
            }else{
                maxWidth = NSIMUtil.dip2px(60f, itemView.getContext());
            }
            nsImGroupListItemPublicName.setMaxWidth(maxWidth);
            int maxWidth2 = NSIMUtil.getWindowWidth(itemView.getContext()) - ( maxWidth + NSIMUtil.dip2px(60f, itemView.getContext()));
            nsImGroupListItemTvName.setMaxWidth(maxWidth2);
            nsImGroupListItemPublicName.setVisibility(View.VISIBLE);
        }else{
            // Other types hide the label, so the name may use the window width minus 60 dp alone.
            int maxWidth2 = NSIMUtil.getWindowWidth(itemView.getContext()) - NSIMUtil.dip2px(60f, itemView.getContext());
            nsImGroupListItemTvName.setMaxWidth(maxWidth2);
            nsImGroupListItemPublicName.setVisibility(View.GONE);
        }
        nsImGroupListItemSivMain.setAvatarUrls(groupInfo.getGroupid());
        // With no keyword the member line is hidden, so it appears only in search results.
        if (NSIMStringUtils.areNotEmpty(mKeyword)) {
            highlightGroupMembers(nsImGroupListItemGroupMembersName,groupInfo);
        } else {
            nsImGroupListItemGroupMembersName.setVisibility(View.GONE);
        }
    }

    private void highlightGroupMembers(TextView textView, NSGroupInfo groupInfo) {
        List<NSGroupMembersInfo> members = groupInfo.getSearchGroupMemberList();
        if (members != null && members.size() > 0) {
            textView.setVisibility(View.VISIBLE);
            String supplyEm = NSIMUtil.getString(R.string.ns_im_group_members_search);
            SpannableStringBuilder ssb = new SpannableStringBuilder(supplyEm);

            // Each member name is highlighted against the keyword using the username, short name,
            // full name and pinyin data, then appended after the prefix string with 、 between
            // names and none after the last; three members give prefix + A、B、C.
            for (int i = 0; i < members.size(); ++i) {
                NSGroupMembersInfo memberInfo = members.get(i);
                CharSequence name = NSColorUtils.createHighlightTextWithPinyin(mKeyword, memberInfo.getUsername(), memberInfo.getShortName(), memberInfo.getFullName(), memberInfo
                        .getPinyinDesc(), NSColorUtils.getHighlightColor(itemView.getContext()));
                ssb.append(name);
                if (i < members.size() - 1) {
                    ssb.append("、");
                }
            }

            textView.setText(ssb);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
