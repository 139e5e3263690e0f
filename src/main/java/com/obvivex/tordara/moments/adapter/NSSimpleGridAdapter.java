/*
 * Binds each entry of a selected-image grid: a Glide-loaded thumbnail with a visible delete icon
 * for real images, or a fixed add-picture drawable with no delete icon for entries starting with
 * the drawable prefix. The adapter keeps two parallel lists, the displayed paths in mData and the
 * original paths in mSelectedOriginPaths. A delete tap reports both entries at the holder's
 * position to the registered listener. setData swaps both lists together and redraws the grid.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.List;

/**
 * 已选图片网格的适配器
 */
public class NSSimpleGridAdapter extends NSCustomBaseAdapter<String> {

    private OnImageDeleteListener onImageDeleteListener;
    private Context context;
    /**
     * Read by the same index as mData, so the two lists must stay aligned position for position;
     * the delete callback indexes this list with the holder position.
     */
    private List<String> mSelectedOriginPaths;

    public NSSimpleGridAdapter(Context context, int layoutId, List<String> datas, List<String> mSelectedOriginPaths) {
        super(context, layoutId, datas);
        mData = datas;
        this.context = context;
        this.mSelectedOriginPaths = mSelectedOriginPaths;
    }

    /**
     * Replaces both lists in one call so displayed and original paths stay index-aligned, then
     * rebinds every visible item.
     */
    public void setData(List<String> datas, List<String> mSelectedOriginPaths) {
        mData = datas;
        this.mSelectedOriginPaths = mSelectedOriginPaths;
        notifyDataSetChanged();
    }

    public interface OnImageDeleteListener {
        /**
         * path is the displayed entry, and originalPath is the entry at the same position in the
         * original-path list.
         */
        void onImageDeleteClick(String path, String originalPath, int position);
    }

    public void setOnImageDeleteListener(OnImageDeleteListener onImageDeleteListener) {
        this.onImageDeleteListener = onImageDeleteListener;
    }

    @Override
    public void convert(final NSCustomViewHolder holder, final String path) {
        ImageView image = holder.getView(R.id.item_image);
        ImageView delete = holder.getView(R.id.delete_icon);
        // One pixel size, derived from the image view's current width, is used as the Glide
        // override for both the add button and the thumbnails.
        int size = NSDensityUtil.dp2px(mContext, image.getWidth());
        // "drawable://" 开头的条目表示添加图片的按钮
        if (path.startsWith("drawable://")){
            Glide.with(context).load(R.drawable.ns_moments_icon_add_picture).apply(new RequestOptions().override(size)).into(image);
            delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(path)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ns_sdk_background_placeholder)
                            .override(size))
                    .into(image);
            // Set in both branches because holders are reused; a view last bound to the add entry
            // would otherwise keep its delete icon hidden.
            delete.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a click reports the path most recently
        // bound to this holder.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageDeleteListener !=null ){
                    // The position is read when the click happens, not at bind time, so it
                    // reflects the holder's current place in the grid.
                    int position = holder.getPosition();
                    onImageDeleteListener.onImageDeleteClick(path, mSelectedOriginPaths.get(position),position);
                }
            }
        });
    }
}
