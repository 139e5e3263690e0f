/*
 * Grid adapter that shows a list of NSEmoji items, one image per cell. Each cell is inflated once
 * and its ImageView is kept in a tag holder for reuse. The image comes from the emoji's id, which
 * is used as a drawable resource.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.tordara.base.view.bean.NSEmoji;
import com.obvivex.tordara.moments.R;

import java.util.List;

/**
 * Description : expression os griding adapter
 *
 */
public class NSEmojiGridAdapter extends BaseAdapter {
    private List<NSEmoji> mData;
    private LayoutInflater mInflater;

    /**
     * Caches the cell's ImageView so recycled cells skip findViewById.
     */
    private class VHolder {
        private ImageView mIvFace;

        private VHolder() {
        }
    }

    public NSEmojiGridAdapter(Context context, List<NSEmoji> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, and a null list gives an empty grid.
        this.mData = data;
    }

    public int getCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    public Object getItem(int position) {
        if (this.mData != null && this.mData.size() != 0) {
            return this.mData.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VHolder holder;
        if (convertView == null) {
            holder = new VHolder();
            // Inflated without a parent, so layout params from the item's root are not applied.
            convertView = this.mInflater.inflate(R.layout.ns_moments_item_emoji, null);
            holder.mIvFace = (ImageView) convertView.findViewById(R.id.emoji_image);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled cell having been built by the branch above.
            holder = (VHolder) convertView.getTag();
        }
        NSEmoji emoji = (NSEmoji) getItem(position);
        if (emoji != null) {
            // getId() is passed to setImageResource, so it must be a drawable resource id; a null
            // item leaves the recycled cell's old image in place.
            holder.mIvFace.setImageResource(emoji.getId());
        }
        return convertView;
    }
}
