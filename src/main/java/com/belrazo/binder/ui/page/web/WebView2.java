package com.belrazo.binder.ui.page.web;

import com.belrazo.binder.ui.page.PageEventListener;

/**
 * The view contract for web pages; the presenter decides which load method to call.
 */
public abstract interface WebView2 extends PageEventListener {
	/**
	 * Load html content from given content
	 * @param content - The url string or the path of a local html file.
	 * @param isUrl - If the content is the url 'string' the parm should be true.
	 * 
	 *    1. content is the url string, set the isUrl to true.
	 *    2. content is the path of a local html file, set the isUrl to false.
	 */ 
	public abstract void loadContent(String content, boolean isUrl);
	
	/**
	 * Load url
	 * 
	 * @param url
	 */
	public abstract void loadUrl(String url);
	
	/**
	 * Load html from local file.
	 * 
	 * @param path
	 */
	public abstract void loadHtmlFile(String path);
}
