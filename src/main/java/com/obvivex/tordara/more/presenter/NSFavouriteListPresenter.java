/*
 * Links the favourites list view to NSFavouriteDataSource. The presenter registers itself with the
 * view when it is built, requests pages of 20 favourites and passes each result to the view. Each
 * call sends a timestamp, and each page comes back with a new timestamp that is handed to the
 * view. isRefresh clears the data source cache before loading. isAppend decides whether the page
 * extends the shown list or replaces it. Deleting sends one id and, on success, tells the view
 * which id was removed.
 */
package com.obvivex.tordara.more.presenter;

import android.support.annotation.NonNull;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.more.contract.NSFavouriteListContract;
import com.obvivex.tordara.more.data.NSFavouriteDataSource;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;

import java.util.List;

/**
 * 我的收藏列表 presenter 层
 */
public class NSFavouriteListPresenter implements NSFavouriteListContract.Presenter {
    private NSFavouriteListContract.View view;
    private NSFavouriteDataSource dataSource;

    public NSFavouriteListPresenter(@NonNull NSFavouriteDataSource dataSource,
        @NonNull NSFavouriteListContract.View view) {
        this.dataSource = dataSource;
        this.view = view;
        // Registering here means the view has its presenter as soon as construction ends.
        view.setPresenter(this);
    }

    @Override
    public void getFavouriteList(long timestamp, int type, final boolean isRefresh,
        final boolean isAppend) {
        if (isRefresh) {
            // The cache is cleared before the request is made, so the load that follows starts
            // from a cleared cache.
            dataSource.refreshCache();
        }
        // 每页 20 条
        dataSource.getCollectionList(20, timestamp, "", type,
            new NSApiCallback<NSCollectionListRspInfo>() {
                @Override
                public void onSuccess(NSCollectionListRspInfo info) {
                    // A null result is dropped without notice: the view gets neither a list nor an
                    // error.
                    if (info == null){
                        return;
                    }
                    List<NSCollectionInfo> list = info.getCollectionList();
                    if (isAppend) {
                        view.appendFavouriteList(list,info.getTimestamp());
                    } else {
                        view.showFavouriteList(list,info.getTimestamp());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The error gets the class and method name as a prefix, for example
                    // "NSFavouriteListPresenter_getFavouriteList: timeout".
                    view.showErrorMessage(NSFavouriteListPresenter.class.getSimpleName()
                        + "_getFavouriteList: " + error);
                }
            });

    }

    @Override
    public void deleteFavourite(final String collectionId) {
        dataSource.deleteCollection(collectionId, new NSApiCallback<NSDeleteCollectionRspInfo>() {
            @Override
            public void onSuccess(NSDeleteCollectionRspInfo info) {
                // The returned info is not read. The captured collectionId is what tells the view
                // which favourite was deleted.
                view.showFavouriteDeleted(collectionId);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(NSFavouriteListPresenter.class.getSimpleName()
                        + "_deleteFavourite: " + error);
            }
        });
    }
}
