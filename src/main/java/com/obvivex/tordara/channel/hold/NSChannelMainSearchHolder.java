/*
 * Binds one row of the channel search results, using the same row layout and the same five views
 * as the full channel list. setData loads the logo and highlights the first case-insensitive match
 * of the item's keyword in the channel name. It then fills the tip, time and content by show type,
 * and contact rows here always hide the unread tip. A click posts an NSCheckSearchChannelEvent
 * with the row position on the default EventBus, an event separate from the one the full list
 * uses.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSCheckSearchChannelEvent;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:搜索频道列表viewholder
 */
public class NSChannelMainSearchHolder extends NSBaseViewHolder<NSChannelDetail> {

    /**
     * These views are assigned by ButterKnife.bind in the constructor, so they are null before
     * that call and after unbind.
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

    Context mContext;

    public NSChannelMainSearchHolder(ViewGroup parent) {
        super(parent, R.layout.ns_channel_main_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        // The rounded-corner options are built once, with a radius of dip2px(12) and zero margin,
        // and reused for every bind.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mContext, 12), 0));
    }

    private RequestOptions requestOptions;

    @Override
    public void setData(NSChannelDetail channelDetailInfo, int position) {
        super.setData(channelDetailInfo, position);
        Glide.with(mContext).load(channelDetailInfo.getChannellogo()).apply(requestOptions).into(nsChannelMainItemImage);
        String channelName = channelDetailInfo.getChannelname();
        // A null keyword skips matching, and the plain name is shown.
        String keyword = channelDetailInfo.getKeyWord();
        if(keyword != null) {
            // Both sides are lowercased so the match ignores case, and only the first occurrence
            // counts. For example, the name "Team Chat" with the keyword "chat" gives start 5.
            int start = channelName.toLowerCase().indexOf(keyword.toLowerCase());
            if (start >= 0) {
                // The end index is exclusive. Start 5 plus keyword length 4 gives end 9, so the
                // span covers "Chat".
                int end = start + keyword.length();
                // 匹配到关键字高亮显示；未匹配不处理；
                SpannableStringBuilder spannableString = new SpannableStringBuilder(channelName);
                int highlightColor = NSColorUtils.getHighlightColor(mContext);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight color from spreading to text
                // inserted at either edge of the matched range.
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nsChannelMainItemTitle.setText(spannableString);
            }else{// 未匹配到关键字
                nsChannelMainItemTitle.setText(channelName);
            }
        }else{
            nsChannelMainItemTitle.setText(channelName);
        }

        // A show type other than message or contact fills neither branch, so only the logo and
        // title are updated for it.
        if (channelDetailInfo.getChannelShowType() == NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE) {// 订阅或者群聊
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
            // Contact results hide the tip whatever the new-message count is. The full list shows
            // it whenever the count is nonzero.
            nsChannelMainItemImageTip.setVisibility(View.GONE);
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
        // The event carries only the position within the search list, not the NSChannelDetail.
        NSCheckSearchChannelEvent searchChannelEvent = new NSCheckSearchChannelEvent();
        searchChannelEvent.position = position;
        EventBus.getDefault().post(searchChannelEvent);
    }


}
