/*
 * Shows one calendar assistant reply record as a list row. The constructor inflates the row
 * layout, binds its six child views through ButterKnife and keeps the click listener. setData then
 * fills the time, portrait, user name, status, title and content from the record each time the
 * holder is bound. The portrait takes one of two paths: with no user id it is drawn from the
 * record's getJianpin() text in a white font of size 12 with no photo URL, and otherwise from a
 * photo URL built from the user id. Clicks reach the holder through the base class's
 * onItemViewClick, which passes them on to the listener.
 */
package com.obvivex.tordara.calendar.hold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.calendar.bean.NSCalendarAssistantReplyInfo;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 日历助手消息-应用回复
 *
 */
public class NSCalendarAssistantReplyHolder extends NSBaseViewHolder<NSCalendarAssistantReplyInfo> {

    @BindView(R2.id.ns_calendar_assistant_reply_item_time)
    TextView nsCalendarAssistantReplyItemTime;
    @BindView(R2.id.ns_more_person_item_portrait_layout)
    NSPortraitLayout nsCalendarAssistantReplyItemAppIcon;
    @BindView(R2.id.ns_calendar_assistant_reply_item_user_name)
    TextView nsCalendarAssistantReplyItemAppName;
    @BindView(R2.id.ns_calendar_assistant_reply_item_reply)
    TextView nsCalendarAssistantReplyItemAppStatus;
    @BindView(R2.id.ns_calendar_assistant_reply_item_title)
    TextView nsCalendarAssistantReplyItemTitle;
    @BindView(R2.id.ns_calendar_assistant_reply_item_content)
    TextView nsCalendarAssistantReplyItemContent;
    
    Context mContext;
    private RequestOptions requestOptions;
    NSOnItemViewClickListener onItemViewClickListener;

    /**
     * The super call must inflate the layout before ButterKnife.bind runs, because binding looks
     * up the child views inside itemView. The listener may be null, and clicks are then not passed
     * on.
     */
    public NSCalendarAssistantReplyHolder(ViewGroup viewGroup, NSOnItemViewClickListener listener) {
        super(viewGroup, R.layout.ns_calendar_assistant_reply_item);
        ButterKnife.bind(this, itemView);
        mContext = viewGroup.getContext();
        // getDimension returns pixels as a float, and the cast drops the fraction, so 7.5 becomes
        // 7.
        int radius = (int)mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions =  RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0));
        this.onItemViewClickListener = listener;
    }

    public void setData(NSCalendarAssistantReplyInfo item, int position) {
        super.setData(item, position);

        long timestamp = item.getTimestamp();
        // The millisecond timestamp becomes a Date, and NSDateUtil formats it into the text at the
        // top of the row. The text is set even when the time view is hidden further down.
        String momentText = NSDateUtil.generateSessionMoment(new Date(timestamp));
        nsCalendarAssistantReplyItemTime.setText(momentText);
        String userName = item.getUserName();
        String userId = item.getUserId();
        // A null or empty user id selects the text portrait, and any other id selects the photo
        // portrait built from that id.
        if(userId == null || userId.equals("")){//匿名
            nsCalendarAssistantReplyItemAppIcon.setFont(12, NSColorUtils.HextoColor("#FFFFFF"));
            nsCalendarAssistantReplyItemAppIcon.setData(item.getJianpin(), userName, null);
        }else{
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(userId);
            nsCalendarAssistantReplyItemAppIcon.setData(null, userName, photoUrl);
        }
        nsCalendarAssistantReplyItemAppName.setText(item.getUserName());
        nsCalendarAssistantReplyItemAppStatus.setText(item.getStatus());
        nsCalendarAssistantReplyItemTitle.setText(item.getTitle());
        nsCalendarAssistantReplyItemContent.setText(item.getContent());
        // Both visibility states are set explicitly, because a holder can be bound again for
        // another item, and setting only one state would keep the earlier item's choice.
        if (item.isShowTime()) {
            nsCalendarAssistantReplyItemTime.setVisibility(View.VISIBLE);
        } else {
            nsCalendarAssistantReplyItemTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

    }

    @Override
    public void onItemViewClick(NSCalendarAssistantReplyInfo item, int position) {
        super.onItemViewClick(item, position);
        // The second argument is always null, so the listener gets the item and position but not
        // the tapped child view.
        if(onItemViewClickListener != null)
            onItemViewClickListener.onItemViewClick(item, null, position);
    }

}
