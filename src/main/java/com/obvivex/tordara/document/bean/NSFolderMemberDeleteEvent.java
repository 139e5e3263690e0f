/*
 * Carries a single user uuid passed in at construction.
 */
package com.obvivex.tordara.document.bean;

public class NSFolderMemberDeleteEvent {


    public String useruuid;
    public NSFolderMemberDeleteEvent(String useruuid) {
        this.useruuid = useruuid;
    }
}
