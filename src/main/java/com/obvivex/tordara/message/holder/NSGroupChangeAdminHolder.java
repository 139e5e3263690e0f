/*
 * Binds one group member into a row of the change-owner list. The constructor inflates the row
 * layout, binds the avatar and name views through ButterKnife, and keeps the click listener.
 * setData fills those views from an NSGroupMembersInfo, and a tap is forwarded to the stored
 * listener. The view fields are null until the bind call in the constructor has run, so setData
 * relies on construction having finished.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

/**
 * 变更群主
 */
public class NSGroupChangeAdminHolder extends NSBaseViewHolder<NSGroupMembersInfo> {

    /**
     * Filled by the binding class during ButterKnife.bind and set back to null by its unbind.
     */
    @BindView(R2.id.ns_im_group_change_admin_item_image)
    NSPortraitLayout nsImGroupMembersItemImage;
    @BindView(R2.id.ns_im_group_change_admin_item_name)
    TextView nsImGroupMembersItemName;

    Context mContext;

    NSOnItemViewClickListener onItemViewClickListener;

    public NSGroupChangeAdminHolder(ViewGroup parent, NSOnItemViewClickListener listener) {
        super(parent, R.layout.ns_im_group_change_admin_fragment_item);
        // Must run before any annotated field is read, since it assigns them from itemView.
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        onItemViewClickListener = listener;
    }

    @Override
    public void setData(NSGroupMembersInfo itemData, int position) {
        super.setData(itemData, position);

        String userName = itemData.getUsername();
        // The numeric id is turned into text because the photo lookup takes the account id as a
        // string, e.g. id 1024 becomes "1024".
        String memberId = itemData.getMemberid()+"";

        String photoUrl = NSConstants.getPhotoUrlByAccountId(memberId);
        // The portrait layout receives the short name and user name together with the URL built
        // from the member id.
        nsImGroupMembersItemImage.setData(itemData.getShortName(), userName, photoUrl);

        nsImGroupMembersItemName.setText(userName);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupMembersInfo t, int position) {
        super.onItemViewClick(t, position);
        if (onItemViewClickListener != null) {
            // A null listener means a tap only reaches the base class handling. Otherwise the
            // listener gets the member and its position, and the second argument is always null
            // here.
            onItemViewClickListener.onItemViewClick(t,null,position);
        }
    }
}
