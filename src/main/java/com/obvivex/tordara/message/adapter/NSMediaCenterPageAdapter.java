/*
 * Pages through image media full screen in a ViewPager, one zoomable NSPhotoView per page,
 * dropping video items when the data is set. When a page's original file is missing, the page
 * shows the thumbnail and asks the GetMediaListener for the original; on reply it stores the new
 * path and marks the position in needRefresh. notifyDataSetChanged then makes getItemPosition
 * return POSITION_NONE for that position once, so the pager destroys the page and instantiates it
 * again with the original. Page taps and long presses are forwarded to the host's listeners
 * without arguments.
 */
package com.obvivex.tordara.message.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvivex.tordara.base.view.photoview.NSPhotoView;
import com.obvivex.tordara.base.view.photoview.NSPhotoViewAttacher;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NSMediaCenterPageAdapter extends PagerAdapter {

    private List<NSMediaItem> imgList = new ArrayList<>();
    /**
     * Positions are stored as decimal strings, and each entry is removed the first time
     * getItemPosition sees it.
     */
    private List<String> needRefresh = new ArrayList<>();
    /**
     * getCount reads this cached count, so only setData changes how many pages exist.
     */
    private int size;
    private GetMediaListener mGetMediaListener;
    private OnLongClickListener onLongClickListener;
    private OnClickListener onClickListener;

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setData(List<NSMediaItem> list) {
        imgList.clear();
        imgList.addAll(list);
        // The loop walks backwards so that removing a video does not shift the items still to be
        // checked.
        for (int i = imgList.size() - 1; i >= 0; i--) {
            NSMediaItem mediaItem = imgList.get(i);
            if (mediaItem.type == NSMediaItem.TYPE.VIDEO) {
                imgList.remove(i);
            }
        }
        size = imgList == null ? 0 : imgList.size();
    }

    public NSMediaItem getItem(int index) {
        if (imgList == null) {
            return null;
        }
        return imgList.get(index);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are the inflated views, whose own tag (set in instantiateItem) is their position.
        int position = 0;
        if (object instanceof NSMediaItem) {
            position = imgList.indexOf(object);
        } else {
            View view = (View) object;
            position = (int) view
                    .getTag();
        }
        // A pending refresh is consumed here, so the page is rebuilt only once per received path.
        if (needRefresh.contains("" + position)) {
            needRefresh.remove("" + position);
            return POSITION_NONE;
        }
        else {
            return position;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Hands the page's bitmap back to Glide, which still holds its request, so large previews
        // free their memory promptly.
        if (object instanceof GifImageView) {
            // A GifImageView page object is cleared directly; any other page is searched for its
            // photo view.
            ImageView zoomImageView = (ImageView) object;
            if (zoomImageView != null) {
                Glide.with(container.getContext()).clear(zoomImageView);
                zoomImageView.setImageBitmap(null);
            }
        } else {

            NSPhotoView zoomImageView = (NSPhotoView) ((View) object).findViewById(R.id.ns_im_image_preview_bg_image);
            if (zoomImageView != null) {
                Glide.with(container.getContext()).clear(zoomImageView);
                zoomImageView.setImageBitmap(null);
            }
        }

        container.removeView((View) object);
    }


    /**
     * Caches the transformed result on disk but not in memory, at the original size. Hardware
     * bitmaps are disabled.
     */
    RequestOptions requestOptionsWithoutCache = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)// 缓存经过处理后的图片
            .skipMemoryCache(true)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .disallowHardwareConfig();


    @Override
    public View instantiateItem(ViewGroup container, int position) {

        final NSMediaItem ph = imgList.get(position);
        // The page is inflated without a parent and attached later by addView at match-parent
        // size.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.ns_im_image_preview_layout, null, false);
        final NSPhotoView zoomImageView = (NSPhotoView) itemView.findViewById(R.id.ns_im_image_preview_bg_image);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.ns_im_image_preview_image_process);
        zoomImageView.setBackgroundColor(Color.BLACK);
        zoomImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick();
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        zoomImageView.setOnPhotoTapListener(new NSPhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        String url = ph.mediaPath;
        // Network paths stay as they are; anything else is treated as a local file.
        if (!ph.mediaPath.startsWith("http")) {
            url = "file://" + ph.mediaPath;
        }
        // 原图不存在时请求原图，并先显示缩略图
        if (!new File(ph.mediaPath).exists()) {
            if (mGetMediaListener != null) {
                mGetMediaListener.getMediaPath(position, new OnReceiveMediaListener() {
                    @Override
                    public void onReceiveMediaPath(int position, String path) {
                        // the page is made again from the received original
                        ph.mediaPath = path;
                        // The position is marked before notifyDataSetChanged so that
                        // getItemPosition finds it during that pass.
                        needRefresh.add("" + position);
                        notifyDataSetChanged();
                    }
                });
            }
            // Without a thumbnail, the load falls back to the url built from mediaPath.
            if (NSIMStringUtils.isNotEmpty(ph.thumbnailPath)) {
                url = ph.thumbnailPath.startsWith("http") ? ph.thumbnailPath : "file://" + ph.thumbnailPath;
            }
        }
        Glide.with(container.getContext())
                .load(url)
                .apply(requestOptionsWithoutCache)
                .listener(new RequestListener<Drawable>() {
                    // Both outcomes hide the progress bar; returning false lets Glide still set
                    // the result or the error into the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        zoomImageView.invalidate();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        zoomImageView.invalidate();
                        return false;
                    }
                })
                      .into(zoomImageView);

        container.addView(itemView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // getItemPosition casts the page view's tag to int, so the tag must stay an Integer
        // position.
        zoomImageView.setTag(R.id.im_sdk_photoselect_ids_selectTag, position);
        itemView.setTag(position);

        return itemView;

    }

    /**
     * The listener is read when a page is instantiated, so it must be set before pages are created
     * for originals to be requested.
     */
    public void setGetMeidaListener(GetMediaListener l) {
        this.mGetMediaListener = l;
    }

    public void setChildViewLongClickListener(OnLongClickListener l) {
        this.onLongClickListener = l;
    }

    public void setChildViewClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Called by the host with the position it was given and the path of the fetched original.
     */
    public interface OnReceiveMediaListener {
        void onReceiveMediaPath(int position, String path);
    }

    public interface GetMediaListener {
        /**
         * position identifies the page; the host replies through listener with that position and
         * the original's path.
         */
        void getMediaPath(int position, NSMediaCenterPageAdapter.OnReceiveMediaListener listener);
    }

    public interface OnLongClickListener {
        void onLongClick();
    }

    public interface OnClickListener {
        void onClick();
    }
}
