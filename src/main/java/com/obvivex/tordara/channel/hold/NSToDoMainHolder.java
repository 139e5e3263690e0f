/*
 * Shows one to-do entry as a list row with time, app icon and name, title, summary, and a read or
 * unread mark. The constructor binds the row views and builds one rounded-corner Glide option,
 * which setData reuses for every image load. setData fills the views from an NSToDoInfo. A tap
 * posts an NSCheckToDoInfoEvent on the default EventBus rather than calling a listener.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSCheckToDoInfoEvent;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class NSToDoMainHolder extends NSBaseViewHolder<NSToDoInfo> {
    @BindView(R2.id.ns_channel_todo_main_item_time)
    TextView nsChannelTodoMainItemTime;
    @BindView(R2.id.ns_channel_todo_main_item_app_icon)
    ImageView nsChannelTodoMainItemAppIcon;
    @BindView(R2.id.ns_channel_todo_main_item_app_name)
    TextView nsChannelTodoMainItemAppName;
    @BindView(R2.id.ns_channel_todo_main_item_mark)
    ImageView nsChannelTodoMainItemMark;
    @BindView(R2.id.ns_channel_todo_main_item_title)
    TextView nsChannelTodoMainItemTitle;
    @BindView(R2.id.ns_channel_todo_main_item_content)
    TextView nsChannelTodoMainItemContent;

    /**
     * Context of the parent list, used for resources and as the scope of every Glide request.
     */
    Context mContext;
    private RequestOptions requestOptions;
    public NSToDoMainHolder(ViewGroup parent) {
        super(parent, R.layout.ns_channel_todo_main_fragment_item);
        // Binding must follow the super call because it reads the views from itemView; the
        // annotated fields stay null until then, and every R2 id above must exist in the layout.
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        Resources res = mContext.getResources();
        // getDimension returns pixels as a float and the cast truncates, so 8.75 becomes a radius
        // of 8; the second transformation argument is a zero margin.
        int dimensionPixelSize = (int)res.getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(dimensionPixelSize, 0));
    }

    @Override
    public void setData(NSToDoInfo data, int index) {
        super.setData(data, index);
        long createtime = data.getCreatetime();
        // A createtime of 0 counts as unset, so the row falls back to the timestamp field;
        // createtime 0 with timestamp 1000 shows the moment 1000 ms after the epoch.
        if (createtime == 0) {
            createtime = data.getTimestamp();
        }
        String time = NSDateUtil.generateSessionMoment(new Date(createtime));
        nsChannelTodoMainItemTime.setText(time);

        String artworkurl = data.getArtworkurl();
        // A non-empty artwork value goes through NSConstants.getPhotoUrlByFileId and the result is
        // loaded. An empty or missing value loads the bundled default app icon, and both paths use
        // the same rounded corners.
        if (NSStringUtils.areNotEmpty(artworkurl)) {
            String photoUrlByFileId = NSConstants.getPhotoUrlByFileId(artworkurl);
            Glide.with(mContext).load(photoUrlByFileId).apply(requestOptions).into(nsChannelTodoMainItemAppIcon);
        } else {
            Glide.with(mContext).load(R.drawable.ns_ic_default_app).apply(requestOptions).into(nsChannelTodoMainItemAppIcon);
        }
        nsChannelTodoMainItemAppName.setText(data.getAppname());
        nsChannelTodoMainItemTitle.setText(data.getTitle());
        nsChannelTodoMainItemContent.setText(data.getSummary());
        // An isread of 0 loads the unread mark and 1 loads the read mark; any other value loads
        // nothing into the mark view here.
        if (data.getIsread() == 0) {
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_unread).apply(requestOptions).into(nsChannelTodoMainItemMark);
        } else if (data.getIsread() == 1) {
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_read).apply(requestOptions).into(nsChannelTodoMainItemMark);
        }

        if (data.isShowTime()) {
            nsChannelTodoMainItemTime.setVisibility(View.VISIBLE);
        } else {
            nsChannelTodoMainItemTime.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSToDoInfo data, int viewType) {
        super.onItemViewClick(data, viewType);
        NSCheckToDoInfoEvent nsCheckSubscriptioninfoEvent = new NSCheckToDoInfoEvent();
        // The int received as viewType is stored as the event's position; the clicked data itself
        // is not placed on the event.
        nsCheckSubscriptioninfoEvent.position = viewType;
        EventBus.getDefault().post(nsCheckSubscriptioninfoEvent);
    }

}
