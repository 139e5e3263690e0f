/*
 * Request body for the background image list; it carries no fields.
 */
package com.obvivex.tordara.moments.network.bean;

public class NSGetBGImageListReqInfo {
}
