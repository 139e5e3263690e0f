package com.obvivex.tordara.photoalbumtrans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.photoalbumtrans.listener.NSSourceImageViewGet;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen picture viewer over the current screen: swipe between the pictures, tap to
 * close, and a save button that hands the shown picture to the caller.
 */
public class NSImageTrans {

    public interface SaveDocumentListener {
        void onSaveClicked(int position);
    }

    private final Context context;
    private List<String> imageList = new ArrayList<>();
    private SaveDocumentListener saveDocumentListener;
    private NSSourceImageViewGet sourceImageViewGet;
    private NSScaleType scaleType = NSScaleType.CENTER_CROP;
    private int nowIndex;

    private NSImageTrans(Context context) {
        this.context = context;
    }

    public static NSImageTrans with(Context context) {
        return new NSImageTrans(context);
    }

    public NSImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
        return this;
    }

    public NSImageTrans setSaveDocumentListener(SaveDocumentListener listener) {
        this.saveDocumentListener = listener;
        return this;
    }

    public NSImageTrans setSourceImageView(NSSourceImageViewGet sourceImageViewGet) {
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    public NSImageTrans setScaleType(NSScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public NSImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The opening picture shows the thumbnail first, cropped like it, while the full one loads.
                ImageView source = sourceImageViewGet == null ? null : sourceImageViewGet.getImageView(position);
                if (source != null && source.getDrawable() != null) {
                    imageView.setImageDrawable(source.getDrawable().getConstantState() != null
                            ? source.getDrawable().getConstantState().newDrawable() : source.getDrawable());
                    imageView.setScaleType(scaleType.getScaleType());
                }
                Glide.with(context).load(imageList.get(position)).into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The full picture is shown whole.
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        super.onResourceReady(resource, transition);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (saveDocumentListener != null) {
            TextView save = new TextView(context);
            save.setText(R.string.ns_photoalbumtrans_save);
            save.setTextColor(Color.WHITE);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            save.setPadding(padding, padding, padding, padding);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDocumentListener.onSaveClicked(pager.getCurrentItem());
                }
            });
            root.addView(save, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        pager.setCurrentItem(Math.max(0, Math.min(nowIndex, imageList.size() - 1)));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }
}
