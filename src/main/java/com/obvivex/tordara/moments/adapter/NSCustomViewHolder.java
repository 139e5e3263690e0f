/*
 * Wraps one inflated list row, records the position it currently shows, and caches child views by
 * id. getViewHolder either inflates a new row, whose root view carries the holder as its tag, or
 * takes the holder back from a recycled row's tag and updates its position. The setters look up a
 * child through the cache and fill it with text, a resource, a bitmap or a URL image loaded by
 * Glide.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.moments.R;

/**
 * Description :  List view item ViewHolder
 *
 */
public class NSCustomViewHolder {
    private View mConvertView;
    /**
     * Updated each time the row is reused, so it always names the item currently shown.
     */
    private int mPosition;
    /**
     * Maps child view ids to views, so each child is found with findViewById only once per row.
     */
    private SparseArray<View> mViews;

    private NSCustomViewHolder(Context context, int position, int layoutId, ViewGroup parent) {
        this.mViews = new SparseArray();
        this.mPosition = position;
        // Inflates with the parent for layout params but without attaching, as an adapter row
        // requires.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how a recycled row leads back to its holder.
        this.mConvertView.setTag(this);
    }

    public static NSCustomViewHolder getViewHolder(Context context, int position, View convertView, ViewGroup parent, int layoutId) {
        NSCustomViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NSCustomViewHolder(context, position, layoutId, parent);
        } else {
            // Assumes convertView was created by this class; any other tag makes the cast fail.
            // layoutId is not checked for reused rows.
            viewHolder = (NSCustomViewHolder) convertView.getTag();
            viewHolder.mPosition = position;
        }
        return viewHolder;
    }

    public View getConvertView() {
        return this.mConvertView;
    }

    public int getPosition() {
        return this.mPosition;
    }

    /**
     * The return type is inferred from the caller, so a wrong type fails only at the point of use.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        // A missing id caches null, so later calls for that id search the row again.
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
    }

    /**
     * Glide loads the URL into the image view and shows the given drawable if the load fails.
     */
    public void setImageViaUrl(int viewId, String url) {
        Glide.with(getView(viewId).getContext()).load(url)
                .apply(new RequestOptions().error(R.drawable.ns_sdk_refresh_loading)).into((ImageView) getView(viewId));
    }
}
