/*
 * Backs a GridView of menu entries, each showing an icon and a caption taken from an NSMore item.
 * getCount and getItem treat a null list as empty. getView reuses recycled rows through a holder
 * kept in the view tag, so the child views are looked up only once per inflated row.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.msg.NSMore;

import java.util.List;

/**
 * 消息的更多（...）中的gridview适配器
 */
public class NSMoreGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<NSMore> mData;

    public NSMoreGridAdapter(Context context, List<NSMore> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The null result covers only a null or empty list. With items present, position must be
        // inside the list or List.get throws.
        if (mData == null || mData.size() == 0) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VHolder vHolder = null;
        if (convertView == null) {
            vHolder = new VHolder();
            convertView = mInflater.inflate(R.layout.ns_im_msg_more_item, null);
            vHolder.mIvThumbnail = (ImageView) convertView
                    .findViewById(R.id.ns_im_iv_msg_more_item_thumbnail);
            vHolder.mTvTitle = (TextView) convertView
                    .findViewById(R.id.ns_im_tv_msg_more_item_title);
            // Storing the holder in the tag lets the else branch skip findViewById when the
            // GridView hands back a recycled view.
            convertView.setTag(vHolder);
        } else {
            vHolder = (VHolder) convertView.getTag();
        }
        NSMore bean = (NSMore) getItem(position);
        // bean is null only when the list is empty, and then the row keeps whatever it showed
        // before.
        if (bean != null) {
            // The item's id is used directly as a drawable resource id for the thumbnail.
            vHolder.mIvThumbnail.setImageResource(bean.getId());
            vHolder.mTvTitle.setText(bean.getTxt());
        }
        return convertView;
    }

    private class VHolder {
        private ImageView mIvThumbnail;
        private TextView mTvTitle;
    }
}
