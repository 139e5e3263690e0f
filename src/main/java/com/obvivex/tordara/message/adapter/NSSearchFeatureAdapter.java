/*
 * Lists searchable features that match the current query, showing each feature's name with the
 * matching part highlighted, plus its icon. Callers fill the public nsFeatureList and set
 * mTextSearched before refreshing; getView reads both each time a row binds. getItem and getItemId
 * return fixed values, so the feature behind a clicked row is obtained through getData.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.feature.NSFeature;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.message.R;

import java.util.ArrayList;
import java.util.List;

public class NSSearchFeatureAdapter extends BaseAdapter {
    /**
     * Created empty in the constructor; getCount still guards against null because the public
     * field can be replaced.
     */
    public List<NSFeature> nsFeatureList;
    Context context;
    /**
     * The query passed to the highlighter on every bind; change it before notifying the list so
     * rows repaint with the new match.
     */
    public String mTextSearched = "";

    public NSSearchFeatureAdapter(Context context) {
        this.context = context;
        nsFeatureList = new ArrayList<NSFeature>();
    }

    @Override
    public int getCount() {
        if (nsFeatureList == null) return 0;
        return nsFeatureList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_im_listitem_search_feature_result, null, true);
            viewHolder.text_item_listview_name = (TextView) convertView.findViewById(R.id.text_item_listview_name);
            viewHolder.imageview_item_listview_icon = (ImageView) convertView.findViewById(R.id.imageview_item_listview_icon);
            viewHolder.groupNumberText = (TextView) convertView.findViewById(R.id.group_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置名称
        NSFeature nsFeature = nsFeatureList.get(position);
        viewHolder.text_item_listview_name.setText(nsFeature.featureName);
        //不显示成员数量
        viewHolder.groupNumberText.setVisibility(View.GONE);

        /**
         * 显示高亮
         */
        NSColorUtils.highlightWithPinyin(mTextSearched, nsFeature.featureName, nsFeature.featureJianPin
                , nsFeature.featureQuanPin,
                "", NSColorUtils.getHighlightColor(context), viewHolder.text_item_listview_name);
        //功能图标
        viewHolder.imageview_item_listview_icon.setBackgroundResource(nsFeature.featureIcon);
        return convertView;
    }

    class ViewHolder {
        public TextView groupNumberText;
        public TextView text_item_listview_name;
        public ImageView imageview_item_listview_icon;

    }

    /**
     * Builds a count wrapped in the two parenthesis strings; for 12 it returns the left string,
     * then "12", then the right string.
     */
    private String getGroupNumberWithParentheses(Context context, int groupNumber) {
        Resources resources = context.getResources();
        String left = resources.getString(R.string.ns_im_message_left_parenthesis);
        String right = resources.getString(R.string.ns_im_message_right_parenthesis);
        return left + groupNumber + right;
    }

    /**
     * Returns the feature shown at position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public NSFeature getData(int position) {

       return nsFeatureList.get(position);
    }
}
