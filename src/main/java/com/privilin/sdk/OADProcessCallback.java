package com.privilin.sdk;

/**
 * Progress and result of a firmware update (OAD) of a beacon; sizes and offsets are in bytes.
 */
public interface OADProcessCallback {

    void onProcessCallback(int totalSize, int sentSize, int percent);

    void onOADSuccess(int totalSize, int sentSize);

    void onOADFailed(int totalSize, int sentSize, int errorCode, String errorMessage);
}
