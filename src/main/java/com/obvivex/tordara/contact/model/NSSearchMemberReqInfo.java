package com.obvivex.tordara.contact.model;

import java.io.Serializable;

/**
 * Body of the member search: the text to match, the page size and the page ("from", counted from
 * 1; the global search sends 0 for the first page).
 */
public class NSSearchMemberReqInfo implements Serializable {

    private String condition;
    private int limit;
    private int from;

    public NSSearchMemberReqInfo() {
    }

    public NSSearchMemberReqInfo(String condition, int limit, int from) {
        this.condition = condition;
        this.limit = limit;
        this.from = from;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
