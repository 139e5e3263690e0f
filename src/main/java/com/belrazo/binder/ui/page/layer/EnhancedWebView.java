/*
 * Configures a WebView for reading arbitrary pages: JavaScript, DOM storage and pinch zoom are
 * enabled at construction, every navigation stays inside this view, and each finished page is
 * forced to a device-width viewport by injected script. A scrolled flag is raised by any scroll
 * and cleared when a finger lifts. Detaching the view drops the installed client.
 */
package com.belrazo.binder.ui.page.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrazo.util.Log;

public class EnhancedWebView extends WebView {

    private static final String TAG = EnhancedWebView.class.getSimpleName();
    private boolean scrolled;

    public EnhancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public EnhancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public EnhancedWebView(Context context) {
        super(context);
        initSettings();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Replacing the client with null on detach means page callbacks no longer reach the
        // anonymous client installed in initSettings.
        super.setWebViewClient(null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Raised by the first scroll change in a gesture; later changes leave it set until the
        // next ACTION_UP.
        if (!scrolled) {
            scrolled = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The flag is reset before the event reaches WebView, so scrolling and zoom handling are
        // unaffected.
        if (action == MotionEvent.ACTION_UP) {
            resetScrolled();
        }
        return super.onTouchEvent(ev);
    }

    private void resetScrolled() {
        scrolled = false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the javascript: URL run in onPageFinished to execute.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Built-in pinch zoom stays on while the on-screen zoom buttons are hidden, where the API
        // level allows it.
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        super.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this view
                // instead of handing it to another application.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted url=" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d(TAG, "onLoadResource url=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The script sets an existing viewport meta tag to width=device-width, or appends
                // such a tag to the head when the page has none. The wide-viewport and overview
                // settings then lay the page out at screen width.
                String script = "javascript:"
                        + "var viewport=document.querySelector(\"meta[name=viewport]\");"
                        + "viewport?viewport.setAttribute(\"content\",\"width=device-width\")"
                        + ":document.getElementsByTagName(\"head\")[0]"
                        + ".insertAdjacentHTML(\"beforeend\",'<meta name=\"viewport\" "
                        + "content=\"width=device-width\">');";
                view.loadUrl(script);

                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished url=" + url);
            }
        });
    }
}
