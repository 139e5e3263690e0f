/*
 * Binds six views of NSArticleDetailFragment from the inflated layout and connects the comment and
 * likes areas to the fragment's click methods. The clickable views are kept in fields so unbind
 * can remove their listeners. After unbind clears the fields and listeners, it cannot be called
 * again.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSArticleDetailFragment_ViewBinding implements Unbinder {
	private NSArticleDetailFragment target;

	/**
	 * Held only so unbind can detach the click listener; it is not one of the target's fields.
	 */
	private View commentLayoutView;

	/**
	 * Held only so unbind can detach the click listener; it is not one of the target's fields.
	 */
	private View likesLayoutView;

	@UiThread
	public NSArticleDetailFragment_ViewBinding(final NSArticleDetailFragment target, View source) {
		this.target = target;

		target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
		target.mArticleDetailView = Utils.findRequiredViewAsType(source, R.id.comments_or_likes_list, "field 'mArticleDetailView'", RecyclerView.class);
		target.mCommentsText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentsText'", TextView.class);
		target.mLikesText = Utils.findRequiredViewAsType(source, R.id.likes_text, "field 'mLikesText'", TextView.class);
		target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);
		// The method name in the description is used in the error if the view is missing.
		commentLayoutView = Utils.findRequiredView(source, R.id.comment_layout, "method 'onCommentLayoutClicked'");
		// The debouncing listener drops clicks that follow too quickly after an earlier one, so a
		// double tap calls the target method only once.
		commentLayoutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCommentLayoutClicked();
			}
		});
		// The same lookup and debounced wiring as the comment layout, routed to
		// onLikesLayoutClicked.
		likesLayoutView = Utils.findRequiredView(source, R.id.likes_layout, "method 'onLikesLayoutClicked'");
		likesLayoutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLikesLayoutClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NSArticleDetailFragment target = this.target;
		// A second unbind throws, because the reference to the target has already been dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.nsTitleBar = null;
		target.mRefreshLayout = null;
		target.mArticleDetailView = null;
		target.mCommentsText = null;
		target.mLikesText = null;
		target.mTranslucentCover = null;

		// Listeners are removed before the views are dropped, so the views no longer reference the
		// fragment through their click handlers.
		commentLayoutView.setOnClickListener(null);
		commentLayoutView = null;
		likesLayoutView.setOnClickListener(null);
		likesLayoutView = null;
	}
}
