/*
 * Shows one content entry of a channel. It sets a time label formatted from the entry's timestamp,
 * loads a cover image from the image code with only the top corners rounded, and sets the title
 * and summary. A click passes the holder's context and the entry to
 * NSChannelUtil.startContentFragment, which decides how the content opens.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.util.NSChannelUtil;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSChannelContentHolder extends NSBaseViewHolder<NSChannelContent> {
    @BindView(R2.id.ns_channel_content_item_time)
    TextView nsChannelContentItemTime;
    @BindView(R2.id.ns_channel_content_item_image)
    ImageView nsChannelContentItemImage;
    @BindView(R2.id.ns_channel_content_item_title)
    TextView nsChannelContentItemTitle;
    @BindView(R2.id.ns_channel_content_item_content)
    TextView nsChannelContentItemContent;

    Context mContext;

    /**
     * Rounds only the top two corners with a 12 dp radius and margin 0, built once per holder and
     * reused across binds.
     */
    private RequestOptions requestOptions;

    public NSChannelContentHolder(ViewGroup group) {
        super(group, R.layout.ns_channel_content_fragment_item);
        ButterKnife.bind(this, itemView);
        // The context comes from the parent group and serves both for the dp conversion and for
        // Glide requests.
        mContext = group.getContext();

        //glide加载图片，处理 圆角
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mContext, 12.0F), 0,
                RoundedCornersTransformation.CornerType.TOP));
    }

    @Override
    public void setData(NSChannelContent data, int position) {
        super.setData(data, position);

        // Timestamp is treated as epoch milliseconds when wrapped in Date.
        long dateTs = data.getTimestamp();
        Date date = new Date(dateTs);
        String timeStr = NSDateUtil.generateSessionMoment(date);
        nsChannelContentItemTime.setText(timeStr);

        // The image code is handed to Glide as its load model directly.
        Glide.with(mContext).load(data.getImagecode()).apply(requestOptions).into(nsChannelContentItemImage);
        nsChannelContentItemTitle.setText(data.getTitle());
        nsChannelContentItemContent.setText(data.getSummary());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSChannelContent data, int position) {
        super.onItemViewClick(data, position);

        // Navigation relies on the stored context, so the holder must have been built from a group
        // attached to a live context.
        NSChannelUtil.startContentFragment(mContext, data);
    }
}
