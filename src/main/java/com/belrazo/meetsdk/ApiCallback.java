package com.belrazo.meetsdk;

/**
 * Result of an asynchronous meeting SDK call: onCompleted with the value, or onFailed with the
 * error. Each call answers once.
 */
public interface ApiCallback<T> {
    void onCompleted(T result);

    void onFailed(SessionError error);
}
