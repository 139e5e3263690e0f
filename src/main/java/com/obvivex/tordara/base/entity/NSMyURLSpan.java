package com.obvivex.tordara.base.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.router.NSRouter;

import java.util.regex.Pattern;

/**
 * Link found in a chat or favourite text by Linkify with the patterns below. A tap dials a phone
 * number, writes to an e-mail address, or opens a web address in the app's web view.
 */
public class NSMyURLSpan extends ClickableSpan {

    public static final Pattern WEB_URL = Pattern.compile(
            "((https?|ftp)://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!*;()]*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /** Mobile (11 digits starting with 1) and fixed-line numbers with an optional area code. */
    public static final Pattern PHONE_URL = Pattern.compile(
            "(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})(?!\\d)");

    private final String mUrl;
    /** Name of the sender of the text the link was found in. */
    private final String mUsername;
    private final Context mContext;

    public NSMyURLSpan(String url, String username, Context context) {
        mUrl = url;
        mUsername = username;
        mContext = context;
    }

    public String getURL() {
        return mUrl;
    }

    public String getUsername() {
        return mUsername;
    }

    @Override
    public void onClick(View widget) {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        Context context = mContext != null ? mContext : widget.getContext();
        if (EMAIL_ADDRESS.matcher(mUrl).matches()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (PHONE_URL.matcher(mUrl).matches()) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Linkify ran without a scheme, so "www." addresses come without one.
            String url = mUrl.contains("://") ? mUrl : "http://" + mUrl;
            NSRouter.navigateToActivity(context, "/worktable/tordara/worktable/webview/activity", new NSWebviewBundle(url));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
