/*
 * Row data of type TYPE_SEARCH_BAR holding the hint text that NSSearchBarHolder gives its search
 * button.
 */
package com.obvivex.tordara.contact.adapter.data;

public class NSSearchBarData extends NSBaseItemData {

    private String tips;

    public NSSearchBarData(String tips) {
        super(TYPE_SEARCH_BAR);
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
