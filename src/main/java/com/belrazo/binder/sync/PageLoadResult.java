/*
 * Declares the four load callback states as an enum nested in an interface with no methods.
 */
package com.belrazo.binder.sync;

public interface PageLoadResult {
    enum LoadCallback {
        NONE,
        READY,
        UPTODATE,
        MEET_UPTODATE
    }
}
