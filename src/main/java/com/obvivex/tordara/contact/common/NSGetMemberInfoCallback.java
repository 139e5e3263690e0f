/*
 * Receives a single member lookup's outcome: the member info on success, or a message on failure.
 */
package com.obvivex.tordara.contact.common;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

public interface NSGetMemberInfoCallback {

    void onGetMemberInfoSuccess(NSGetMemberRspInfo memberRspInfo);

    void onGetMemberInfoFailure(String error);
}
