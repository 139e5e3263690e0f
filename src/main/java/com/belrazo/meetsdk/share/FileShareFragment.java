/*
 * Hosts a pager of shared pages and forwards page view callbacks to one ShareListener. The setters
 * supply the object id, page id and file-share flag before the view is built, and onCreate
 * restores them after recreation. onCreateView builds a MeetBinderPager whose PagerArgs carries a
 * Binder2 with only that object id, and a ScreenSharePagerAdapter makes its page fragments. This
 * fragment acts as the AnnotationPageView.Listener of every page fragment. Most callbacks are
 * passed to the listener when one is set; the rest are empty or return fixed values. onDestroyView
 * tears the view tree down and drops the listener, so a new listener must be set for any later
 * view.
 */
package com.belrazo.meetsdk.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.util.LinkHandler;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.pageview.AnnotationPageView;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.binder.ui.pager.BinderPager;
import com.belrazo.binder.ui.pager.CorePager;
import com.belrazo.binder.ui.pager.PagerArgs;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.meetsdk.filepresenting.FilePresentingController;
import com.belrazo.util.Log;
import com.privivik.path.SvgElement;

import java.util.Date;

public class FileShareFragment extends Fragment implements AnnotationPageView.Listener {

    private static final String TAG = "d";
    protected String objectId;
    protected String pageId;
    protected View rootView;

    protected MeetBinderPager pager;
    protected PagerArgs pagerModel;
    protected ScreenSharePagerAdapter pagerAdapter;
    private boolean fileShare;
    private ShareListener listener;

