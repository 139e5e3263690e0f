/*
 * Carries one message plus a long-click flag on top of the shared bundle base. The fixed
 * serialVersionUID keeps the serialized form's id stable when the class changes.
 */
package com.obvivex.tordara.message.bean.msg;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.io.Serializable;

public class NSFileDownLoad extends NSBaseBundleInfo implements Serializable {
    public static final long serialVersionUID = 536871008;
    private NSIMCommNormalMessage message;
    /**
     * Reads false until setLongClick(true) is called.
     */
    private boolean isLongClick = false;

    public NSIMCommNormalMessage getMessage() {
        return message;
    }

    public void setMessage(NSIMCommNormalMessage message) {
        this.message = message;
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }
}
