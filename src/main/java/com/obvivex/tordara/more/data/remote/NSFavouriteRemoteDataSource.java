/*
 * Remote favourites source that turns list and delete calls into HTTP requests. Each method fills
 * a request bean, wraps it in a request event, and pairs it with an anonymous response object
 * whose onSuccess reads the server result and reports it to the caller's NSApiCallback. Both
 * requests are sent through the shared NSHttpHandler together with the activity that is current at
 * send time.
 */
package com.obvivex.tordara.more.data.remote;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.more.data.NSFavouriteDataSource;
import com.obvivex.tordara.more.net.bean.NSCollectionListReqInfo;
import com.obvivex.tordara.more.net.bean.NSCollectionListRspInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionReqInfo;
import com.obvivex.tordara.more.net.bean.NSDeleteCollectionRspInfo;
import com.obvivex.tordara.more.net.req.NSCollectionListReqEvent;
import com.obvivex.tordara.more.net.req.NSDeleteCollectionReqEvent;
import com.obvivex.tordara.more.net.rsp.NSCollectionListRsp;
import com.obvivex.tordara.more.net.rsp.NSDeleteCollectionRsp;
import com.obvivex.tordara.net.okgo.model.Response;

public class NSFavouriteRemoteDataSource implements NSFavouriteDataSource {

    private static NSFavouriteRemoteDataSource sInstance = null;

    private NSFavouriteRemoteDataSource() {
    }

    /**
     * Lazily creates one instance and returns it on every later call.
     */
    public static NSFavouriteRemoteDataSource getInstance() {
        if (sInstance == null) {
            sInstance = new NSFavouriteRemoteDataSource();
        }

        return sInstance;
    }

    @Override
    public void refreshCache() {

    }

    @Override
    public void getCollectionList(int size, long timestamp, String keyword, int collectionType, final NSApiCallback<NSCollectionListRspInfo> apiCallback) {
        // All four arguments go into the request bean as given, with no defaults or checks applied
        // here.
        NSCollectionListReqInfo reqInfo = new NSCollectionListReqInfo();
        reqInfo.setSize(size);
        reqInfo.setTimestamp(timestamp);
        reqInfo.setKeyword(keyword);
        reqInfo.setCollectionType(collectionType);
        NSCollectionListReqEvent reqEvent = new NSCollectionListReqEvent(reqInfo);

        NSCollectionListRsp rspEvent = new NSCollectionListRsp() {
            @Override
            public void onSuccess(Response<String> response) {
                // The base handling runs first; the body is handed to init only when it is
                // non-null, and the result checks below then read from this response object.
                super.onSuccess(response);

                if (response.body() != null) {
                    init(response.body());
                }

                // On success the parsed list info goes to the callback; otherwise the server
                // message is logged and passed to onFailure. The callback may be null, in which
                // case the result is dropped.
                if (isOK()) {
                    NSCollectionListRspInfo collectionListRspInfo = getCollectionListRspInfo();
                    if (apiCallback != null) {
                        apiCallback.onSuccess(collectionListRspInfo);
                    }
                } else {
                    String msg = getResultMessage();
                    // A message that NSStringUtils reports empty is replaced by an empty string
                    // before it is logged and passed on.
                    if (NSStringUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    NSLog.d(msg);
                    if (apiCallback != null) {
                        apiCallback.onFailure(msg);
                    }
                }
            }
        };

        // Request and response are dispatched through the shared handler; the callback is reached
        // only from the onSuccess override above.
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    @Override
    public void deleteCollection(String collectionId, final NSApiCallback<NSDeleteCollectionRspInfo> apiCallback) {
        NSDeleteCollectionReqInfo reqInfo = new NSDeleteCollectionReqInfo();
        reqInfo.setCollectionId(collectionId);
        NSDeleteCollectionReqEvent reqEvent = new NSDeleteCollectionReqEvent(reqInfo);
        // Same pattern as the list request: init with a non-null body, then success delivers the
        // delete result and failure delivers the normalized message.
        NSDeleteCollectionRsp rspEvent = new NSDeleteCollectionRsp() {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                if (response.body() != null) {
                    init(response.body());
                }
                if (isOK()) {
                    NSDeleteCollectionRspInfo deleteCollectionRspInfo = getDeleteCollectionRspInfo();
                    if (apiCallback != null) {
                        apiCallback.onSuccess(deleteCollectionRspInfo);
                    }
                } else {
                    String msg = getResultMessage();
                    if (NSStringUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    NSLog.d(msg);
                    if (apiCallback != null) {
                        apiCallback.onFailure(msg);
                    }
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }
}