    private boolean pageSwitchEnabled = false;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setFileShare(boolean fileShare) {
        this.fileShare = fileShare;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the setters are lost when the system recreates the fragment, so they are
        // read back here under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            objectId = savedInstanceState.getString("objectId");
            pageId = savedInstanceState.getString("pageId");
            fileShare = savedInstanceState.getBoolean("is_file_share");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only file share mode registers with the presenting controller, each time the view is
        // made; onDestroyView unregisters under the same condition.
        if (fileShare && getMeetSession() != null) {
            getMeetSession().addShareListener(this);
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        pager = (MeetBinderPager) rootView.findViewById(R.id.pager);
        // Applies a flag that setPageSwitchEnabled may have stored before the pager existed.
        pager.setPageSwitchEnabled(pageSwitchEnabled);
        pager.setOffscreenPageLimit(0);
        pagerAdapter = new ScreenSharePagerAdapter(getChildFragmentManager());
        pagerAdapter.setPageListener(this);
        pagerModel = new PagerArgs();
        Binder2 binder = new Binder2();
        binder.setObjectId(objectId);
        pagerModel.setBinder(binder);
        // The PagerArgs reach the pager as its view tag, and the tag is set before the adapter is
        // attached.
        pager.setTag(pagerModel);
        pager.setAdapter(pagerAdapter);
        // Page fragments already held by the child fragment manager, such as ones restored from
        // saved state, were not made by this adapter's getItem. They are given this fragment as
        // page listener here so that their callbacks still arrive.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof PageFragment) {
                    PageFragment pageFragment = (PageFragment) fragment;
                    pageFragment.setPageListener(this);
                }
            }
        }
        // The core pager listener only logs an empty pager. Page selection reaches the host
        // through the ViewPager listener set below.
        pager.setOnCorePagerListener(
                new CorePager.Listener() {
                    @Override
                    public void onPagesEmpty() {
                        Log.w(TAG, "notifyPagerEmpty");
                    }

                    @Override
                    public void onPageSelected(int pageIndex) {

                    }
                });
        pager.setOnPageContainerListener(
                new BinderPager.PageContainerListener() {
                    // Opening a file and opening a URL both go through LinkHandler with the
                    // hosting activity; the title is not used.
                    @Override
                    public void onFileOpened(String uri) {
                        LinkHandler.openUrl(getActivity(), uri);
                    }

                    @Override
                    public void onUrlOpened(String url, String title) {
                        LinkHandler.openUrl(getActivity(), url);
                    }

                    @Override
                    public void onPageTouched(MotionEvent event) {

                    }
                });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter's item at the new position is cast to Page and reported on every
                // selection, but only when a listener is set.
                Page page = (Page) pagerAdapter.getPage(position);
                if (listener != null) {
                    listener.onPageChanged(page);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;
    }

    /**
     * Stores the flag so that a later onCreateView can apply it, and applies it at once if the
     * pager already exists.
     */
    public void setPageSwitchEnabled(boolean pageSwitchEnabled) {
        if (pager != null) {
            pager.setPageSwitchEnabled(pageSwitchEnabled);
        }
        this.pageSwitchEnabled = pageSwitchEnabled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("objectId", objectId);
        outState.putString("pageId", pageId);
        outState.putBoolean("is_file_share", fileShare);
    }

    @Override
    public void onDestroyView() {
        // The view tree is released and the listener is dropped before super.onDestroyView.
        // Callbacks that arrive during teardown therefore reach no host.
        releaseViewTree(rootView);
        clearListener();
        super.onDestroyView();
        if (fileShare && getMeetSession() != null) {
            getMeetSession().removeShareListener(this);
        }
    }

    private void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Detaches background callbacks, clears image drawables and removes child views
     * of the given view tree, skipping the children of adapter views.
     */
    private void releaseViewTree(View view) {
        if (null == view) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Its children are also left untouched.
        boolean isAdapterView = view instanceof AdapterView;
        if (view instanceof ViewGroup && !isAdapterView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    protected int getLayoutResId() {
        return R.layout.fragment_filesharing_view;
    }

    /**
     * Returns null before onCreateView has made the adapter. Otherwise it returns the adapter's
     * current fragment cast to PageFragment.
     */
    public PageFragment getCurrentPageFragment() {
        if (pagerAdapter == null) {
            return null;
        }
        return (PageFragment) pagerAdapter.getCurrentFragment();
    }

    @Override
    public void onAnnotationSelected(RectF anchorRect, AnnotationTool object, boolean isNew) {
        if (listener != null) {
            listener.onAnnotationSelected(anchorRect, object, isNew);
        }
    }

    @Override
    public void onStrokeChanged(Integer annotationTypeId, float strokeWidth) {

    }

    @Override
    public void onPageSwitched() {
        if (listener != null) {
            listener.onPageSwitched();
        }
    }

    @Override
    public void onScrollEnabledChanged(boolean scrollEnabled) {
        if (listener != null) {
            listener.onScrollEnabledChanged(scrollEnabled);
        }
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        if (listener != null) {
            listener.onToolbarVisibilityChanged(visible);
        }

    }

    @Override
    public void onViewStarted() {
        if (listener != null) {
            listener.onViewStarted();
        }
    }

    @Override
    public void onViewStopped() {
        if (listener != null) {
            listener.onViewStopped();
        }
    }

    @Override
    public void onShowStateChanged(boolean show) {

    }

    @Override
    public String getSignaturePath() {
        // Reads the signature path from the app-wide private preferences and returns null when
        // none is stored. It needs the fragment to be attached, because it goes through
        // getActivity().
        SharedPreferences preferences =
                getActivity().getApplicationContext().getSharedPreferences("belrazo_cfg",
                        Context.MODE_PRIVATE);
        String newSignPath = null;
        if (preferences != null) {
            newSignPath = preferences.getString("KEY_SIGNATURE_PATH", null);
        }
        return newSignPath;
    }

    @Override
    public String getDefaultText() {
        return null;
    }

    @Override
    public void onEditStarted() {

    }

    @Override
    public void onEditEnded() {

    }

    @Override
    public void onZoomStarted() {

    }

    @Override
    public void onZoomEnded() {

    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onPageReleased() {

    }

    @Override
    public String formatDate(Date time) {
        return null;
    }

    @Override
    public void onAnnotationUpdated(AnnotationTool shape) {

    }

    @Override
    public void onPointMoved(PointF point, float x, float y) {

    }

    @Override
    public void onObjectChanged(SvgElement object) {
        if (listener != null) {
            listener.onObjectChanged(object);
        }
    }

    @Override
    public boolean isPageLocked(String pageId) {
        // No page is ever reported as locked, whatever its id.
        return false;
    }

    @Override
    public void onObjectRemoved(SvgElement object) {
        if (listener != null) {
            listener.onObjectRemoved(object);
        }
    }

    @Override
    public void onStampAdded(String text, float x, float y, Integer stampId, float scaleRatio,
                  Integer colorId, float opacity, Typeface ttf) {

    }

    @Override
    public void onRectVisibilityChanged(boolean isVisible, RectF rect) {
        if (listener != null) {
            listener.onRectVisibilityChanged(isVisible,rect);
        }
    }

    @Override
    public void onPageProgress(String progress, long page, long total) {
        if (listener != null) {
            listener.onPageProgress(progress, page, total);
        }
    }

    @Override
    public void onPageTitleChanged(String progress) {
        if (listener != null) {
            listener.onPageTitleChanged(progress);
        }
    }

    /**
     * Progress goes to whichever page fragment is current at the time; the page argument is not
     * consulted.
     */
    public void updatePageProgress(Page page, long progress, long total) {
        if (getCurrentPageFragment() != null) {
            getCurrentPageFragment().updateProgress(progress, total);
        }
    }

    /**
     * Like updatePageProgress, this acts on the current page fragment only, and does nothing when
     * there is none.
     */
    public void onPageFinished(Page page) {
        if (getCurrentPageFragment() != null) {
            getCurrentPageFragment().completeProgress();
        }
    }

    public void resetCurrentPage() {
        if (getCurrentPageFragment() != null) {
            getCurrentPageFragment().reset();
        }
    }

    /**
     * Returns the current session's file presenting provider, or null when there is no session.
     * Registration in onCreateView and removal in onDestroyView both go through this method.
     */
    private FilePresentingController getMeetSession() {
        if (SessionManager2.getInstance().getSession() == null) {
            return null;
        }
        return SessionManager2.getInstance().getSession().getFilePresentingProvider();
    }
}
