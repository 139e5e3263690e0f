/*
 * Holds no data; serves as the type argument of the delegate and view.
 */
package com.obvivex.tordara.message.pconline.mvp.bean;

public class NSPCOnlineBean {
}
