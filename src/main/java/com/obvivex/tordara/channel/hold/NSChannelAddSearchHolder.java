/*
 * Shows one channel search result, colouring the part of the channel name that matches the search
 * keyword. setData loads the logo with 12 dp rounded corners and finds the first case-insensitive
 * occurrence of the keyword in the name. It spans that range with the highlight colour and sets
 * the summary. A click does not navigate. It posts an event holding only the adapter position on
 * the default EventBus, so any further handling is up to whoever subscribes.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSCheckAddSearchChannelEvent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class NSChannelAddSearchHolder extends NSBaseViewHolder<NSChannel> {
    @BindView(R2.id.ns_channel_add_search_item_image)
    ImageView nsChannelAddItemImage;
    @BindView(R2.id.ns_channel_add_search_item_title)
    TextView nsChannelAddItemTitle;
    @BindView(R2.id.ns_channel_add_search_item_content)
    TextView nsChannelAddItemContent;

    Context mContext;

    private RequestOptions requestOptions;

    public NSChannelAddSearchHolder(ViewGroup group) {
        super(group, R.layout.ns_channel_add_search_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = group.getContext();

        //glide加载图片，处理 圆角
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mContext, 12.0F), 0));
    }

    @Override
    public void setData(NSChannel data, int position) {
        super.setData(data, position);
        Glide.with(mContext).load(data.getChannellogo()).apply(requestOptions).into(nsChannelAddItemImage);
        //设置搜索字体高亮
        String channelName = data.getChannelname();
        String searchChannelName = data.getKeyWord();
        // A null keyword, or a keyword not found in the name, leaves the name uncoloured.
        if (null != searchChannelName) {
            // Both strings are lowercased so matching ignores case. For example, the name "News
            // Daily" with the keyword "daily" gives index 5, and a keyword absent from the name
            // gives -1.
            int index = channelName.toLowerCase().indexOf(searchChannelName.toLowerCase());
            if (index >= 0) {
                // Exclusive end of the span. With index 5 and a keyword of length 5, characters 5
                // to 9 ("Daily") are coloured. An empty keyword matches at 0 and gives an empty
                // range.
                int highColors = index + searchChannelName.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(channelName);
                int color = NSColorUtils.getHighlightColor(mContext);
                ForegroundColorSpan highLightGreenSpan = new ForegroundColorSpan(color); //需要设置的字体高亮颜色

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted
                // at either edge of the range.
                builder.setSpan(highLightGreenSpan, index, highColors, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                nsChannelAddItemTitle.setText(builder);

            } else {
                nsChannelAddItemTitle.setText(channelName);
            }
        } else {
            nsChannelAddItemTitle.setText(channelName);
        }
        nsChannelAddItemContent.setText(data.getChannelsummary());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSChannel data, int position) {
        super.onItemViewClick(data, position);
        NSCheckAddSearchChannelEvent checkAddSearchChannelEvent = new NSCheckAddSearchChannelEvent();
        // Only the position travels with the event, so the receiver must look the channel up in
        // its own list by that index.
        checkAddSearchChannelEvent.position = position;
        EventBus.getDefault().post(checkAddSearchChannelEvent);
    }
}
