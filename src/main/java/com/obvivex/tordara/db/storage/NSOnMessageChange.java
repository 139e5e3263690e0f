/*
 * Callbacks a listener implements to hear of message-data changes: two data-carrying overloads
 * with a scroll flag, plus refresh, time, read, revoke and clear notices.
 */
package com.obvivex.tordara.db.storage;

import java.util.List;

public interface NSOnMessageChange {
    void onChanged(List<Long> data, boolean needScrollToLast);

    void onChanged(Object data, boolean needScrollToLast);

    void onChanged();

    void onTimeChanged();

    void notifySessionReaded(long userId,long sessionId,long messageId,int sessionType);

    void notifyUpdateRevokeChanged(long updateTime);

    void onClearMessageNotify(long userId);
}
