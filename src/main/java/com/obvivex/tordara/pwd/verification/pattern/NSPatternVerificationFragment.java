/*
 * Shows a pattern-lock screen under the signed-in user's portrait and hands each finished pattern
 * to the presenter, which answers through successHide, showError or toLoginPage.
 * createVSuccessView binds the views and then runs initView, which registers the lock listener and
 * creates the Handler that showError uses, so the view callbacks assume the layout has already
 * been inflated. The back key is swallowed, so the close button is the only way out, and it sends
 * the user to login.
 */
package com.obvivex.tordara.pwd.verification.pattern;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.R2;
import com.obvivex.tordara.pwd.common.NSPatternLockViewListener;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public class NSPatternVerificationFragment extends NSBaseMvpFragment<NSPatternVerificationPresenter> implements
		NSPatternVerificationView {

	@BindView(R2.id.profile_image)
	NSPortraitLayout mProfileImage;
	@BindView(R2.id.title)
	TextView mTitleView;
	@BindView(R2.id.pattern_lock_view)
	NSPatternLockView mCurrentPattern;
	/**
	 * Created in initView; showError posts the delayed pattern clear on it.
	 */
	private Handler mHandler;

	public NSPatternVerificationFragment() {
	}

	public static NSPatternVerificationFragment newInstance() {

		Bundle bundle = new Bundle();
		NSPatternVerificationFragment fragment = new NSPatternVerificationFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 实现父类创建view方法
	 */
	@Override
	protected View createVSuccessView(LayoutInflater inflater,
									  ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ns_pwd_fragment_pattern_verification, container, false);

		// Binding has to come before initView, which reads mProfileImage and mCurrentPattern and
		// would otherwise find them null.
		ButterKnife.bind(this, view);

		initView();

		return view;
	}

	private void initView() {
		//头像获取
		String userId = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
		String userName = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
		String url = NSConstants.getPhotoUrlByPhotoId(userId);
		mProfileImage.setData(NSPinYinUtil.getPinYinHeadChar(userName), userName, url);

		mCurrentPattern.addPatternLockListener(mPatternLockViewListener);

		mHandler = new Handler();
	}

	@Override
	protected NSPatternVerificationPresenter initInjector() {
		return new NSPatternVerificationPresenterImpl();
	}

	@Override
	public void successHide() {
		mCurrentPattern.clearPattern();
		// Clears the dots before finishing the host activity.
		mActivity.finish();
	}

	@Override
	public void toLoginPage() {
		// The reload flag is set before releasing and leaving for login.
		NSSDKApplication.appReload = true;
		releaseAndGoLogin(mActivity);
	}

	@Override
	public void showError(String error) {
		mTitleView.setText(error);
		mTitleView.setTextColor(Color.RED);

		// Redraws the entered dots in WRONG mode so the wrong attempt stays visible until the
		// delayed clear.
		List<NSPatternLockView.Dot> currentPattern = mCurrentPattern.getPattern();
		mCurrentPattern.setPattern(
				NSPatternLockView.WRONG,
				currentPattern
		);

		// After 500 ms the wrong-mode dots are removed and the view is ready for a new attempt.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurrentPattern.clearPattern();
			}
		}, 500);
	}

	/**
	 * Only onComplete acts; the started, progress and cleared events are ignored.
	 */
	private NSPatternLockViewListener mPatternLockViewListener = new NSPatternLockViewListener() {

		@Override
		public void onStarted() {

		}

		@Override
		public void onProgress(List<NSPatternLockView.Dot> progressPattern) {

		}

		@Override
		public void onComplete(List<NSPatternLockView.Dot> pattern) {
			// The lock view is passed along with the dots and the context.
			mPresenter.verifyPattern(getContext(), pattern, mCurrentPattern);
		}

		@Override
		public void onCleared() {

		}
	};

	@OnClick(R2.id.close_page)
	public void onClosePageClicked(){
		toLoginPage();
	}

	@Override
	public boolean onBackPressedSupport() {
		// Returning true consumes the back key, so the screen cannot be left without verifying or
		// pressing close.
		return true;
	}
}
