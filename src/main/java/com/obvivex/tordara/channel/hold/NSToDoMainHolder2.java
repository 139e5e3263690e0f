/*
 * Shows one to-do entry as a list row with time, app icon and name, title and summary, but no read
 * mark. The constructor binds the row views and builds one rounded-corner Glide option, which
 * every image load in setData shares. It also keeps the click listener it is given. setData fills
 * the views from an NSToDoInfo, and a tap is handed to that listener.
 */
package com.obvivex.tordara.channel.hold;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSToDoMainHolder2 extends NSBaseViewHolder<NSToDoInfo> {
    @BindView(R2.id.ns_channel_todo_main_item_time)
    TextView nsChannelTodoMainItemTime;
    @BindView(R2.id.ns_channel_todo_main_item_app_icon)
    ImageView nsChannelTodoMainItemAppIcon;
    @BindView(R2.id.ns_channel_todo_main_item_app_name)
    TextView nsChannelTodoMainItemAppName;
    @BindView(R2.id.ns_channel_todo_main_item_title)
    TextView nsChannelTodoMainItemTitle;
    @BindView(R2.id.ns_channel_todo_main_item_content)
    TextView nsChannelTodoMainItemContent;

    Context mContext;
    private RequestOptions requestOptions;
    /**
     * Supplied by whoever creates the holder and may be null, in which case a tap does nothing
     * beyond the base handling.
     */
    NSOnItemViewClickListener onItemViewClickListener;
    public NSToDoMainHolder2(ViewGroup parent , NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_channel_todo_main_fragment_item2);
        // Must follow the super call because it reads the views from itemView; the annotated
        // fields are null until then.
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        Resources res = mContext.getResources();
        // The float pixel size is truncated by the cast, e.g. 8.75 gives a radius of 8; the zero
        // is the transformation margin.
        int dimensionPixelSize = (int)res.getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(dimensionPixelSize, 0));
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public void setData(NSToDoInfo data, int index) {
        super.setData(data, index);
        long createtime = data.getCreatetime();
        // A createtime of 0 counts as unset, so the row shows the moment built from the timestamp
        // field instead.
        if (createtime == 0) {
            createtime = data.getTimestamp();
        }
        String time = NSDateUtil.generateSessionMoment(new Date(createtime));
        nsChannelTodoMainItemTime.setText(time);

        String artworkurl = data.getArtworkurl();
        // A non-empty artwork value is resolved through NSConstants.getPhotoUrlByFileId and
        // loaded; otherwise the bundled default app icon is shown with the same corners.
        if (NSStringUtils.areNotEmpty(artworkurl)) {
            String photoUrlByFileId = NSConstants.getPhotoUrlByFileId(artworkurl);
            Glide.with(mContext).load(photoUrlByFileId).apply(requestOptions).into(nsChannelTodoMainItemAppIcon);
        } else {
            Glide.with(mContext).load(R.drawable.ns_ic_default_app).apply(requestOptions).into(nsChannelTodoMainItemAppIcon);
        }
        nsChannelTodoMainItemAppName.setText(data.getAppname());
        nsChannelTodoMainItemTitle.setText(data.getTitle());
        nsChannelTodoMainItemContent.setText(data.getSummary());

        if (data.isShowTime()) {
            nsChannelTodoMainItemTime.setVisibility(View.VISIBLE);
        } else {
            nsChannelTodoMainItemTime.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSToDoInfo data, int viewType) {
        super.onItemViewClick(data, viewType);
        // The listener receives the data and the int received as viewType, with null as the middle
        // argument.
        if (onItemViewClickListener!=null) {
            onItemViewClickListener.onItemViewClick(data, null, viewType);
        }
    }

}
