/*
 * Mutable holder pairing a list of NSPortraitLayout entries with a separate avatar count; nothing
 * ties the count to the list's size.
 */
package com.obvivex.tordara.imsdk.store.bean;

import com.obvivex.tordara.base.view.NSPortraitLayout;

import java.util.List;

public class NSGroupMultiAvatarInfo {

    /**
     * Null until setPortraitLayouts is called, so the getter may return null.
     */
    private List<NSPortraitLayout> portraitLayouts = null;
    private int mAvatarCounts;

    public List<NSPortraitLayout> getPortraitLayouts() {
        return portraitLayouts;
    }

    public void setPortraitLayouts(List<NSPortraitLayout> portraitLayouts) {
        this.portraitLayouts = portraitLayouts;
    }

    public int getmAvatarCounts() {
        return mAvatarCounts;
    }

    public void setmAvatarCounts(int mAvatarCounts) {
        this.mAvatarCounts = mAvatarCounts;
    }
}
