/*
 * Shows image messages as a grid of square thumbnails in a RecyclerView and reports taps to a
 * listener with the row position. getItemViewType returns TYPE_VIEW_IMAGE for every row, so every
 * row is built with the image layout and onBindViewHolder can cast the holder to
 * CircleBgImageHolder. Each bind sizes the image to a quarter of the usable window width, picks a
 * local file path, and loads it through Glide with the shared request options.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSIMGroupImageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * setData replaces this reference rather than copying into it, and calls no notify method, so
     * the caller must refresh the list afterwards.
     */
    public List<NSIMCommNormalMessage> circleBgList = new ArrayList<>();
    public onItemClickListener listener;

    private int oneImgHeight;
    public static final int TYPE_VIEW_TITLE = 1;
    public static final int TYPE_VIEW_IMAGE = 2;

    public NSIMGroupImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NSIMCommNormalMessage> detailsList) {
        this.circleBgList = detailsList;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_VIEW_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_im_item_groups_titlebar, parent, false);
            viewHolder = new CircleBgTitleBarHolder(view);
        } else if (viewType == TYPE_VIEW_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_im_item_groups_image, parent, false);
            viewHolder = new CircleBgImageHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Recomputed on every bind as the window width less 20 dp, split in four; with a 1080 px
        // window where 20 dp is 60 px, each side is (1080 − 60) / 4 = 255 px.
        oneImgHeight = (NSIMUtil.getWindowWidth(context) - NSIMUtil.dip2px(20, context)) / 4;

        CircleBgImageHolder circleBgImageHolder = (CircleBgImageHolder) holder;
        String path = null;
        if (new File(circleBgList.get(position).getLocalpath()).exists()) {
            path = "file://" + circleBgList.get(position).getLocalpath();
        }else{
            path = "file://" + NSIMUtil.getSmallImageUrl(circleBgList.get(position));
        }

        int totalCount = circleBgList.size();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(oneImgHeight, oneImgHeight);
        // The left margin is chosen by the total item count modulo 4, and each branch passes 4 to
        // a dp conversion; the top margin is likewise 4.
        int i = totalCount % 4;
        if (i == 0) {
            layoutParams.leftMargin = NSIMUtil.dp2px(4, context);

        } else if (i == 3) {
            layoutParams.leftMargin = NSIMUtil.dip2px(4, context);
        } else if (i == 1) {
            layoutParams.leftMargin = NSIMUtil.dip2px(4, context);
        } else if (i == 2) {
            layoutParams.leftMargin = NSIMUtil.dip2px(4, context);
        }
        layoutParams.topMargin = NSIMUtil.dp2px(4, context);

        circleBgImageHolder.imageView.setLayoutParams(layoutParams);

        // The path is stored under a keyed tag and read back; Glide loads only when the view's
        // plain tag is null or differs from that path, and only for a non-empty path.
        circleBgImageHolder.imageView.setTag(R.id.im_sdk_photoselect_ids_selectTag, path);
        String stringtag = (String) circleBgImageHolder.imageView.getTag(R.id.im_sdk_photoselect_ids_selectTag);
        if (circleBgImageHolder.imageView.getTag() == null || !stringtag.equals(circleBgImageHolder.imageView.getTag().toString())) {
            if(NSIMStringUtils.areNotEmpty(stringtag))
            Glide.with(context).load(stringtag)
                    .apply(requestOptionsWithoutCache)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false in both callbacks lets Glide carry on with its normal
                        // handling, placing the image or the error drawable into the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(circleBgImageHolder.imageView);
        }
        // The click reports resid 0 and the position captured at bind time.
        circleBgImageHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListner(v, 0, position);
                }
            }
        });
    }

    /**
     * Shared by every row's load; the 200 by 200 override with center crop makes each decoded
     * thumbnail a fixed small square whatever the source size.
     */
    RequestOptions requestOptionsWithoutCache = new RequestOptions()
            .error(R.drawable.ns_im_img_small_default)//加载错误设置默认显示的图片
            .placeholder(R.drawable.ns_im_img_small_default)//加载过程中显示的图片
            .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
            .skipMemoryCache(false)//是否跳过缓存，不保存在内存，false 表示开启缓存
            .centerCrop()
            .override(200, 200);

    @Override
    public int getItemCount() {
        return circleBgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VIEW_IMAGE;
    }

    public class CircleBgImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CircleBgImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ns_im_iv_circle_bg_image);
        }
    }

    /**
     * Built only for TYPE_VIEW_TITLE, which getItemViewType never returns here.
     */
    public class CircleBgTitleBarHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CircleBgTitleBarHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.ns_im_iv_circle_bg_text);
        }
    }

    /**
     * This adapter passes resid as 0; position is the adapter position at bind time.
     */
    public interface onItemClickListener {
        void onItemClickListner(View v, int resid, int position);
    }

}
