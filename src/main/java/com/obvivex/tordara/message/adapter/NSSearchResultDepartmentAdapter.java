/*
 * Shows department search results. Each row has the department name highlighted against the query
 * and its member count wrapped in parenthesis strings from resources. Callers fill
 * nsDepartmentInfoList and mTextSearched, and getView reads them on each bind. getData returns the
 * department behind a row, since getItem returns null.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.message.R;

import java.util.ArrayList;
import java.util.List;

public class NSSearchResultDepartmentAdapter extends BaseAdapter {
    public List<NSDepartmentInfo> nsDepartmentInfoList;
    Context context;
    /**
     * The query highlighted in each department name; set it before notifying the list.
     */
    public String mTextSearched = "";

    public NSSearchResultDepartmentAdapter(Context context) {
        this.context = context;
        nsDepartmentInfoList = new ArrayList<NSDepartmentInfo>();
    }

    @Override
    public int getCount() {
        if (nsDepartmentInfoList == null) return 0;
        return nsDepartmentInfoList.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_im_listitem_search_department_result, null, true);
            viewHolder.text_item_listview_name = (TextView) convertView.findViewById(R.id.text_item_listview_name);
            viewHolder.groupNumberText = (TextView) convertView.findViewById(R.id.group_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置名称
        NSDepartmentInfo nsDepartmentInfo = nsDepartmentInfoList.get(position);
        viewHolder.text_item_listview_name.setText(nsDepartmentInfo.getDepartmentName());
        //成员数量
        int memberSize = nsDepartmentInfo.getMemberSize();
        viewHolder.groupNumberText.setText(getGroupNumberWithParentheses(context, memberSize));
        // Set visible on every bind so the count shows regardless of the recycled view's earlier
        // state.
        viewHolder.groupNumberText.setVisibility(View.VISIBLE);

        /**
         * 显示高亮
         */
        NSColorUtils.highlightWithPinyin(mTextSearched, nsDepartmentInfo.getDepartmentName(), ""
                , nsDepartmentInfo.getPinYin(),
                nsDepartmentInfo.getPinYinDescription(), NSColorUtils.getHighlightColor(context), viewHolder.text_item_listview_name);
        return convertView;
    }

    class ViewHolder {
        public TextView text_item_listview_name;
        public TextView groupNumberText;

    }

    /**
     * Wraps the member count in the parenthesis resources; 15 members give the left string, then
     * "15", then the right string.
     */
    private String getGroupNumberWithParentheses(Context context, int groupNumber) {
        Resources resources = context.getResources();
        String left = resources.getString(R.string.ns_im_message_left_parenthesis);
        String right = resources.getString(R.string.ns_im_message_right_parenthesis);
        return left + groupNumber + right;
    }

    /**
     * Returns the department shown at position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public NSDepartmentInfo getData(int position) {

       return nsDepartmentInfoList.get(position);
    }
}
