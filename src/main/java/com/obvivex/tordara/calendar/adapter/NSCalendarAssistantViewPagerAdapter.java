/*
 * Feeds a fragment pager with a single tab: count stays at 1, position 0 returns one status
 * fragment that is created on first request and reused afterwards, and the tab title is read from
 * a string resource.
 */
package com.obvivex.tordara.calendar.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordara.calendar.R;
import com.obvivex.tordara.calendar.fragment.NSCalendarAssistantStatusViewPagerFragment;

public class NSCalendarAssistantViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only by getPageTitle, and set only by the two-argument constructor.
     */
    private Context context ;
    private  int count = 1;
    public NSCalendarAssistantViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public NSCalendarAssistantViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }


    private NSCalendarAssistantStatusViewPagerFragment nsCalendarAssistantStatusViewPagerFragment;

    @Override
    public Fragment getItem(int position) {
        if(position ==0){
            if(nsCalendarAssistantStatusViewPagerFragment==null){
                nsCalendarAssistantStatusViewPagerFragment= new NSCalendarAssistantStatusViewPagerFragment();
            }
            return nsCalendarAssistantStatusViewPagerFragment;
        }
        // With count fixed at 1, the pager asks for position 0 only.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if(position ==0){
            return context.getResources().getString(R.string.ns_calendar_assistant_tab_status);
        }
        return "";
    }

    /**
     * POSITION_NONE tells the pager that every page may have changed, so notifyDataSetChanged
     * makes it rebuild pages rather than keep them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
