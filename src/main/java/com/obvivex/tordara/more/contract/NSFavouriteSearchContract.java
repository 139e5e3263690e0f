/*
 * Pairs the favourites search screen with its presenter: the presenter fetches favourites for a
 * keyword and timestamp, and the view either replaces its list or appends the returned entries to
 * it.
 */
package com.obvivex.tordara.more.contract;

import com.obvivex.tordara.base.common.NSBasePresenter;
import com.obvivex.tordara.base.common.NSBaseView;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;

import java.util.List;

public interface NSFavouriteSearchContract {

    interface View extends NSBaseView<Presenter> {
        void showFavouriteList(List<NSCollectionInfo> collectionInfos, long timestamp);
        void appendFavouriteList(List<NSCollectionInfo> collectionInfos, long timestamp);
    }

    interface Presenter extends NSBasePresenter {
        void getFavouriteList(String keyword, long timeStamp, boolean isLoading, boolean showLoading);
    }
}
