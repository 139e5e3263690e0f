package com.obvivex.tordara.videorecord.exception;

/**
 * The recording length was not set before NSVideoConfig.check().
 */
public class NSNullRecordTimeException extends Exception {

    public NSNullRecordTimeException(String message) {
        super(message);
    }
}
