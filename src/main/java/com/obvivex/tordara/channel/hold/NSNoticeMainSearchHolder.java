/*
 * Binds one row of the notice search results, using the same layout and the same six views as the
 * notice list. setData shows the time and content, highlights the first case-insensitive match of
 * the notice's keyword in the title, and picks the read or unread marker. It also toggles the
 * attachment icon and applies the watermark background when policies enable it. A click stores the
 * position on the notice, closes the soft keyboard through the hosting activity, then opens the
 * notice detail fragment with that notice.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.activity.NSBaseActivity;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Description:搜索通知列表viewholder
 */

public class NSNoticeMainSearchHolder extends NSBaseViewHolder<NSNoticeInfo> {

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

    @BindView(R2.id.ns_channel_notice_main_item_rl)
    RelativeLayout nsChannelNoticeMainItemRl;

    /**
     * The parent's context. It is used for Glide and resources, and onItemViewClick casts it to
     * NSBaseActivity.
     */
    Context mContext;


    public NSNoticeMainSearchHolder(ViewGroup parent) {
        super(parent, R.layout.ns_channel_notice_main_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        // The radius is read in pixels and truncated to int, then reused for every marker load.
        int corner = (int)mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0));
    }

    private RequestOptions requestOptions;

    @Override
    public void setData(NSNoticeInfo noticeInfo, int position) {
        super.setData(noticeInfo, position);
        long time = noticeInfo.getNoticetime();
        // There is no zero check: every notice time is formatted.
        String timeStr = NSDateUtil.generateSessionMoment(new Date(time));
        nsChannelNoticeMainItemTime.setText(timeStr);

        String title = noticeInfo.getTitle();
        String keyWord = noticeInfo.getKeyWord();
        // A null keyword skips matching, and the plain title is shown.
        if(keyWord != null) {
            // Both sides are lowercased so the match ignores case, and only the first occurrence
            // counts. For example, the title "Exam Notice" with the keyword "notice" gives start
            // 5.
            int start = title.toLowerCase().indexOf(keyWord.toLowerCase());
            if (start >= 0) {
                // The end index is exclusive. Start 5 plus length 6 gives end 11, so the span
                // covers "Notice".
                int end = start + keyWord.length();
                // 匹配到关键字高亮显示；未匹配不处理；
                SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
                int highlightColor = NSColorUtils.getHighlightColor(mContext);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight color from spreading to text
                // inserted at either edge of the range.
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nsChannelNoticeMainItemTitle.setText(spannableString);
            }else {// 未匹配到关键字
                nsChannelNoticeMainItemTitle.setText(title);
            }
        }else{
            nsChannelNoticeMainItemTitle.setText(title);
        }

        nsChannelNoticeMainItemContent.setText(noticeInfo.getContent());
        mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        // An isread of 0 loads the unread drawable and 1 loads the read drawable. Any other value
        // loads neither.
        if (noticeInfo.getIsread() == 0) {//未读
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_unread).apply(requestOptions).into(nsChannelNoticeMainItemMark);
        } else if (noticeInfo.getIsread() == 1) {//已读
            Glide.with(mContext).load(R.drawable.ns_ic_subscription_read).apply(requestOptions).into(nsChannelNoticeMainItemMark);
        }
        // Only presence matters here: any non-empty attachment string shows the icon.
        if (noticeInfo.getAttachmentInfoStr() != null && !noticeInfo.getAttachmentInfoStr().equals("")) {//有附件
            nsChannelNoticeMainItemAttachment.setVisibility(View.VISIBLE);
        } else {//无附件
            nsChannelNoticeMainItemAttachment.setVisibility(View.GONE);
        }

        //图片水印处理
        if (NSGlobalSet.getLoginInfo().getPolicies() != null
                && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            // Reached only when the login policies exist and their watermark flag is true. Login
            // info is dereferenced unchecked, so it must be present during binding.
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
        // The position is stored on the notice before routing, so the detail fragment receives it
        // with the object.
        noticeInfo.setPosition(position);
        // The keyboard is closed before navigating away from the search input. The cast requires
        // the parent's context to be an NSBaseActivity, and it throws otherwise.
        NSKeyboardUtil.closeKeyboard((NSBaseActivity)mContext);
        NSRouter.navigateToFragment("/channel/tordara/notice/detail/fragment", noticeInfo);
    }

}
