/*
 * Holds the broadcast info from the template response as one row. Its TYPE_BROADCAST code makes
 * the adapter create an NSBroadcastHolder, which the adapter keeps so onDestroy can destroy it.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

public class NSBroadcastItem extends NSWorktableItem{

    private NSGetTemplateRsp.BroadcastInfo broadcastInfo;

    public NSBroadcastItem(NSGetTemplateRsp.BroadcastInfo broadcastInfo) {
        super(NSWorktableItemAdapter.TYPE_BROADCAST);
        this.broadcastInfo = broadcastInfo;
    }

    public NSGetTemplateRsp.BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }
}
