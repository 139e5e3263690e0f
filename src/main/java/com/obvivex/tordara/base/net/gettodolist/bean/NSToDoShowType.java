/*
 * Adds one NSAloneAppInfo field, with a getter and setter, to NSBaseBundleInfo; Java serialization
 * of a non-null value requires NSAloneAppInfo to be Serializable.
 */
package com.obvivex.tordara.base.net.gettodolist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

public class NSToDoShowType extends NSBaseBundleInfo implements Serializable{
    private NSAloneAppInfo aloneAppInfo;

    public NSAloneAppInfo getAloneAppInfo() {
        return aloneAppInfo;
    }

    public void setAloneAppInfo(NSAloneAppInfo aloneAppInfo) {
        this.aloneAppInfo = aloneAppInfo;
    }
}
