/*
 * Android page view that hosts a WebView and renders a Page through a WebPagePresenterImpl it
 * creates itself. On attach it hands the tagged Page to the presenter, notifies the page control
 * and attaches itself. The presenter then calls back into loadContent, loadUrl or loadHtmlFile and
 * drives the action layer as a progress indicator. Detaching from the window detaches the
 * presenter, and onDestroyed takes the WebView apart.
 */
package com.belrazo.binder.ui.page.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.ui.page.BasePageView;
import com.belrazo.binder.ui.page.layer.ActionLayer;
import com.belrazo.binder.ui.page.layer.EnhancedWebView;
import com.belrazo.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class WebPageView extends BasePageView implements WebView2
{

	private static final String TAG = "a";
	private WebPagePresenter presenter;
	private ActionLayer actionLayer;
	private WebView webView;
	private Page document;


	public WebPageView(Context context) 
	{
		super(context);
		init();
	}

	/**
	 * @see BasePageView#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		// A non-null tag that is not a Page makes this cast throw ClassCastException.
		document = (Page) super.getTag();
		if (document != null) 
		{
			// The document must be set before attachView, because its refresh renders from the
			// document.
			presenter.setDocument(document);
		}

		if(pageControl != null)
		{
			pageControl.onPageAttached();
		}
		presenter.attachView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This view sees every touch through its own onTouchEvent but returns false, so child
		// views such as the WebView still receive the gesture.
		super.onTouchEvent(ev);
		return false;
	}

	/**
	 * @see BasePageView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		presenter.detachView();
	}

	/**
	 * @see BasePageView#getLayoutRes()
	 */
	@Override
	protected int getLayoutRes()
	{
		return R.layout.layout_web_page;
	}


	@Override
	public void loadContent(String content, boolean isUrl)
	{
		if ((isUrl) && (!TextUtils.isEmpty(content)))
		{
			String urlStr = content.trim();
			if ((!urlStr.toLowerCase().startsWith("http://")) && (!urlStr.toLowerCase().startsWith("https://"))) {
				urlStr = "http://" + urlStr;
			}

			if (this.webView != null)
			{
				this.webView.loadUrl(urlStr);
			}
			return;
		}

		try
		{
			String html = FileUtils.readFileToString(new File(content), "utf-8");
			if (html.length() > 0)
			{
				// Text starting with "<" is kept whole. Any other text loses its first and last
				// characters, so a file holding "<p>x</p>" wrapped in quotes becomes <p>x</p>. In
				// both cases every newline is then removed.
				if (html.startsWith("<"))
				{
					html = html.replaceAll("\\\"", "\"");
					html = html.replaceAll("\\n", "");
				}
				else
				{
					html = html.substring(1, html.length() - 1);
					html = html.replaceAll("\\\"", "\"");
					html = html.replaceAll("\\n", "");
				}

				Log.d(TAG, "raw html: " + html);
				if (this.webView != null) {
					// With a null base URL, the WebView treats the data as loaded from
					// about:blank.
					this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				}
			}

		}
		catch (IOException e)
		{
			// A read failure only prints the stack trace, and nothing is loaded.
			e.printStackTrace();
		}
	}

	@Override
	public void loadUrl(String urlStr)
	{
		if (!TextUtils.isEmpty(urlStr)) 
		{

			Uri uri = Uri.parse(urlStr);
			// Cookies are accepted and session cookies are cleared before loading, so each load
			// starts without an earlier session.
			CookieSyncManager.createInstance(getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();

			if (this.webView != null)
			{
				this.webView.getSettings().setLoadsImagesAutomatically(true);
				// setMixedContentMode exists only from API 21, hence the version check.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				}

				this.webView.loadUrl(uri.toString());
			}
		}
	}

	@Override
	public void loadHtmlFile(String path)
	{
		if (!TextUtils.isEmpty(path)) 
		{
			File html2 = new File(path);
			try 
			{
				// Unlike the file branch of loadContent, the file text goes to the WebView
				// unaltered.
				String content = IOUtils.toString(html2.toURI());
				if (webView != null) 
				{
					webView.getSettings().setLoadsImagesAutomatically(true);
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
					{
						webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
					}
					webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				}
			} 
			catch (IOException e)
			{
				Log.e(TAG, "Error when loadWebDoc.", e);
			}
		}
	}

	/**
	 * Background requests are ignored for web pages.
	 */
	@Override
	public void showBackground(String url)
	{
	}

	/**
	 * @see WebView2#onGestureStart()
	 */
	@Override
	public void onGestureStart() 
	{
		actionLayer.show();
	}

	/**
	 * @see WebView2#onGestureEnd()
	 */
	@Override
	public void onGestureEnd() 
	{
		actionLayer.hide();
	}

	/**
	 * @see WebView2#onPageOffset(int, int)
	 */
	@Override
	public void onPageOffset(int offset, int total) 
	{
		actionLayer.setProgress(offset, total);
	}

	protected void init() 
	{
		// The EnhancedWebView is held through the plain WebView type.
		webView = (EnhancedWebView) super.findViewById(R.id.webview);
		actionLayer = (ActionLayer) super.findViewById(R.id.indicator);

		presenter = new WebPagePresenterImpl();
	}

	@Override
	public void onDestroyed() {
		super.onDestroyed();
		if (webView != null) {
			ViewGroup x;
			// The WebView is removed from its parent first, then stopped and stripped of
			// JavaScript, history and children before destroy; any error from destroy is printed
			// and not rethrown.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				x = (ViewGroup) parent;
				x.removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}

		}
	}
}
