/*
 * Carries one NSSortModel holding business-card contact data as a single event value, and the
 * model can be replaced after construction.
 */
package com.obvivex.tordara.message.bridge.event;

import com.obvivex.tordara.message.vcard.mvp.bean.NSSortModel;

/**
 * 携带名片联系人数据的事件
 *
 */
public class NSVcardMessageEvent {

    NSSortModel sortModel;

    public NSVcardMessageEvent(NSSortModel sortModel) {
        this.sortModel = sortModel;
    }

    public NSSortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(NSSortModel sortModel) {
        this.sortModel = sortModel;
    }
}
