/*
 * Loads a folder's pages into a PagerView and forwards later changes to it. initialize builds a
 * page subscription bound to the binder with this presenter as event handler, and a page loader
 * that reports back here; attachView shows progress and starts the loader on the binder's id. When
 * the loader calls onReady, the folder's pages are subscribed and the list is pushed to the view,
 * followed by the starting page. initialize must run before attachView or loadPages, which use the
 * fields it sets, and cleanup unsubscribes and releases both sources.
 */
package com.belrazo.binder.ui.pager;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.element.BoardDataListener;
import com.belrazo.binder.element.PageLoader;
import com.belrazo.binder.element.PageLoaderImpl;
import com.belrazo.binder.element.PageSubscriber;
import com.belrazo.binder.element.PageSubscription;
import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.sync.entity.UserGroupMember;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.util.Log;

import java.util.List;

public class PagerPresenter implements BoardDataListener.BoardEventCallback, PageLoader.BoardStateListener, PagerContract {
    private static final String TAG = "e";
    /**
     * Null while detached; every callback checks it, so events that arrive after detachView are
     * dropped.
     */
    protected PagerView view;

    protected PageSubscription pageRepository;
    protected PageLoader subscriber;
    protected Binder2 binder;
    protected Binder folder;
    protected PageItem page;

    private boolean active = true;

    @Override
    public void initialize(PagerArgs value){
        Log.w(TAG, "initialize value=" + value);
        this.binder = value.getBinder();
        this.folder = value.getFolder();
        this.page = value.getPage();
        // a file is shown at its first page
        if(this.page instanceof FileItem){
            Page firstPage = ((FileItem)this.page).getFirstPage();
            // A file with no first page is kept as the page to show.
            if(null != firstPage){
                this.page = firstPage;
            }
        }
        this.pageRepository = new PageSubscriber();
        this.pageRepository.setEventHandler(this.binder, this);
        this.subscriber = new PageLoaderImpl();
        this.subscriber.setListener(this);
    }

    @Override
    public void cleanup(){
        Log.w(TAG,"cleanup");
        if(null != this.pageRepository){
            this.pageRepository.unsubscribe();
            this.pageRepository = null;
        }

        if(null != this.subscriber){
            this.subscriber.release();
            this.subscriber = null;
        }
    }

    @Override
    public void attachView(PagerView view){
        this.view = view;
        this.view.showProgress();
        if(!TextUtils.isEmpty(binder.getObjectId())){
            this.subscriber.subscribeBinderId(binder.getObjectId(), null);
        }
    }

    @Override
    public void detachView(){
        this.view = null;
    }

    @Override
    public void loadPages(final AsyncResult.Callback2<List<PageItem>> callback) {
        if(!active) return;
        this.pageRepository.subscribePages(this.folder, callback);
    }

    @Override
    public void onReady(boolean IS_UPTODATE) {
        if(!active) return;
        this.loadPages(new AsyncResult.Callback2<List<PageItem>>() {
            @Override
            public void onSuccess(List<PageItem> allPages) {
                // Checked again because the result arrives later than the check in onReady.
                if(!active) return;
                Log.i(TAG, "subscribePages - onCompleted called with: response = {}", allPages);
                if(null != view) {
                    view.endLoading();
                    view.setListItems(allPages);
                    // The list is set first so the page to show is already among the view's items.
                    if(null != page) {
                        view.showPage(page);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure only the progress is ended; the view keeps whatever list it had.
                Log.e(TAG, "subscribePages - onError called with: errorCode = {}, message = {}", code, error);
                if(null != view) {
                    view.endLoading();
                }
            }
        });
    }

    @Override
    public void onPagesLoaded(List<FileItem> pages) {
        if (this.view != null) {
            view.addItems(pages);
        }
    }

    @Override
    public void onPagesUpdated(List<FileItem> pages) {
        if (this.view != null) {
            view.updateItems(pages);
        }
    }

    @Override
    public void onPagesRemoved(List<FileItem> pages) {
        if (this.view != null) {
            view.removeItems(pages);
        }
    }

    @Override
    public void onBoardUpdated() {

    }

    @Override
    public void onBoardDeleted() {

    }

    @Override
    public void onBoardLoaded(Binder board) {
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void onAnnotationsAdded(List<Page> annotations) {
        if (view != null) {
            view.addItems(annotations);
        }
    }

    @Override
    public void onAnnotationsUpdated(List<Page> annotations) {
        if (view != null) {
            view.updateItems(annotations);
        }
    }

    @Override
    public void onAnnotationsRemoved(List<Page> annotations) {
        if (view != null) {
            view.removeItems(annotations);
        }
    }

    @Override
    public void onReset() {
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void onThumbnailUpdated() {

    }

    @Override
    public void onSubscribeError(int errorCode, String message) {

    }

    @Override
    public void onSubscribeFailure(int errorCode, String message) {

    }

    @Override
    public void onUserTyping(UserGroupMember user, long seq) {

    }

    @Override
    public void onUpToDate() {

    }
}
