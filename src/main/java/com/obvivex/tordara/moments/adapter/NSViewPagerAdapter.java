/*
 * Pages through a list of ready-made views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * pages by identity, and destroyItem removes the view again.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Viewpager适配器
 *
 */
public class NSViewPagerAdapter extends PagerAdapter {
    private List<View> mViews;
    public NSViewPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    /**
     * Only swaps the list; the pager sees the new views once the caller calls
     * notifyDataSetChanged.
     */
    public void setViews(List<View> views){
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            container.removeView(mViews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
