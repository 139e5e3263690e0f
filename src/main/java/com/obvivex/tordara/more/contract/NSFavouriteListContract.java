/*
 * Pairs the favourites list screen with its presenter: the presenter loads and deletes favourites,
 * and the view either replaces or extends its list with the results and is told which collection
 * id was deleted.
 */
package com.obvivex.tordara.more.contract;

import com.obvivex.tordara.base.common.NSBasePresenter;
import com.obvivex.tordara.base.common.NSBaseView;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;

import java.util.List;

public interface NSFavouriteListContract {

    interface View extends NSBaseView<Presenter> {
        void showFavouriteList(List<NSCollectionInfo> collectionInfos, long timestamp);
        void appendFavouriteList(List<NSCollectionInfo> collectionInfos, long timestamp);
        void showFavouriteDeleted(String collectionId);
    }

    interface Presenter extends NSBasePresenter {
        void getFavouriteList(long timeStamp, int size, boolean type, boolean showLoading);
        void deleteFavourite(String collectionId);
    }
}
