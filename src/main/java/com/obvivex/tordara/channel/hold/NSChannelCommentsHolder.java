/*
 * Renders one comment row. The portrait view gets the user name and, only when a photo id is
 * present, the photo URL built from that id by NSConstants. The title shows the user name, the
 * time line a moment string made from the comment's timestamp, and the body the comment text with
 * surrounding whitespace trimmed. A click does nothing beyond the base class.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getcomments.bean.NSCommentList;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;

import java.util.Date;

public class NSChannelCommentsHolder extends NSBaseViewHolder<NSCommentList> {
    @BindView(R2.id.ns_channel_comments_item_image_photo)
    NSPortraitLayout nsChannelCommentsItemImagePhoto;
    @BindView(R2.id.ns_channel_comments_item_title)
    TextView nsChannelCommentsItemTitle;
    @BindView(R2.id.ns_channel_comments_item_time)
    TextView nsChannelCommentsItemTime;
    @BindView(R2.id.ns_channel_comments_item_content)
    TextView nsChannelCommentsItemContent;

    Context mContext;

    public NSChannelCommentsHolder(ViewGroup group) {
        super(group, R.layout.ns_channel_comments_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = group.getContext();
    }

    @Override
    public void setData(NSCommentList data, final int position) {
        super.setData(data, position);
        final String userName = data.getUsername();
        // Both a null and an empty photo id count as no photo; the portrait then receives a null
        // file name alongside the user name.
        if (null != data.getPhotoid() && !data.getPhotoid().equals("")) {
            String fileName = NSConstants.getPhotoUrlByPhotoId(data.getPhotoid());
            nsChannelCommentsItemImagePhoto.setData(null, userName,fileName);
        } else {
            nsChannelCommentsItemImagePhoto.setData(null, userName,null);
        }
        //设置标题：即用户名
        nsChannelCommentsItemTitle.setText(data.getUsername());

        long dateTs = data.getTimestamp();
        // The timestamp is passed to Date as milliseconds since the epoch, so a value in seconds
        // would show a date near 1970.
        Date date = new Date(dateTs);
        String timeStr = NSDateUtil.generateSessionMoment(date);
        nsChannelCommentsItemTime.setText(timeStr);
        // trim strips leading and trailing whitespace such as trailing newlines; a null comment
        // would throw NullPointerException here.
        nsChannelCommentsItemContent.setText(data.getComment().trim());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSCommentList data, int position) {
        super.onItemViewClick(data, position);
    }
}
