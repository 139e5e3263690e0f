/*
 * Holds the collection-set response, with the returned collection ids as a string array.
 */
package com.obvivex.tordara.base.net.setcollection.bean;

import java.io.Serializable;

public class NSSetCollectionRspInfo implements Serializable {
    public String[] collectionIdList;
}
