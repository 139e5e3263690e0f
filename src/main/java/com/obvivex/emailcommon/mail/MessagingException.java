package com.obvivex.emailcommon.mail;

/**
 * A failure talking to a mail server, with the kind of failure the setup screens act on.
 */
public class MessagingException extends Exception {
    /** No failure; also the "validate_result_code" of a successful settings check. */
    public static final int NO_ERROR = -1;
    public static final int UNSPECIFIED_EXCEPTION = 0;
    /** The server could not be reached (as a settings-check result code). */
    public static final int IOERROR = 1;
    public static final int AUTHENTICATION_FAILED = 5;
    public static final int SECURITY_POLICIES_REQUIRED = 7;
    public static final int SECURITY_POLICIES_UNSUPPORTED = 8;
    /** The outgoing or incoming server refused the connection or could not be reached. */
    public static final int CONNECTION_ERROR = 16;
    /** The Exchange server has too many device partnerships for this user. */
    public static final int TOO_MANY_PARTNERSHIPS = 20;

    private final int mExceptionType;

    public MessagingException(int exceptionType, String message, Throwable cause) {
        super(message, cause);
        mExceptionType = exceptionType;
    }

    public MessagingException(int exceptionType, String message) {
        this(exceptionType, message, null);
    }

    public int getExceptionType() {
        return mExceptionType;
    }
}
