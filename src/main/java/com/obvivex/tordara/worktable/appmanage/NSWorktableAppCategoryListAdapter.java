/*
 * Feeds a ListView with category names. getCount follows the size of appcategorys, and getView
 * fills one text row per category, reusing recycled rows through a ViewHolder stored in the view
 * tag.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivex.tordara.worktable.R;

import java.util.List;

public class NSWorktableAppCategoryListAdapter extends BaseAdapter {

    /**
     * Public and read on every getCount and getView call, so changing it and then notifying the
     * adapter updates the rows.
     */
    public List<NSAppCategory> appcategorys;
    Context context;

    public NSWorktableAppCategoryListAdapter(Context context, List<NSAppCategory> appcategorys) {

        this.context = context;
        this.appcategorys = appcategorys;
    }

    @Override
    public int getCount() {
        return appcategorys.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its TextView looked up once; recycled rows take the cached
        // holder from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root the attach flag has no effect, and the inflated row itself is
            // returned.
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_worktable_listitem_appmanage_appcategorylist, null,
                    true);
            viewHolder.text_item_listview_categoryname = (TextView) convertView.findViewById(R.id.text_item_listview_categoryname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NSAppCategory nsAppCategory = appcategorys.get(position);
        viewHolder.text_item_listview_categoryname.setText(nsAppCategory.categoryname);

        return convertView;
    }

    class ViewHolder {
        public TextView text_item_listview_categoryname;
    }
}
