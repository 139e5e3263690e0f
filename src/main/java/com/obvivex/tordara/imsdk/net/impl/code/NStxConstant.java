/*
 * Holds mutable public static login and network flags, each starting false, and an integer failure
 * counter starting at zero.
 */
package com.obvivex.tordara.imsdk.net.impl.code;

public class NStxConstant {
    public        static boolean isLoginSuc       = false;
    public        static boolean isLoinedFailed   = false;
    public        static boolean isLogedOutByOther = false;
    public        static boolean isnetbroken      = false;
    public static int imFailedNumber = 0;

}
