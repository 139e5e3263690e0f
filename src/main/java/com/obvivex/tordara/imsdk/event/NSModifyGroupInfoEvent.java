package com.obvivex.tordara.imsdk.event;

/**
 * A group change picked on a sub screen (10111 notice, 10112 name, 10113 new owner), carried out by the group setting screens.
 */
public class NSModifyGroupInfoEvent {
    private int type;
    private String name;
    private String extend;
    private long creator;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }
}
