package com.obvivex.tordara.base.mvp;

/**
 * The view side of the base MVP screens; the base activity and fragment are views, and so are
 * dialog fragments (the fingerprint dialog), so it asks for nothing.
 */
public interface NSBaseView {
}
