/*
 * BaseAdapter for an emoji grid: each NSEmoji is drawn as one image from the layout
 * ns_im_msg_emoji_item. getView reuses recycled views through a VHolder stored in the view tag, so
 * findViewById runs only when a view is first inflated. The emoji id is used directly as a
 * drawable resource id.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.msg.NSEmoji;

import java.util.List;

public class NSEmojiGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<NSEmoji> mData;

	public NSEmojiGridAdapter(Context context, List<NSEmoji> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return mData == null || mData.size() == 0 ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VHolder holder;
		View result = convertView;
		if (convertView == null) {
			holder = new VHolder();
			// Inflated without a parent, so the item root's layout params are not applied from the
			// grid.
			result = mInflater.inflate(R.layout.ns_im_msg_emoji_item, null);
			holder.mIvFace = (ImageView) result.findViewById(R.id.ns_im_iv_msg_emoji_item_face);

			result.setTag(holder);
		} else {
			holder = (VHolder) convertView.getTag();
		}
		NSEmoji emoji = (NSEmoji) getItem(position);
		// A null entry leaves whatever image the recycled view already showed.
		if (emoji != null) {
			holder.mIvFace.setImageResource(emoji.getId());
		}
		return result;
	}

	private class VHolder {
		private ImageView mIvFace;
	}
}
