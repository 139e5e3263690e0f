/*
 * Carries a list of documents that starts out empty rather than null.
 */
package com.obvivex.tordara.document.bean;

import java.util.ArrayList;

public class NSSelectCloudDocEvent {
    public NSSelectCloudDocEvent() {
    }

    public ArrayList<NSDocument> nsDocuments = new ArrayList<>();
}
