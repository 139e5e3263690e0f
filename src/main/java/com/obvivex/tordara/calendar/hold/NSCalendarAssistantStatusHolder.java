/*
 * Shows one NSAgendaMessage as a list row for the app that sent it. The constructor inflates the
 * row, binds six child views through ButterKnife and builds one set of Glide request options.
 * setData fills the time, app icon, app name, status line, title and content each time the holder
 * is bound. Glide loads the icon into the image view with the same options in both cases: from a
 * URL built from the app's image code, or from the default app drawable when that code is empty.
 * Clicks arrive through the base class and are passed on to the listener.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessage;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.recyclerview.view.NSGlideImageView;
import com.obvivex.tordara.base.view.recyclerview.view.NSShapeImageView;

import java.util.Date;

/**
 * 日历助手消息
 *
 */
public class NSCalendarAssistantStatusHolder extends NSBaseViewHolder<NSAgendaMessage> {

    @BindView(R2.id.ns_calendar_assistant_status_item_time)
    TextView nsCalendarAssistantStatusItemTime;
    @BindView(R2.id.ns_calendar_assistant_status_item_app_icon)
    NSGlideImageView nsCalendarAssistantStatusItemAppIcon;
    @BindView(R2.id.ns_calendar_assistant_status_item_app_name)
    TextView nsCalendarAssistantStatusItemAppName;
    @BindView(R2.id.ns_calendar_assistant_status_item_app_status)
    TextView nsCalendarAssistantStatusItemAppStatus;
    @BindView(R2.id.ns_calendar_assistant_status_item_title)
    TextView nsCalendarAssistantStatusItemTitle;
    @BindView(R2.id.ns_calendar_assistant_status_item_content)
    TextView nsCalendarAssistantStatusItemContent;
    
    Context mContext;
    private RequestOptions requestOptions;
    NSOnItemViewClickListener onItemViewClickListener;

    public NSCalendarAssistantStatusHolder(ViewGroup viewGroup, NSOnItemViewClickListener listener) {
        super(viewGroup, R.layout.ns_calendar_assistant_status_item);
        ButterKnife.bind(this, itemView);
        mContext = viewGroup.getContext();
        int radius = (int)mContext.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        // The default app drawable appears both while an icon loads and after a load fails. The
        // memory cache stays on and the disk cache is off, so an icon that is no longer in memory
        // is fetched again.
        requestOptions=new RequestOptions().placeholder(R.drawable.ns_ic_default_app)
        .error(R.drawable.ns_ic_default_app)
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        ;
        this.onItemViewClickListener = listener;
    }

    /**
     * getCalendarAppInfo() and getAgendaconent() are dereferenced without a check, so both must
     * return non-null values.
     */
    public void setData(NSAgendaMessage item, int position) {
        super.setData(item, position);

        long timestamp = item.getTimestamp();
        String momentText = NSDateUtil.generateSessionMoment(new Date(timestamp));
        nsCalendarAssistantStatusItemTime.setText(momentText);
        String appimagecode = item.getCalendarAppInfo().getAppimagecode();
        // The corner radius and corner type are set again on every bind, before the load starts.
        nsCalendarAssistantStatusItemAppIcon.setCornerRadius(6);
        nsCalendarAssistantStatusItemAppIcon.setCornerType(NSShapeImageView.CornerType.ALL);

        // Even the fallback loads through Glide rather than setting the drawable directly, so it
        // replaces any request Glide still has pending for this view from an earlier bind.
        if (NSStringUtils.areNotEmpty(appimagecode)) {
            Glide.with(mContext).load(NSConstants.getPhotoUrlByFileId(appimagecode)).apply(requestOptions).into(nsCalendarAssistantStatusItemAppIcon);
        } else {
            Glide.with(mContext).load(R.drawable.ns_ic_default_app).apply(requestOptions).into(nsCalendarAssistantStatusItemAppIcon);
        }
        nsCalendarAssistantStatusItemAppName.setText(item.getCalendarAppInfo().getAppname());
        // The status line shows the message's own title, and the title line shows the agenda
        // content's title.
        nsCalendarAssistantStatusItemAppStatus.setText(item.getTitle());
        nsCalendarAssistantStatusItemTitle.setText(item.getAgendaconent().getTitle());
        nsCalendarAssistantStatusItemContent.setText(item.getAgendaconent().getContent());
        // Both visibility states are set, so a reused holder does not keep the earlier item's
        // choice.
        if (item.isShowTime()) {
            nsCalendarAssistantStatusItemTime.setVisibility(View.VISIBLE);
        } else {
            nsCalendarAssistantStatusItemTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

    }

    @Override
    public void onItemViewClick(NSAgendaMessage item, int position) {
        super.onItemViewClick(item, position);
        // The view argument is always null, and the listener gets only the message and its
        // position.
        if(onItemViewClickListener != null)
            onItemViewClickListener.onItemViewClick(item, null, position);
    }

}
