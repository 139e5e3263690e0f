/*
 * Binds contact search results into list rows. Each row shows a highlighted name, an optionally
 * highlighted phone number, a shortened department path and a portrait. Callers assign
 * memberInfoList and mTextSearched; unlike the sibling adapters the list starts null, and getCount
 * reports zero until it is set. getItem and getItemId return fixed values, and the public list is
 * the only way to reach a row's contact.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.message.R;

import java.util.List;

/**
 * 搜索结果中联系人列表的适配器
 */

public class NSSearchResultContactsAdapter extends BaseAdapter{
    Context context;
    public String mTextSearched = "";
    /**
     * Not created by the constructor; stays null until a caller assigns it.
     */
    public List<NSMemberInfo> memberInfoList;

    public NSSearchResultContactsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (memberInfoList == null)return 0;
        return memberInfoList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView== null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_im_listitem_search_contacts_result, null, true);
            viewHolder.text_item_listview_name = (TextView)convertView.findViewById(R.id.text_item_listview_name);
            viewHolder.text_item_listview_department = (TextView)convertView.findViewById(R.id.text_item_listview_department);
            viewHolder.text_item_listview_phone = (TextView)convertView.findViewById(R.id.text_item_listview_phone);
            viewHolder.imageview_item_listview_icon = (NSPortraitLayout)convertView.findViewById(R.id.imageview_item_listview_icon);

            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // position must be within memberInfoList, or List.get throws.
        NSMemberInfo nsMemberInfo = memberInfoList.get(position);


        viewHolder.text_item_listview_name.setText(nsMemberInfo.getUsername());
        // Highlighting uses the username, its short and full pinyin, and the pinyin description,
        // so a query can match any of these forms.
        NSColorUtils.highlightWithPinyin(mTextSearched, nsMemberInfo.getUsername(), nsMemberInfo.getJianPin()
                , nsMemberInfo.getQuanPin(),
                nsMemberInfo.getPinyindesc(), NSColorUtils.getHighlightColor(context), viewHolder.text_item_listview_name);

        // The phone view shows the number only when showPhone is true; otherwise it is cleared.
        if (nsMemberInfo.showPhone()) {
            NSColorUtils.highlight(mTextSearched, nsMemberInfo.getTelephone(),NSColorUtils.getHighlightColor(context),viewHolder.text_item_listview_phone);
        } else {
            // Clearing matters because a recycled row may still hold the previous contact's
            // number.
            viewHolder.text_item_listview_phone.setText("");
        }

        // Shows only the last two levels of the department path; see replaceAtWithSlash.
        viewHolder.text_item_listview_department.setText(replaceAtWithSlash(nsMemberInfo.getDepartmentFullName()));
        // The portrait URL is derived from the photo id; setData also receives the short pinyin
        // and the username.
        String avatarUrl = NSConstants.getPhotoUrlByPhotoId(nsMemberInfo.getPhotoId());
        viewHolder.imageview_item_listview_icon.setData(nsMemberInfo.getJianPin(), nsMemberInfo.getUsername(),avatarUrl);
        return convertView;
    }

    /**
     * Keeps the last two '@'-separated segments, trimmed and joined with "/". For example,
     * "Corp@Sales @ East" splits into ["Corp","Sales "," East"] and yields "Sales/East". Null,
     * empty or '@'-free input is returned unchanged. String.split drops trailing empty parts, so
     * "A@" gives one part and takes the single-segment branch, yielding "A".
     */
    private String replaceAtWithSlash(String source) {
        if (TextUtils.isEmpty(source)) return source;
        if (!source.contains("@")) return source;
        String[] departmentNames = source.split("@");
        StringBuilder sb = new StringBuilder();
        int length = departmentNames.length;
        if (length >= 2) {
            sb.append(departmentNames[length - 2].trim());
            sb.append("/");
            sb.append(departmentNames[length - 1].trim());
        } else if (length == 1) {
            sb.append(departmentNames[0].trim());
        }
        return sb.toString();
    }

    class ViewHolder{
        public TextView text_item_listview_name;
        public TextView text_item_listview_department;
        public NSPortraitLayout imageview_item_listview_icon;

        public TextView text_item_listview_phone;
    }
}
