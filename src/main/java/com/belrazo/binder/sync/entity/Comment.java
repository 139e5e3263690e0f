/*
 * A comment on a page item, exposed as a chat message. Its text and creation time are read as SDK
 * properties. The sender is found by asking the server for the comment's roster entry and wrapping
 * that entry as a RosterParticipant.
 */
package com.belrazo.binder.sync.entity;

import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ChatMessage;
import com.belrazo.meetsdk.Participant;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Comment extends PageItem implements ChatMessage {
    /**
     * Last resolved sender, kept across calls so the same participant object is returned while the
     * roster id stays the same.
     */
    private Participant sender;

    public Comment(MxBinderSdk sdk, String objectId, String itemId) {
        super(sdk, objectId, itemId);
    }

    @Override
    public Participant getSender() {
        // A fresh request is sent on each call, and the method returns whatever sender holds once
        // sendRequest returns. The listener replaces sender only when the roster id changes and
        // sets it to null on failure.
        JsonRequest request = new JsonRequest("GET_COMMENT_ROSTER");
        request.setRequestId(UUID.randomUUID().toString());
        request.setObjectId(objectId);
        request.addDataItem("comment_id", itemId);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String apiId) {
                if (response.isRequestSuccess()) {
                    String rosterId = response.getDatas().stringValueWithKey("roster_id");
                    if (sender == null || !StringUtils.equals(((RosterParticipant) sender).getItemId(), rosterId)) {
                        sender = new RosterParticipant(sdk, objectId, rosterId);
                    }
                } else {
                    sender = null;
                }
            }
        });
        return sender;
    }

    @Override
    public String getMessage() {
        // Without an SDK this gives an empty string instead of the null that getPropertyString
        // would return.
        if (null == sdk)
            return "";

        return getPropertyString("text");
    }

    @Override
    public long getCreatedTime() {
        return super.getPropertyLong("created_time");
    }
}
