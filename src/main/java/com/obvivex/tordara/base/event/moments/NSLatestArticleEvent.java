package com.obvivex.tordara.base.event.moments;

/**
 * Tells the main screen whether moments has articles the user has not seen (the red mark on the moments tab).
 */
public class NSLatestArticleEvent {

    private boolean hasNew;

    public NSLatestArticleEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

}
