/*
 * Pages the search screen's tabs, mapping each position to one search fragment and one title. The
 * two-argument constructor chooses three or six pages from the login info: when the ability list
 * exists and its im ability is 0, imDisabled is set and only positions 0 to 2 (all, contacts,
 * department) are paged. Each fragment is created on its first request and cached in a field, so
 * later getItem calls return the same instance. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager rebuild its pages instead of keeping them in place.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSSearchAllFragment;
import com.obvivex.tordara.message.fragment.NSSearchContactsFragment;
import com.obvivex.tordara.message.fragment.NSSearchDepartmentFragment;
import com.obvivex.tordara.message.fragment.NSSearchFeatureFragment;
import com.obvivex.tordara.message.fragment.NSSearchGroupChatFragment;
import com.obvivex.tordara.message.fragment.NSSearchMessagesFragment;

/**
 * 搜索的fragmentviewpager 适配器
 */

public class NSSearchFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Stays 6 only with the one-argument constructor, which also leaves context unset.
     */
    private int mCount = 6;// 6个选项卡
    private int[] mColors = new int[]{android.R.color.holo_orange_dark,
            android.R.color.holo_green_dark, android.R.color.holo_blue_dark,
            android.R.color.holo_red_dark};
    Context context;

    NSSearchAllFragment nsSearchAllFragment;
    NSSearchContactsFragment nsSearchContactsFragment;
    NSSearchDepartmentFragment nsSearchDepartmentFragment;
    NSSearchGroupChatFragment nsSearchGroupChatFragment;
    NSSearchMessagesFragment nsSearchMessagesFragment;
    NSSearchFeatureFragment nsSearchFeatureFragment;

    /**
     * Set only by the two-argument constructor; it stays false when the ability list is null.
     */
    public boolean imDisabled;//是否未开通im功能

    public NSSearchFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public NSSearchFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        // A missing ability list counts as IM enabled, so all six tabs are kept.
        if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getImability() == 0) {
            this.imDisabled = true;
        }

        /* 没有im模块权限时只显示3个选项卡 */
        if (imDisabled) {
            // With three pages the pager never asks for positions 3 to 5, so the group chat,
            // messages and feature fragments are never created.
            this.mCount = 3;
        }else {
            this.mCount = 6;
        }

    }

    /**
     * Position 4 maps to the messages fragment and 5 to the feature fragment, even though 5 is
     * tested first. Any position outside 0 to 5 returns null.
     */
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            if (nsSearchAllFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchAllFragment = new NSSearchAllFragment();
            }
            return nsSearchAllFragment;
        }
        if (position == 1) {
            if (nsSearchContactsFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchContactsFragment = new NSSearchContactsFragment();
            }
            return nsSearchContactsFragment;
        }
        if (position == 2) {
            if (nsSearchDepartmentFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchDepartmentFragment = new NSSearchDepartmentFragment();
            }
            return nsSearchDepartmentFragment;
        }
        if (position == 3) {
            if (nsSearchGroupChatFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchGroupChatFragment = new NSSearchGroupChatFragment();
            }
            return nsSearchGroupChatFragment;
        }
        if (position == 5) {
            if (nsSearchFeatureFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchFeatureFragment = new NSSearchFeatureFragment();
            }
            return nsSearchFeatureFragment;
        }
        if (position == 4) {
            if (nsSearchMessagesFragment == null) {//不加的话，每次创建的时候都会新的
                nsSearchMessagesFragment = new NSSearchMessagesFragment();
            }
            return nsSearchMessagesFragment;
        }
        return null;

    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Titles follow the same position order as getItem; an unknown position falls back to the
     * "all" title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.ns_im_all);
            case 1:
                return context.getResources().getString(R.string.ns_im_contact);
            case 2:
                return context.getResources().getString(R.string.ns_im_depart);
            case 3:
                return context.getResources().getString(R.string.ns_im_groupchat);
            case 4:
                return context.getResources().getString(R.string.ns_im_history);
            case 5:
                return context.getResources().getString(R.string.ns_im_feature);
            default:
                return context.getResources().getString(R.string.ns_im_all);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
