/*
 * Empty marker interface; it declares no methods for presenters.
 */
package com.obvivex.tordara.base.common;

public interface NSBasePresenter {
}
