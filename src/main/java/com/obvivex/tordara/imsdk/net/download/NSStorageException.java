package com.obvivex.tordara.imsdk.net.download;

/**
 * A finished download whose file can no longer be trusted (it has to be fetched again).
 */
public class NSStorageException extends Exception {

    public NSStorageException(String message) {
        super(message);
    }
}
