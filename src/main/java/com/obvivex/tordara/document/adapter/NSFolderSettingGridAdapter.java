/*
 * Feeds a grid of at most six tiles for folder settings: up to four member avatars followed by an
 * add tile and a delete tile. setData rebuilds nsDocUsers from the given members. getView then
 * picks a user layout or an operation layout by each entry's type, while getViewTypeCount and
 * getItemViewType keep the two layouts from being recycled into each other. getCount and getView
 * read nsDocUsers, so setData has to run before the grid asks for items.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocUser;

import java.util.ArrayList;

public class NSFolderSettingGridAdapter extends BaseAdapter {
    public ArrayList<NSDocUser> nsDocUsers;

    private Context context;
    private LayoutInflater inflater;

    public NSFolderSettingGridAdapter(Context context) {
        this.context = context;

        // 获取LayoutInflater实例
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Two marker entries are created with only a type set; getView draws them as the add and
     * delete icons.
     */
    public void setData(ArrayList<NSDocUser> members) {

        NSDocUser addItem = new NSDocUser();
        addItem.setType(NSDocUser.ADD_TYPE);

        NSDocUser deleteItem = new NSDocUser();
        deleteItem.setType(NSDocUser.DELETE_TYPE);

        if (nsDocUsers == null) {
            nsDocUsers = new ArrayList<NSDocUser>();
        } else {
            nsDocUsers.clear();
        }

        if (members != null && members.size() > 0) {
            // Only the first four members are shown: 7 members give 4 avatars plus add and delete,
            // 6 tiles; 3 members give 5 tiles; null or empty gives just the two operation tiles.
            if (members.size() > 4) {
                nsDocUsers.add(members.get(0));
                nsDocUsers.add(members.get(1));
                nsDocUsers.add(members.get(2));
                nsDocUsers.add(members.get(3));
            } else {
                nsDocUsers.addAll(members);
            }
        }

        nsDocUsers.add(addItem);
        nsDocUsers.add(deleteItem);

    }

    @Override
    public int getCount() {
        return nsDocUsers.size();
    }

    @Override
    public NSDocUser getItem(int position) {
        return nsDocUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for member tiles and 1 for add and delete tiles, matching the count of 2 above.
        return nsDocUsers.get(position).getType() == NSDocUser.USER_TYPE ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NSMemberUserViewHolder userViewHolder = null;
        NSMemberOperateViewHolder operateViewHolder = null;

        NSDocUser user = nsDocUsers.get(position);

        if (user.getType() == NSDocUser.USER_TYPE) {
            // Views are reused by null check only; getItemViewType keeps recycled views within the
            // same layout type, so the tag always holds a holder of the matching class for user
            // and operation tiles.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.ns_document_folder_setting_grid_item_user, parent, false);
                userViewHolder = new NSMemberUserViewHolder();
                userViewHolder.photo = (NSPortraitLayout) convertView
                        .findViewById(R.id.ns_im_group_chat_setting_grid_item_user_image);
                userViewHolder.adminMark = (ImageView) convertView
                        .findViewById(R.id.ns_im_group_chat_setting_grid_item_user_admin);
                convertView.setTag(userViewHolder);
            } else {
                userViewHolder = (NSMemberUserViewHolder) convertView.getTag();
            }
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(user.photoid);
            // Avatar initials come from the pinyin head characters of the username rather than
            // from a stored value.
            userViewHolder.photo.setData(NSPinYinUtil.getPinYinHeadChar(user.username), user.username, photoUrl);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.ns_document_folder_setting_grid_item_operate, parent, false);
                operateViewHolder = new NSMemberOperateViewHolder();
                operateViewHolder.image = (ImageView) convertView
                        .findViewById(R.id.ns_im_group_chat_setting_grid_item_operate_image);

                convertView.setTag(operateViewHolder);
            } else {
                operateViewHolder = (NSMemberOperateViewHolder) convertView.getTag();
            }

            // The icon is chosen by type, so one operation layout serves both the add and delete
            // tiles.
            if (user.getType() == NSDocUser.ADD_TYPE) {
                operateViewHolder.image.setImageResource(R.drawable.ns_im_chat_add);
            } else if (user.getType() == NSDocUser.DELETE_TYPE) {
                operateViewHolder.image.setImageResource(R.drawable.ns_im_chat_delete);
            }

        }

        return convertView;
    }

    private class NSMemberUserViewHolder {
        public NSPortraitLayout photo;
        public ImageView adminMark;
    }

    private class NSMemberOperateViewHolder {
        public ImageView image;
    }
}
