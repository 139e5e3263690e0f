/*
 * Feeds a two-page ViewPager of to-do lists, where page 0 is an NSToDoMainViewPagerFragment with
 * show type 0 and page 1 one with show type 1. Each fragment is created lazily on first request
 * and cached in a field. Page titles come from the unread and all to-do string resources, read
 * through the context stored by the two-argument constructor.
 */
package com.obvivex.tordara.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.fragment.NSToDoMainViewPagerFragment;

/**
 * 功    能：ViewPager适配器
 */

public class NSToDoFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Use this constructor when page titles are shown, because getPageTitle reads string resources
     * through the context stored here.
     */
    public NSToDoFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Must agree with the positions getItem handles; any position other than 0 or 1 returns a null
     * fragment and an empty title.
     */
    private int count = 2; // 数量
    private NSToDoMainViewPagerFragment unReadFragment;//未读待办
    private NSToDoMainViewPagerFragment normalFragment;//所有待办
    private Context context;

    /**
     * This constructor stores no context, and getPageTitle needs one for positions 0 and 1.
     */
    public NSToDoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    //得到每个page
    @Override
    public Fragment getItem(int position) {
        // Each fragment is built once and then reused, so its show type is set only at creation
        // and repeated calls for a position return the same instance.
        if (position == 0) {
            if (unReadFragment == null) {
                unReadFragment = new NSToDoMainViewPagerFragment();
                unReadFragment.setShowType(0);
            }
            return unReadFragment;
        } else if (position == 1) {
            if (normalFragment == null) {
                normalFragment = new NSToDoMainViewPagerFragment();
                normalFragment.setShowType(1);
            }
            return normalFragment;
        } else {
            return null;
        }
    }


    @Override
    public int getCount() {
        return count;
    }

    //每个page显示的标题
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getResources().getString(R.string.ns_channel_todo_main_type_unread);
        } else if (position == 1) {
            return context.getResources().getString(R.string.ns_channel_todo_main_type_all);
        } else {
            return "";
        }
    }

    /**
     * 这个方法中的返回值有两个，分别是 POSITION_NONE 和 POSITION_UNCHANGED （默认）
     * UNCHANGED: 只要更新在适配器上调用了notify即可
     * NONE: 任何view都会重新刷新
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        // Since getItem caches its two fragments, the pages rebuilt after a notify still use the
        // same fragment objects with the same show types.
        return POSITION_NONE;
    }
}
