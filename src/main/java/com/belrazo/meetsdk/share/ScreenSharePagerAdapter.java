/*
 * A pager adapter that makes a ScreenSharePageFragment for each page, wired to the adapter's page
 * listener. It also remembers which built page matches the session's current page.
 */
package com.belrazo.meetsdk.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.pager.PageFragmentAdapter;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.util.Log;

public class ScreenSharePagerAdapter extends PageFragmentAdapter {

    private static final String TAG = "b";
    private Page activeFile;

    public ScreenSharePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem position=" + position);
        PageItem pageItem = getPage(position);
        // A position with no page gets a plain empty Fragment, which has no page listener.
        if (pageItem == null) {
            return new Fragment();
        } else {
            if (pageItem instanceof Page) {
                Page page = (Page) pageItem;
                // activeFile changes only when the page being built equals the session binder
                // context's current page; otherwise the earlier value stays.
                if (SessionManager2.getInstance().getSession() != null
                        && page.equals(SessionManager2.getInstance().getSession().getBinderContext().getCurrentPage())) {
                    activeFile = page;
                }
            }
            ScreenSharePageFragment fragment = ScreenSharePageFragment.newInstance(pageItem, position);
            fragment.setPageListener(pageListener);
            return fragment;
        }
    }
}
