/*
 * Runs the same paging flow as the list presenter, but driven by a search keyword. Each call
 * requests 20 favourites for the keyword, with type fixed at 0, and passes the page and its
 * returned timestamp to the view. isRefresh clears the cache first, and isAppend decides between
 * extending and replacing the shown list.
 */
package com.obvivex.tordara.more.presenter;

import android.support.annotation.NonNull;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.more.contract.NSFavouriteSearchContract;
import com.obvivex.tordara.more.data.NSFavouriteDataSource;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;

import java.util.List;

/**
 * 我的收藏搜索 presenter 层
 */
public class NSFavouriteSearchPresenter implements NSFavouriteSearchContract.Presenter {
    private NSFavouriteSearchContract.View view;
    private NSFavouriteDataSource dataSource;

    public NSFavouriteSearchPresenter(@NonNull NSFavouriteDataSource dataSource,
        @NonNull NSFavouriteSearchContract.View view) {
        this.dataSource = dataSource;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getFavouriteList(String keyword, long timestamp, final boolean isRefresh,
        final boolean isAppend) {
        if (isRefresh) {
            dataSource.refreshCache();
        }
        // 每页 20 条
        dataSource.getCollectionList(20,timestamp,keyword,0,
            new NSApiCallback<NSCollectionListRspInfo>() {
                @Override
                public void onSuccess(NSCollectionListRspInfo info) {
                    // A null result ends the call with no view update and no error shown.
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
                    // The class and method name prefix keeps these errors apart from errors raised
                    // by the list presenter.
                    view.showErrorMessage(NSFavouriteSearchPresenter.class.getSimpleName()
                        + "_getFavouriteList: " + error);
                }
            });
    }
}
