/*
 * Feeds a ViewPager with a PageFragment for each position in its own copy of the page list.
 * reloadPages swaps the list and notifies the pager, which then asks getItemPosition whether each
 * live fragment may stay. getItem builds missing fragments and hands each the shared PageControl
 * and page listener. setPrimaryItem tracks the fragment in front, moves the visible hint to it,
 * gives it the annotation control and tells the PrimaryItemListener. The control and listener are
 * read when fragments are built, so set them before the first pages load.
 */
package com.belrazo.binder.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.annotation.pageview.AnnotationPageView;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "c";
    /**
     * Owned by the adapter: reloadPages copies entries in, so later changes to the caller's list
     * don't reach the pager until the next reload.
     */
    protected List<PageItem> pages = new ArrayList<PageItem>();
    /**
     * Last non-null object passed to setPrimaryItem; null until the pager first picks a primary
     * item.
     */
    private Fragment currentFragment;
    protected PageControl annotationView;
    private PrimaryItemListener primaryListener;
    protected AnnotationPageView.Listener pageListener;

    public PageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null list is logged and ignored, leaving the old pages shown; an empty list clears them
     * all.
     */
    public void reloadPages(List<PageItem> allPages) {
        Log.d(TAG, "reload allPages=" + allPages);
        if (allPages == null) {
            Log.e(TAG, "reload(), no pages");
            return;
        }
        this.pages.clear();
        this.pages.addAll(allPages);
        super.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions return null instead of throwing, e.g. position 3 with three pages, or
     * -1.
     */
    public PageItem getPage(int position) {
        if (this.pages != null && this.pages.size() > position && position >= 0) {
            return this.pages.get(position);
        }
        return null;
    }

    /**
     * Linear scan by equals; returns the first matching index, or -1 for a null or absent page.
     */
    public int getPagePosition(PageItem page) {
        Log.d(TAG, "getPagePosition page=" + page);
        if (page == null) return -1;
        synchronized (this.pages) {
            if (this.pages == null) return -1;
            for (int index = 0; index < this.pages.size(); index++) {
                PageItem item = this.pages.get(index);
                if (item != null && item.equals(page)) {
                    return index;
                }
            }
            return -1;
        }
    }

    @Override
    public Fragment getItem(int position) {
        PageItem page = this.getPage(position);
        // With no page at this position a bare Fragment is returned so the pager still gets a
        // non-null item; getItemPosition later reports it as POSITION_NONE.
        if (page == null) {
            Log.e(TAG, "getItem(), no page at {}", position);
            return new Fragment();
        }
        PageFragment fragment = PageFragment.newInstance(page, position);
        fragment.setPageControl(this.annotationView);
        fragment.setPageListener(this.pageListener);
        return fragment;
    }

    /**
     * Keeps a fragment only while its page is still at the position it was created for.
     */
    @Override
    public int getItemPosition(Object object) {
        if (this.pages == null) return POSITION_NONE;

        if (!(object instanceof PageFragment)) return POSITION_NONE;
        PageFragment fragment = (PageFragment) object;
        PageItem page = fragment.getEntity();
        if (page == null) return POSITION_NONE;
        // Example: a fragment built at position 2 whose page now sits at index 1 gives newPos 1
        // and oldPos 2, so it is dropped and getItem rebuilds it at 1.
        int newPos = this.pages.indexOf(page);
        int oldPos = fragment.getPosition();
        if (newPos == -1 || oldPos != newPos) return POSITION_NONE;
        else return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        if (this.pages == null) return 0;
        return this.pages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(object==null) return;
        Fragment newFragment = (Fragment)object;
        // The pager calls this repeatedly with the same object, so the identity check limits hint
        // changes and the listener call to real changes of primary item.
        if(newFragment==this.currentFragment){
            return;
        }
        else{
            if(null != this.currentFragment){
                this.currentFragment.setUserVisibleHint(false);
            }
            if(null != newFragment){
                newFragment.setUserVisibleHint(true);
            }
        }
        this.currentFragment = newFragment;

        // the primary page fragment gets the annotation control
        if(this.currentFragment instanceof PageFragment){
            PageFragment pageFragment = (PageFragment)this.currentFragment;
            pageFragment.setPageControl(this.annotationView);
            if(pageFragment.isTextPage() || pageFragment.isDrawablePage()){
                this.annotationView.refresh();
            }
            ((PageFragment)this.currentFragment).setPrimary(true);
        }
        // Runs after currentFragment is updated, so getCurrentFragment inside the callback returns
        // the new one.
        if(null != this.primaryListener){
            this.primaryListener.onPrimaryItemChanged();
        }
     }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    /**
     * Handed to every page fragment this adapter builds.
     */
    public void setPageListener(AnnotationPageView.Listener pageListener) {
        this.pageListener = pageListener;
    }

    public void setAnnotationView(PageControl annotationView) {
        this.annotationView = annotationView;
    }

    public static interface PrimaryItemListener {
        void onPrimaryItemChanged();
    }
}
