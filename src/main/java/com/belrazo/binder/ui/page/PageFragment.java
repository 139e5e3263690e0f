/*
 * Hosts one page. It saves the item's two ids in its arguments and builds a page view for the
 * item's type when its view is created. It then passes lifecycle events and the tool, colour,
 * stroke, text and pointer settings on to that view. Every forwarder does nothing until the view
 * exists. The page control and progress listener are stored here, so they may be set before or
 * after the view is built.
 */
package com.belrazo.binder.ui.page;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.AnnotationPageView;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.pager.FileInfo;
import com.belrazo.binder.ui.pager.UrlInfo;
import com.belrazo.binder.ui.page.location.LocationPageView;
import com.belrazo.binder.ui.page.web.WebPageView;

public class PageFragment extends Fragment {
    private static final String TAG = "e";

    private BasePageView pageView;

    private PageItem entity; // Entity within page
    private PageControl pageControl;

    public static PageFragment newInstance(PageItem entity, int pos) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        // The item id and object id are packed into a parcelable chosen by item kind; other kinds
        // store no entity argument.
        if (entity instanceof FileItem) {
            UrlInfo urlInfo = new UrlInfo();
            urlInfo.setUrl(entity.getItemId());
            urlInfo.setTitle(entity.getObjectId());
            args.putParcelable("entity", urlInfo);
        } else if (entity instanceof Page) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(entity.getItemId());
            fileInfo.setFilePath(entity.getObjectId());
            args.putParcelable("entity", fileInfo);
        }
        // The live item is also kept directly; only the two ids survive if the system recreates
        // the fragment from its arguments.
        fragment.entity = entity;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Parcelable storage = args.getParcelable("entity");
        // A rebuilt item holds just the two ids copied back from the parcelable, under the same
        // mapping newInstance used.
        if (entity == null && storage instanceof UrlInfo) {
            entity = new FileItem();
            entity.setItemId(((UrlInfo) storage).getUrl());
            entity.setObjectId(((UrlInfo) storage).getTitle());
        } else if (entity == null && storage instanceof FileInfo) {
            entity = new Page();
            entity.setItemId(((FileInfo) storage).getFileName());
            entity.setObjectId(((FileInfo) storage).getFilePath());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before this callback, so the view normally exists; the saved bundle is
        // null on first creation.
        if (pageView != null) {
            pageView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageView != null) {
            pageView.onResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageView != null) {
            pageView.onPaused();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageView != null) {
            pageView.onDestroyed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle finalSavedInstanceState) {
        return createRootView2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView");
    }

    public boolean isEditing() {
        if (pageView != null) {
            return pageView.isEditing();
        }
        return false;
    }

    public boolean isSelected() {
        if (pageView != null) {
            return pageView.isElementSelected();
        }
        return false;
    }

    public PageItem getEntity() {
        return entity;
    }

    public int getPosition() {
        return getArguments() == null ? -1 : getArguments().getInt("position", -1);
    }

    private View createRootView2() {
        RelativeLayout rootView = new RelativeLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Type 1 is the fallback when the item is neither kind or a file has no first page; the
        // default factory maps it to the unknown-file view.
        int pageType = 1;
        if (entity instanceof Page) {
            Log.i(TAG, "createRootView(), it is a page.");
            pageType = ((Page)entity).getPageType();
        } else if (entity instanceof FileItem) {
            Log.i(TAG, "createRootView(), it is a file.");
            Page currentPage = ((FileItem) entity).getFirstPage();
            if (currentPage != null) {
                pageType = currentPage.getPageType();
            } else {
                pageType = 1;
            }
        }
        Log.i(TAG, "createRootView(), page type = " + pageType);
        // A new view is built on every onCreateView and replaces the previous reference.
        pageView = createPageView(pageType);
        if (pageView == null) {
            Log.e(TAG, "createRootView mPageContainer is null!");
        } else {
            pageView.setPageControl(pageControl);
            // The tag is set before the view is added, so UnknownFilePageView finds the item when
            // it is attached.
            pageView.setTag(entity);
            // -1 for width and height is MATCH_PARENT.
            rootView.addView(pageView, -1, -1);
        }

        return rootView;
    }

    protected BasePageView createPageView(int pageType) {
        // Overridable, so a subclass can build views without the shared factory.
        return PageFactoryProvider.getFactory().create(getContext(), pageType);
    }

    public void reset() {
        if (pageView != null) {
            pageView.reset();
        }
    }

    public void deactivate(boolean autoSwitch) {
        if (pageView != null) {
            pageView.deactivate(autoSwitch);
        }
    }

    public void setAnnotationTool(AnnotationTool annotationTool) {
        // The view is told only when the tool changes, but the default text settings below are
        // sent on every call for the two text tools.
        if (pageView != null && pageView.getAnnotationTool() != annotationTool) {
            pageView.setAnnotationTool(annotationTool);
        }

        if (annotationTool == AnnotationTool.Text || annotationTool == AnnotationTool.AudioBubble) {
            // Defaults: black text, no outline, size 50.
            TextTagData textTagData = new TextTagData();
            textTagData.fontColor = Color.BLACK;
            textTagData.outlineColor = null;
            textTagData.fontSize = 50f;
            setTextTagData(textTagData);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (pageView != null) {
            pageView.setStrokeWidth(strokeWidth);
        }
    }

    public void setColor(int color) {
        if (pageView != null) {
            pageView.setColor(color);
        }
    }

    public void setPageControl(PageControl pageControl) {
        Log.w(TAG, "setPageControl pageControl=" + pageControl);
        // Kept here so that a view built later gets it in createRootView2.
        this.pageControl = pageControl;
        if (pageView != null) {
            pageView.setPageControl(pageControl);
        }
    }

    public void setTextTagData(TextTagData data) {
        if (pageView != null) {
            pageView.setTextTagData(data);
        }
    }

    public void setPrimary(boolean isPrimary) {
        if (pageView != null) {
            pageView.setPrimary(true);
        }
    }

    public void onPointerMoved(long x, long y) {
        if (pageView != null) {
            // The coordinates are widened to float; onLaserMove maps them from sender space before
            // drawing.
            pageView.onLaserMove(x, y);
        }
    }

    public void release() {
        if (pageView != null) {
            pageView.release();
        }
    }

    public boolean isTextPage() {
        return pageView instanceof WebPageView;
    }

    public boolean isDrawablePage() {
        return pageView instanceof LocationPageView;
    }

    private AnnotationPageView.Listener pageListener;

    /**
     * The host told about this page's loading progress.
     */
    public void setPageListener(AnnotationPageView.Listener pageListener) {
        this.pageListener = pageListener;
    }

    public void updateProgress(long current, long total) {
        if (pageListener != null) {
            // Integer percentage; e.g. 30 of 120 gives 3000 / 120 = 25, so "25%". A total of 0 or
            // less gives an empty string and skips the division.
            String percent = total > 0 ? (current * 100 / total) + "%" : "";
            pageListener.onPageProgress(percent, current, total);
        }
    }

    public void completeProgress() {
        if (pageListener != null) {
            pageListener.onPageLoaded();
        }
    }
}
