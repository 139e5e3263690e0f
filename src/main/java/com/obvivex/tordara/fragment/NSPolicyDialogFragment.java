/*
 * Shows the privacy policy as a title-less dialog with agree and disagree buttons. Each button
 * dismisses the dialog and then passes the choice as a boolean to the optional OnPolicyListener.
 * Links in the styled policy string are rewired, so tapping any of them opens a bundled HTML page
 * through the router instead of the link's own target.
 */
package com.obvivex.tordara.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.router.NSRouter;

public class NSPolicyDialogFragment extends DialogFragment {
	private OnPolicyListener listener;
	private TextView policyTextView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		// A color of 0 is fully transparent, so only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View win = inflater.inflate(R.layout.ns_policy_dialog, container, false);
		policyTextView = (TextView) win.findViewById(R.id.policy_text);
		win.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onPolicyAgreed(false);
				}
			}
		});
		win.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onPolicyAgreed(true);
				}
			}
		});
		return win;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getText keeps the resource's styling; a plain string is not Spanned and is shown as it
		// is, with no clickable links.
		CharSequence policyText = getText(R.string.ns_policy_content);
		if (policyText instanceof Spanned) {
			Spanned sp = (Spanned) policyText;
			SpannableStringBuilder style = new SpannableStringBuilder(sp);
			int length = sp.length();
			// getSpans returns an array, so spans can be removed and added while looping over it.
			URLSpan[] urlSpans = style.getSpans(0, length, URLSpan.class);
			for (URLSpan urlSpan : urlSpans) {
				// A clickable span replaces each URLSpan over its range with the same flags, so
				// every link opens the bundled policy page.
				int start = style.getSpanStart(urlSpan);
				int end = style.getSpanEnd(urlSpan);
				int flags = style.getSpanFlags(urlSpan);
				style.removeSpan(urlSpan);
				style.setSpan(new NSURLSpan(), start, end, flags);
			}
			policyTextView.setText(style);
			// Without LinkMovementMethod, taps on the ClickableSpans would not reach onClick.
			policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			policyTextView.setText(policyText);
		}
	}

	public void setPolicyListener(OnPolicyListener listener) {
		this.listener = listener;
	}

	/**
	 * agreed is true for the agree button and false for disagree; by the time this runs the dialog
	 * has already been dismissed.
	 */
	public interface OnPolicyListener {
		void onPolicyAgreed(boolean agreed);
	}

	/**
	 * An inner class so onClick can use the fragment's getContext. The original URL is dropped,
	 * and every link opens the asset policy.html in the webview route with an empty NSAppParam.
	 */
	private class NSURLSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			NSWebviewBundle webviewBundle = new NSWebviewBundle("file:///android_asset/policy.html");
			webviewBundle.nsAppParam=new NSAppParam();
			NSRouter.navigateToActivity(getContext(), "/worktable/tordara/worktable/webview/activity",webviewBundle);
		}

		@Override
		public void updateDrawState(@NonNull TextPaint ds) {
			// Keeps the base styling, then sets a fixed link color and removes the underline.
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#1890FF"));
			ds.setUnderlineText(false);
		}
	}
}
