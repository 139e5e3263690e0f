/*
 * Feeds a list view rows of suggested locations, each showing a name, an address and a tick icon
 * when the item is flagged selected. The adapter keeps the caller's list itself, so changes to
 * that list show after notifyDataSetChanged. Rows are recycled through a holder stored in each
 * view's tag.
 */
package com.obvivex.tordara.maplocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.bean.NSSuggestionLocation;

import java.util.List;

public class NSLocationActivityListAdapter extends BaseAdapter {

    private List<NSSuggestionLocation> data;


    private LayoutInflater inflater;

    public NSLocationActivityListAdapter(Context context, List<NSSuggestionLocation> list) {
        this.data = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return data == null ? 0 : data.size();
    }

    
    /**
     * Returns the element at this position, or null when the list holds null there; getView then
     * skips binding for that row.
     */
    public NSSuggestionLocation getItem(int position) {
        if (null != data.get(position)) {
            return data.get(position);
        }
        return null;
    }

    
    public long getItemId(int position) {
        return position;
    }

    
    /**
     * A given convertView is reused. Otherwise a row is inflated and its three child views are
     * looked up once and cached in the tag, so later reuse needs no findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ns_maplocation_item_location, null);
            holder = new ViewHolder();
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.ns_maplocation_iv_location_list_item_select);
            holder.tvName = (TextView) convertView.findViewById(R.id.ns_maplocation_tv_location_list_item_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.ns_maplocation_tv_location_list_item_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NSSuggestionLocation item = getItem(position);

        if (null != item) {
            // The icon is cleared for unselected items because a recycled row may still show the
            // tick from the item it held before.
            if (item.getSelected()) {
                holder.ivSelected.setImageResource(R.drawable.ns_ic_selected);
            } else {
                holder.ivSelected.setImageBitmap(null);
            }
            holder.tvName.setText(item.getName());
            holder.tvAddress.setText(item.getAddress());
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView ivSelected;
        public TextView tvName;
        public TextView tvAddress;
    }
}
