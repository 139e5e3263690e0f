/*
 * Receives a batch member lookup's outcome: the combined response info on success, or a message on
 * failure.
 */
package com.obvivex.tordara.contact.common;

import com.obvivex.tordara.base.net.getmembers.bean.NSGetMembersRspInfo;

public interface NSGetMultipleMemberInfoCallback {

    void onGetMemberInfoSuccess(NSGetMembersRspInfo nsGetMemberRspInfo);

    void onGetMemberInfoFailure(String error);
}
