/*
 * Renders group chat search results. Each row shows the group's display name with the first
 * literal match of the query colored, an optional line listing matched members, and a group
 * avatar. The name's maximum width is computed from the window width so that it shares the row
 * with the extra label view shown for type 2 groups. Callers fill nsGroupInfoList and
 * mTextSearched; getView reads both on every bind, and getData returns the group behind a row
 * because getItem returns null.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSRTextView;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.ArrayList;
import java.util.List;

public class NSSearchResultGroupChatAdapter extends BaseAdapter{
    public List<NSGroupInfo> nsGroupInfoList;
    Context context;

    public String mTextSearched = "";

    public NSSearchResultGroupChatAdapter(Context context) {
        this.context = context;
        nsGroupInfoList = new ArrayList<NSGroupInfo>();
    }

    @Override
    public int getCount() {
        if (nsGroupInfoList == null)return 0;
        return nsGroupInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the group at position; a position outside the list throws IndexOutOfBoundsException.
     */
    public NSGroupInfo getData(int position) {
        return nsGroupInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView== null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_im_listitem_search_chat_result, null, true);
            viewHolder.text_item_listview_name = (TextView)convertView.findViewById(R.id.text_item_listview_name);
            viewHolder.text_item_listview_groupmember_name = (TextView)convertView.findViewById(R.id.text_item_listview_groupmembers_name);
            viewHolder.imageview_item_listview_icon = (NSGroupAvatarView)convertView.findViewById(R.id.imageview_item_listview_icon);

            viewHolder.nsImGroupListItemPublicName = (NSRTextView)convertView.findViewById(R.id.ns_im_group_list_item_tv_public);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // position must be within nsGroupInfoList, or List.get throws.
        NSGroupInfo nsGroupInfo = nsGroupInfoList.get(position);

        //自动适配公共群的宽度
        if(nsGroupInfo.getType() == 2){
            int maxPublicNameWidth;
            String lan = NSAppPreferences.getInstance().getLanguage("");
            if("en".equals(lan)){
                maxPublicNameWidth = NSIMUtil.dip2px(84,context);
            }else{
                maxPublicNameWidth = NSIMUtil.dip2px(60,context);
            }

            viewHolder.nsImGroupListItemPublicName.setMaxWidth(maxPublicNameWidth);

            // Name cap = window width − 65dp − label cap; with the "en" setting that is the window
            // width minus 149dp.
            int maxNameWidth = NSIMUtil.getWindowWidth(context) - NSIMUtil.dip2px(65,context) - maxPublicNameWidth;
            viewHolder.text_item_listview_name.setMaxWidth(maxNameWidth);
            viewHolder.nsImGroupListItemPublicName.setVisibility(View.VISIBLE);
        }else {
            // Other group types hide the label, so the name may use the window width minus 65dp.
            // Setting GONE here matters because a recycled row may have shown the label.
            int maxNameWidth = NSIMUtil.getWindowWidth(context) - NSIMUtil.dip2px(65,context);
            viewHolder.text_item_listview_name.setMaxWidth(maxNameWidth);
            viewHolder.nsImGroupListItemPublicName.setVisibility(View.GONE);
        }

        // Despite the variable name, the query is matched literally with indexOf,
        // case-sensitively, and only its first occurrence is colored. For example, "ab" in
        // "xabyab" colors characters 1 to 3 only.
        String regex = mTextSearched;
        //设置名称
        String target = nsGroupInfo.getDisplayName();

        int startPos = target.indexOf(regex);
        if (startPos >= 0) {
            int endPos = startPos + regex.length();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(target);
            int color = NSColorUtils.getHighlightColor(context);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match from
            // taking the color.
            spanBuilder.setSpan(new ForegroundColorSpan(color), startPos, endPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.text_item_listview_name.setText(spanBuilder);
        }else {
            // Setting plain text replaces any span left on a recycled row by an earlier match.
            viewHolder.text_item_listview_name.setText(target);
        }

        highlightGroupMembers(viewHolder.text_item_listview_groupmember_name, nsGroupInfo);

        //群头像
        viewHolder.imageview_item_listview_icon.setAvatarUrls(nsGroupInfo.getGroupid());

        return convertView;
    }
    /**
     * 群里面的成员
     * @param tvGroupMembersName
     * @param item
     */
    private void highlightGroupMembers(TextView tvGroupMembersName, NSGroupInfo item) {
        List<NSGroupMembersInfo> searchGroupMembersInfo = item.getSearchGroupMemberList();
        if (searchGroupMembersInfo != null && searchGroupMembersInfo.size() > 0) {
            // Made visible on each bind because a recycled row may have been hidden for a group
            // without matched members.
            tvGroupMembersName.setVisibility(View.VISIBLE);
            String groupMembersContact = NSIMUtil.getString(R.string.ns_im_group_members_search);
            SpannableStringBuilder mutableText =
                    new SpannableStringBuilder(groupMembersContact);
            for (int i = 0; i < searchGroupMembersInfo.size(); i++) {
                NSGroupMembersInfo nsGroupMembersInfo = searchGroupMembersInfo.get(i);
                String username = nsGroupMembersInfo.getUsername();
                String shortName = nsGroupMembersInfo.getShortName();
                String fullName = nsGroupMembersInfo.getFullName();
                String pinyinDesc = nsGroupMembersInfo.getPinyinDesc();
                mutableText.append(NSColorUtils.createHighlightTextWithPinyin(mTextSearched, username,
                    shortName, fullName ,
                    pinyinDesc, NSColorUtils.getHighlightColor(context)));
                if (i < searchGroupMembersInfo.size() - 1) {
                    mutableText.append("、");
                }
            }
            tvGroupMembersName.setText(mutableText);
        } else {
            tvGroupMembersName.setVisibility(View.GONE);
        }
    }


    class ViewHolder{
        public TextView text_item_listview_name;
        public TextView text_item_listview_groupmember_name;
        public NSGroupAvatarView imageview_item_listview_icon ;
        public NSRTextView nsImGroupListItemPublicName;

    }

    /**
     * Wraps a number in the parenthesis resources; 8 gives the left string, then "8", then the
     * right string.
     */
    private String getGroupNumberWithParentheses(Context context, int groupNumber){
        Resources resources = context.getResources();
        String left = resources.getString(R.string.ns_im_message_left_parenthesis);
        String right = resources.getString(R.string.ns_im_message_right_parenthesis);
        return left + groupNumber + right;
    }
}
