/*
 * Presents a web page. setDocument stores the Page and starts a PageElementPresenter that reports
 * back through the listener methods; only onUpdateStarted acts, and it re-renders. attachView
 * stores the view and renders, choosing by page type: 60 loads the page URL, while 20 loads the
 * vector URL for mail or HTML resources. For other type 20 resources it uploads the vector with
 * progress shown, then loads the returned file. detachView stops the loader and drops the view.
 */
package com.belrazo.binder.ui.page.web;

import com.belrazo.binder.element.PageElementApi;
import com.belrazo.binder.element.PageElementApi.PageElementListener;
import com.belrazo.binder.element.PageElementPresenter;
import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of WebPagePresenter
 *
 */
public class WebPagePresenterImpl implements PageElementListener, WebPagePresenter
{

	private WebView2 view;
	private Page document;
	private PageElementApi loader;

	/**
	 * @see WebPagePresenter#setDocument(Page)
	 */
	@Override
	public void setDocument(Page document) 
	{

		this.document = document;
		this.loader = new PageElementPresenter();
		this.loader.loadFiles(document, this);
		this.loader.reload();

	}

	/**
	 * @see WebPagePresenter#attachView(WebView2)
	 */
	@Override
	public void attachView(WebView2 view) 
	{
		this.view = view;
		refresh();
	}

	private void refresh()
	{
		// Nothing renders until setDocument has run, and page types other than 60 and 20 render
		// nothing.
		if (this.document != null) 
		{
			switch (this.document.getPageType())
			{
			case 60: 
				this.view.loadContent(this.document.getUrl(), true);
				break;
			case 20: 
			{
				String resourceName = this.document.getOriginalResourceName();

				// The suffix test is case-sensitive: "notes.html" takes the direct URL, while
				// "NOTES.HTML" or "notes.pdf" goes to the upload branch.
				if ((StringUtils.isNotEmpty(resourceName)) && 
						((resourceName.endsWith(".eml")) || 
								(resourceName.endsWith(".html"))))
				{

					this.view.loadUrl(this.document.getVectorUrl());
				}
				else
				{
					if (this.view != null)
					{
						this.view.onGestureStart();
					}
					// The file is loaded only if a view is attached when the upload succeeds;
					// after detachView the result is dropped.
					this.document.uploadVector(new PageItem.EntityCallback() {
						@Override
						public void onProgress(String entityId, long current, long total)
						{
							if (WebPagePresenterImpl.this.view != null)
							{
								WebPagePresenterImpl.this.view.onPageOffset((int)current, (int)total);
							}
						}

						@Override
						public void onSuccess(String entityId, String path) {
							if (WebPagePresenterImpl.this.view != null) {
								WebPagePresenterImpl.this.view.onGestureEnd();
								WebPagePresenterImpl.this.view.loadHtmlFile(path);
							}
						}

						@Override
						public void onError(String entityId, int code, String message)
						{
							if (WebPagePresenterImpl.this.view != null) {
								WebPagePresenterImpl.this.view.onGestureEnd();
							}
						}


					});
				}
			}
			}
		}
	}

	/**
	 * @see WebPagePresenter#detachView()
	 */
	@Override
	public void detachView() 
	{
		if (loader != null)
		{
			loader.stop();
			// Nulling the loader lets a repeated detachView skip stop.
			loader = null;
		}
		// The pending upload callbacks check for null, so they stop reaching this view.
		this.view = null;
	}

	/**
	 * @see PageElementListener#onLoadStarted()
	 */
	@Override
	public void onLoadStarted() 
	{
		// do nothing
	}

	/**
	 * @see PageElementListener#onFilesLoaded(List)
	 */
	@Override
	public void onFilesLoaded(List<Element> list) 
	{
		// do nothing
	}

	/**
	 * @see PageElementListener#onUpdateStarted()
	 */
	@Override
	public void onUpdateStarted() 
	{
		refresh();
	}

	/**
	 * @see PageElementListener#onFilesUpdated(List)
	 */
	@Override
	public void onFilesUpdated(List<Element> list){
		// do nothing
	}

	/**
	 * @see PageElementListener#onDeleteStarted()
	 */
	@Override
	public void onDeleteStarted() 
	{
		// do nothing
	}

	/**
	 * @see PageElementListener#onFilesDeleted(List)
	 */
	@Override
	public void onFilesDeleted(List<Element> list)
	{
		// do nothing
	}

}
