/*
 * Fetches member information over HTTP through one shared instance. A single lookup hands a
 * request and an overriding response handler to NSHttpHandler and reports through
 * NSGetMemberInfoCallback. A batch lookup pages the ID lists into chunks of 100 inside an Rx
 * callable and requests each chunk in turn with requestSync. It merges every chunk's users and
 * failed IDs into one NSGetMembersRspInfo, which reaches NSGetMultipleMemberInfoCallback through
 * the observer. destroy() drops the shared instance, so the next getInstance() builds a new one.
 */
package com.obvivex.tordara.contact.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberReqInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmemberinfo.req.NSGetMemberReq;
import com.obvivex.tordara.base.net.getmemberinfo.rsp.NSGetMemberRsp;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersReqInfo;
import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersRspInfo;
import com.obvivex.tordara.base.net.getmembers.req.NSGetMembersReq;
import com.obvivex.tordara.base.net.getmembers.rsp.NSGetMembersRsp;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NSContactBridge {

    /**
     * Set by getInstance() and cleared only by destroy().
     */
    private static NSContactBridge sInstance;

    /**
     * Creates the instance on the first call and returns that same object until destroy() clears
     * it.
     */
    public static NSContactBridge getInstance() {
        if (sInstance == null) {
            sInstance = new NSContactBridge();
        }
        return sInstance;
    }

    private NSContactBridge() {

    }

    public void destroy() {
        sInstance = null;
    }

    /**
     * A non-empty loginId wins; otherwise imAccount is parsed as a long. If imAccount is null or
     * not numeric, the parse failure is swallowed and this method sets neither ID on the request.
     * The result reaches the callback from the overridden onSuccess; nothing is returned here.
     */
    public void getMemberInfo(String loginId, String imAccount, final NSGetMemberInfoCallback callback) {
        NSGetMemberReqInfo bo = new NSGetMemberReqInfo();
        if (!TextUtils.isEmpty(loginId)) {
            bo.setLoginId(loginId);
        } else {
            try {
                bo.setImAccount(Long.parseLong(imAccount));
            } catch (Exception ignored) {
            }
        }

        NSGetMemberReq nsGetMemberReq = new NSGetMemberReq(bo);
        // The anonymous subclass feeds the body to init() before isOK() and the getters are read.
        // It then sends either the member info or a message to the callback, which may be null.
        NSGetMemberRsp nsGetMemberRsp = new NSGetMemberRsp() {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.body() != null) {
                    init(response.body());
                }
                if (isOK()) {
                    NSGetMemberRspInfo res = getNSGetMemberRspInfo();
                    if (callback != null) {
                        callback.onGetMemberInfoSuccess(res);
                    }
                } else {
                    // A message that NSStringUtils.isEmpty reports as empty is replaced with ""
                    // before it is logged and passed to the callback.
                    String resultMessage = getResultMessage();
                    if (NSStringUtils.isEmpty(resultMessage)) {
                        resultMessage = "";
                    }
                    NSLog.d(resultMessage);
                    if (callback != null) {
                        callback.onGetMemberInfoFailure(resultMessage);
                    }
                }
            }
        };

        // Hands the request and its handler to the shared HTTP handler; the outcome arrives only
        // through onSuccess above.
        NSHttpHandler.getInstance().sendMessage(nsGetMemberReq, nsGetMemberRsp, null, NSSDKApplication.getApplicationContext());
    }

    /**
     * 批量获取人员信息。
     * 按每批 100 个 ID 拆分后依次同步查询, 再合并结果。
     */
    @SuppressLint("CheckResult")
    public void getMemberInfos(final List<String> loginIdList, final List<String> imAccountList, final NSGetMultipleMemberInfoCallback callback) {

        // With no callback there is nowhere to report, so no request is built at all.
        if (callback == null) {
            return;
        }

        if ((loginIdList == null || loginIdList.size() == 0) && (imAccountList == null || imAccountList.size() == 0)) {
            // 如果传入的参数为空结果也为空
            callback.onGetMemberInfoSuccess(new NSGetMembersRspInfo());
            return;
        }

        NSRxFactory.createObservable(new Callable<NSGetMembersRspInfo>() {
            @Override
            public NSGetMembersRspInfo call() throws Exception {

                // Works on copies of the inputs, so the subList slices below come from lists this
                // method owns. A null input becomes an empty list, which makes the size checks
                // safe.
                List<String> tempLoginIdList;
                if (loginIdList == null) {
                    tempLoginIdList = new ArrayList<String>();
                } else {
                    tempLoginIdList = new ArrayList<String>(loginIdList);
                }

                List<String> tempImAccountList;
                if (imAccountList == null) {
                    tempImAccountList = new ArrayList<String>();
                } else {
                    tempImAccountList = new ArrayList<String>(imAccountList);
                }

                List<NSGetMembersReqInfo> nsGetMembersReqInfoList = new ArrayList<>();
                // Both lists are paged by the same index, so request i carries slice i of each
                // list. For example, 250 login IDs and 30 IM accounts give three requests: index 0
                // (login 0–100, IM 0–30), index 100 (login 100–200, IM null) and index 200 (login
                // 200–250, IM null). At index 300 both slices are null and the loop stops.
                int maxItem = 100;
                int index = 0;
                while (true) {
                    List<String> smallLoginId = null;
                    List<String> smallImAccount = null;
                    if (tempLoginIdList.size() > index) {
                        // end = min(size, index + 100), so the last slice is shorter; 250 IDs at
                        // index 200 give subList(200, 250).
                        int end = tempLoginIdList.size() < index + maxItem ? tempLoginIdList.size() : index + maxItem;
                        smallLoginId = tempLoginIdList.subList(index, end);
                    }
                    if (tempImAccountList.size() > index) {
                        int end = tempImAccountList.size() < index + maxItem ? tempImAccountList.size() : index + maxItem;
                        smallImAccount = tempImAccountList.subList(index, end);
                    }

                    // The loop ends only when both lists are exhausted at this index, so the
                    // longer list sets the number of requests.
                    if (smallLoginId == null && smallImAccount == null) {
                        break;
                    }

                    NSGetMembersReqInfo nsGetMembersReqInfo = new NSGetMembersReqInfo();
                    // A list that has already run out is passed to the setter as null, not as an
                    // empty list.
                    nsGetMembersReqInfo.setImAccountList(smallImAccount);
                    nsGetMembersReqInfo.setLoginIds(smallLoginId);
                    nsGetMembersReqInfoList.add(nsGetMembersReqInfo);
                    index += maxItem;
                }

                List<NSGetMemberRspInfo> totalMemberList = new ArrayList<>();
                List<String> totalFailIds = new ArrayList<>();

                // Chunks are requested one at a time, in order, with the blocking requestSync
                // call.
                for (NSGetMembersReqInfo bo : nsGetMembersReqInfoList) {
                    NSGetMembersReq nsGetMembersReq = new NSGetMembersReq(bo);
                    NSGetMembersRsp nsGetMembersRsp = NSHttpHandler.getInstance().requestSync(nsGetMembersReq, new NSGetMembersRsp(), NSSDKApplication.getApplicationContext());

                    if (nsGetMembersRsp.isOK()) {
                        NSGetMembersRspInfo nsGetMembersRspInfo = nsGetMembersRsp.getNSGetMembersRspInfo();
                        if (nsGetMembersRspInfo.getUserInfoList() != null) {
                            totalMemberList.addAll(nsGetMembersRspInfo.getUserInfoList());
                        }
                        if (nsGetMembersRspInfo.getFailIds() != null) {
                            totalFailIds.addAll(nsGetMembersRspInfo.getFailIds());
                        }
                    } else {
                        // Any non-OK chunk aborts the whole batch. Results gathered from earlier
                        // chunks are dropped, and the exception goes to onError, which reports
                        // "code : message" as the failure text.
                        throw new RuntimeException(nsGetMembersRsp.getResultCode() + " : " + nsGetMembersRsp.getResultMessage());
                    }
                }
                // Builds a fresh result holding the concatenated users and failed IDs in chunk
                // order.
                NSGetMembersRspInfo nsGetMembersRspInfo = new NSGetMembersRspInfo();
                nsGetMembersRspInfo.setUserInfoList(totalMemberList);
                nsGetMembersRspInfo.setFailIds(totalFailIds);
                return nsGetMembersRspInfo;
            }
        })
        .subscribe(new NSObserver<NSGetMembersRspInfo>() {
            @Override
            public void onNext(NSGetMembersRspInfo nsGetMemberRspInfo) {
                callback.onGetMemberInfoSuccess(nsGetMemberRspInfo);
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base observer's error handling before passing the exception's message
                // to the callback.
                super.onError(e);
                callback.onGetMemberInfoFailure(e.getMessage());
            }
        });
    }

}
