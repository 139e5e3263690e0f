/*
 * Local favourites source, kept as a lazily created singleton and passed to the repository as its
 * local side.
 */
package com.obvivex.tordara.more.data.local;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.more.data.NSFavouriteDataSource;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;

public class NSFavouriteLocalDataSource implements NSFavouriteDataSource {

    private static NSFavouriteLocalDataSource sInstance = null;

    private NSFavouriteLocalDataSource() {
    }

    /**
     * Creates the instance on the first call and hands back that same object afterwards, so every
     * caller shares one local source.
     */
    public static NSFavouriteLocalDataSource getInstance() {
        if (sInstance == null) {
            sInstance = new NSFavouriteLocalDataSource();
        }
        return sInstance;
    }

    @Override
    public void refreshCache() {

    }

    @Override
    public void getCollectionList(int size, long timestamp, String keyword, int collectionType, NSApiCallback<NSCollectionListRspInfo> apiCallback) {

    }

    @Override
    public void deleteCollection(String collectionId, NSApiCallback<NSDeleteCollectionRspInfo> apiCallback) {

    }


}
