/*
 * Binds one channel entry of a list to its item layout. The constructor inflates the layout, binds
 * the three views into the annotated fields, keeps the parent's context and builds one
 * rounded-corner image option. setData then fills the logo, name and summary. A click copies the
 * channel into a detail object, marks it with show type 1 and routes to the channel detail
 * fragment path.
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
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSChannelAddHolder extends NSBaseViewHolder<NSChannel> {
    @BindView(R2.id.ns_channel_add_item_image)
    ImageView nsChannelAddItemImage;
    @BindView(R2.id.ns_channel_add_item_title)
    TextView nsChannelAddItemTitle;
    @BindView(R2.id.ns_channel_add_item_content)
    TextView nsChannelAddItemContent;

    Context mContext;

    /**
     * Built once in the constructor and reused on every setData, so rebinding a recycled holder
     * does not rebuild the transformation; the radius is 12 dp converted to pixels, with margin 0.
     */
    private RequestOptions requestOptions;

    public NSChannelAddHolder(ViewGroup group) {
        super(group, R.layout.ns_channel_add_fragment_item);
        // Must run before setData, since the annotated fields stay null until bound against
        // itemView.
        ButterKnife.bind(this, itemView);
        mContext = group.getContext();

        //glide加载图片，处理 圆角
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mContext, 12.0F), 0));
    }

    @Override
    public void setData(NSChannel data, int position) {
        super.setData(data, position);
        // Glide loads asynchronously into the ImageView, so a recycled holder simply starts a new
        // request into the same view.
        Glide.with(mContext).load(data.getChannellogo()).apply(requestOptions).into(nsChannelAddItemImage);
        nsChannelAddItemTitle.setText(data.getChannelname());
        nsChannelAddItemContent.setText(data.getChannelsummary());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSChannel data, int position) {
        super.onItemViewClick(data, position);

        // The detail object is filled from the channel first and then given show type 1, so the
        // routed fragment receives both the channel fields and that flag in one argument.
        NSChannelDetail nsChannelDetail = new NSChannelDetail();
        nsChannelDetail.copyByChannel(data);
        nsChannelDetail.setEnterShowType(1);
        NSRouter.navigateToFragment("/channel/tordara/channel/detail/fragment", nsChannelDetail);
    }
}
