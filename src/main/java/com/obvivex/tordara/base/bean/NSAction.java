/*
 * Callback with a single no-argument method; implementers put their work in onAction.
 */
package com.obvivex.tordara.base.bean;

public interface NSAction {
    void onAction();
}
