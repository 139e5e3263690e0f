package com.belrazo.meetsdk;

import android.support.v4.app.Fragment;

/**
 * The file presenting (shared documents and whiteboards) part of a session.
 */
public interface FilePresentingProvider {

    interface OnFilePresentingEventListener {
        void onFilePresentingStopped(FilePresentingProvider provider);
    }

    void addWhiteBoard(long width, long height, ApiCallback<Void> callback);

    void addFile(String filePath, ApiCallback<Void> callback);

    void quitShare(ApiCallback<Void> callback);

    void forceEndShare(ApiCallback<Void> callback);

    Fragment createFilePresentingFragment();

    AnnotationToolProvider getToolProvider();
}
