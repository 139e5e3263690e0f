/*
 * Common contract for the favourites sources: list collections by size, timestamp, keyword and
 * type, or delete one by id, with results delivered through NSApiCallback rather than return
 * values.
 */
package com.obvivex.tordara.more.data;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;

public interface NSFavouriteDataSource {

    void getCollectionList(int size, long timestamp, String keyword, int collectionType, NSApiCallback<NSCollectionListRspInfo> apiCallback);

    void deleteCollection(String collectionId, NSApiCallback<NSDeleteCollectionRspInfo> apiCallback);

    void refreshCache();
}
