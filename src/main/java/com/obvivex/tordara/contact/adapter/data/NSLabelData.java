/*
 * Row data of type TYPE_LABEL carrying one text that NSLabelHolder shows.
 */
package com.obvivex.tordara.contact.adapter.data;

public class NSLabelData extends NSBaseItemData {

    private String label;

    public NSLabelData(String label) {
        super(TYPE_LABEL);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
