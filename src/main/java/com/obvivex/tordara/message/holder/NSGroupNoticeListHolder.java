/*
 * Renders one group notice row: sender and time on one line, then the title, the content and a
 * read count. The constructor binds the views and prepares rounded-corner Glide options sized from
 * an SDK dimension. setData writes every text field and uses an empty string for missing values,
 * so a recycled row shows no stale text. onItemViewClick rebuilds the same texts from the tapped
 * item, but overwrites title, content and read count only when they have values.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 群公告
 */
public class NSGroupNoticeListHolder extends NSBaseViewHolder<NSGroupNoticeInfo> {

    @BindView(R2.id.ns_im_group_notice_main_item_rl)
    LinearLayout nsImGroupNoticeMainItemRl;

    @BindView(R2.id.ns_im_group_notice_main_item_title)
    TextView nsImGroupNoticeMainItemTitle;
    @BindView(R2.id.ns_im_group_notice_main_item_content)
    TextView nsImGroupNoticeMainItemContent;
    @BindView(R2.id.ns_im_group_notice_main_item_time)
    TextView nsImGroupNoticeMainItemTime;
    @BindView(R2.id.ns_im_group_notice_main_item_readcnt)
    TextView nsImGroupNoticeMainItemReadcnt;
    @BindView(R2.id.ns_im_group_notice_main_item_line)
    View nsImGroupNoticeMainItemLine;
    @BindView(R2.id.ns_im_group_notice_time_main_item_rl)
    RelativeLayout nsImGroupNoticeTimeMainItemRl;

    Context mContext;

    /**
     * Built once per holder in the constructor: rounded corners with the resource radius and a
     * margin of 0.
     */
    private RequestOptions requestOptions;
    public NSGroupNoticeListHolder(ViewGroup parent) {
        super(parent, R.layout.ns_im_group_notice_list_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        // getDimension returns pixels as a float, and the cast truncates, e.g. 6.75 becomes 6.
        int radius = (int) mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0));
    }

    @Override
    public void setData(NSGroupNoticeInfo itemData, int position) {
        super.setData(itemData, position);

        long noticeTime = itemData.getNoticetime();
        Date sessionDate = new Date(noticeTime);
        NSDateUtil.generateSessionMoment(sessionDate);

        // Sender and time are joined with two spaces. With no sender only the time appears, and
        // with a notice time of 0 or less only the sender and the trailing spaces remain.
        String content = "";
        if (NSIMStringUtils.areNotEmpty(itemData.getSendername())) {
            content = itemData.getSendername() + "  ";
        }
        if (noticeTime > 0) {
            content += NSDateUtil.getTimebyLong(noticeTime);
        }
        nsImGroupNoticeMainItemTime.setText(content);
        // Empty strings replace a missing title or content, so a reused row does not keep the
        // previous notice's text.
        nsImGroupNoticeMainItemTitle.setText(NSIMStringUtils.areNotEmpty(itemData.getTitle()) ? itemData.getTitle() : "");
        nsImGroupNoticeMainItemContent.setText(NSIMStringUtils.areNotEmpty(itemData.getContent()) ? itemData.getContent() : "");
        // A read count of 0 or below clears the field instead of formatting a zero into the string
        // resource.
        nsImGroupNoticeMainItemReadcnt.setText(itemData.getReadcnt() > 0
                ? NSIMUtil.getString(R.string.ns_im_group_notice_redcnt, itemData.getReadcnt()) : "");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSGroupNoticeInfo t, int position) {
        super.onItemViewClick(t, position);

        // Same sender-and-time text as setData, rebuilt from the tapped item.
        String content = "";
        if (NSIMStringUtils.areNotEmpty(t.getSendername())) {
            content = t.getSendername() + "  ";
        }
        if (t.getNoticetime() > 0) {
            content += NSDateUtil.getTimebyLong(t.getNoticetime());
        }
        nsImGroupNoticeMainItemTime.setText(content);

        // Unlike setData, an empty title, an empty content or a zero read count leaves whatever
        // the views already show.
        if (NSIMStringUtils.areNotEmpty(t.getTitle()))
            nsImGroupNoticeMainItemTitle.setText(t.getTitle());

        if (NSIMStringUtils.areNotEmpty(t.getContent()))
            nsImGroupNoticeMainItemContent.setText(t.getContent());

        if (t.getReadcnt() > 0){
            nsImGroupNoticeMainItemReadcnt.setText(NSIMUtil.getString(R.string.ns_im_group_notice_redcnt,t.getReadcnt()));
        }
    }
}
