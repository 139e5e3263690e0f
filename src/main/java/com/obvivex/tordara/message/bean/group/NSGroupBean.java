/*
 * Holds a section title together with a list of group records. Both are set by the constructor and
 * can be replaced later through the setters.
 */
package com.obvivex.tordara.message.bean.group;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;

import java.util.List;

public class NSGroupBean {

    private String title;

    /**
     * The list reference is kept, not copied, so changes the caller makes to that list show up
     * through getGroupInfos.
     */
    private List<NSGroupInfo> groupInfos;


    public NSGroupBean(String title, List<NSGroupInfo> groupInfos) {
        this.title = title;
        this.groupInfos = groupInfos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NSGroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<NSGroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }
}
