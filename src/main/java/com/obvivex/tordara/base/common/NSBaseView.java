/*
 * View contract: shows error text and receives a presenter of type T.
 */
package com.obvivex.tordara.base.common;

public interface NSBaseView<T> {

	public void showErrorMessage(String errorMsg);
    void setPresenter(T targetPresenter);
}
