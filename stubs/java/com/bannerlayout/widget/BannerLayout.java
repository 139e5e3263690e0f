/*
 * Stand-in for the BannerLayout library (com.bannerlayout, jcenter only, not served): a small
 * carousel that shows one model's image at a time, optionally switches every few seconds, draws
 * a row of dots and reports clicks with the shown model. Only the members the app calls.
 */
package com.bannerlayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bannerlayout.Interface.BannerModelCallBack;
import com.bannerlayout.Interface.OnBannerClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout {

    private static final long DELAY_MS = 3000;

    private final ImageView imageView;
    private final LinearLayout dotsLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerModelCallBack> models = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private int position;
    private boolean showDots = true;
    private boolean switching;
    private int dotWidth = 14;
    private int dotHeight = 14;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!switching || models.size() < 2) {
                return;
            }
            show((position + 1) % models.size());
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(dotsLayout, dotsParams);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && position < models.size()) {
                    clickListener.onBannerClick(v, position, models.get(position));
                }
            }
        });
    }

    public BannerLayout setDotsWidthAndHeight(int width, int height) {
        dotWidth = width;
        dotHeight = height;
        return this;
    }

    /** Distance of the dots from the bottom edge, in pixels. */
    public BannerLayout setDotsSite(int site) {
        ((LayoutParams) dotsLayout.getLayoutParams()).bottomMargin = site;
        return this;
    }

    /**
     * @param title whether a title line is shown (there is none here)
     * @param dots  whether the dots are shown
     * @param page  whether a page number is shown (there is none here)
     */
    public BannerLayout initTips(boolean title, boolean dots, boolean page) {
        showDots = dots;
        return this;
    }

    public BannerLayout initListResources(List<? extends BannerModelCallBack> list) {
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
        dotsLayout.removeAllViews();
        if (showDots) {
            for (int i = 0; i < models.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                params.leftMargin = dotWidth / 2;
                params.rightMargin = dotWidth / 2;
                dotsLayout.addView(dot, params);
            }
        }
        show(0);
        return this;
    }

    public BannerLayout switchBanner(boolean start) {
        switching = start;
        handler.removeCallbacks(next);
        if (start) {
            handler.postDelayed(next, DELAY_MS);
        }
        return this;
    }

    public BannerLayout setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void clearBanner() {
        switching = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The page now shown. */
    public int getCurrentPosition() {
        return position;
    }

    private void show(int index) {
        position = index;
        if (index >= models.size()) {
            imageView.setImageDrawable(null);
            return;
        }
        Object url = models.get(index).getBannerUrl();
        Glide.with(getContext()).load(url).into(imageView);
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == index ? Color.WHITE : Color.GRAY);
            dotsLayout.getChildAt(i).setBackground(shape);
        }
    }
}
