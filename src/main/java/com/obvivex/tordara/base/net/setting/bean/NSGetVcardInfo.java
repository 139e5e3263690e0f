/*
 * Empty bean with only a no-argument constructor and no fields.
 */
package com.obvivex.tordara.base.net.setting.bean;

public class NSGetVcardInfo {

    public NSGetVcardInfo() {
    }
}
