/*
 * Shows an anonymous member's nickname and an avatar image derived from it, both read from the
 * fragment arguments. The image is loaded with Glide and rounded corners, and the title bar's back
 * button finishes the hosting activity.
 */
package com.obvivex.tordara.moments.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.common.NSAnonymousMemberBundleInfo;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSAnonymousMemberFragment extends NSBaseBackFragment {

	/**
	 * Key under which newInstance stores the bundle info and initView reads it back.
	 */
	private static final String EXTRA_DATA = "bundle_data";

	@BindView(R2.id.ns_titlebar)
	NSTitleBar nsTitleBar;

	@BindView(R2.id.portrait)
	ImageView mPortraitImage;

	@BindView(R2.id.nickname_text)
	TextView mNicknameText;

	/**
	 * Set in onAttach; used as the context for dp conversion and Glide, and finished by
	 * closeActivity.
	 */
	private Activity mActivity;

	public static NSAnonymousMemberFragment newInstance(NSBaseBundleInfo data) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DATA, data);
		NSAnonymousMemberFragment fragment = new NSAnonymousMemberFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ns_moments_fragment_anonymous_member, container, false);
		initView(view);
		return attachToSwipeBack(view);
	}

	private void initView(View view) {
		ButterKnife.bind(this, view);
		nsTitleBar.initTitleBar(this);

		Bundle data = getArguments();
		if (data != null) {
			mNSBaseBundleInfo = (NSBaseBundleInfo) data.getSerializable(EXTRA_DATA);
		}

		// If the arguments are missing or of another type, the portrait and nickname keep whatever
		// the layout shows.
		if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAnonymousMemberBundleInfo) {

			String nickname = ((NSAnonymousMemberBundleInfo) mNSBaseBundleInfo).getNickname();

			// A 30dp corner radius is converted to pixels for this screen and applied with zero
			// margin.
			int roundingRadius = NSDensityUtil.dp2px(mActivity, 30);
			Glide.with(mActivity).load(NSImageUtil.getNicknamePhoto(nickname)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(roundingRadius, 0))).into(mPortraitImage);

			mNicknameText.setText(nickname);
		}

	}

	/**
	 * On each resume, a fragment that is already visible gets its visible hint set again, so the
	 * setter's visibility handling runs once more.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onLeftButtonClick() {
		closeActivity();
	}

	/**
	 * Does nothing if no activity was attached.
	 */
	private void closeActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

}
