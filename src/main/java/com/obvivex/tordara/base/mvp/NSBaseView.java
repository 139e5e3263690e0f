package com.obvivex.tordara.base.mvp;

import com.obvivex.tordara.base.model.NSModuleInfo;

/**
 * The view side of the base MVP screens; the base activity and fragment are views.
 */
public interface NSBaseView {

    /** The module the screen was opened for, from its "moduleinfo" argument; null when there is none. */
    NSModuleInfo getModuleInfo();
}
