package com.obvivex.tordara.videorecord.exception;

/**
 * The recording quality (CamcorderProfile) was not set before NSVideoConfig.check().
 */
public class NSNullProfileException extends Exception {

    public NSNullProfileException(String message) {
        super(message);
    }
}
