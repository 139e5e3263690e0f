/*
 * Result codes returned by the handleResponse methods of the profile, register and suspend
 * operations. Zero means success, and each operation has its own negative failure value, so
 * callers can tell which step failed.
 */
package com.obvivex.bemail.http.bmc;

public class BmmErrorCode {
    /**
     * Successfully executing the bmm operation.
     */
    public static final int ERROR_NONE = 0;

    /**
    * BeMail get mailbox profile failed error code.
    */
    public static final int ERROR_GET_MAILBOX_PROFILE_FAILED = -2;

    /**
     * BeMail register mail server failed error code.
     */
    public static final int ERROR_REGISTER_BEMAIL_SERVER_FAILED = -3;

    /**
     * BeMail suspend mail server failed error code.
     */
    public static final int ERROR_SUSPEND_BEMAIL_SERVER_FAILED = -4;
}
