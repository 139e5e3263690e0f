/*
 * Empty EventBus marker that makes NSPwdBridge open the login page.
 */
package com.obvivex.tordara.pwd.common;

public class NSToLoginPageEvent {
}
