package com.obvivex.tordara.base.net.setcollection.bean;

import java.io.Serializable;

/**
 * One item to add to the favourites.
 */
public class NSSetCollectionInfo implements Serializable {
    private int collectiontype;
    private long collectiontime;
    private String content;
    private String fromusername;

    public int getCollectiontype() {
        return collectiontype;
    }

    public void setCollectiontype(int collectiontype) {
        this.collectiontype = collectiontype;
    }

    public long getCollectiontime() {
        return collectiontime;
    }

    public void setCollectiontime(long collectiontime) {
        this.collectiontime = collectiontime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }
}
