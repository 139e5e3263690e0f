/*
 * A page fragment whose page view depends on the page type. Type 80 builds a ScreenShareView and
 * wires it as listener of the session's screen-share provider; every other type goes to the shared
 * page factory. When its view is destroyed, it unhooks that listener and releases the view.
 * newInstance packs the position and, for Page items, a FileInfo into the arguments.
 */
package com.belrazo.meetsdk.share;

import android.os.Bundle;
import android.view.View;

import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.page.BasePageView;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.binder.ui.page.PageFactoryProvider;
import com.belrazo.binder.ui.pager.FileInfo;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.meetsdk.screenshare.ScreenShareSession;
import com.belrazo.meetsdk.screenshare.ScreenShareView;
import com.belrazo.util.Log;

public class ScreenSharePageFragment extends PageFragment {
    private ScreenShareView screenShareView;
    private ScreenShareSession screenShareProvider;

    private static final String TAG = "a";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyPageVisible();
    }

    @Override
    protected BasePageView createPageView(int type) {
        BasePageView pageView = null;
        switch (type) {
            // screen share page type
            case 80:
                ScreenShareView view = new ScreenShareView(getContext());
                screenShareView = view;
                // The provider is looked up only when a session exists. Without one, the view is
                // still returned but nothing feeds it.
                if (SessionManager2.getInstance().getSession() != null) {
                    screenShareProvider = SessionManager2.getInstance().getSession().getScreenShareProvider();
                    if (screenShareProvider != null) {
                        screenShareProvider.setListener(view);
                    }
                }
                pageView = view;
                break;
            default:
                pageView = PageFactoryProvider.getFactory().create(getContext(), type);
                break;
        }
        return pageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView mScreenShareProvider=" + screenShareProvider);
        // The provider's listener is cleared before the view is released, so the provider stops
        // calling into a view that is being torn down.
        if (screenShareProvider != null) {
            screenShareProvider.setListener(null);
            screenShareProvider = null;
        }
        if (screenShareView != null) {
            screenShareView.releaseView();
            screenShareView = null;
        }
    }

    private void notifyPageVisible() {
        // A frame refresh happens only for the page the user can see, and only when createPageView
        // made a ScreenShareView.
        if (getUserVisibleHint()) {
            if (screenShareView != null)
                screenShareView.refreshFrame();
        }
    }

    public static ScreenSharePageFragment newInstance(PageItem pageItem, int position) {
        ScreenSharePageFragment f = new ScreenSharePageFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        // The FileInfo's file name holds the item id and its path holds the object id. Items that
        // are not a Page get only a position.
        if (pageItem instanceof Page) {
            FileInfo entity = new FileInfo();
            entity.setFileName(pageItem.getItemId());
            entity.setFilePath(pageItem.getObjectId());
            b.putParcelable("entity", entity);
        }
        f.setArguments(b);
        return f;
    }
}
