/*
 * Single shared favourites repository that the rest of the feature talks to. It holds a local and
 * a remote source, passes list and delete calls straight to the remote one, and hands the caller's
 * callback through unchanged.
 */
package com.obvivex.tordara.more.data;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;

public class NSFavouriteRepository implements NSFavouriteDataSource {

    private static NSFavouriteRepository sInstance = null;
    private final NSFavouriteDataSource mLocalDataSource;
    private final NSFavouriteDataSource mRemoteDataSource;

    /**
     * Creates the instance on the first call only; arguments passed on any later call are ignored
     * and the first pair of sources stays in use.
     */
    public static NSFavouriteRepository getInstance(NSFavouriteDataSource localDataSource,
                                                    NSFavouriteDataSource remoteDataSource) {
        if (sInstance == null) {
            sInstance = new NSFavouriteRepository(localDataSource, remoteDataSource);
        }
        return sInstance;
    }

    private NSFavouriteRepository(NSFavouriteDataSource localDataSource, NSFavouriteDataSource remoteDataSource) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
    }

    @Override
    public void refreshCache() {

    }

    @Override
    public void getCollectionList(int size, long timestamp, String keyword, int collectionType, NSApiCallback<NSCollectionListRspInfo> apiCallback) {
        mRemoteDataSource.getCollectionList(size, timestamp, keyword, collectionType, apiCallback);
    }

    @Override
    public void deleteCollection(String collectionId, NSApiCallback<NSDeleteCollectionRspInfo> apiCallback) {
        mRemoteDataSource.deleteCollection(collectionId, apiCallback);
    }


}
