/*
 * BaseAdapter for the member grid on the group chat settings screen. Each NSGroupMemberGridInfo is
 * either a user cell, showing a portrait and an optional admin mark, or an operate cell showing an
 * add or delete icon. getView picks the layout from the item type and reuses a recycled view only
 * when its tagged holder matches that type. The isManagerFram flag given at construction hides the
 * admin mark on every cell.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.setting.NSGroupMemberGridInfo;
import com.obvivex.tordara.message.util.NSImImageUtils;

import java.util.ArrayList;

public class NSGroupChatSettingGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NSGroupMemberGridInfo> infos;
	private LayoutInflater inflater;
	private boolean isManagerFram = false;

	public NSGroupChatSettingGridAdapter(Context context, ArrayList<NSGroupMemberGridInfo> infos, boolean isManagerFram) {
		this.context = context;
		this.infos = infos;
		this.isManagerFram = isManagerFram;
		// infos must be non-null, since getCount and getItem read it without checks.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		final NSGroupMemberGridInfo info = infos.get(position);
		if (info.getType() == NSGroupMemberGridInfo.USER_TYPE) {
			NSMemberUserViewHolder holder;
			// One convertView is reused across user and operate rows, but getViewTypeCount is not
			// overridden, so a recycled view may hold the other holder class; such a view is inflated anew.
			if (convertView == null || !(convertView.getTag() instanceof NSMemberUserViewHolder)) {
				view = inflater.inflate(R.layout.ns_im_group_chat_setting_grid_item_user, parent, false);
				holder = new NSMemberUserViewHolder();
				holder.photo = (NSPortraitLayout)view.findViewById(R.id.ns_im_group_chat_setting_grid_item_user_image);
				holder.adminMark = (ImageView)view.findViewById(R.id.ns_im_group_chat_setting_grid_item_user_admin);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NSMemberUserViewHolder) view.getTag();
			}
			String accountid = info.getImAccount()+"";
			// The portrait url is derived from the member's IM account.
			String imageUrl = NSImImageUtils.getPhotoUrl(info.getImAccount());

			// The portrait gets the pinyin initial of the user name as a fallback label, plus the
			// name and the image url.
			holder.photo.setData(NSPinYinUtil.getPinYinHeadChar(info.getUserName()),info.getUserName(),imageUrl);

			// The admin mark is shown only for admins, and never when the adapter was built with
			// isManagerFram true.
			if (info.isAdmin() && !isManagerFram) {
				holder.adminMark.setVisibility(View.VISIBLE);
			} else {
				holder.adminMark.setVisibility(View.GONE);
			}
		} else {
			NSMemberOperateViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof NSMemberOperateViewHolder)) {
				view = inflater.inflate(R.layout.ns_im_group_chat_setting_grid_item_operate, parent, false);
				holder = new NSMemberOperateViewHolder();
				holder.image = (ImageView)view.findViewById(R.id.ns_im_group_chat_setting_grid_item_operate_image);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NSMemberOperateViewHolder) view.getTag();
			}
			// Types other than ADD_TYPE and DELETE_TYPE keep whatever image the reused view
			// already had.
			if (info.getType() == NSGroupMemberGridInfo.ADD_TYPE) {
				holder.image.setImageResource(R.drawable.ns_im_chat_add);
			} else if (info.getType() == NSGroupMemberGridInfo.DELETE_TYPE) {
				holder.image.setImageResource(R.drawable.ns_im_chat_delete);
			}
		}

		return view;
	}

	/**
	 * The two holder classes tell the two row layouts apart through the view tag.
	 */
	private class NSMemberUserViewHolder {
		public NSPortraitLayout photo;
		public ImageView adminMark;
	}

	private class NSMemberOperateViewHolder {
		public ImageView image;
	}

}
