/*
 * Contract for web page presenters: set a document, then attach a view and later detach it.
 */
package com.belrazo.binder.ui.page.web;

import com.belrazo.binder.sync.entity.Page;

/**
 * Presenter for Web Page
 *
 */
public interface WebPagePresenter 
{

	public void setDocument(Page document);

	public void attachView(WebView2 view);

	public void detachView();
}
