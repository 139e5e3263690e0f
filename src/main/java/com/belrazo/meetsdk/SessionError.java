package com.belrazo.meetsdk;

/**
 * Error reported by the meeting SDK: a numeric code (see SessionErrorImpl) and a message.
 */
public interface SessionError {
    int getErrorCode();

    String getErrorMessage();
}
