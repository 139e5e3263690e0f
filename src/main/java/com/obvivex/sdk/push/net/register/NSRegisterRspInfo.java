/*
 * Declares no fields, so parsing into it yields an empty object.
 */
package com.obvivex.sdk.push.net.register;

public class NSRegisterRspInfo {

}
