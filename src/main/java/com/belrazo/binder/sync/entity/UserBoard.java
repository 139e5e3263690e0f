/*
 * A user's link to a board, caching the board id once it reads non-null while reading ownership
 * fresh on each call.
 */
package com.belrazo.binder.sync.entity;

import java.util.concurrent.atomic.AtomicReference;

public class UserBoard extends PageItem {
    private AtomicReference<String> cachedBoardId = new AtomicReference<>();
    private AtomicReference<String> cachedTitle = new AtomicReference<>();

    public String getBoardId() {
        // A null read is not cached, so the property is fetched again on the next call.
        if (cachedBoardId.get() == null) {
            cachedBoardId.set(super.getPropertyString("board_id"));
        }
        return cachedBoardId.get();
    }

    public boolean isOwner() {
        return super.getPropertyBool("is_owner");
    }
}
