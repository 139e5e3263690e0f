package com.obvivex.tordara.base.net.concernlist.bean;

/**
 * JSON body of the followed-circles request; it carries no fields.
 */
public class NSConcernListReqInfo {
}
