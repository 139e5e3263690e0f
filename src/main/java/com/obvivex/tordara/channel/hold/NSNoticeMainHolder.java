/*
 * Binds one row of the notice list. The constructor inflates the notice row layout, binds six
 * views and builds rounded-corner Glide options from the ns_sdk_image_radius dimension. setData
 * shows the formatted time, title and content, and picks the read or unread marker image. It also
 * toggles the attachment icon by whether the attachment string is non-empty, and sets a watermark
 * background when the login policies enable it. A click stores the row position on the notice and
 * opens the notice detail fragment through NSRouter, passing that notice.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 所有通知列表viewholder
 * <p>
 */

public class NSNoticeMainHolder extends NSBaseViewHolder<NSNoticeInfo> {

    //时间
    @BindView(R2.id.ns_channel_notice_main_item_time)
    TextView nsChannelNoticeMainItemTime;
    //标题标题
    @BindView(R2.id.ns_channel_notice_main_item_title)
    TextView nsChannelNoticeMainItemTitle;
    //标题标记：未读、已读
    @BindView(R2.id.ns_channel_notice_main_item_mark)
    ImageView nsChannelNoticeMainItemMark;
    //是否有附件
    @BindView(R2.id.ns_channel_notice_main_item_attachment)
    ImageView nsChannelNoticeMainItemAttachment;
    //内容
    @BindView(R2.id.ns_channel_notice_main_item_content)
    TextView nsChannelNoticeMainItemContent;

    /**
     * The row container, whose background is switched when the watermark policy is on.
     */
    @BindView(R2.id.ns_channel_notice_main_item_rl)
    RelativeLayout nsChannelNoticeMainItemRl;

    Context mContext;


    /**
     * ButterKnife.bind must run before setData, because every view field is null until then.
     */
    public NSNoticeMainHolder(ViewGroup parent) {
        super(parent, R.layout.ns_channel_notice_main_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        // getDimension returns pixels as a float, and the cast truncates it. For example, 8.6
        // becomes 8.
        int corner = (int)mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0));
    }

    private RequestOptions requestOptions;

    @Override
    public void setData(NSNoticeInfo noticeInfo, int position) {
        super.setData(noticeInfo, position);
        long time = noticeInfo.getNoticetime();
        // There is no zero check here. Every notice time is passed to generateSessionMoment.
        String timeStr = NSDateUtil.generateSessionMoment(new Date(time));
        nsChannelNoticeMainItemTime.setText(timeStr);
        nsChannelNoticeMainItemTitle.setText(noticeInfo.getTitle());
        nsChannelNoticeMainItemContent.setText(noticeInfo.getContent());
        mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        // An isread of 0 loads the unread drawable and 1 loads the read drawable. Any other value
        // loads neither.
        if (noticeInfo.getIsread() == 0) {//未读
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_unread).apply(requestOptions).into(nsChannelNoticeMainItemMark);
        } else if (noticeInfo.getIsread() == 1) {//已读
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_read).apply(requestOptions).into(nsChannelNoticeMainItemMark);
        }

        // Only presence matters here: any non-empty attachment string shows the icon, and its
        // content is not read.
        if(noticeInfo.getAttachmentInfoStr() != null && !noticeInfo.getAttachmentInfoStr().equals("")){//有附件
            nsChannelNoticeMainItemAttachment.setVisibility(View.VISIBLE);
        }else{//无附件
            nsChannelNoticeMainItemAttachment.setVisibility(View.GONE);
        }

        //图片水印处理
        if (NSGlobalSet.getLoginInfo().getPolicies() != null
                && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            // Reached only when the login policies exist and their watermark flag is true.
            // NSGlobalSet.getLoginInfo() is dereferenced unchecked, so login info must be present
            // whenever rows are bound.
            nsChannelNoticeMainItemRl.setBackgroundResource(R.drawable.ns_channel_circle_alpha_bg);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSNoticeInfo noticeInfo, int position) {
        super.onItemViewClick(noticeInfo, position);
        // The position is written into the notice before routing, so the detail fragment receives
        // it together with the object.
        noticeInfo.setPosition(position);
        NSRouter.navigateToFragment("/channel/tordara/notice/detail/fragment", noticeInfo);
    }

}
