/*
 * Shows message-search hits grouped by a Long key, one row per map entry. getCount counts the
 * keys. getData walks the map's values in iteration order to find the list at a row position.
 * getView uses the first message of that list for the row's name and avatar, and the list's size
 * for the hit count. Row order follows the map's iteration order, which for the HashMap built in
 * the constructor is not insertion order.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSSearchResultMessagesAdapter extends BaseAdapter {

	Context context;
	/**
	 * Public so callers can fill or replace it; getCount treats a null map as empty.
	 */
	public Map<Long,List<NSIMCommNormalMessage>> messagesList;


	@Override
	public int getCount() {
		return messagesList==null?0:messagesList.keySet().size();
	}
	public NSSearchResultMessagesAdapter(Context context) {
		super();
		this.context = context;
		messagesList = new HashMap<Long,List<NSIMCommNormalMessage>>();
	}

	/**
	 * Walks the values once per call, so each row lookup is linear in the number of keys. Returns
	 * null when index is at or past the count: with 3 keys, index 3 gives null. It agrees with
	 * getCount because a map has as many values as keys.
	 */
	public List<NSIMCommNormalMessage> getData(int index ){
		int i = 0;
		for (List<NSIMCommNormalMessage> list:messagesList.values()){
			if(i==index){
				return list;
			}
			i++;
		}
		return  null;
	}

	/**
	 * Returns a fixed null; rows get their data through getData(position), not through getItem.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as the tag, so the child lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot is true, but the row is not added to a parent here, because a null parent
			// is passed.
			convertView = LayoutInflater.from(context).inflate(R.layout.ns_im_listitem_search_messages_result, null, true);
			holder.text_item_listview_name = (TextView)convertView.findViewById(R.id.text_item_listview_name);
			holder.text_item_listview_description = (TextView)convertView.findViewById(R.id.text_item_listview_description);
			holder.imageview_item_listview_icon_person = convertView.findViewById(R.id.imageview_item_listview_icon_person);
			holder.imageview_item_listview_icon_group = convertView.findViewById(R.id.imageview_item_listview_icon_group);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		List<NSIMCommNormalMessage> list = getData(position);
		// Takes element 0 without a size check, so every list in the map must hold at least one
		// message; that first message sets the name and avatar for the whole row.
		NSIMCommNormalMessage item = list.get(0);
		// A group hit shows the group avatar built from the receiver id and the receiver name, and
		// hides the personal portrait.
		if(item.getIsgroup() == 1)
		{
			holder.imageview_item_listview_icon_group.setVisibility(View.VISIBLE);
			holder.imageview_item_listview_icon_group.setAvatarUrls( item.getReceiver());
			holder.imageview_item_listview_icon_person.setVisibility(View.GONE);
			holder.text_item_listview_name.setText( item.getReceivername());
		}
		else
		{
			holder.imageview_item_listview_icon_group.setVisibility(View.GONE);
			holder.imageview_item_listview_icon_person.setVisibility(View.VISIBLE);
			// In a one-to-one hit the name comes from the sender when the session id equals the
			// sender id, otherwise from the receiver. The photo URL is built from the session id
			// in both branches.
			if(item.getSessionId() == item.getSender()){
				holder.text_item_listview_name.setText(item.getSendername());
				String photoUrl = NSConstants.getPhotoUrlByAccountId(String.valueOf(item.getSessionId()));
				holder.imageview_item_listview_icon_person.setData(NSPinYinUtil.getPinYinHeadChar(item.getSendername()), item.getSendername(),photoUrl);
			}else{
				holder.text_item_listview_name.setText(item.getReceivername());
				String photoUrl = NSConstants.getPhotoUrlByAccountId(String.valueOf(item.getSessionId()));
				holder.imageview_item_listview_icon_person.setData(NSPinYinUtil.getPinYinHeadChar(item.getReceivername()), item.getReceivername(),photoUrl);
			}
		}
		// The hit count is placed before the resource text: a list of 3 messages gives "3"
		// followed by the ns_im_message_count string.
		holder.text_item_listview_description.setText(list.size()+context.getString(R.string.ns_im_message_count));
		int radius = (int) context.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_big_image_radius);
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0)).error(com.obvivex.tordara.sdk.R.mipmap.ic_launcher);
		return convertView;
	}
	class ViewHolder {
		public TextView text_item_listview_name;
		public TextView text_item_listview_description;
		public NSPortraitLayout imageview_item_listview_icon_person;
		public NSGroupAvatarView imageview_item_listview_icon_group;
	}
}
