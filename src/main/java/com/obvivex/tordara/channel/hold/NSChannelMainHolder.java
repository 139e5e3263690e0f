/*
 * Binds one channel row of the full channel list. The constructor inflates the row layout, binds
 * its five views through ButterKnife and builds a rounded-corner Glide option. After that, setData
 * fills the views from an NSChannelDetail each time the row is bound. The channel's show type
 * decides what the row shows. Message channels get an unread tip, the last-message time, and the
 * last message or else the summary. Contact channels get the tip and the summary, with the time
 * hidden. A click posts an NSCheckChannelEvent carrying the row position on the default EventBus.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSCheckChannelEvent;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有频道列表viewholder
 * <p>
 */

public class NSChannelMainHolder extends NSBaseViewHolder<NSChannelDetail> {

    /**
     * These views are assigned by ButterKnife.bind in the constructor, so they are null before
     * that call and again after the binding is unbound.
     */
    @BindView(R2.id.ns_channel_main_item_image)
    ImageView nsChannelMainItemImage;
    //消息内容
    @BindView(R2.id.ns_channel_main_item_content)
    TextView nsChannelMainItemContent;
    //消息时间
    @BindView(R2.id.ns_channel_main_item_time)
    TextView nsChannelMainItemTime;
    //消息条数提示
    @BindView(R2.id.ns_channel_main_item_image_tip)
    ImageView nsChannelMainItemImageTip;
    //标题
    @BindView(R2.id.ns_channel_main_item_title)
    TextView nsChannelMainItemTitle;

    /**
     * The parent's context, kept for the Glide requests made in setData and for the dip2px
     * conversion.
     */
    Context mContext;

    public NSChannelMainHolder(ViewGroup parent) {
        super(parent, R.layout.ns_channel_main_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        // Built once per holder and reused for every item bound to it. The corner radius is
        // NSActivityUtil.dip2px(mContext, 12) and the margin is zero.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mContext, 12), 0));
    }

    /**
     * Assigned in the constructor, so it is set before any setData call uses it.
     */
    private RequestOptions requestOptions;

    @Override
    public void setData(NSChannelDetail channelDetailInfo, int position) {
        super.setData(channelDetailInfo, position);
        // Glide replaces any earlier request on this ImageView, so a recycled row does not keep
        // loading the previous channel's logo.
        Glide.with(mContext).load(channelDetailInfo.getChannellogo()).apply(requestOptions).into(nsChannelMainItemImage);
        nsChannelMainItemTitle.setText(channelDetailInfo.getChannelname());
        // A show type other than message or contact matches neither branch, so only the logo and
        // title are refreshed for it.
        if (channelDetailInfo.getChannelShowType() == NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE) {// 订阅或者群聊
            // The tip is only a visibility toggle. Any nonzero count, for example 3, shows it, and
            // the number itself is not displayed.
            if (channelDetailInfo.getNewMessageCount() == 0) {
                nsChannelMainItemImageTip.setVisibility(View.GONE);
            } else {
                nsChannelMainItemImageTip.setVisibility(View.VISIBLE);
            }
            nsChannelMainItemTime.setVisibility(View.VISIBLE);
            long time = channelDetailInfo.getLastMessageTime();
            // A zero time is treated as no timestamp, so formatting is skipped.
            if (time != 0) {
                String timeStr = NSDateUtil.generateSessionMoment(new Date(time));
                nsChannelMainItemTime.setText(timeStr);
            }
            // A null or empty last message falls back to the channel summary.
            if (channelDetailInfo.getLastMessage() != null && !channelDetailInfo.getLastMessage().equals("")) {
                nsChannelMainItemContent.setText(channelDetailInfo.getLastMessage());
            } else {
                nsChannelMainItemContent.setText(channelDetailInfo.getChannelsummary());
            }
        } else if (channelDetailInfo.getChannelShowType() == NSChannelDetailShowType.CHANNEL_SHOW_TYPE_CONTACT) {//通讯录形式
            if (channelDetailInfo.getNewMessageCount() == 0) {
                nsChannelMainItemImageTip.setVisibility(View.GONE);
            } else {
                nsChannelMainItemImageTip.setVisibility(View.VISIBLE);
            }
            // Contact rows never show a time.
            nsChannelMainItemTime.setVisibility(View.GONE);
            nsChannelMainItemContent.setText(channelDetailInfo.getChannelsummary());
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSChannelDetail channelDetailInfo, int position) {
        super.onItemViewClick(channelDetailInfo, position);
        // The event carries only the clicked position, not the NSChannelDetail itself.
        NSCheckChannelEvent channelEvent = new NSCheckChannelEvent();
        channelEvent.position = position;
        EventBus.getDefault().post(channelEvent);
    }

}
