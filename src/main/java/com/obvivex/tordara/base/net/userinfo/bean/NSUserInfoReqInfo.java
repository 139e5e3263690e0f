/*
 * Has no fields; it is the object NSUserInfoReqEvent serializes as its request body.
 */
package com.obvivex.tordara.base.net.userinfo.bean;

public class NSUserInfoReqInfo {
}
