package com.belrazo.mxtracer;

/**
 * Receives the log lines a native library wants posted to the server.
 */
public interface OnServerLogListener {
    void onOutputServerLog(int level, String log);
}
