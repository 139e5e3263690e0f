/*
 * Reuses rows for a ListView-style adapter. getViewHolder returns the holder stored in a recycled
 * row's tag, or inflates a new row and tags it with a fresh holder. getView caches child lookups
 * by id in a SparseArray, so each id is searched at most once per holder while it resolves. The
 * setters build on getView.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class NSViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    private String tag;
    // 布局文件的id
    private int mLayoutId;

    /**
     * The row is inflated against the parent without attaching, so the parent's layout params
     * apply; the tag set on it lets getViewHolder find this holder when the row comes back for
     * reuse.
     */
    private NSViewHolder(Context context, int position, int layoutId, ViewGroup parent) {
        mViews = new SparseArray<>();
        this.mPosition = position;
        // 实例化视图
        mConvertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);
        // 设置Tag
        mConvertView.setTag(this);
        // Kept so a recycled row is only reused for the same layout.
        mLayoutId = layoutId;
    }

    /**
     * This string tag is separate from the view tag, which always holds the holder.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static NSViewHolder getViewHolder(Context context, int position,
                                             View convertView, ViewGroup parent, int layoutId) {
        NSViewHolder holder;
        // A row with no tag was not made here, so a new one is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new NSViewHolder(context, position, layoutId, parent);
        } else {
            holder = (NSViewHolder) convertView.getTag();
            // Suppose a row made for layout A is offered for layout B: a new row is inflated
            // instead of reusing it, and an error is logged.
            if (holder.mLayoutId != layoutId) {
                holder = new NSViewHolder(context, position, layoutId, parent);
                Log.e("NSViewHolder",
                        "Adapter的数据已改变，但ListView未收到通知。请确保只能在UI线程修改Adapter中的数据。");
            } else {
                // Same layout: the holder and its cached views are reused, and only the position
                // changes.
                holder.mPosition = position;
            }
        }
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入mViews中 则从缓存中找到形式
     */

    public <T extends View> T getView(int viewId) {
        // A null result is stored too, so a missing id is searched again on the next call. The
        // cast is unchecked, so a wrong T fails at the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = getConvertView().findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /************************ 辅助方法 ***************************/

    /**
     * 设置TextView的值
     */
    public void setText(int viewId, String text) {
        // Fails if the id is missing from this row or is not a TextView.
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * 设置ImageView的图片
     */
    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    /**
     * 设置ImageView的图片
     */
    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    /**
     * 按URL设置图片，目前不做任何处理
     */
    public void setImageByUrl(int viewId, String url) {
    }
}
