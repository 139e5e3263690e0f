/*
 * Person row data that also carries an int array for a highlight range, which stays null until
 * setHighlightRange stores the given array by reference.
 */
package com.obvivex.tordara.contact.adapter.data;

import com.obvivex.tordara.base.entity.NSMemberInfo;

public class NSStarPersonData extends NSPersonData {

    private int[] highlightRange;

    /**
     * This class sets no view type of its own, so the row's type is whatever NSPersonData's
     * constructor assigns.
     */
    public NSStarPersonData(NSMemberInfo personInfo) {
        super(personInfo);
    }

    public int[] getHighlightRange() {
        return highlightRange;
    }

    public void setHighlightRange(int[] highlightRage) {
        this.highlightRange = highlightRage;
    }
}
