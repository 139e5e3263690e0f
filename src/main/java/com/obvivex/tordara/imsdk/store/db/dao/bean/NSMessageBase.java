/*
 * Empty base class with no members, extended by NSIThreadInfo.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

public class NSMessageBase {

}
