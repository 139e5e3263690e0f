/*
 * Feeds a pager view with the pages of the current live session. initialize reads binder, folder
 * and page from PagerArgs, replaces the page with the session's current page when a session
 * exists, and registers as a session listener. It also starts a ScreenShareConference whose page
 * switches show the current page again. attachView then stores the view and loads pages through
 * reloadPages and loadPages, so initialize has to run first for pages to appear. cleanup releases
 * the conference.
 */
package com.belrazo.meetsdk.filepresenting;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.binder.element.ScreenShareConference;
import com.belrazo.binder.ui.pager.PagerArgs;
import com.belrazo.binder.ui.pager.PagerPresenter;
import com.belrazo.binder.ui.pager.PagerView;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.util.Log;

import java.util.List;

public class MeetPagerPresenter extends PagerPresenter implements LiveSessionInteractor.Listener {

    static final String TAG = MeetPagerPresenter.class.getSimpleName();

    /**
     * Set only when a session exists at initialize; while it is null, loadPages never answers and
     * page switches keep the current page.
     */
    private LiveSessionInteractor liveSessionInteractor;
    private ScreenShareConference screenShareConference;


    @Override
    public void initialize(PagerArgs params) {
        Log.d(TAG, "MeetPagerPresenterImpl->initialize value="+params + " MeetPagerPresenterImpl");

        // binder, folder, page and view are fields inherited from PagerPresenter.
        binder = params.getBinder();
        // A null binder is only logged here; the screen share set up below is then skipped.
        if (binder == null
                || binder.getObjectId() == null) {
            Log.e(TAG, "MeetPagerPresenterImpl->initialize binderId is null!");
        }
        folder = params.getFolder();

        page = params.getPage();
        SessionManager2 sessionManager = SessionManager2.getInstance();
        // A session's current page overrides the page passed in the arguments.
        if (sessionManager.getSession() != null) {
            liveSessionInteractor = sessionManager.getSession().getBinderContext();
            liveSessionInteractor.addListener(this);
            page = liveSessionInteractor.getCurrentPage();
        }
        // The null check keeps a repeated initialize from starting a second conference.
        if (screenShareConference == null && binder != null) {
            screenShareConference = new ScreenShareConference(BinderSdkProvider.getSdk(), binder.getObjectId());
            screenShareConference.addListener(new ScreenShareConference.Listener() {
                @Override
                public void onSharingReady() {

                }

                @Override
                public void onPageSharingSwitched() {
                    Log.d(TAG, "onPageSharingSwitched MeetPagerPresenterImpl");
                    // Without a session, the page already held is shown again.
                    if (liveSessionInteractor != null) {
                        page = liveSessionInteractor.getCurrentPage();
                    }
                    if (view != null & page != null) {
                        view.showPage(page);
                    }
                }

                @Override
                public void onPageTitleChanged(String title) {

                }

                @Override
                public void onPageProgress(String progress, long done, long total) {

                }
            });
            screenShareConference.start();
        }
    }


    @Override
    public void cleanup() {
        Log.d(TAG, "cleanup");
        super.cleanup();

        // The session listener added in initialize is removed here.
        if (liveSessionInteractor != null) {
            liveSessionInteractor.removePageListener(this);
        }
        // Nulling the field lets a later initialize start a new conference.
        if (screenShareConference != null) {
            screenShareConference.release();
            screenShareConference = null;
        }

    }

    @Override
    public void attachView(final PagerView view) {
        Log.d(TAG, "onViewCreate");
        this.view = view;
        // With no session, loadPages never calls back, so nothing follows the progress indicator
        // shown here.
        this.view.showProgress();
        reloadPages();

    }

    /**
     * Answers synchronously with the session's page list; with no session, neither onSuccess nor
     * onError is called.
     */
    @Override
    public void loadPages(final AsyncResult.Callback2<List<PageItem>> cb) {
        Log.d(TAG, "reload");
        if (liveSessionInteractor != null) {
            cb.onSuccess(liveSessionInteractor.getPages());
        }
    }

    @Override
    public void onFileChanged(FileItem fileItem) {
    }

    @Override
    public void onFileCreated(FileItem fileItem) {
        Log.d(TAG, "onFileCreated");
    }

    @Override
    public void onFileDeleted(FileItem fileItem) {
        Log.d(TAG, "onFileDeleted");
    }

    @Override
    public void onPageCreated(Page page) {
        Log.d(TAG, "onPageCreated page=" + page);
        if (view != null) {
            // The view is given null instead of the new pages; the pager ignores the list and
            // reloads all pages through loadPages.
            view.addItems(null);
        }
    }

    @Override
    public void onPageDeleted(Page page) {
        Log.d(TAG, "onPageDeleted page=" + page);
        if (view != null) {
            view.removeItems((List<PageItem>)null);
        }
    }

    /**
     * Lists the pages, then opens the page chosen in initialize or by the last page switch.
     */
    public void reloadPages() {
        loadPages(new AsyncResult.Callback2<List<PageItem>>() {
            @Override
            public void onSuccess(List<PageItem> pageItems) {
                // view is assumed to be set; onViewCreated sets it before calling here.
                view.setListItems(pageItems);
                Log.d(TAG, "reload() mOpenedPage=" + page);
                view.showPage(page);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }
}
