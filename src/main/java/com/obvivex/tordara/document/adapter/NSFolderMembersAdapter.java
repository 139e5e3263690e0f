/*
 * Lists folder members in a ListView, keeping only entries whose type is USER_TYPE. When the
 * fragment's config has isDelete set, the current user is left out of the list, and every other
 * row shows a delete button that asks the fragment to remove that member by uuid. The constructor
 * and setData apply the same filter; getView reuses rows through a tagged ViewHolder.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocUser;
import com.obvivex.tordara.document.fragment.NSFolderMembersFragment;

import java.util.ArrayList;
import java.util.List;

public class NSFolderMembersAdapter extends BaseAdapter {
    Context context;
    public String mTextSearched = "";
    //代表显示的数据
    public List<NSDocUser> memberInfoList = new ArrayList<>();
    NSFolderMembersFragment nsFolderMembersFragment;

    /**
     * Builds the shown list by the same rule as setData: only USER_TYPE entries, without the
     * current user when isDelete is on.
     */
    public NSFolderMembersAdapter(NSFolderMembersFragment nsFolderMembersFragment, List<NSDocUser> docMemberInfoList) {
        for (NSDocUser nsGetGroupMembersRspInfo : docMemberInfoList) {
            if (nsGetGroupMembersRspInfo.getType() == NSDocUser.USER_TYPE) {
                if (nsFolderMembersFragment.nsGetDocumentConfigRspInfo.isDelete && nsGetGroupMembersRspInfo.isMyself()) {
                    continue;
                } else {
                    memberInfoList.add(nsGetGroupMembersRspInfo);
                }
            }
        }
        this.nsFolderMembersFragment = nsFolderMembersFragment;
        this.context = nsFolderMembersFragment.getContext();
    }

    /**
     * 设定设配器列表数据
     *
     * @param members 成员信息列表
     */
    public void setData(List<NSDocUser> members) {
        // Clears and refills the same list object; it does not call notifyDataSetChanged itself.
        memberInfoList.clear();
        for (NSDocUser nsGetGroupMembersRspInfo : members
        ) {
            if (nsGetGroupMembersRspInfo.getType() == NSDocUser.USER_TYPE) {
                if (nsFolderMembersFragment.nsGetDocumentConfigRspInfo.isDelete && nsGetGroupMembersRspInfo.isMyself()) {
                    continue;
                } else {
                    memberInfoList.add(nsGetGroupMembersRspInfo);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return memberInfoList == null ? 0 : memberInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {// 为空,则加载布局
            ViewHolder holder = new ViewHolder();
            // 加载布局
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ns_document_listitem_folder_members, null, true);
            // 使用findViewById()获取组件,并存入ViewHolder中
            holder.text_item_listview_name = (TextView) view.findViewById(R.id.text_item_listview_name);
            holder.imageview_item_listview_icon = (NSPortraitLayout) view.findViewById(R.id.imageview_item_listview_icon);
            holder.btn_item_delete = (Button) view.findViewById(R.id.btn_item_delete);
            view.setTag(holder);

        } else {// 不为空,则直接复用convertView
            view = convertView;
        }
        // 通过getTag()取到之前存入的ViewHolder对象
        final ViewHolder holder = (ViewHolder) view.getTag();
        // position indexes memberInfoList directly, and that list holds only USER_TYPE members, so
        // every row is a person.
        final NSDocUser memberInfo = memberInfoList.get(position);

        holder.text_item_listview_name.setText(memberInfo.username);

        String photoUrl = NSConstants.getPhotoUrlByPhotoId(memberInfo.photoid);

        holder.imageview_item_listview_icon.setData(memberInfo.jianpin, memberInfo.username, photoUrl);

        // Delete is offered only when the config allows deletion and the row is not the current
        // user; the click passes the member's uuid to the fragment.
        if (nsFolderMembersFragment.nsGetDocumentConfigRspInfo.isDelete && !memberInfo.isMyself()) {
            holder.btn_item_delete.setVisibility(View.VISIBLE);
            holder.btn_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nsFolderMembersFragment.deleteFolderMember(memberInfo.useruuid);
                }

            });
        } else {
            // Hiding is needed because convertView may come from a row whose button was shown.
            holder.btn_item_delete.setVisibility(View.GONE);
        }

        return view;
    }

    private String replaceAtWithSlash(String strSource) {
        if (TextUtils.isEmpty(strSource)) {
            return strSource;
        }
        if (!strSource.contains("@")) {
            return strSource;
        }
        String[] firstStrings = strSource.split("@");
        StringBuilder departSb = new StringBuilder();
        int length = firstStrings.length;
        if (length >= 2) {
            departSb.append(firstStrings[length - 2].trim());
            departSb.append("/");
            departSb.append(firstStrings[length - 1].trim());
        } else if (length == 1) {
            departSb.append(firstStrings[0].trim());
        }
        return departSb.toString();
    }

    //列表项控件的持有类
    class ViewHolder {
        public TextView text_item_listview_name;
        public NSPortraitLayout imageview_item_listview_icon;
        public Button btn_item_delete;
    }
}
