/*
 * Feeds a list view rows of search results, each showing a name and an address. The adapter keeps
 * the caller's list rather than a copy, and rows are recycled through a holder kept in the view's
 * tag.
 */
package com.obvivex.tordara.maplocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.bean.NSSearchResult;

import java.util.List;

public class NSSearchActivityListAdapter extends BaseAdapter {

    private List<NSSearchResult> data;


    private LayoutInflater inflater;

    public NSSearchActivityListAdapter(Context context, List<NSSearchResult> list) {
        this.data = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the caller's own list, not a copy, then tells the list view to redraw with no rows.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }


    /**
     * A null list counts as empty, so no rows are drawn.
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Yields null when the list holds null at this position, and getView then leaves that row
     * unbound.
     */
    public NSSearchResult getItem(int position) {
        if (null != data.get(position)) {
            return data.get(position);
        }
        return null;
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * A new row is inflated only when no view is offered for reuse, and its two text views are
     * cached in the tag for later rounds.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ns_maplocation_item_mapsearch, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.ns_maplocation_tv_search_list_item_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.ns_maplocation_tv_search_list_item_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NSSearchResult item = getItem(position);

        if (null != item) {
            holder.tvName.setText(item.getName());
            holder.tvAddress.setText(item.getAddress());
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvName;
        public TextView tvAddress;
    }
}
